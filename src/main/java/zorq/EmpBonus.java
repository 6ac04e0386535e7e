/*
 * Adds its amount to the ship's EMP charges, each spent by one FireEMP.
 */
package zorq;

public class EmpBonus extends Bonus {

	EmpBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.emp += getAmount();
	}
}
