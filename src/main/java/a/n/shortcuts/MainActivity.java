/*
 * Start screen that walks the user through permissions and then launches the floating bubble
 * service. onCreate wires its controls: settings opens the bubble chooser, add items opens the app
 * chooser, the overlay button opens the system overlay permission page, and start using runs the
 * service only once overlay and contacts permissions are both granted. Returning from a settings
 * page with request code 123 refreshes the overlay state and the start handler. A granted contacts
 * request starts the service as well. Most clicks also log a named Firebase Analytics event.
 */
package a.n.shortcuts;

import a.n.shortcuts.app.choose.AppChooseActivity;
import a.n.shortcuts.app.choose.bubble.BubbleChooserActivity;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MainActivity extends AppCompatActivity {

  public static final String TAG = "MainActivity";

  /**
   * Color resources, one per theme swatch; showThemes draws one square per entry, so this array's
   * length sets the swatch count, 11 here.
   */
  public static int[] themes = {R.color.kindOfBlue, R.color.jungleGreen, R.color.gunMetal,
                               R.color.desire, R.color.darkCerulean, R.color.orangeSoda,
                               R.color.raisenBlack, R.color.aquaMarine, R.color.pineapple,
                               R.color.darkPurple, R.color.kindOfYellow};

  Button startUsing;
  Button screenOverLay;
  TextView addItem;
  Button settings;

  LinearLayout screenOverLayLayout;
  LinearLayout usageStatsLayout;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    screenOverLay = findViewById(R.id.btn_screen_overlay_allow);
    startUsing = findViewById(R.id.start_use);
    addItem = findViewById(R.id.add_items);
    screenOverLayLayout = findViewById(R.id.screen_overy_lay);
    usageStatsLayout = findViewById(R.id.usage_stats);
    settings = findViewById(R.id.start_settings);
    settings.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext())
            .logEvent("StartBubbleChoose", bundle);
        Intent intent = new Intent(MainActivity.this.getApplicationContext(),
                                   BubbleChooserActivity.class);
        MainActivity.this.startActivity(intent);
      }
    });
    // Both update methods run after the views are looked up, since they set text, visibility and
    // listeners on them.
    updateScreenOverLayPermissionDetails();
    updateStarUsingButton();
    addItem.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext())
            .logEvent("AddItems", bundle);
        addItems();
      }
    });
  }

  public void addItems() {
    startActivity(new Intent(this, AppChooseActivity.class));
  }

  /**
   * Replaces the start button's listener; the listener re-checks overlay permission on every click
   * rather than caching it.
   */
  public void updateStarUsingButton() {
    startUsing.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (checkPermission()) {
          Bundle bundle = new Bundle();
          FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext())
              .logEvent("StartUsing", bundle);
          // This is the no-argument overload below, which checks contacts permission before
          // starting the service.
          startService();
        } else {
          Bundle bundle = new Bundle();
          FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext())
              .logEvent("StartUsingNoPerm", bundle);
          // A red background points the user at the overlay button that still needs permission.
          if (!checkPermission()) screenOverLay.setBackgroundColor(Color.RED);
        }
      }
    });
  }

  /**
   * With overlay permission the button reads Enabled and its layout is hidden; otherwise a
   * listener is attached that opens the permission page.
   */
  public void updateScreenOverLayPermissionDetails() {
    if (checkPermission()) {
      screenOverLay.setText("Enabled");
      screenOverLayLayout.setVisibility(View.GONE);
    } else {
      screenOverLay.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Bundle bundle = new Bundle();
          FirebaseAnalytics.getInstance(MainActivity.this.getApplicationContext())
              .logEvent("ScreenOverlayPerm", bundle);
          startScreenOverLayPermission();
        }
      });
    }
  }

  /**
   * Contacts permission gates the service: without it the request dialog opens, and
   * onRequestPermissionsResult comes back here once the user answers.
   */
  public void startService() {
    if (!checkContactsPermission()) {
      requestContactPermission();
    } else {
      // This is the Context method taking an Intent, not the overload it sits in.
      startService(new Intent(this, FloatingFaceBubbleService.class));
    }
  }

  /**
   * Settings.canDrawOverlays exists only from API 23, so earlier versions skip the check and
   * report true.
   */
  public boolean checkPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    return Settings.canDrawOverlays(this);
  }

  public void startScreenOverLayPermission() {
    // The package URI opens the overlay page for this app, and request code 123 routes the result
    // to onActivityResult.
    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                      Uri.parse("package:" + getPackageName())), 123);
  }

  public boolean checkUsageStatsPermission() {
    AppOpsManager appOps =
        (AppOpsManager) getApplication().getSystemService(Context.APP_OPS_SERVICE);
    // Reads the usage-stats app op for this app's uid; only MODE_ALLOWED counts, so a default or
    // ignored mode returns false.
    int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                     android.os.Process.myUid(),
                                     getApplication().getPackageName());
    return mode == AppOpsManager.MODE_ALLOWED;
  }

  public void showThemes() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    ViewGroup viewGroup = findViewById(android.R.id.content);
    // Inflates with the content view as parent but without attaching, so layout params resolve
    // while the dialog builder takes the view.
    View dialogView =
        LayoutInflater.from(this).inflate(R.layout.choose_theme, viewGroup, false);
    GridLayout gridLayout = dialogView.findViewById(R.id.theme_holder);

    for (int i = 0; i < themes.length; i++) {
      TextView view = new TextView(this);
      // Each swatch is 100 by 100 pixels with 30-pixel margins, the same sizes as the item
      // circles.
      ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(100, 100);
      layoutParams.setMargins(30, 30, 30, 30);
      view.setLayoutParams(layoutParams);
      view.setBackgroundColor(ContextCompat.getColor(this, themes[i]));
      gridLayout.addView(view);
    }
    builder.setView(dialogView);
    builder.create().show();
  }

  public void startUsageStatsPermission() {
    // Uses the same request code 123 as the overlay request, so returning from either page
    // triggers the same refresh.
    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 123);
  }

  @TargetApi(Build.VERSION_CODES.M) @Override protected void onActivityResult(int requestCode,
                                                                               int resultCode,
                                                                               Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.e(TAG, "onActivityResult");
    // The result code is ignored, and the permission state is read again directly instead.
    if (requestCode == 123) {
      updateScreenOverLayPermissionDetails();
      updateStarUsingButton();
    }
  }

  private void requestContactPermission() {
    String[] PERMISSIONS = { android.Manifest.permission.READ_CONTACTS };

    // Skips the request when already granted; 112 is the request code passed back to
    // onRequestPermissionsResult.
    if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
      ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 112);
    }
  }

  private boolean checkContactsPermission() {
    String[] PERMISSIONS = { android.Manifest.permission.READ_CONTACTS };
    return hasPermissions(getApplicationContext(), PERMISSIONS);
  }

  /**
   * Returns false on the first permission not granted. Below Android M, with a null context or
   * array, or with an empty array, it returns true without checking anything.
   */
  public static boolean hasPermissions(Context context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
      for (String permission : permissions) {
        if (ActivityCompat.checkSelfPermission(context, permission) !=
            PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Ignores the request code and results and re-checks contacts permission; on denial nothing
    // happens, so the user must press start again.
    if (checkContactsPermission()) {
      startService();
    }
  }
}
