/*
 * Runs a fixed priority chain in makeMove each turn. It first scans every other flying object for
 * three things: the nearest bonus that is not a bomb, the nearest ship and the nearest object of
 * any kind. It then returns the first action that applies: shield changes, then fighting a ship
 * within 350, then steering for bonuses, and dodging only when a bomb or black hole is the nearest
 * object. The fields isShielded and hasTarget carry state from one move to the next.
 */
package zorq.controllers;

import java.util.Iterator;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.Bullet;
import zorq.BulletBonus;
import zorq.Constants;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FireEMP;
import zorq.FireLaser;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.FuelBonus;
import zorq.ShieldBonus;
import zorq.Ship;
import zorq.ShipJump;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class AEGIS extends ShipController {

	private float distanceTo(FlyingObject fo){
		return Util.distance(ship.getX(), ship.getY(), fo.getX(), fo.getY());
	}
	
	private float angleTo(FlyingObject fo){
		return Util.calcAngle(ship.getX(), ship.getY(), fo.getX(), fo.getY());
	}
	
	/**
	 * Projects both this ship and fo t ticks ahead and counts a hit when their centres are closer
	 * than the two radii plus fo's speed, so faster objects are flagged from farther away; radii
	 * 10 and 5 with speed 3 give a threshold of 18.
	 */
	private boolean projectIntercept(FlyingObject fo, int t){
		float distance = Util.distance(ship.getNextX(t), ship.getNextY(t), fo.getNextX(t), fo.getNextY(t));
		if(distance < ship.getRadius()+fo.getRadius()+fo.getSpeed()){
			return true;
		}
		return false;
	}
	
	private int t_minus(FlyingObject fo, int t){
		if(projectIntercept(fo, t)){
			return t;
		}
		t++;
		t_minus(fo,t);
		if(t>150)return 0;
		return 0;
	}
	
	/**
	 * Firepower estimate: weapon level times bullets held, plus six per laser; level 2 with 10
	 * bullets and 1 laser scores 26.
	 */
	private int getDPS(Ship ufo){
		return ufo.getWeaponLevel()*ufo.getBulletsAmmount() + ufo.getLaserAmount()*6;
	}
	
	public AEGIS(Ship ship) {
		super(ship);
	}
	Constants constants = new Constants();
	float pi = (float) Math.PI;
	String shipName = "AEGIS";

	@Override
	public String getName() {
		return shipName;
	}

	private boolean isShielded = false;
	/**
	 * Set on the first engagement or dodge, whose move only turns and returns; nothing here clears
	 * it, so later moves go straight to the following steps.
	 */
	private boolean hasTarget = false;

	public ControllerAction makeMove(Universe u) {

		FlightAdjustment fa = new FlightAdjustment();

		if (ship.getAcceleration() > 0) {
			fa.setAcceleration(0f);
		}

		FlyingObject closeShip = null;
		float closeShipDis = Float.MAX_VALUE;

		FlyingObject closeObject = null;
		float closeObjDis = Float.MAX_VALUE;

		FlyingObject closeBonus = null;
		float closeBonusDis = Float.MAX_VALUE;

		// Each distance feeds three separate minimum searches, and the ship itself is skipped.
		// Bomb bonuses are kept out of the bonus search but can still be the nearest object.
		for (FlyingObject ufo : u.getFlyingObjects()) {
			if (!ship.equals(ufo)) {
				float distance = distanceTo(ufo);
				
				if (ufo instanceof Bonus && !(ufo instanceof BombBonus)
						&& distance < closeBonusDis) {
					closeBonusDis = distance;
					closeBonus = ufo;
				}

				if (ufo instanceof Ship && distance < closeShipDis) {

					closeShipDis = distance;
					closeShip = ufo;
				}
				if (distance < closeObjDis) {
					closeObjDis = distance;
					closeObject = ufo;
				}
			}
		}

		// If there are no enemies close lower shields
		if (closeShipDis > 500f && ship.isShieldUp()) {
			isShielded = false;
			return new ToggleShield();
		}
		
		// Shield up if bullet is close
		else if (closeObject instanceof Bullet && closeObjDis < 25f && !ship.isShieldUp()) {
			// If the shield cannot be raised, the chain ends here and the fallback fa is returned.
			if (ship.canShield()) {
				isShielded = true;
				return new ToggleShield();
			}
		}
		// Move towards ships
		else if (closeShip != null
				&& closeShipDis < 350f) {

			fa.setFacing(angleTo(closeShip));
			fa.setAcceleration(0.5f);
			if (hasTarget == false) {
				hasTarget = true;
				return fa;
			}
			// Weapons are tried laser, bullet, then EMP; the first available one is the whole
			// move, so the facing set above is not sent on that move.
			if (ship.canFireLaser()) {
				return new FireLaser();
			}
			// shoot at enemies
			if (ship.canFire()) {
				return new FireBullet();
			}
			if (ship.canFireEMP()) {
				return new FireEMP();
			}

			// Teleport to bonus
			if (ship.canTeleport() && closeBonus != null) {
				return new ShipJump(closeBonus.getX(), closeBonus.getY());
			}

			// Lower the shield if it was raised
			if (isShielded) {
				isShielded = false;
				return new ToggleShield();
			}

		}
		// No bomb or black hole closest: go for bonuses
		else if (!(closeObject instanceof BombBonus)
				&& !(closeObject instanceof BlackHole)) {

			// Head for needed bonuses, otherwise teleport or fly to the closest one
			if (closeBonus != null) {
				if (closeBonus instanceof ShieldBonus
						&& ship.getShieldHealth() < 500) {

					fa.setFacing(angleTo(closeBonus));
					fa.setAcceleration(0.2f);
					return fa;
				}
				if (closeBonus instanceof FuelBonus
						&& ship.getFuelAmmount() < 200) {

					fa.setFacing(angleTo(closeBonus));
					fa.setAcceleration(0.2f);
					return fa;
				}
				if (closeBonus instanceof BulletBonus
						&& ship.getBulletsAmmount() < 10) {

					fa.setFacing(angleTo(closeBonus));
					fa.setAcceleration(0.2f);
					return fa;
				}

				if (ship.canTeleport()
						&& !(closeBonus instanceof BlackHole)
						&& !(closeBonus instanceof BombBonus)) {
					return new ShipJump(closeBonus.getX(), closeBonus.getY());
				}
				fa.setFacing(angleTo(closeBonus));
				fa.setAcceleration(0.2f);
				return fa;
			}
		}else{

			if (hasTarget == false) {
				hasTarget = true;
				isShielded = false;

				// fly across the path of the bomb/black hole
				float angle = closeObject.getHeading() - pi / 2;
				fa.setFacing(angle);
				fa.setAcceleration(1.0f);

				return fa;
			}else{

				// Shield up if a bomb is close
				if (ship.canShield() && closeObject instanceof BombBonus) {
					isShielded = true;
					return new ToggleShield();
				}

			}
		} 

		return fa;
	}
}
