/*
 * Shows search results in a RecyclerView, each an AppItem with a name, an icon and either a
 * package name or a phone number. updatePackages swaps in a list and rebinds every row.
 * onBindViewHolder fills a row, saves its index and marks whether it holds a phone number. A tap
 * launches the app by package name or, without one, dials the number. A swipe on a phone row dials
 * left or opens a message link right, and taps and handled swipes both finish by calling
 * removeSearcView on the Holder given to the constructor.
 */
package a.n.shortcuts.search;

import a.n.shortcuts.Item.Holder;
import a.n.shortcuts.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.ViewHolder> {

    List<AppItem> packages;
    Context context;

    /**
     * Built in a field initializer, which runs before the constructor body, so it exists when the
     * constructor attaches it; its callbacks read packages and context only when a gesture
     * happens, after both are set.
     */
    ItemTouchHelper touchHelper = getTouchHelper();

    public SearchItemAdapter(Context context, Holder viewHolder, RecyclerView recyclerView) {
        this.context = context;
        this.viewHolder = viewHolder;
        this.packages = new ArrayList<>();
        this.recyclerView = recyclerView;
        touchHelper.attachToRecyclerView(recyclerView);
    }

    private ItemTouchHelper getTouchHelper() {
        // Drag flags are up and down and swipe flags left and right; onMove returning false
        // reports that nothing moved, so drags never reorder packages.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                try {
                    ViewHolder holder = (ViewHolder) viewHolder;
                    // holder.position is the index saved by onBindViewHolder, since the callback
                    // receives only the holder.
                    final AppItem app = packages.get(holder.position);
                    // Rows without a number return here, before removeSearcView is reached.
                    if (app.getPhoneNumber() == null)
                        return;
                    if (direction == ItemTouchHelper.LEFT) {
                        // The fixed 150 pixel offset keeps the row pushed aside after the swipe;
                        // onBindViewHolder resets it to 0 when the row is bound again.
                        holder.searchItem.setTranslationX(-150);
                        // For example, a left swipe on a row holding 12345 opens the dialer with
                        // tel:12345.
                        openPhone(app.getPhoneNumber());
                  } else if (direction == ItemTouchHelper.RIGHT) {
                        holder.searchItem.setTranslationX(150);
                        openWhatsApp(app.getPhoneNumber());
                    }

                } catch (Exception e) {
                    // Errors are only printed, so removeSearcView still runs after a failed swipe.
                    e.printStackTrace();
                }
                SearchItemAdapter.this.viewHolder.removeSearcView();
                Log.e("OnsWIPE", "SW");
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // super is not called, so the library's default translation of the whole itemView
                // never happens and only searchItem moves.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    ViewHolder holder = (ViewHolder) viewHolder;
                    // Rows without a number never slide, matching onSwiped ignoring them.
                    if (!holder.isPhone) {
                        return;
                    }
                    float x = holder.searchItem.getX();
                    // A negative dX is a leftward swipe, which shows the dialer icon; zero or
                    // positive shows the other icon.
                    if (dX < 0) {
                        holder.whatsApp.setVisibility(View.GONE);
                        holder.dialer.setVisibility(View.VISIBLE);
                    } else {
                        holder.whatsApp.setVisibility(View.VISIBLE);
                        holder.dialer.setVisibility(View.GONE);
                    }
                    Log.e("onChildDraw", "x - "+x+" - "+dX);
                    // Follows the finger, for example -80 while dragged 80 pixels left, uncovering
                    // the icon chosen above.
                    holder.searchItem.setTranslationX(dX);
                }
            }
        });
        return touchHelper;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AppItem app;
        try {
            app = packages.get(position);
            holder.appName.setText(app.getAppName());
            holder.appIcon.setImageDrawable(app.getAppIcon());
            holder.position = position;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty package name marks an app to launch; otherwise the item is
                    // handled as a phone number.
                    if (app.getPackageName() != null && !app.getPackageName().isEmpty()) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                        Log.e("ClickedAppname", app.getAppName() + " "+app.getPackageName());

                        // An app without a launcher activity any more has nothing to open.
                        if (launchIntent != null) {
                            // NEW_TASK is required when starting an activity from a context that
                            // is not an Activity.
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(launchIntent);
                        }
                    } else {
                        // It's A Phone Number
                        openPhone(app.getPhoneNumber());
                    }
                    // Runs after either branch, also when no launch intent was found.
                    viewHolder.removeSearcView();
                }
            });

            // Recycled rows may still carry the offset from an earlier swipe, so it is cleared on
            // every bind.
            holder.searchItem.setTranslationX(0);
            if (app.getPhoneNumber() != null) {
                holder.phoneNumber.setText(app.getPhoneNumber());
                holder.phoneNumber.setVisibility(View.VISIBLE);
            } else {
                holder.phoneNumber.setVisibility(View.GONE);
            }
            // Read by onChildDraw to decide whether this row may slide.
            holder.isPhone = (app.getPhoneNumber() != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWhatsApp(String phoneNumber) {
        // The number becomes the phone query value of the link, opened by whichever app handles
        // ACTION_VIEW for it.
        String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sendIntent.setData(Uri.parse(url));
        context.startActivity(sendIntent);
    }

    private void openPhone(String phoneNumber) {
        // ACTION_DIAL fills in the dialer without placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The list starts empty until updatePackages supplies one.
        return packages.size();
    }

    public void updatePackages(List<AppItem> packages) {
        // Keeps the caller's list object itself; notifyDataSetChanged then rebinds every row.
        this.packages = packages;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        TextView phoneNumber;
        LinearLayout searchItem;
        ImageView dialer;
        ImageView whatsApp;
        /**
         * Index into packages, set on each bind and 0 before the first.
         */
        int position;
        boolean isPhone = false;

        public ViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            phoneNumber = itemView.findViewById(R.id.phone_number);
            searchItem = itemView.findViewById(R.id.search_item_root_view);
            whatsApp = itemView.findViewById(R.id.whatsapp);
            dialer = itemView.findViewById(R.id.dialer);
        }
    }

    Holder viewHolder;

    private Context getContext() {
        return context;
    }

    RecyclerView recyclerView;
}
