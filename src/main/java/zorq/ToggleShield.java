/*
 * Lowers a raised shield, or raises a lowered one only if shield health is left.
 */
package zorq;

public class ToggleShield extends ControllerAction {

	@Override
	void apply(Ship ship, Universe universe) {
		ship.shieldUp = !ship.shieldUp && ship.canShield();
	}
}
