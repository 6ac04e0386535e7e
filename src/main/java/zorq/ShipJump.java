/*
 * When the ship has jumps left, moves it to the given point through moveTo, keeping speed and
 * heading; (1200, -50) lands at (200, 750).
 */
package zorq;

public class ShipJump extends ControllerAction {

	private final float x;
	private final float y;

	public ShipJump(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	void apply(Ship ship, Universe universe) {
		if (ship.canTeleport()) {
			ship.moveTo(x, y);
			ship.jumps--;
		}
	}
}
