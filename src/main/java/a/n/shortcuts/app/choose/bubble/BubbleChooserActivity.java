package a.n.shortcuts.app.choose.bubble;

import a.n.shortcuts.R;
import a.n.shortcuts.communication.Event;
import a.n.shortcuts.communication.Message;
import a.n.shortcuts.utils.PrefUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import org.greenrobot.eventbus.EventBus;

public class BubbleChooserActivity extends AppCompatActivity {
    GridLayout bubbleGrid;
    SeekBar size, alpha;
    public static final String TAG = "BubbleChooser";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_chooser);
        bubbleGrid = findViewById(R.id.bubble_grid);
        size = findViewById(R.id.bubble_size);
        alpha = findViewById(R.id.bubble_alpha);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Choose Bubble");
        // This fires on every progress step, both while dragging and on programmatic changes. Each
        // intermediate value is stored and posted, because fromUser is never checked.
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "Size-" + progress);
                // The value is stored before the event is posted, so a subscriber that reads
                // BubbleSize on receiving the event gets the new value.
                PrefUtils.storeValue("BubbleSize", progress, getApplicationContext());
                EventBus.getDefault().post(new Message(Event.BubbleSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "Alpha-" + progress);
                // Same order as for size: store BubbleAlpha first, then announce the change.
                PrefUtils.storeValue("BubbleAlpha", progress, getApplicationContext());
                EventBus.getDefault().post(new Message(Event.BubbleAlpha));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Four thumbnails per row; each view added later fills left to right and then wraps to the
        // next row.
        bubbleGrid.setColumnCount(4);
        getListOfFiles();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getListOfFiles(){
        // The bucket is named explicitly instead of coming from the app's default storage
        // configuration.
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://app-bucket.example");
        // Create a storage reference from our app
        StorageReference storageRef = storage.getReference();
        StorageReference listRef = storageRef.child("floating_icons");

        // listAll gathers every page of results before it calls back. The success and failure
        // listeners run on the main thread, so views can be added to the grid directly.
        listRef.listAll()
                .addOnSuccessListener(new OnSuccessListener<ListResult>() {
                    @Override
                    public void onSuccess(ListResult listResult) {
                        // Subfolders are only logged and never searched, so only files directly
                        // inside floating_icons appear.
                        for (StorageReference prefix : listResult.getPrefixes()) {
                            Log.e ("Firebase -1 ", prefix.getBucket());
                        }

                        for (StorageReference item : listResult.getItems()) {
                            final String path = "gs://" + item.getBucket() + item.getPath();
                            StorageReference pathReference = storage.getReferenceFromUrl(path);
                            Log.e("Firebase -2 ", item.getBucket() + item.getPath());

                            final ImageView imageView = new ImageView(getApplicationContext());
                            // Each thumbnail is 200 by 200 with a margin of 30 on every side.
                            // These are raw pixels, not dp, so the size on screen changes with
                            // display density.
                            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(200, 200);
                            marginLayoutParams.setMargins(30, 30, 30, 30);
                            imageView.setLayoutParams(marginLayoutParams);

                            // Glide is bound to the application context, so the load follows the
                            // application's lifecycle. It is not cancelled when this activity
                            // closes.
                            Glide.with(getApplicationContext())
                                    .load(pathReference)
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            Log.e("onResourceReady", "ready");
                                            imageView.setImageDrawable(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                            Log.e("onLoadCleared", "ready");
                                        }
                                    });
                            // The view is added before its image arrives, so the grid first lays
                            // out empty slots that fill in as downloads finish.
                            bubbleGrid.addView(imageView);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("path", path);
                                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("BubblePathChange", bundle);

                                    // The path is stored before BubbleChange is posted, so the
                                    // subscriber can read the new image right away.
                                    PrefUtils.storeValue("BubbleImage", path, getApplicationContext());
                                    EventBus.getDefault().post(new Message(Event.BubbleChange));
                                }
                            });
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // When the listing fails, the grid stays empty and the error is only
                        // printed.
                        e.printStackTrace();
                    }
                });
    }
}
