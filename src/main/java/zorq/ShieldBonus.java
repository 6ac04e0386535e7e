/*
 * Adds its amount to shield health without raising the shield.
 */
package zorq;

public class ShieldBonus extends Bonus {

	ShieldBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.shieldHealth += getAmount();
	}
}
