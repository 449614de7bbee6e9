/*
 * Defines a shared analytics event name constant for timing how long apps take to load.
 */
package a.n.shortcuts.Constants;

public class FireBaseEvents {

  public static final String APPS_LOAD_TIME = "AppsLoadTime";
}
