/*
 * Adds its amount to the ship's lives; a ship whose lives reached 0 has already been removed from
 * play.
 */
package zorq;

public class LifeBonus extends Bonus {

	LifeBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.lives += getAmount();
	}
}
