/*
 * Separates entries that launch applications from built-in system action entries.
 */
package a.n.shortcuts.Item;

public enum  ItemType {
  Application,SysteAction
}
