/*
 * Base for controllers: constructing one attaches it to its ship, and Universe.tick then asks
 * makeMove for one action per tick while the ship is in play.
 */
package zorq.base;

import zorq.ControllerAction;
import zorq.Ship;
import zorq.Universe;

/**
 * Flies one ship: each tick the universe asks it for a move.
 */
public abstract class ShipController {

	protected Ship ship;

	public ShipController(Ship ship) {
		this.ship = ship;
		ship.setShipController(this);
	}

	public Ship getShip() {
		return ship;
	}

	/**
	 * Also stamped on the ship's bullets, which never hit a ship whose controller has the same
	 * name.
	 */
	public abstract String getName();

	/** The action for this tick, or null for none. */
	public abstract ControllerAction makeMove(Universe universe);
}
