/*
 * Adds its amount to the laser charges that FireLaser spends one at a time.
 */
package zorq;

public class LaserBonus extends Bonus {

	LaserBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.laser += getAmount();
	}
}
