/*
 * Each move rescans for the nearest enemy ship or bullet, the nearest bonus and the nearest bomb
 * or black hole, keeping each target and its distance in fields. It then fights when the enemy is
 * nearer than the bonus, dodges when no bonus has been seen, and otherwise flies to the bonus.
 * These fields outlive a move, so when nothing of a kind is seen, the previous target and distance
 * stay in use. The shipFiring flag makes bullets go out in pairs.
 */
package zorq.controllers;

import java.util.Iterator;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.Bullet;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FireEMP;
import zorq.FireLaser;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.Ship;
import zorq.ShipJump;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

/**
 * An AI controller that engages nearby enemies and otherwise collects bonuses
 * or flies across the path of bombs and black holes.
 */

public class DoctorSavage extends ShipController {

	private float facing;
	private boolean shipShield;
	private float distance;
	private FlyingObject closestBonus;
	private float bonusDistance;
	private FlyingObject closestEnemy;
	private float enemyDistance;
	private FlyingObject closestObject;
	private float objectDistance;
	private boolean shipFiring;

	public DoctorSavage(Ship ship) {
		super(ship);
		shipShield = false;
		distance = 0;
		closestBonus = null;
		bonusDistance = Float.MAX_VALUE;
		// closestEnemy starts as the ship itself with enemyDistance at MAX_VALUE; since MAX_VALUE
		// < MAX_VALUE is false, early moves fall to the threat branch.
		closestEnemy = this.ship;
		enemyDistance = Float.MAX_VALUE;
		closestObject = null;
		objectDistance = Float.MAX_VALUE;
		shipFiring = false;
	}

	@Override
	public String getName() {
		return "Doctor Savage";
	}

	public ControllerAction makeMove(Universe thisUniverse) {
		// Second shot of a pair: the flag is cleared only once another bullet goes out, and until
		// then the engagement skips its own bullet step.
		if (shipFiring && canFireBullet()) {
			shipFiring = false;
			return new FireBullet();
		}
		
		FlightAdjustment flightAdjustment = new FlightAdjustment();

		// Loop through the flying objects, remembering the nearest enemy,
		// bonus and threat seen now along with their distances
		float nearestEnemy = Float.MAX_VALUE, nearestBonus = Float.MAX_VALUE, nearestThreat = Float.MAX_VALUE;

		Iterator<FlyingObject> ufoDetector = thisUniverse.getFlyingObjects()
				.iterator();
		while (ufoDetector.hasNext()) {
			FlyingObject UFO = ufoDetector.next();
			// The nearest-so-far values are locals reset each move, while the chosen targets go
			// into fields; bullets count as enemies, so an incoming shot triggers the shield and
			// aiming.
			if (!UFO.equals(ship)) {
				distance = (float) Math.sqrt(Math.pow(ship.getX() - UFO.getX(),
						2) + Math.pow(ship.getY() - UFO.getY(), 2));

				if ((isEnemy(UFO) || isBullet(UFO)) && distance < nearestEnemy) {
					nearestEnemy = distance;
					closestEnemy = UFO;
					enemyDistance = distance;
				}

				// Bombs and black holes are kept out of the bonus pick and tracked only as threats
				// below.
				if (isBonus(UFO) && !isNonEnemyThreat(UFO) && distance < nearestBonus) {
					nearestBonus = distance;
					closestBonus = UFO;
					bonusDistance = distance;
				}

				if (isNonEnemyThreat(UFO) && distance < nearestThreat) {
					nearestThreat = distance;
					objectDistance = distance;
					closestObject = UFO;
				}
			}
		}

		// Now that we have the targets, decide what to do.

		// ENEMY BEHAVIOR. ENGAGE THE ENEMY IF IT IS CLOSER THAN THE BONUS.
		if (closestEnemy != null && enemyDistance < bonusDistance) {

			// defensive
			if (!shieldStatus() && enemyDistance < 300f) {
				// The shield rises for anything within 300 and drops at 300 or more; each toggle
				// is the whole move.
				return new ToggleShield();
			}
			// shield still up?
			if (shieldStatus() && enemyDistance >= 300) {
				return new ToggleShield();
			}
			// Aims at the enemy's next position; this facing and 0.5 acceleration are sent only if
			// no weapon, jump or shield action comes first.
			facing = Util.calcAngle(ship.getX(), ship.getY(),
					closestEnemy.getNextX(), closestEnemy.getNextY());

			flightAdjustment.setFacing(facing);
			flightAdjustment.setAcceleration(0.5f);

			// OFFENSIVE

			if (enemyDistance < 250) {
				if (canFireLaser()) {
					return new FireLaser();
				}
				if(canFireBullet() && !shipFiring ) {
					shipFiring = true;
					return new FireBullet();
				}
				if (canFireEMP()) {
					return new FireEMP();
				}
			}
			// Jumps to the stored bonus, which may come from an earlier move.
			if (canTeleport() == true && closestBonus != null) {
				return new ShipJump(closestBonus.getX(), closestBonus.getY());
			}

			// The distance fields are rewritten with the distance to the target's next position;
			// they drive the next branch choice when that move sees nothing of the same kind.
			enemyDistance = Util.distance(ship.getX(), ship.getY(),
					closestEnemy.getNextX(), closestEnemy.getNextY());
		}

		// THREAT BEHAVIOR. NO BONUS KNOWN: FLY ACROSS THE PATH OF BOMBS AND
		// BLACK HOLES.
		else if (closestBonus == null && !(bonusDistance < enemyDistance)) {
			if (closestObject != null) {

				// A quarter turn off the threat's heading crosses its path; with no threat ever
				// seen, an unchanged adjustment is returned.
				facing = closestObject.getHeading() - (float) Math.PI / 2;

				flightAdjustment.setAcceleration(0.9f);
				flightAdjustment.setFacing(facing);

				objectDistance = Util.distance(ship.getX(), ship.getY(),
						closestObject.getNextX(), closestObject.getNextY());
			}

		} else {
			// Heading for a detected Bonus
			facing = Util.calcAngle(ship.getX(), ship.getY(),
					closestBonus.getX(), closestBonus.getY());

			// closestBonus is non-null here, because while it is null, bonusDistance is still
			// MAX_VALUE and the threat branch is taken instead.
			flightAdjustment.setFacing(facing);
			flightAdjustment.setAcceleration(0.4f);

			bonusDistance = Util.distance(ship.getX(), ship.getY(),
					closestBonus.getNextX(), closestBonus.getNextY());
		}
		return flightAdjustment;
	}

	private boolean isNonEnemyThreat(FlyingObject someObject) {
		if (isBomb(someObject) || isBlackHole(someObject)) {
			return true;
		}
		return false;
	}

	private boolean isEnemy(FlyingObject someObject) {
		if (someObject instanceof Ship) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isBullet(FlyingObject someObject) {
		if (someObject instanceof Bullet) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isBlackHole(FlyingObject someObject) {
		if (someObject instanceof BlackHole) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isBomb(FlyingObject someObject) {
		if (someObject instanceof BombBonus) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isBonus(FlyingObject someObject) {
		if (someObject instanceof Bonus) {
			return true;
		} else {
			return false;
		}
	}

	private boolean canFireBullet() {
		return ship.canFire();
	}

	private boolean canFireEMP() {
		return ship.canFireEMP();
	}

	private boolean canFireLaser() {
		return ship.canFireLaser();
	}

	private boolean canTeleport() {
		return ship.canTeleport();
	}

	private boolean shieldStatus() {
		return ship.isShieldUp();
	}

	private boolean canShield() {
		return ship.canShield();
	}
}
