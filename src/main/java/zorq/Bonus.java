/*
 * Base for things ships pick up: each drifts straight at BONUS_SPEED along a given heading, and
 * Universe calls take when a ship touches it or draws it in with a magnet.
 */
package zorq;

/**
 * Something drifting in play that a ship takes by touching it. What it does depends on its kind
 * and its amount.
 */
public abstract class Bonus extends FlyingObject {

	/**
	 * Fixed at creation; each kind reads it as its own quantity, such as units of fuel or a number
	 * of lives.
	 */
	private final int amount;

	Bonus(float x, float y, float heading, int amount) {
		super(x, y, Constants.BONUS_RADIUS, heading, Constants.BONUS_SPEED);
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	/** Acts on the ship that touched it. All but black holes have left play by then. */
	abstract void take(Ship ship, Universe universe);
}
