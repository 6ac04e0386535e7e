/*
 * Fires one bullet only when the ship has bullets and its reload count is 0, then spends a bullet
 * and restarts the reload count.
 */
package zorq;

public class FireBullet extends ControllerAction {

	@Override
	void apply(Ship ship, Universe universe) {
		if (ship.canFire()) {
			universe.add(new Bullet(ship));
			ship.bullets--;
			ship.reload = Constants.RELOAD_TICKS;
		}
	}
}
