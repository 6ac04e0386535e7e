/*
 * A controller builds this to change a ship's flight; the setters record which parts were given,
 * and apply changes only those.
 */
package zorq;

/**
 * Turns, thrusts or stops the ship. Only what was set changes it: a stop first, then the facing,
 * then the acceleration, which stays until another adjustment sets one.
 */
public class FlightAdjustment extends ControllerAction {

	private float facing;
	private boolean facingSet;
	private float acceleration;
	private boolean accelerationSet;
	/**
	 * Zeroes the speed but not the heading; an acceleration on the ship still pushes during the
	 * same tick's Ship.tick.
	 */
	private boolean stop;

	public void setFacing(float facing) {
		this.facing = facing;
		facingSet = true;
	}

	/**
	 * Returns 0 when no facing was set.
	 */
	public float getFacing() {
		return facing;
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
		accelerationSet = true;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	@Override
	void apply(Ship ship, Universe universe) {
		if (stop) {
			ship.speed = 0;
		}
		if (facingSet) {
			ship.facing = facing;
		}
		if (accelerationSet) {
			// Stays on the ship, pushing and burning fuel every tick, until a later adjustment
			// sets another value.
			ship.acceleration = acceleration;
		}
	}
}
