/*
 * Spends one EMP charge even when no ship is in range; every other ship in range loses its raised
 * shield and its speed.
 */
package zorq;

/**
 * Drops the shield of every other ship within range and brings it to a halt.
 */
public class FireEMP extends ControllerAction {

	@Override
	void apply(Ship ship, Universe universe) {
		if (!ship.canFireEMP()) {
			return;
		}
		ship.emp--;
		for (FlyingObject object : universe.getFlyingObjects()) {
			// Uses unwrapped distance, so a ship just across an edge is out of range; heading and
			// acceleration are kept, so the target's own thrust can move it again on its next
			// tick.
			if (object instanceof Ship && object != ship
					&& Util.distance(ship.x, ship.y, object.x, object.y) <= Constants.EMP_RANGE) {
				((Ship) object).shieldUp = false;
				object.speed = 0;
			}
		}
	}
}
