/*
 * Supplies a RecyclerView with five quick-setting icons: settings, Wi-Fi, Do Not Disturb,
 * Bluetooth and hotspot. The adapter position selects both the icon in the two drawable arrays and
 * the action run by the click switch. Binding draws the current state through changeStatus, and a
 * click toggles the system setting and redraws its own icon. Both the Wi-Fi and hotspot toggles go
 * through one shared WifiManager, and the hotspot uses the apControl wrapper built from it.
 */
package a.n.shortcuts;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {


    Context context;

    /**
     * Both arrays are indexed by adapter position and, as listed, hold the same drawables in the
     * same order.
     */
    public static int idsOff[] =  {
            R.drawable.ic_settings_white_24dp,
            R.drawable.ic_network_wifi_white_24dp,
            R.drawable.ic_do_not_disturb_on_white_24dp,
            R.drawable.ic_bluetooth_white_24dp,
            R.drawable.ic_wifi_tethering_white_24dp
    };

    public static int ids[] =  {
            R.drawable.ic_settings_white_24dp,
            R.drawable.ic_network_wifi_white_24dp,
            R.drawable.ic_do_not_disturb_on_white_24dp,
            R.drawable.ic_bluetooth_white_24dp,
            R.drawable.ic_wifi_tethering_white_24dp
    };

    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    int WIFI_TETHERING = 0;
    int SETTINGS = 1;
    int WIFI = 2;
    int AIRPLANE_MODE = 3;
    int DO_NOT_DISTURB = 4;
    int LOCATION = 5;
    WifiManager wifiManager;
    WifiApControl apControl;
    final NotificationManager mNotificationManager;

    /**
     * The constructor's context is used only for the system services; the context field is first
     * assigned in onCreateViewHolder.
     */
    public ListAdapter(final Context context)
    {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        apControl = WifiApControl.getApControl(wifiManager);

        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ViewHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.img);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent, false);
        // Kept for onBindViewHolder and changeInterruptionFiler, which both read this field.
        context = itemView.getContext();
        return new ViewHolder(itemView);
    }

    /**
     * Only positions 1 (Wi-Fi) and 2 (Do Not Disturb) have a state to show; every other position
     * keeps the icon set from ids. For Do Not Disturb, INTERRUPTION_FILTER_NONE (total silence)
     * counts as off.
     */
    public void changeStatus(ImageView image, int position)
    {
        switch (position)
        {
            case 1:
                image.setImageResource(wifiManager.isWifiEnabled() ? ids[position] : idsOff[position]);
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    image.setImageResource(mNotificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE? idsOff[position] : ids[position]);
                }
                break;
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Default icon first; changeStatus then overrides it for stateful positions.
        holder.image.setImageResource(ids[position]);

        // This local shadows the field and is captured by the click listener below.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        changeStatus(holder.image,position);

        // The listener captures the position the holder was bound at.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                switch (position)
                {
                    case 0:
                        opensettings(context);
                        break;
                    case 1:
                        toggleWifi(context);
                        holder.image.setImageResource(wifiManager.isWifiEnabled() ? idsOff[position] : ids[position]);
                        break;
                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Any filter other than NONE switches to total silence; NONE switches back
                        // to ALL.
                        if(mNotificationManager.getCurrentInterruptionFilter()!=NotificationManager.INTERRUPTION_FILTER_NONE) {
                            changeInterruptionFiler(NotificationManager.INTERRUPTION_FILTER_NONE);
                        } else {
                           changeInterruptionFiler(NotificationManager.INTERRUPTION_FILTER_ALL);
                        }
                            holder.image.setImageResource(mNotificationManager.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_NONE? idsOff[position] : ids[position]);
                    }
                        break;
                    case 3:
                        toggleBluetooth();
                        holder.image.setImageResource(mBluetoothAdapter.isEnabled() ? ids[position] : idsOff[position]);
                        break;
                    case 4:
                        toggleHotspot(context);
                        holder.image.setImageResource(apControl.isWifiApEnabled() ? ids[position] : idsOff[position]);
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The item count follows ids, so the list always has five entries.
        return ids.length;
    }

    public void changeInterruptionFiler(int interruptionFilter) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If api level minimum 23
            /*
                boolean isNotificationPolicyAccessGranted ()
                    Checks the ability to read/modify notification policy for the calling package.

                    Returns true if the calling package can read/modify notification policy.

                    Request policy access by sending the user to the activity that matches the system intent action ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS.

                    Use ACTION_NOTIFICATION_*_POLICY_CHANGED to listen for actual changes to notification policy.
            */
            // If notification policy access granted for this package
            if (mNotificationManager.isNotificationPolicyAccessGranted()) {
                // Without policy access nothing changes here; the settings screen is opened
                // instead, and the icon redrawn afterwards shows the unchanged filter.
                mNotificationManager.setInterruptionFilter(interruptionFilter);
            } else {
                 /*
                    If Notification policy access not granted for this package already
                    Open the permission setting window to user can allow the permission.
                */
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Wi-Fi is switched off before the access point starts and back on after it stops; the AP is
     * turned on and off with its current configuration.
     */
    public  void toggleHotspot(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(!apControl.isWifiApEnabled()) {

            wifi.setWifiEnabled(false);
            apControl.setWifiApEnabled(apControl.getWifiApConfiguration(), true);
        }else {

            apControl.setWifiApEnabled(apControl.getWifiApConfiguration(), false);
            wifi.setWifiEnabled(true);
        }

    }

    /**
     * Flips the Wi-Fi enabled state; the context parameter is not used.
     */
    public  void toggleWifi(Context context) {
        if(!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }else {
            wifiManager.setWifiEnabled(false);
        }

    }
    public  void toggleBluetooth() {
        if(!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        else {
            mBluetoothAdapter.disable();
        }
    }
    /**
     * Opens the system's main settings screen.
     */
    public  void opensettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

}
