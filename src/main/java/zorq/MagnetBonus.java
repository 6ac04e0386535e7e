/*
 * Adds its amount to the magnet countdown, which Ship.tick lowers by one per tick and
 * Universe.collect reads.
 */
package zorq;

/** Ticks during which the ship draws in every bonus near it, bombs and black holes aside. */
public class MagnetBonus extends Bonus {

	MagnetBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.magnetCountdown += getAmount();
	}
}
