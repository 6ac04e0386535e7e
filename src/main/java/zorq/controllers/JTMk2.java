/*
 * Each move, finds the nearest other ship, the nearest collectable bonus and the nearest bullet,
 * bomb or black hole. It then runs one branch in priority order: raise the shield against a bullet
 * within 40, attack a ship within 250, dodge a bomb or black hole, or head for a bonus. The
 * facingEnemy field carries the one-move turning step across moves.
 */
package zorq.controllers;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.Bullet;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FireLaser;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.Ship;
import zorq.ShipJump;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class JTMk2 extends ShipController {

	public JTMk2(Ship ship) {
		super(ship);
	}

	@Override
	public String getName() {
		return "JTMk2";
	}
	
	private boolean facingEnemy = false;

	public ControllerAction makeMove(Universe u) {
		
		FlyingObject closestAvoidObject = null;
		FlyingObject closestShip = null;
		FlyingObject closestBonus = null;
		
		float closestAvoidDistance = Float.MAX_VALUE;
		float closestShipDistance = Float.MAX_VALUE;
		float closestBonusDistance = Float.MAX_VALUE;
		
		float pi = (float) Math.PI;
		float accel = 0.4f;
		
		FlightAdjustment fa = new FlightAdjustment();
		
		for (FlyingObject ufo : u.getFlyingObjects()) {
			float distance = Util.distance(ship.getX(), ship.getY(), ufo.getX(), ufo.getY());
			if(ufo instanceof Ship && !this.ship.equals(ufo) && distance < closestShipDistance){
	    		closestShipDistance = distance;
	    		closestShip = ufo;
	    	}
			
			if(ufo instanceof Bonus && !(ufo instanceof BombBonus) && !(ufo instanceof BlackHole) && distance < closestBonusDistance){
				closestBonusDistance = distance;
				closestBonus = ufo;
			}

			if ((ufo instanceof BombBonus || ufo instanceof BlackHole || ufo instanceof Bullet) && distance < closestAvoidDistance)	{
				closestAvoidObject = ufo;
				closestAvoidDistance = distance;			
			}
		}
		
		// With no enemy within 250, the next engagement starts with its turn-only step again.
		if (closestShipDistance >= 250f) {
			facingEnemy = false;
		}
		// shield up if bullet is close
		if (closestAvoidObject != null && closestAvoidDistance < 40f && this.ship.isShieldUp() == false && closestAvoidObject instanceof Bullet) {
			// When the shield cannot be raised, the chain ends here and the fallback adjustment,
			// with no facing set, is returned.
			if (ship.canShield()) {
				return new ToggleShield();	
			}
		}
		//attack enemy in vicinity
		else if (closestShip != null && closestShipDistance < 250f) {
			// Leads the target by one tick per 10 units of distance, truncated; at 180 units it
			// aims at the enemy's position 18 ticks ahead.
			float facing = Util.calcAngle(ship.getX(), ship.getY(), closestShip.getNextX((int)(closestShipDistance/10f)), closestShip.getNextY((int)(closestShipDistance/10f)));
			fa.setFacing(facing);		
			fa.setAcceleration(accel);
			// facingEnemy is cleared once no enemy is in reach, so each engagement starts with a
			// turn-only step. The avoidance branch shares it and so turns on every move.
			if(facingEnemy == false)
			{
				facingEnemy = true;
				return fa;
			}
			// Laser beats bullet; if neither can fire, the steering fa set above is returned.
			if(ship.canFireLaser()){
				return new FireLaser();
			}
			// shoot at enemies
			if (ship.canFire()) {
				return new FireBullet();
			}
		}
		//avoid bombs/BH
		else if (closestAvoidObject != null && !(closestAvoidObject instanceof Bullet)) {
			// teleport to bonus
			if (ship.canTeleport() && closestBonus != null){
				// A jump to any bonus takes priority over dodging.
				return new ShipJump(closestBonus.getX(), closestBonus.getY());
			}
			if(facingEnemy == false)
			{
				facingEnemy = true;
				
				// A quarter turn off the threat's heading crosses its path, e.g. a heading of pi
				// steers to pi/2, at a low 0.2 acceleration.
				fa.setFacing(closestAvoidObject.getHeading() - pi/2);		
				fa.setAcceleration(0.2f);

				return fa;
			}
		}
		//go to closest bonus
		else if (closestBonus != null) {
			// teleport to bonus
			if (ship.canTeleport() && !(closestBonus instanceof BlackHole) && !(closestBonus instanceof BombBonus)){
				// The bonus search already excludes bombs and black holes, so only teleport
				// availability decides the jump.
				return new ShipJump(closestBonus.getX(), closestBonus.getY());
			}
			float facing = Util.calcAngle(ship.getX(), ship.getY(), closestBonus.getX(), closestBonus.getY());
			fa.setFacing(facing);		
			fa.setAcceleration(accel);
			return fa;
		}
		return fa;
	}
}
