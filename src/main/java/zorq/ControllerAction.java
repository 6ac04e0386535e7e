/*
 * Because apply is package-private, only this package can define or carry out actions; controllers
 * just return them.
 */
package zorq;

/**
 * What a controller's move returns. Each action applies itself to the ship whose controller
 * returned it.
 */
public abstract class ControllerAction {

	abstract void apply(Ship ship, Universe universe);
}
