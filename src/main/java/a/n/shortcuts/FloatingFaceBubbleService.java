/*
 * Keeps a small draggable bubble drawn over other apps and swaps it for a full-screen item grid or
 * a search panel on request. onCreate inflates all three overlay views, adds only the bubble,
 * sends the bubble's touches to a GestureDetector and registers for package install and remove
 * broadcasts and for EventBus messages. The presenter and the gesture listener are both handed
 * this service as a Holder, whose methods add, move and remove these windows. The bubble and the
 * grid are swapped in and out of the WindowManager rather than shown together. Each bubble Message
 * re-reads its setting (image, size or transparency) from PrefUtils, and onCreate posts all three
 * so saved settings apply at start.
 */
package a.n.shortcuts;

import a.n.shortcuts.Item.Holder;
import a.n.shortcuts.Item.Item;
import a.n.shortcuts.communication.Event;
import a.n.shortcuts.communication.Message;
import a.n.shortcuts.listeners.GestureListener;
import a.n.shortcuts.search.AppItem;
import a.n.shortcuts.search.SearchItemAdapter;
import a.n.shortcuts.utils.PrefUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service that controls the floating bubble view
 */
public class FloatingFaceBubbleService extends Service implements Holder {

    public static final String TAG = "FloatingService";
    GridLayout appHolder;
    ImageView bubbleImage;
    Boolean bottomVisible=false;
    BroadcastReceiver br;
    /**
     * floatingFaceBubbleParams is the one live record of the bubble's size, position and alpha; it
     * is changed in place by updatePosition and onMessageEvent and reused each time the bubble is
     * re-added, so those changes outlast a trip through the grid or search panel.
     */
    WindowManager.LayoutParams floatingViewParams,floatingFaceBubbleParams,searchWidgetParams;
    View floatingView,floatingWidgetView,searchIcon,searchLayoutView;
    int LAYOUT_FLAG;
    GestureListener gestureListener;
    /**
     * Same object as floatingView; the rest of the class goes through this name.
     */
    private View floatingFaceBubble;
    private WindowManager windowManager;
    EditText searchText;
    RecyclerView searchItemsView;
    SearchItemAdapter searchItemAdapter;
    /**
     * Created in onCreate, so it posts to the main thread's looper and its delayed runnables may
     * touch views.
     */
    Handler handler;
    View searchHolder;
    FloatFaceBubblePresenter presenter;
    LinearLayout layout;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        Log.e(TAG,"onCreate");
        super.onCreate();
        handler=new Handler();
        presenter=new FloatFaceBubblePresenter(this,this);
        gestureListener=new GestureListener(this);
        // Overlay views are inflated without a parent because they become root views of their own
        // windows; their sizes come from the WindowManager.LayoutParams given to addView.
        floatingView = LayoutInflater.from(this).inflate(R.layout.scroll_view, null);
        floatingFaceBubble=floatingView;
        bubbleImage=floatingFaceBubble.findViewById(R.id.bubble_img);
        floatingWidgetView= LayoutInflater.from(this).inflate(R.layout.floating_widget, null);
        appHolder=floatingWidgetView.findViewById(R.id.app_holder);

        searchLayoutView=LayoutInflater.from(this).inflate(R.layout.search_widget,null);
        searchIcon=searchLayoutView.findViewById(R.id.search_icon);
        searchText=searchLayoutView.findViewById(R.id.search_text);
        searchItemsView=searchLayoutView.findViewById(R.id.search_item_recycler_view);
        searchHolder=searchLayoutView.findViewById(R.id.search_holder);
        searchItemsView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        searchItemAdapter=new SearchItemAdapter(getApplicationContext(), this,searchItemsView);
        searchItemsView.setAdapter(searchItemAdapter);
        // A tap on the panel's root (outside children that take the click) closes the search
        // panel.
        searchLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSearcView();
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Bundle params = new Bundle();

                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("searchAfterText", params);
                final String query=s.toString();
                Log.e("Query",query);
                // Every edit re-queries the presenter with the whole current text and replaces the
                // adapter's list.
                List<AppItem> apps= presenter.getAppItems(query);
                searchItemAdapter.updatePackages(apps);
                if(apps.size()==1)
                {
                    // a single match is opened automatically
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(apps.size()>0 && searchItemsView.findViewHolderForAdapterPosition(0) !=null)
                            {
                                searchItemsView.findViewHolderForAdapterPosition(0).itemView.performClick();
                            }
                        }
                    },100);

                }
            }
        });

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // A tap on the grid's background, outside the items, brings the bubble back.
        floatingWidgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideList();
            }
        });
        // TYPE_APPLICATION_OVERLAY is the overlay window type required from API 26; older releases
        // use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Full-screen, non-focusable window for the item grid.
        floatingViewParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Starting size of 150 px per side; the BubbleSize message posted at the end of onCreate
        // replaces it with the saved size.
        floatingFaceBubbleParams = new WindowManager.LayoutParams(
                150, 150, LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // With BOTTOM|RIGHT gravity, x and y are distances from the right and bottom edges, so y =
        // 900 starts the bubble 900 px above the bottom, against the right edge.
        floatingFaceBubbleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        floatingFaceBubbleParams.x = 0;
        floatingFaceBubbleParams.y = 900;
        windowManager.addView(floatingView, floatingFaceBubbleParams);
        // Unlike the other two, this window lacks FLAG_NOT_FOCUSABLE, so it can take focus and the
        // search field can receive the soft keyboard.
        searchWidgetParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        floatingViewParams.x = 0;
        configureSwip();
        registerAppInstallsReceiver();
        // Registering before posting lets this service receive its own three messages. They are
        // posted from the main thread to a MAIN subscriber, so size and alpha are applied, and the
        // image load is started, before onCreate returns.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new Message(Event.BubbleChange));
        EventBus.getDefault().post(new Message(Event.BubbleAlpha));
        EventBus.getDefault().post(new Message(Event.BubbleSize));
    }

    private void registerAppInstallsReceiver() {
        br = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Package broadcasts carry a URI such as package:com.example.app, whose
                // scheme-specific part is the package name; requireNonNull throws if the data or
                // action is missing.
                String packageName = Objects.requireNonNull(intent.getData()).getEncodedSchemeSpecificPart();
                String action = Objects.requireNonNull(intent.getAction());

                presenter.updateAppItems(packageName, action);

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("android.intent.action.PACKAGE_INSTALL");
        // Without a data scheme the filter would match only intents that carry no data, so these
        // package broadcasts would never arrive.
        filter.addDataScheme("package");
        registerReceiver(br, filter);
    }

    /**
     * Move the bubble by the given offsets.
     * @param x offset added to the vertical position
     * @param y offset added to the horizontal position
     */
    @Override
    public void updatePosition(float x, float y) {
        // The names are crossed: distanceBias_x holds the new y. With bottom gravity, y = 900 and
        // x = -20 give y = 880, moving the bubble 20 px down.
        float distanceBias_x=floatingFaceBubbleParams.y+x;
        float distanceBias_y=floatingFaceBubbleParams.x+y;

        Log.e("Event Distance",""+distanceBias_x);
        floatingFaceBubbleParams.y=(int)distanceBias_x;
        floatingFaceBubbleParams.x=(int)distanceBias_y;
        // The bubble must be attached to the window manager here, or updateViewLayout throws.
        windowManager.updateViewLayout(floatingFaceBubble, floatingFaceBubbleParams);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On API 26+ the channel must exist before a notification posted to it can show; the id
        // "Shortcuts" must match the one used below.
        createNotificationChannel();

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this, "Shortcuts")
                .setContentTitle("Double tap on bubble to search contacts & apps")
                .setContentText("Shortcuts is active")
                .setSmallIcon(R.drawable.circle_hand)
                .setContentIntent(pendingIntent)
                .build();

        // Notification id 1 keeps the service in the foreground. START_STICKY asks the system to
        // recreate the service after it is killed and call this again with a null intent, which is
        // never read here.
        startForeground(1, notification);
        return START_STICKY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(br);
        // The bubble, list and search windows that are still shown go with the service.
        for (View view : new View[]{floatingFaceBubble, floatingWidgetView, searchLayoutView}) {
            // Because the bubble and grid are swapped and the search panel is optional, any subset
            // may be attached at this point; removing a view that is not attached would throw.
            if (view.isAttachedToWindow()) {
                windowManager.removeViewImmediate(view);
            }
        }
        super.onDestroy();

    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Runs on the main thread because every branch touches views or windows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message event) {
        if(event.event== Event.BubbleChange)
        {
            FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_PROJECT_ID.appspot.com");
            String path=PrefUtils.getBubbleImage(getApplicationContext());
            // No stored image means the default drawable; returning early skips the Storage
            // lookup.
            if(path==null)
            {
                floatingFaceBubble.setBackgroundResource(R.drawable.circle_hand);
                return;
            }
            // The stored path must be a Storage URL that getReferenceFromUrl can resolve.
            StorageReference httpsReference = storage.getReferenceFromUrl(path);

            Glide.with(this)
                    .load(httpsReference)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Log.e("onResourceReady","ready");
                            floatingFaceBubble.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            Log.e("onLoadCleared","ready");
                        }
                    });

        }
        else if(event.event== Event.BubbleSize)
        {
            int size=PrefUtils.getBubbleSize(getApplicationContext());
            // The saved value is a percentage of 250 px: 60 gives 250*60/100 = 150 px. Multiplying
            // before dividing keeps integer precision, so 33 gives 82, not 0.
            size=250*size/100;
            floatingFaceBubbleParams.width=size;
            floatingFaceBubbleParams.height=size;
            windowManager.updateViewLayout(floatingFaceBubble, floatingFaceBubbleParams);
        }
        else if(event.event== Event.BubbleAlpha)
        {
            float value=PrefUtils.getBubbleAlpha(getApplicationContext());
            // The saved value is a transparency percentage: 30 gives alpha 0.7, 0 is opaque and
            // 100 is fully invisible.
            value=1-(value/100);
            Log.e(TAG,"Alpha "+value);
            floatingFaceBubbleParams.alpha=value;
            windowManager.updateViewLayout(floatingFaceBubble, floatingFaceBubbleParams);
        }
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "Shortcuts is active";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists does nothing new, so this can run on every
            // start command.
            NotificationChannel channel = new NotificationChannel("Shortcuts", description, importance);

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    @Override
    public void addSearchView()
    {
        Bundle params = new Bundle();

        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("AddSearchView", params);

        // Closes the item grid if it is open. If the grid is not open, clickComplete ignores the
        // resulting error and leaves the bubble as it was.
        clickComplete();
        // The search panel is added above the other overlays; adding it while it is already
        // attached would throw.
        windowManager.addView(searchLayoutView,searchWidgetParams);
        List<AppItem> apps= presenter.getAppItems("");
        searchItemAdapter.updatePackages(apps);
        searchText.setFocusable(true);
        searchText.requestFocus();
        searchHolder.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        // The 200 ms delay lets the new window gain focus first; a showSoftInput request for a
        // view not yet focused in a window can be ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
            }
        },200);
    }

    @Override
    public void removeSearcView()
    {
        // Clearing the text runs afterTextChanged with an empty query, so the list is refilled for
        // the next opening.
        searchText.setText("");
        InputMethodManager imm = (InputMethodManager) searchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden while the field's window token is still valid, before the window
        // is removed.
        imm.hideSoftInputFromWindow(searchText.getWindowToken(),0);
        windowManager.removeViewImmediate(searchLayoutView);
    }

    private void configureSwip() {

        final GestureDetector gestureDetector=new GestureDetector(this,gestureListener);

        floatingFaceBubble.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result is returned, so if the listener does not claim the down
                // event, the bubble gets no further events of that gesture.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public View getBubbleView()
    {
        return this.floatingFaceBubble;
    }
    @Override
    public Context getContext() {
        // Gives out the application context, not the service itself.
        return getApplicationContext();
    }

    /**
     * Show the item list and remove the bubble
     */
    @Override
    public void showList() {
        // The grid is attached and filled before the bubble is removed.
        windowManager.addView(floatingWidgetView, floatingViewParams);
        additems();
        appHolder.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        floatingFaceBubble.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
        windowManager.removeViewImmediate(floatingFaceBubble);
    }

    /**
     * Show the bubble again and remove the item list from the window
     */
    private void hideList() {
        // Throws if the bubble is already attached, because addView of an attached view fails;
        // nothing has changed by then, which lets clickComplete ignore the error.
        windowManager.addView(floatingFaceBubble, floatingFaceBubbleParams);
        floatingFaceBubble.setAnimation(android.view.animation.AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        appHolder.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
        windowManager.removeViewImmediate(floatingWidgetView);
    }

    private void loadImg() {
    }

    /**
     * Add icon images to the list
     */
    private void additems() {

        final int childcount=appHolder.getChildCount();
        // Empties the grid before re-adding views, since every opening rebuilds it from the
        // presenter's current list.
        appHolder.removeViews(0,childcount);
        // Eight columns in landscape, four in portrait; any other orientation value keeps the
        // previous column count.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            appHolder.setColumnCount(8);
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            appHolder.setColumnCount(4);
        }
        List<Item> list=presenter.getListOfItems();
        for (int i = 0; i < list.size(); i++) {

                appHolder.addView(list.get(i).getView());
        }
        Bundle params = new Bundle();
        params.putInt("count",list.size());
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("AppsCount", params);

    }

    /**
     * Hide the item list, ignoring failures when it is not shown
     */
    @Override
    public void clickComplete() {
        // Callers can use this whether or not the grid is open.
        try {
            hideList();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Looks up the contact for a phone number through PhoneLookup and returns the first match's
     * PHOTO_URI string. It returns null when the query gives no cursor, finds no row, or the
     * contact has no photo.
     */
    public static String getContactPhoto(Context content, String mPhoneNumber) {
        ContentResolver contentResolver = content.getContentResolver();
        String photoUri=null;
        // The number is URI-encoded and appended as a path segment of the filter URI, which is the
        // form PhoneLookup expects.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mPhoneNumber));
        Cursor cursor = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);

        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            photoUri=cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
        }
        if(!cursor.isClosed())
        {
            cursor.close();
        }
        return photoUri;
    }


}
