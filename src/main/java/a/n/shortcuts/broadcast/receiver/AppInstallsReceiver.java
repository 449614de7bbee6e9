/*
 * Shows a long toast for any broadcast it gets. It never reads the intent, so it does not report
 * which app was installed or removed.
 */
package a.n.shortcuts.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AppInstallsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "App installed/removed", Toast.LENGTH_LONG).show();
    }
}
