/*
 * Test controller that gives the universe one queued move and then nothing. launch builds a ship,
 * attaches a new Pilot to it and adds the ship. fly stores a move in that ship's Pilot and runs
 * one tick, during which makeMove returns the move and clears it.
 */
package zorq;

import zorq.base.ShipController;

/**
 * A controller for the tests: it makes the one move it was given, then none. Each pilot has a
 * name of its own, so pilots' bullets hit each other.
 */
public class Pilot extends ShipController {

	private static int pilots;
	/**
	 * A static counter shared by all pilots, so names run "pilot 1", "pilot 2" and so on in
	 * creation order.
	 */
	private final String name = "pilot " + ++pilots;
	private ControllerAction next;

	Pilot(Ship ship) {
		super(ship);
	}

	/** A ship at (x, y) in the universe, flown by a new pilot. */
	static Ship launch(Universe universe, float x, float y) {
		Ship ship = new Ship(x, y);
		new Pilot(ship);
		universe.add(ship);
		return ship;
	}

	/** One tick of the universe in which the ship's pilot makes this move. */
	static void fly(Universe universe, Ship ship, ControllerAction move) {
		((Pilot) ship.getShipController()).next = move;
		universe.tick();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ControllerAction makeMove(Universe universe) {
		ControllerAction move = next;
		// Clearing means every later tick gets null until fly queues another move.
		next = null;
		return move;
	}
}
