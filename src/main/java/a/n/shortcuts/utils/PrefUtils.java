/*
 * Reads and writes settings in one private SharedPreferences file named by PrefsName, so every
 * method shares one store and the keys written by storeValue are the ones the getters read. The
 * getters return fixed defaults for keys never written.
 */
package a.n.shortcuts.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    /**
     * Changing this name points every read and write at a different, empty file.
     */
    public static final String PrefsName = "MyPref";
    public static final String BUBBLE_IMAGE = "BubbleImage";
    public static final String BUBBLE_SIZE = "BubbleSize";
    public static final String BUBBLE_ALPHA = "BubbleAlpha";

    //Storing preferences(Data)
    public static void storeValue(String key, boolean value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        // commit saves the change synchronously on the calling thread before returning.
        editor.commit();
    }
    public static void storeValue(String key, float value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    /**
     * BUBBLE_SIZE and BUBBLE_ALPHA must be stored through this int overload, since getInt on a key
     * saved as float or String throws ClassCastException.
     */
    public static void storeValue(String key, int value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static void storeValue(String key, String value, Context context) {
        SharedPreferences pref = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getBubbleImage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        // Null until an image has been stored under BUBBLE_IMAGE.
        return prefs.getString(BUBBLE_IMAGE, null);
    }
    public static int getBubbleSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        // Falls back to 50 when no size has been stored.
        return prefs.getInt(BUBBLE_SIZE, 50);
    }
    public static int getBubbleAlpha(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        // Falls back to 0 when no alpha has been stored.
        return prefs.getInt(BUBBLE_ALPHA, 0);
    }

    //retrieving,preferences(Data)
    public static boolean isChecked(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PrefsName, Context.MODE_PRIVATE);
        // An unset key reads as false, so a key is checked only after storeValue has saved true
        // for it.
        return preferences.getBoolean(key, false);
    }
}
