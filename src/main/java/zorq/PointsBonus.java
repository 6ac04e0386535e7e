/*
 * Adds its amount to the ship's score.
 */
package zorq;

public class PointsBonus extends Bonus {

	PointsBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.score += getAmount();
	}
}
