/*
 * A bonus that stays in play: any ship touching it loses a life through destroy, raised shield or
 * not, and no one is credited.
 */
package zorq;

/**
 * Stays in play and destroys any ship that touches it, raised shield or not.
 */
public class BlackHole extends Bonus {

	BlackHole(float x, float y, float heading) {
		super(x, y, heading, 0);
		radius = Constants.BLACK_HOLE_RADIUS;
	}

	@Override
	void take(Ship ship, Universe universe) {
		universe.destroy(ship, null);
	}
}
