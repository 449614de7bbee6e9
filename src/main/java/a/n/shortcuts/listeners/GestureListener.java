/*
 * Turns touch gestures on the holder's view into actions. A confirmed single tap shows the list, a
 * double tap adds a search view, and a scroll moves the view by its offset from where the gesture
 * began. Taps also log analytics events, while the other callbacks only log. It must be set as
 * both the gesture listener and the double-tap listener of a GestureDetector for the tap callbacks
 * to fire.
 */
package a.n.shortcuts.listeners;

import a.n.shortcuts.Item.Holder;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GestureListener implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener{
    Holder holder;

    public GestureListener(Holder holder) {
        this.holder = holder;
    }

    /**
     * The detector calls this only after ruling out a second tap, so it comes after a short delay
     * and never for the first tap of a double tap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Log.e("Event", "onSingleTapConfirmed");
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(holder.getContext()).logEvent("SingleTap", bundle);
        holder.showList();
        return false;
    }

    /**
     * Returning true marks the double tap as consumed; this result becomes the return value of the
     * detector's onTouchEvent.
     */
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        Bundle bundle = new Bundle();
        FirebaseAnalytics.getInstance(holder.getContext()).logEvent("DoubleTap", bundle);
        holder.addSearchView();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        Log.e("Event", "onDoubleTapEvent");
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Log.e("Event", "onDown");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        Log.e("Event", "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Log.e("Event", "onSingleTapUp");
        return false;
    }

    /**
     * The offset is measured from the gesture's first down event to the current one, as down minus
     * current. The per-step distanceX/distanceY deltas are not used. Y is passed first: down at
     * y=500 and now at y=420 gives 80.
     */
    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        holder.updatePosition(downEvent.getY() - currentEvent.getY(), downEvent.getX() - currentEvent.getX());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Log.e("Event", "onLongPress");
    }

    /**
     * Flings are only logged, so the view stops where the last scroll left it and does not keep
     * moving with momentum.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        Log.e("Event", "onFling");
        return false;
    }
}
