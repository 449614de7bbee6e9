/*
 * Declares an empty class that holds no state or behavior.
 */
package a.n.shortcuts;

public class SimpleGestureFilter {
}
