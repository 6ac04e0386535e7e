/*
 * Adds its amount to the jumps that ShipJump spends.
 */
package zorq;

public class ShipJumpBonus extends Bonus {

	ShipJumpBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.jumps += getAmount();
	}
}
