/*
 * The system actions an item can carry, each mapped to an action class.
 */
package a.n.shortcuts.Item;

public enum SystemActionType {
  AirPlaneMode,HotSpot,DoNotDisturb,BlueTooth,Wifi,Flash,Camera,Add
}
