/*
 * Scenario tests for controllers loaded by name: each test places ships and objects in a universe
 * with a fixed seed, runs whole ticks or calls makeMove directly, and checks the resulting facing,
 * acceleration, shield, bullets or position. Every tick ends by adding 20 random bonuses, so moves
 * after the first tick also see those; the seed keeps them the same on every run. Calling makeMove
 * without a tick leaves everything else where it was.
 */
package zorq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zorq.Pilot.launch;

import java.util.Random;

import org.junit.Test;

/**
 * One situation for each controller, its ship made the way Game makes it, and what its decision
 * changed in the game after a tick or two.
 */
public class ControllersTest {

	/**
	 * JUnit makes a new instance for each test method, so every test starts with a fresh universe
	 * seeded with 3.
	 */
	private final Universe universe = new Universe(new Random(3));

	private Ship ship(String controller, float x, float y) throws ReflectiveOperationException {
		// Game.addShip draws a random position from the seed; the ship is then moved to the spot
		// the test needs.
		Ship ship = Game.addShip(universe, controller);
		ship.moveTo(x, y);
		return ship;
	}

	private <T extends FlyingObject> T add(T object) {
		universe.add(object);
		return object;
	}

	private static float angle(FlyingObject from, FlyingObject to) {
		return Util.calcAngle(from.getX(), from.getY(), to.getX(), to.getY());
	}

	/**
	 * Counts bullets still in play by the controller name stamped on them.
	 */
	private long bulletsBy(String creator) {
		return universe.getFlyingObjects().stream()
				.filter(o -> o instanceof Bullet && ((Bullet) o).getCreator().equals(creator)).count();
	}

	private void ticks(int count) {
		for (int i = 0; i < count; i++) {
			universe.tick();
		}
	}

	@Test
	public void aegisTurnsToAShipInRangeThenShoots() throws Exception {
		Ship aegis = ship("AEGIS", 500, 400);
		Ship enemy = launch(universe, 500, 600);
		float toEnemy = angle(aegis, enemy);
		ticks(1);
		// The enemy is 200 straight along +y, so the expected facing is π/2.
		assertEquals(toEnemy, aegis.getFacing(), 1e-5);
		// Since only one action runs per tick, the first move was only a turn; the reload count is
		// 0 from the start, so the shot can come on the second tick.
		assertEquals(0, bulletsBy("AEGIS"));
		ticks(1);
		assertEquals(1, bulletsBy("AEGIS"));
	}

	@Test
	public void bountyHunterChasesTheHighestScoreWhileNoBonusIsKnown() throws Exception {
		Ship hunter = ship("BountyHunter", 500, 400);
		// The shield is raised by hand before the first move.
		hunter.shieldUp = true;
		launch(universe, 550, 400);
		// This ship, 300 up with score 500, is farther than the ship 50 to the right, whose score
		// is 0.
		Ship leader = launch(universe, 500, 100);
		leader.score = 500;
		float toLeader = angle(hunter, leader);
		// No bonus exists during this move, because random ones are added only at the end of the
		// tick.
		ticks(1);
		assertEquals(toLeader, hunter.getFacing(), 1e-5);
		// The expected facing is −π/2, straight up, with an acceleration of exactly 1.
		assertEquals(1, hunter.getAcceleration(), 0);
	}

	@Test
	public void bountyHunterWithNoOtherShipInPlayStillMovesAndPassesABlackHoleBy() throws Exception {
		Ship hunter = ship("BountyHunter", 500, 400);
		hunter.shieldUp = true;
		// With only itself in play, the controller still returns an action.
		assertNotNull(hunter.getShipController().makeMove(universe));
		add(new BlackHole(500, 300, 0));
		add(new PointsBonus(500, 600, 0, 50));
		FlightAdjustment toBonus = (FlightAdjustment) hunter.getShipController().makeMove(universe);
		// The hole 100 above does not turn the facing away from the bonus 200 below, at π/2.
		assertEquals(Math.PI / 2, toBonus.getFacing(), 1e-5);
		// At MAX_SPEED two more moves are asked for, and the second must not be null.
		hunter.speed = 5;
		hunter.getShipController().makeMove(universe);
		assertNotNull(hunter.getShipController().makeMove(universe));
	}

	@Test
	public void doctorSavageRaisesItsShieldForAShipWithin300() throws Exception {
		Ship doctor = ship("DoctorSavage", 500, 400);
		// One ship is 200 to the right and another 350 below; only the first is within 300.
		launch(universe, 700, 400);
		launch(universe, 500, 750);
		ticks(1);
		// Once raised in the action phase, Ship.tick drains it from 1000 to 999, and it stays up.
		assertTrue(doctor.isShieldUp());
	}

	@Test
	public void doctorSavageHeadsForTheNearestBonusAndNotABlackHole() throws Exception {
		Ship doctor = ship("DoctorSavage", 500, 400);
		add(new LifeBonus(500, 200, 0, 1));
		add(new PointsBonus(500, 700, 0, 50));
		// The black hole, 150 away, is nearer than the life bonus 200 up or the points bonus 300
		// down.
		add(new BlackHole(650, 400, 0));
		ticks(1);
		// The expected facing is −π/2, toward the life bonus.
		assertEquals(-Math.PI / 2, doctor.getFacing(), 1e-5);
	}

	@Test
	public void jtMk2JumpsToABonusAwayFromABombNotIntoABlackHole() throws Exception {
		Ship jt = ship("JTMk2", 500, 400);
		jt.jumps = 1;
		// A bomb 60 to the right and a black hole 200 above are the places not to jump to.
		add(new BombBonus(560, 400, 0, 100));
		add(new BlackHole(500, 200, 0));
		ShieldBonus shield = add(new ShieldBonus(800, 650, 0, 300));
		// The jump happens in the action phase; the shield bonus then drifts 0.5 to x 800.5, well
		// within the 18 needed, so the collection phase takes it.
		ticks(1);
		assertEquals(0, jt.jumps);
		// The ship is at rest with no acceleration, so it stays on the jump point.
		assertEquals(800, jt.getX(), 1e-3);
		assertEquals(650, jt.getY(), 1e-3);
		// 1000 starting health plus the bonus's 300; the shield is not up, so nothing drains.
		assertEquals(1300, jt.getShieldHealth());
	}

	@Test
	public void jtMk2SteersOffABombAfterAnEarlierAttack() throws Exception {
		Ship jt = ship("JTMk2", 500, 400);
		Ship enemy = launch(universe, 500, 600);
		// Applied directly without a tick, so no bonuses are added and nothing moves.
		jt.getShipController().makeMove(universe).apply(jt, universe);
		// Turned toward the ship 200 below.
		assertEquals(Math.PI / 2, jt.getFacing(), 1e-5);
		universe.remove(enemy);
		// No ship is left; a bomb lies 60 to the right, heading at 1 radian.
		add(new BombBonus(560, 400, 1, 100));
		jt.getShipController().makeMove(universe).apply(jt, universe);
		// The expected facing is a quarter turn less than the bomb's heading.
		assertEquals(1 - Math.PI / 2, jt.getFacing(), 1e-5);
	}

	@Test
	public void kbShipTurnsFromItsOwnPlaceAndItsExplosionTrailMoves() throws Exception {
		Ship kb = ship("KBship", 700, 600);
		launch(universe, 700, 700);
		ticks(1);
		// The other ship is 100 below.
		assertEquals(Math.PI / 2, kb.getFacing(), 1e-5);
		ticks(1);
		// By the second tick at least two explosions must be recorded, at points that differ in
		// both x and y.
		assertNotEquals(universe.explosions.get(0).x, universe.explosions.get(1).x, 0);
		assertNotEquals(universe.explosions.get(0).y, universe.explosions.get(1).y, 0);
	}

	@Test
	public void kmShipSkipsItselfAndVeersOffABlackHole() throws Exception {
		Ship km = ship("KMship", 500, 400);
		// A black hole 300 above, heading at 1 radian, and no other ship.
		BlackHole hole = add(new BlackHole(500, 100, 1));
		ticks(1);
		// The expected facing is 2π/5 less than the hole's heading.
		assertEquals(1 - 2 * Math.PI / 5, km.getFacing(), 1e-5);
		// From rest, Ship.tick gives a speed of |acceleration| capped at 5, so this means a thrust
		// of at least 5.
		assertEquals(5, km.getSpeed(), 0);
		// No bullets carry the name KAITO.
		assertEquals(0, bulletsBy("KAITO"));
		// The hole stays in play; black holes are never removed when touched.
		assertTrue(universe.getFlyingObjects().contains(hole));
	}

	@Test
	public void knShipLowOnFuelSteersToFuelPastANearerBonus() throws Exception {
		Ship kn = ship("KNship", 500, 400);
		// 20 fuel left; the points bonus 40 to the right is nearer than the fuel bonus, about 283
		// away.
		kn.fuel = 20;
		add(new PointsBonus(540, 400, 0, 50));
		FuelBonus fuel = add(new FuelBonus(300, 200, 0, 50));
		float toFuel = angle(kn, fuel);
		ticks(1);
		assertEquals(toFuel, kn.getFacing(), 1e-5);
		// The thrust toward the fuel is exactly 0.6f.
		assertEquals(0.6f, kn.getAcceleration(), 0);
	}

	@Test
	public void nobodyAimsAtTheNearestShipThoughABonusIsNearerInTheList() throws Exception {
		// Added first, so this bonus 50 away comes before the ship and before the enemy 200 above
		// in the list.
		add(new PointsBonus(550, 400, 0, 50));
		Ship nobody = ship("NobodyController", 500, 400);
		Ship enemy = launch(universe, 500, 200);
		float toEnemy = angle(nobody, enemy);
		ticks(1);
		assertEquals(toEnemy, nobody.getFacing(), 1e-5);
	}

	@Test
	public void rocinanteRaisesItsShieldForAForeignBullet20Away() throws Exception {
		Ship rocinante = ship("Rocinante", 500, 400);
		Ship shooter = launch(universe, 900, 100);
		// The bullet is made from the shooter, which faces 0, then placed 20 to the right of the
		// ship; it flies along +x to 530, 30 away, so it misses this tick.
		add(new Bullet(shooter)).moveTo(520, 400);
		ticks(1);
		// The shield was raised while the bullet was still 20 away.
		assertTrue(rocinante.isShieldUp());
	}

	@Test
	public void skShipFiresItsLaserAtAShipInRange() throws Exception {
		Ship sk = ship("SKship", 500, 400);
		sk.laser = 1;
		// 300 straight ahead along facing 0: on the line and inside the 400 range.
		Ship enemy = launch(universe, 800, 400);
		ticks(1);
		assertEquals(0, sk.getLaserAmount());
		// The laser hit brings its lives from 3 to 2.
		assertEquals(2, enemy.lives);
	}

	@Test
	public void skShipSteersOffTheHeadingOfABlackHoleNearerThanAShip() throws Exception {
		Ship sk = ship("SKship", 500, 400);
		add(new BlackHole(500, 300, 1));
		// The hole is 100 above; the only ship is 600 away at (20, 40).
		launch(universe, 20, 40);
		ticks(1);
		// The expected facing is a quarter turn less than the hole's heading, with an acceleration
		// of exactly 0.1f.
		assertEquals(1 - Math.PI / 2, sk.getFacing(), 1e-5);
		assertEquals(0.1f, sk.getAcceleration(), 0);
	}

	@Test
	public void ssGmanTurnsToAShipAndShootsOnTheNextMove() throws Exception {
		Ship gman = ship("SS_gman", 500, 400);
		gman.shieldUp = true;
		// The enemy is 200 to the left and 100 up.
		Ship enemy = launch(universe, 300, 300);
		float toEnemy = angle(gman, enemy);
		ticks(1);
		assertEquals(toEnemy, gman.getFacing(), 1e-5);
		// The ship turns on the first tick and fires on the second; the bullets carry the
		// controller's name.
		assertEquals(0, bulletsBy("The S.S. Gman"));
		ticks(1);
		assertEquals(1, bulletsBy("The S.S. Gman"));
	}

	@Test
	public void ssGmanWithItsShieldSpentStillTurnsToAShip() throws Exception {
		Ship gman = ship("SS_gman", 500, 400);
		// With no shield health left, the ship is still expected to turn toward the enemy.
		gman.shieldHealth = 0;
		Ship enemy = launch(universe, 300, 300);
		float toEnemy = angle(gman, enemy);
		ticks(1);
		assertEquals(toEnemy, gman.getFacing(), 1e-5);
	}

	@Test
	public void ssGmanJumpsOffABlackHoleOnlyToASafeBonusStillInPlay() throws Exception {
		Ship gman = ship("SS_gman", 500, 400);
		gman.shieldUp = true;
		gman.jumps = 1;
		PointsBonus taken = add(new PointsBonus(500, 300, 0, 50));
		// The move is asked for but not applied, so the controller sees this bonus, which is then
		// removed.
		gman.getShipController().makeMove(universe);
		universe.remove(taken);
		// A hole 150 below and a shield bonus at (800, 650).
		BlackHole hole = add(new BlackHole(500, 550, 0));
		add(new ShieldBonus(800, 650, 0, 300));
		gman.getShipController().makeMove(universe).apply(gman, universe);
		// The first applied move did not jump.
		assertEquals(1, gman.jumps);
		universe.remove(hole);
		// Removing and re-adding the same hole moves it to the end of the list.
		universe.add(hole);
		gman.getShipController().makeMove(universe).apply(gman, universe);
		// Now the applied move jumps the ship onto the shield bonus.
		assertEquals(800, gman.getX(), 1e-3);
		assertEquals(650, gman.getY(), 1e-3);
	}

	@Test
	public void scarKeepsItsShieldUpWhileAShipIsNearThenLowersIt() throws Exception {
		Ship scar = ship("Scar", 500, 400);
		scar.shieldUp = true;
		Ship enemy = launch(universe, 500, 600);
		// Applied without a tick: the action fires one bullet at the ship 200 below and leaves the
		// raised shield up.
		scar.getShipController().makeMove(universe).apply(scar, universe);
		assertTrue(scar.isShieldUp());
		assertEquals(1, bulletsBy("Scar Told Me to 'Be Prepared'"));
		universe.remove(enemy);
		// With no ship left, one tick lowers the shield.
		ticks(1);
		assertFalse(scar.isShieldUp());
	}

	@Test
	public void scarSeeksABulletBonusBeforeALaserBonusWhileWeakThenActsOnceArmed() throws Exception {
		Ship scar = ship("Scar", 500, 400);
		add(new LaserBonus(550, 400, 0, 1));
		// The laser bonus is 50 away and the bullet bonus about 424 away; neither is within the 18
		// needed to collect it.
		BulletBonus bullets = add(new BulletBonus(200, 100, 0, 10));
		float toBullets = angle(scar, bullets);
		ticks(1);
		assertEquals(toBullets, scar.getFacing(), 1e-5);
		scar.weaponLevel = 3;
		scar.laser = 1;
		// At weapon level 3 with one laser charge, a move is still returned.
		assertNotNull(scar.getShipController().makeMove(universe));
	}

	@Test
	public void wrShipRanksFarFuelAboveANearerLifeBonus() throws Exception {
		Ship wr = ship("WRShip", 100, 100);
		add(new LifeBonus(100, 600, 0, 1));
		// The life bonus is 500 below; the fuel bonus is about 937 away, yet it is the expected
		// target.
		FuelBonus fuel = add(new FuelBonus(820, 700, 0, 100));
		float toFuel = angle(wr, fuel);
		ticks(1);
		assertEquals(toFuel, wr.getFacing(), 1e-5);
	}

	@Test
	public void pewPewStopsWithNothingInPlayAndFleesABlackHoleWithin400() throws Exception {
		Ship pew = ship("pewPEW", 500, 400);
		// Nothing else is in play, and an action is still returned.
		assertNotNull(pew.getShipController().makeMove(universe));
		BlackHole hole = add(new BlackHole(500, 100, 0));
		add(new PointsBonus(600, 400, 0, 50));
		// The angle to the hole 300 above is −π/2, so this is −3π/2, straight away from it; the
		// points bonus 100 to the right does not decide the facing.
		float awayFromHole = angle(pew, hole) - (float) Math.PI;
		ticks(1);
		assertEquals(awayFromHole, pew.getFacing(), 1e-5);
	}
}
