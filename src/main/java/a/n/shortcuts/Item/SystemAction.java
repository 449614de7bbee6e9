/*
 * No-op action, returned as the fallback when a type has no action of its own.
 */
package a.n.shortcuts.Item;

public class SystemAction implements ISystemAction {

  @Override public void action() {

  }

  @Override public void initialize() {

  }
}
