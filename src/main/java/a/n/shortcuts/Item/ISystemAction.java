/*
 * Contract for item behavior: initialize sets up state and icon, and action runs on click.
 */
package a.n.shortcuts.Item;

public interface ISystemAction {

  void action();

  void initialize();

}
