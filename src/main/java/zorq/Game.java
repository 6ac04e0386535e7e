/*
 * Entry point for a match: checks the arguments, builds a universe with two black holes and one
 * ship per named controller, runs the tick loop with a status line every 100 ticks, then prints
 * the ships by score. run returns the exit status and main passes it to System.exit.
 */
package zorq;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Runs a match of the named controllers: java zorq.Game TICKS CONTROLLER...
 * The game has no window here: the status line printed every 100 ticks is a plain text stand-in
 * for it.
 */
public class Game {

	public static void main(String[] args) {
		System.exit(run(args));
	}

	static int run(String[] args) {
		// The pattern accepts 1 to 999999999 with no leading zero, so parseInt below cannot
		// overflow and 0 is refused.
		if (args.length < 2 || !args[0].matches("[1-9][0-9]{0,8}")) {
			System.err.println("usage: java zorq.Game TICKS CONTROLLER...");
			return 1;
		}
		// The Random is unseeded, so placements and bonuses differ from run to run.
		Universe universe = new Universe(new Random());
		for (int i = 0; i < 2; i++) {
			universe.add(new BlackHole(universe.randomX(), universe.randomY(), universe.randomHeading()));
		}
		List<Ship> ships = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			try {
				ships.add(addShip(universe, args[i]));
			} catch (ReflectiveOperationException e) {
				// Also reached when the class has no public constructor taking a Ship or that
				// constructor throws; ships added so far stay in the universe, but no tick runs.
				System.err.println("unknown controller: " + args[i]);
				return 1;
			}
		}
		int ticks = Integer.parseInt(args[0]);
		for (int tick = 1; tick <= ticks; tick++) {
			universe.tick();
			if (tick % 100 == 0) {
				// Black holes extend Bonus, so they are counted among the bonuses here, unlike in
				// the top-up count in Universe.tick.
				System.out.printf("tick %d: ships %d, bonuses %d, bullets %d, explosions %d%n", tick,
						count(universe, Ship.class), count(universe, Bonus.class), count(universe, Bullet.class),
						universe.explosions.size());
			}
		}
		// List.sort is stable, so ships with tied scores keep their argument order.
		ships.sort(Comparator.comparingInt(Ship::getScore).reversed());
		for (Ship ship : ships) {
			System.out.printf("%-36s score %6d  lives %d%n", ship.getShipController().getName(), ship.getScore(),
					ship.lives);
		}
		return 0;
	}

	/** A ship at a random place, flown by the controller class of that name in zorq.controllers. */
	static Ship addShip(Universe universe, String controller) throws ReflectiveOperationException {
		Ship ship = new Ship(universe.randomX(), universe.randomY());
		// The controller's constructor attaches itself to the ship; the ship is added only
		// afterwards, so a ship with no controller never enters play, where Universe.tick would
		// ask its controller for a move.
		Class.forName("zorq.controllers." + controller).getConstructor(Ship.class).newInstance(ship);
		universe.add(ship);
		return ship;
	}

	private static long count(Universe universe, Class<?> kind) {
		// Counts with isInstance, so subclasses are included.
		return universe.getFlyingObjects().stream().filter(kind::isInstance).count();
	}
}
