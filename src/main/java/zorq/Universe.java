/*
 * Holds every flying object and explosion, and runs each tick in fixed phases: controller moves,
 * movement, bullet strikes, bonus collection, explosion ageing, then bonus top-up. Actions and
 * bonuses call back into hit, destroy, add and remove, so loops run over copies of the object list
 * and check again whether each object is still in play. All randomness, from placement to bonus
 * kind and amount, comes from the one Random it is given.
 */
package zorq;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * The wrapping space and everything in play. Everything random comes from the Random it is given.
 */
public class Universe {

	/**
	 * The live list, also handed out by getFlyingObjects; the loops in tick run over copies of it.
	 */
	private final Vector<FlyingObject> flyingObjects = new Vector<>();
	/**
	 * Aged and dropped in tick; Game and the tests read it directly.
	 */
	final List<Explosion> explosions = new ArrayList<>();
	private final Random random;

	public Universe(Random random) {
		this.random = random;
	}

	public static int getWidth() {
		return Constants.WIDTH;
	}

	public static int getHeight() {
		return Constants.HEIGHT;
	}

	public Vector<FlyingObject> getFlyingObjects() {
		return flyingObjects;
	}

	public void add(FlyingObject flyingObject) {
		flyingObjects.add(flyingObject);
	}

	void remove(FlyingObject flyingObject) {
		flyingObjects.remove(flyingObject);
	}

	/** An explosion that shows for a number of ticks. */
	public void addExplosion(float x, float y) {
		explosions.add(new Explosion(x, y));
	}

	/**
	 * One tick: every ship's controller moves, everything flies on, then bullets, bonuses, bombs and
	 * black holes act on the ships they touch, explosions age and bonuses are topped up.
	 */
	public void tick() {
		for (FlyingObject object : inPlay()) {
			// Skips a ship removed earlier in this phase, for example one destroyed on its last
			// life by another ship's laser.
			if (object instanceof Ship && flyingObjects.contains(object)) {
				Ship ship = (Ship) object;
				ControllerAction action = ship.getShipController().makeMove(this);
				if (action != null) {
					action.apply(ship, this);
				}
			}
		}
		// A fresh copy, so bullets fired during the action phase also move in the same tick.
		for (FlyingObject object : inPlay()) {
			object.tick(this);
		}
		for (FlyingObject object : inPlay()) {
			if (object instanceof Bullet) {
				strike((Bullet) object);
			}
		}
		for (FlyingObject object : inPlay()) {
			if (object instanceof Ship) {
				collect((Ship) object);
			}
		}
		// The count is lowered before the check, and an explosion is aged in the tick it was
		// added, so one starting at 20 is dropped at its 20th ageing.
		explosions.removeIf(explosion -> --explosion.ticksLeft <= 0);
		// Black holes are left out, so a universe with no other bonuses gets 20 new ones at the
		// end of its first tick, after the controllers have moved.
		long bonuses = flyingObjects.stream().filter(o -> o instanceof Bonus && !(o instanceof BlackHole)).count();
		for (; bonuses < Constants.BONUSES_IN_PLAY; bonuses++) {
			add(randomBonus());
		}
	}

	/** The first ship the bullet touches, other than its creator's, takes it. */
	private void strike(Bullet bullet) {
		for (FlyingObject object : flyingObjects) {
			// Compared by controller name, so a ship whose controller has the bullet's creator
			// name is never hit.
			if (object instanceof Ship && bullet.touches(object)
					&& !((Ship) object).getShipController().getName().equals(bullet.getCreator())) {
				// Only the first touching ship is hit; returning at once also stops the iteration
				// over the live list after it has changed.
				remove(bullet);
				hit((Ship) object, bullet.damage, bullet.shooter);
				return;
			}
		}
	}

	private void collect(Ship ship) {
		for (FlyingObject object : inPlay()) {
			// Skips a bonus already taken earlier in this loop, and stops acting for a ship that
			// has left play.
			if (!(object instanceof Bonus) || !flyingObjects.contains(object) || !flyingObjects.contains(ship)) {
				continue;
			}
			// While the magnet runs, any bonus except bombs and black holes within 150 is taken as
			// if touched.
			boolean magnetic = ship.magnetCountdown > 0 && !(object instanceof BombBonus) && !(object instanceof BlackHole)
					&& Util.distance(ship.x, ship.y, object.x, object.y) <= Constants.MAGNET_RANGE;
			if (magnetic || ship.touches(object)) {
				// The bonus is removed before take, so it is gone even when take costs the ship a
				// life.
				if (!(object instanceof BlackHole)) {
					remove(object);
				}
				((Bonus) object).take(ship, this);
			}
		}
	}

	/** A raised shield takes the damage; a ship with its shield down is destroyed. */
	void hit(Ship ship, int damage, Ship attacker) {
		if (ship.shieldUp) {
			// Clamped at 0 with nothing carried over: a shield of 100 hit for 150 ends at 0 and is
			// lowered, and the ship survives.
			ship.shieldHealth = Math.max(ship.shieldHealth - damage, 0);
			ship.shieldUp = ship.shieldHealth > 0;
		} else {
			// With the shield down, any hit, even 1 damage, costs a life.
			destroy(ship, attacker);
		}
	}

	/** Costs the ship a life; it comes back elsewhere at a standstill while it has lives left. */
	void destroy(Ship ship, Ship attacker) {
		addExplosion(ship.x, ship.y);
		ship.lives--;
		// Scores can go below 0; a null attacker, as for bombs and black holes, means no one earns
		// the points.
		ship.score -= Constants.KILL_POINTS;
		if (attacker != null) {
			attacker.score += Constants.KILL_POINTS;
		}
		if (ship.lives > 0) {
			// Only position and speed are reset; heading, facing, acceleration, shield state and
			// stores stay as they were.
			ship.moveTo(randomX(), randomY());
			ship.speed = 0;
		} else {
			remove(ship);
		}
	}

	float randomX() {
		return random.nextFloat() * getWidth();
	}

	float randomY() {
		return random.nextFloat() * getHeight();
	}

	float randomHeading() {
		return random.nextFloat() * 2 * (float) Math.PI;
	}

	private Bonus randomBonus() {
		float x = randomX();
		float y = randomY();
		float heading = randomHeading();
		// Ten outcomes: cases 0 to 8 are one kind each and 9 is a bomb, so every kind has a 1 in
		// 10 chance.
		switch (random.nextInt(10)) {
		case 0:
			return new BulletBonus(x, y, heading, between(10, 50));
		case 1:
			return new EmpBonus(x, y, heading, between(1, 3));
		case 2:
			return new FuelBonus(x, y, heading, between(200, 1000));
		case 3:
			return new LaserBonus(x, y, heading, between(1, 5));
		case 4:
			return new LifeBonus(x, y, heading, between(1, 2));
		case 5:
			return new MagnetBonus(x, y, heading, between(100, 300));
		case 6:
			return new PointsBonus(x, y, heading, between(50, 200));
		case 7:
			return new ShieldBonus(x, y, heading, between(200, 600));
		case 8:
			return new ShipJumpBonus(x, y, heading, between(1, 3));
		default:
			return new BombBonus(x, y, heading, between(100, 300));
		}
	}

	private int between(int low, int high) {
		// Both ends are inclusive: between(1, 3) gives 1, 2 or 3.
		return low + random.nextInt(high - low + 1);
	}

	private ArrayList<FlyingObject> inPlay() {
		// A copy, so loops can add or remove objects while they iterate.
		return new ArrayList<>(flyingObjects);
	}

	static class Explosion {
		final float x;
		final float y;
		/**
		 * Lowered in tick; the explosion is dropped when this reaches 0.
		 */
		int ticksLeft = Constants.EXPLOSION_TICKS;

		Explosion(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
