/*
 * Spends one laser charge, hit or miss, then picks the closest other ship on the line ahead of the
 * nose and hits it for LASER_DAMAGE, crediting the firing ship.
 */
package zorq;

/**
 * Hits the nearest other ship within range whose centre lies within its radius of the line ahead
 * of the nose.
 */
public class FireLaser extends ControllerAction {

	@Override
	void apply(Ship ship, Universe universe) {
		if (!ship.canFireLaser()) {
			return;
		}
		ship.laser--;
		float cos = (float) Math.cos(ship.facing);
		float sin = (float) Math.sin(ship.facing);
		Ship target = null;
		float targetDistance = Constants.LASER_RANGE;
		for (FlyingObject object : universe.getFlyingObjects()) {
			if (!(object instanceof Ship) || object == ship) {
				continue;
			}
			float dx = object.x - ship.x;
			float dy = object.y - ship.y;
			float distance = Util.distance(ship.x, ship.y, object.x, object.y);
			// The first product is the distance along the facing and the second is the sideways
			// offset from that line; facing 0 with a ship 300 to the right gives 300 and 0, so
			// that ship is on the line.
			boolean onLine = dx * cos + dy * sin > 0 && Math.abs(dy * cos - dx * sin) < object.radius;
			// Starting targetDistance at LASER_RANGE caps the reach at 400; with <=, a later ship
			// at the same distance replaces an earlier one.
			if (onLine && distance <= targetDistance) {
				target = (Ship) object;
				targetDistance = distance;
			}
		}
		if (target != null) {
			universe.hit(target, Constants.LASER_DAMAGE, ship);
		}
	}
}
