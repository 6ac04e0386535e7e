/*
 * Scenario tests for the universe, seeded so its random choices repeat between runs. Each test
 * launches pilot-flown ships, sets ship fields directly where needed, then runs ticks through fly
 * or tick and checks positions, fuel, lives, scores and which objects are still in play. JUnit
 * makes a new instance per test, so every test starts from a fresh universe.
 */
package zorq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zorq.Pilot.fly;
import static zorq.Pilot.launch;

import java.util.Random;

import org.junit.Test;

public class UniverseTest {

	private final Universe universe = new Universe(new Random(7));
	private static final float PI = (float) Math.PI;

	/**
	 * Builds an adjustment that turns the ship to facing and sets its acceleration in one move.
	 */
	private FlightAdjustment thrust(float facing, float acceleration) {
		FlightAdjustment adjustment = new FlightAdjustment();
		adjustment.setFacing(facing);
		adjustment.setAcceleration(acceleration);
		return adjustment;
	}

	/**
	 * Tells whether a tick removed an object, by checking membership in the universe's object
	 * list.
	 */
	private boolean inPlay(FlyingObject object) {
		return universe.getFlyingObjects().contains(object);
	}

	@Test
	public void objectsMoveAlongTheirHeadingAndWrapAcrossTheEdges() {
		Ship ship = launch(universe, 998, 2);
		// Heading -π/4 at speed √32 gives a step of 4 on each axis. So x goes from 998 to 1002 and
		// y from 2 to -6.
		ship.heading = -PI / 4;
		ship.speed = (float) Math.sqrt(32);
		assertEquals(1002, ship.getNextX(), 1e-3);
		assertEquals(-6, ship.getNextY(2), 1e-3);

		universe.tick();

		// The tick is expected to wrap x from 1002 to 2 and y from -6 to 798.
		assertEquals(2, ship.getX(), 1e-3);
		assertEquals(798, ship.getY(), 1e-3);
	}

	@Test
	public void thrustBurnsFuelUntilSpeedIsCappedAtFiveAndStopsWithoutFuel() {
		Ship ship = launch(universe, 500, 400);

		// The first thrust tick sets speed 2 and heading π/2, moving y from 400 to 402. Two more
		// ticks with acceleration 2 are expected to reach the cap of 5 and burn one fuel unit per
		// tick, from 2000 to 1997.
		fly(universe, ship, thrust(PI / 2, 2));
		assertEquals(2, ship.getSpeed(), 1e-4);
		assertEquals(PI / 2, ship.getHeading(), 1e-4);
		assertEquals(402, ship.getY(), 1e-3);
		universe.tick();
		universe.tick();
		assertEquals(5f, ship.getSpeed(), 0f);
		assertEquals(1997, ship.getFuelAmmount());

		// An adjustment that sets only a facing keeps acceleration 2 and speed 5, but turns the
		// heading below π/2.
		FlightAdjustment turn = new FlightAdjustment();
		turn.setFacing(0);
		fly(universe, ship, turn);
		assertEquals(2, ship.getAcceleration(), 0);
		assertEquals(5, ship.getSpeed(), 1e-4);
		assertTrue(ship.getHeading() < PI / 2);

		// With fuel emptied, a stop move and one more tick are expected to bring the speed to 0.
		ship.fuel = 0;
		FlightAdjustment stop = new FlightAdjustment();
		stop.setStop(true);
		fly(universe, ship, stop);
		universe.tick();
		assertEquals(0, ship.getSpeed(), 0);
	}

	@Test
	public void bulletDestroysAnUnshieldedShipAndIsAbsorbedByARaisedShield() {
		Ship shooter = launch(universe, 100, 400);
		Ship target = launch(universe, 150, 400);

		// One shot uses a bullet (50 to 49) and blocks firing right after. Four ticks cover the
		// 50-unit gap. The target loses one of its 3 lives but stays in play, stopped. Scores move
		// by ±100, one explosion appears and the bullet leaves play.
		fly(universe, shooter, new FireBullet());
		assertEquals(49, shooter.getBulletsAmmount());
		assertFalse(shooter.canFire());
		for (int i = 0; i < 4; i++) {
			universe.tick();
		}
		assertEquals(2, target.lives);
		assertTrue(inPlay(target));
		assertEquals(0, target.getSpeed(), 0);
		assertEquals(-100, target.getScore());
		assertEquals(100, shooter.getScore());
		assertEquals(1, universe.explosions.size());
		assertFalse(universe.getFlyingObjects().stream().anyMatch(o -> o instanceof Bullet));

		target.moveTo(150, 400);
		// Shield drain: toggling takes one tick, firing one more, and then four ticks follow, for
		// 6 ticks in all. So the expected health is 1000 minus 50 for the absorbed bullet minus 6.
		fly(universe, target, new ToggleShield());
		fly(universe, shooter, new FireBullet());
		for (int i = 0; i < 4; i++) {
			universe.tick();
		}
		assertEquals(2, target.lives);
		assertTrue(target.isShieldUp());
		assertEquals(1000 - 50 - 6, target.getShieldHealth());
	}

	@Test
	public void aRaisedShieldDrainsAndDropsAtZero() {
		Ship ship = launch(universe, 500, 400);
		// Health 2 runs out during the toggle tick and the next one, which drops the shield.
		// Toggling again at zero does not raise it.
		ship.shieldHealth = 2;
		fly(universe, ship, new ToggleShield());
		assertTrue(ship.isShieldUp());
		universe.tick();
		assertFalse(ship.isShieldUp());
		fly(universe, ship, new ToggleShield());
		assertFalse(ship.isShieldUp());
	}

	@Test
	public void eachBonusKindGivesItsAmountAndLeavesPlay() {
		Ship ship = launch(universe, 500, 400);
		// Expected totals: three bullet bonuses of 10 give 50 + 30 = 80, fuel 2000 + 300, lives 3
		// + 1 and shield 1000 + 200. All eleven bonuses leave play in a single tick.
		Bonus[] bonuses = { new BulletBonus(500, 400, 0, 10), new BulletBonus(500, 400, 0, 10),
				new BulletBonus(500, 400, 0, 10), new EmpBonus(500, 400, 0, 2), new FuelBonus(500, 400, 0, 300),
				new LaserBonus(500, 400, 0, 3), new LifeBonus(500, 400, 0, 1), new MagnetBonus(500, 400, 0, 100),
				new PointsBonus(500, 400, 0, 25), new ShieldBonus(500, 400, 0, 200),
				new ShipJumpBonus(500, 400, 0, 1) };
		for (Bonus bonus : bonuses) {
			universe.add(bonus);
		}

		universe.tick();

		assertEquals(80, ship.getBulletsAmmount());
		assertEquals(3, ship.getWeaponLevel());
		assertEquals(2, ship.emp);
		assertEquals(2300, ship.getFuelAmmount());
		assertEquals(3, ship.getLaserAmount());
		assertEquals(4, ship.lives);
		assertEquals(100, ship.getMagnetCountdown());
		assertEquals(25, ship.getScore());
		assertEquals(1200, ship.getShieldHealth());
		assertEquals(1, ship.jumps);
		for (Bonus bonus : bonuses) {
			assertFalse(inPlay(bonus));
		}
	}

	@Test
	public void bombExplodesAndHitsTheShip() {
		Ship ship = launch(universe, 500, 400);
		// The bomb, 5 units from the ship, is expected to take a life and to add two explosions in
		// one tick.
		BombBonus bomb = new BombBonus(505, 400, 0, 100);
		universe.add(bomb);

		universe.tick();

		assertFalse(inPlay(bomb));
		assertEquals(2, ship.lives);
		assertEquals(2, universe.explosions.size());
	}

	@Test
	public void blackHoleDestroysEvenAShieldedShipAndStays() {
		Ship ship = launch(universe, 500, 400);
		// Raising the shield and leaving one life show that a black hole 30 units away removes the
		// ship anyway, while the hole itself stays in play.
		ship.shieldUp = true;
		ship.lives = 1;
		BlackHole hole = new BlackHole(530, 400, 0);
		universe.add(hole);

		universe.tick();

		assertFalse(inPlay(ship));
		assertEquals(0, ship.lives);
		assertTrue(inPlay(hole));
	}

	@Test
	public void laserHitsOnlyTheNearestShipOnItsLineWithinRange() {
		Ship shooter = launch(universe, 100, 400);
		shooter.laser = 2;
		// On the first shot nothing is hit: aside is 30 off the line, behind is in the opposite
		// direction and outOfRange is 420 away, yet a charge is still used. On the second shot,
		// beyond (200 away) and nearest (100 away) are both 5 off the line, and only nearest is
		// hit.
		Ship aside = launch(universe, 150, 430);
		Ship behind = launch(universe, 60, 400);
		Ship outOfRange = launch(universe, 520, 400);

		fly(universe, shooter, new FireLaser());
		assertEquals(1, shooter.getLaserAmount());

		Ship beyond = launch(universe, 300, 405);
		Ship nearest = launch(universe, 200, 395);
		fly(universe, shooter, new FireLaser());

		assertEquals(0, shooter.getLaserAmount());
		assertEquals(2, nearest.lives);
		assertEquals(100, shooter.getScore());
		for (Ship missed : new Ship[] { aside, behind, outOfRange, beyond }) {
			assertEquals(3, missed.lives);
		}
	}

	@Test
	public void empDropsShieldsAndStopsOnlyShipsInRange() {
		Ship shooter = launch(universe, 500, 400);
		shooter.emp = 1;
		// near is 100 units from the shooter and far is 200. Only near loses its shield and speed.
		Ship near = launch(universe, 600, 400);
		Ship far = launch(universe, 500, 600);
		for (Ship ship : new Ship[] { near, far }) {
			ship.shieldUp = true;
			ship.speed = 3;
		}

		fly(universe, shooter, new FireEMP());

		assertEquals(0, shooter.emp);
		assertFalse(near.isShieldUp());
		assertEquals(0, near.getSpeed(), 0);
		assertTrue(far.isShieldUp());
		assertEquals(3, far.getSpeed(), 0);
	}

	@Test
	public void jumpMovesTheShipWrappedWhileItHasCharges() {
		Ship ship = launch(universe, 500, 400);
		ship.jumps = 1;

		// Jumping to (1100, -50) is expected to wrap to (100, 750) and use the only charge. A
		// second jump with no charges leaves the ship in place.
		fly(universe, ship, new ShipJump(1100, -50));
		assertEquals(100, ship.getX(), 1e-3);
		assertEquals(750, ship.getY(), 1e-3);
		assertEquals(0, ship.jumps);

		fly(universe, ship, new ShipJump(500, 400));
		assertEquals(100, ship.getX(), 1e-3);
	}

	@Test
	public void magnetDrawsInNearBonusesButNotBombs() {
		Ship ship = launch(universe, 500, 400);
		ship.magnetCountdown = 10;
		// near is 140 away and heading toward the ship, far is 200 away, and the bomb is 140 away.
		// One tick collects only near (fuel +100) and lowers the countdown from 10 to 9.
		FuelBonus near = new FuelBonus(640, 400, PI, 100);
		FuelBonus far = new FuelBonus(500, 600, PI, 100);
		BombBonus bomb = new BombBonus(360, 400, 0, 100);
		universe.add(near);
		universe.add(far);
		universe.add(bomb);

		universe.tick();

		assertFalse(inPlay(near));
		assertEquals(2100, ship.getFuelAmmount());
		assertTrue(inPlay(far));
		assertTrue(inPlay(bomb));
		assertEquals(9, ship.getMagnetCountdown());
	}

	@Test
	public void explosionsFadeAfterTwentyTicks() {
		universe.addExplosion(10, 10);
		// After 19 ticks the explosion is still there, and the 20th tick removes it.
		for (int i = 0; i < 19; i++) {
			universe.tick();
		}
		assertEquals(1, universe.explosions.size());
		universe.tick();
		assertEquals(0, universe.explosions.size());
	}

	@Test
	public void bonusesAreToppedUpToTwentyBesideBlackHoles() {
		universe.add(new BlackHole(10, 10, 0));
		// Starting with no bonuses, one tick with a black hole in play is expected to leave 21
		// bonuses.
		universe.tick();
		assertEquals(21, universe.getFlyingObjects().stream().filter(o -> o instanceof Bonus).count());
	}
}
