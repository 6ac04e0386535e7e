/*
 * Chases the nearest collectable bonus, and once at full speed toward it, turns to shoot at the
 * nearest enemy. Fields kept across moves decide the phase: theBonus is the bonus target,
 * lockedOnTarget marks the shooting phase, and only a strictly closer bonus changes target and
 * drops the lock. With no bonus known at all, it flies at the other ship with the highest score
 * instead.
 */
package zorq.controllers;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.Constants;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FireEMP;
import zorq.FireLaser;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.Ship;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class BountyHunter extends ShipController {
	public BountyHunter(Ship ship) {
		super(ship);
	}

	@Override
	public String getName() {
		return "Bounty Hunter";
	}

	//KEEPING TRACK OF FOCUS TARGETS
	private boolean 	targetChanged = false;
	private boolean 	lockedOnTarget = false;
	private Ship 		theBounty = null;
	private Bonus 		theBonus = null;
	private float		firingRange = 400f;
	private float		laserRange = 400f;
	
	/**
	 * Wraps from 999 back to 0, advancing by one on each move.
	 */
	private int tick = 0;	
	
	public ControllerAction makeMove(Universe u) {
		FlightAdjustment fa = new FlightAdjustment();
		
		tick = (tick + 1) % 1000;
		
		targetChanged = false;
		
		//#raise the shields
		if (this.getShip().canShield() && !this.getShip().isShieldUp()) return new ToggleShield();
		
		//BOUNTIES
		//--------------------------------------------------------------------------------

		//DISTANCE TO THE CURRENT TARGET BONUS
		float closestBonusDistance;
		// Starting from the current bonus's distance means only a strictly closer bonus can
		// replace it; with no bonus yet, any candidate wins.
		if (theBonus != null) {
			closestBonusDistance = Util.distance(ship.getX(), ship.getY(), theBonus.getX(), theBonus.getY());
		}
		else {
			closestBonusDistance = Float.MAX_VALUE;
		}
		
		//SEE IF THERE IS A NEW TARGET BONUS
		for (FlyingObject flyingObject : u.getFlyingObjects()) {
			if (flyingObject instanceof Bonus && ! (flyingObject instanceof BombBonus) && ! (flyingObject instanceof BlackHole)){
				float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
				
				if (distance < closestBonusDistance){
					// Switching to a different bonus clears the lock, so speed is rebuilt toward
					// the new target.
					if (theBonus != flyingObject) {
						targetChanged = true;
						lockedOnTarget = false;						
					}
					closestBonusDistance = distance;
					theBonus = (Bonus)flyingObject;					
				}									
			}
		}				
		
		//IF WE DON'T HAVE A LOCKED ON TARGET THEN...		
		if (! lockedOnTarget) {
				
			//IF WE STILL CAN'T FIND A BONUS FLOAT...
			float angle;
			if (theBonus == null){
				
				//FIND ENEMY WITH HIGHEST SCORE
				int highScore = Integer.MIN_VALUE;				

				// Starting at Integer.MIN_VALUE makes the first other ship the bounty even with a
				// negative score; a tie keeps the earlier ship.
				for (FlyingObject flyingObject : u.getFlyingObjects()) {
					
					// if object is another ship
					if (!this.ship.equals(flyingObject) && flyingObject instanceof Ship) {

						int score = ((Ship)flyingObject).getScore();												
						if (score > highScore){
							highScore = score;
				    		theBounty = (Ship)flyingObject;
				    		
				    	}				    				    		
					}
				}
				
				// theBounty keeps its value from earlier moves when no ship is found now.
				if (theBounty == null) return fa;
				angle = Util.calcAngle(ship.getX(), ship.getY(), theBounty.getX(), theBounty.getY());				
				fa.setFacing(angle);		
				
				if (this.getShip().getSpeed() < Constants.MAX_SPEED) fa.setAcceleration(1f);
				
				return fa;								
			}

			angle = Util.calcAngle(ship.getX(), ship.getY(), theBonus.getX(), theBonus.getY());				
			fa.setFacing(angle);		
			
			//GETTING UP TO SPEED
			if(targetChanged) {
				fa.setStop(true);
			} else if (this.getShip().getSpeed() < Constants.MAX_SPEED) {
				fa.setAcceleration(1f);				
			} else if (this.getShip().getSpeed() == Constants.MAX_SPEED)  {
				lockedOnTarget = true;
			} else {
				fa.setAcceleration(0f);	
			}
			
		}else if (theBonus != null && lockedOnTarget){
			
			//WHILE LOCKED ON A BONUS FIND AN ENEMY TO SHOOT AT...
			float closestEnemyDistance = Float.MAX_VALUE;				
			
			//FIND ENEMY NEAREST TO US
			for (FlyingObject flyingObject : u.getFlyingObjects()) {
				
				// if object is another ship
				if (!this.ship.equals(flyingObject) && flyingObject instanceof Ship) {
					
					float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
					if (distance < closestEnemyDistance){
			    		closestEnemyDistance = distance;
			    		theBounty = (Ship)flyingObject;
			    	}				    				    		
				}
			}

			float bulletAim;
			if (theBounty != null) {
				// Aims at where the bounty will be 10 ticks from now rather than where it is.
				bulletAim = Util.calcAngle(ship.getX(), ship.getY(), theBounty.getNextX(10), theBounty.getNextY(10));		
				fa.setFacing(bulletAim);			
			}
		
			// Laser and EMP share the 400 range check; a bullet is tried only when neither can
			// fire.
			if (theBounty != null && Util.distance(ship.getX(), ship.getY(), theBounty.getX(), theBounty.getY())  < laserRange) {
				if (this.getShip().canFireLaser()) {
					return new FireLaser();
				}

				if (this.getShip().canFireEMP()) {
					return new FireEMP();
				}

			}
				
			//Fire some bullets if the target is close
			if (theBounty != null && Util.distance(ship.getX(), ship.getY(), theBounty.getX(), theBounty.getY()) < firingRange && this.getShip().canFire()) {
				return new FireBullet();
			}
			
			return fa;
		}
		return fa;		
	}
}
