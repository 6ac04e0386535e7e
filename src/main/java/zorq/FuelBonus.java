/*
 * Adds its amount to the ship's fuel; thrust burns one unit per tick.
 */
package zorq;

public class FuelBonus extends Bonus {

	FuelBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.fuel += getAmount();
	}
}
