/*
 * Chooses an action each tick by scanning all objects, recording the nearest bonus of each kind
 * and the running nearest object, and shooting at a ship whenever it is the nearest object so far
 * on an even tick. If no shot is fired, the scan finishes. When the overall nearest object is a
 * bonus, the ship dodges bombs and black holes or heads for fuel, shields or the nearest bonus
 * depending on its own levels. A counter kept between calls gates shots to every other call. The
 * adjustment built while aiming at a ship is returned when nothing else overrides it.
 */
package zorq.controllers;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.BulletBonus;
import zorq.ControllerAction;
import zorq.EmpBonus;
import zorq.FireBullet;
import zorq.FireEMP;
import zorq.FireLaser;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.FuelBonus;
import zorq.LaserBonus;
import zorq.MagnetBonus;
import zorq.PointsBonus;
import zorq.ShieldBonus;
import zorq.Ship;
import zorq.ShipJumpBonus;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class KNship extends ShipController {

    public KNship (Ship ship) {
        super(ship);
    }

    @Override
    public String getName() {
        return "KNship";
    }
    
    /**
     * Advanced at the start of every call and wrapped to 0..999; its parity gates firing so shots
     * go out only on alternate calls.
     */
    private int counter = 0;

    public ControllerAction makeMove(Universe universe) {

        counter=(counter+1)%1000;
        FlightAdjustment flightAdjustment = new FlightAdjustment();

		FlyingObject closerObject = null;
		float distance = Float.MAX_VALUE;
        
        float fuelDist = Float.MAX_VALUE, bulletDist = Float.MAX_VALUE, empDist = Float.MAX_VALUE,
                laserDist = Float.MAX_VALUE, magnetDist = Float.MAX_VALUE, pointsDist = Float.MAX_VALUE,
                shieldDist = Float.MAX_VALUE, shipJumpDist = Float.MAX_VALUE, blackHoleDist = Float.MAX_VALUE;
        // Bullets are fired only at ships strictly between 10 and 500 units away.
        float bulletRange = 500;
        
        Bonus bFuel = null, bBullet = null, bEmp = null, bLaser = null, bMagnet = null,
                bPoints = null, bShield = null, bShipJump = null, bBlackHole = null;
		
		for (FlyingObject object : universe.getFlyingObjects()) {
            if (this.ship.equals(object)) {
                continue;
            }
            
            float d = Util.distance(this.ship.getX(), this.ship.getY(),
                    object.getX(), object.getY());
                    
            // Each of the eight bonus kinds tested below keeps its nearest instance and distance;
            // the whole list is scanned unless a shot returns early.
            if (object instanceof FuelBonus) {
                if(d<fuelDist) {
                    fuelDist=d;
                    bFuel = (Bonus) object;
                }
            }
            else if (object instanceof BulletBonus) {
                if(d<bulletDist) {
                    bulletDist=d;
                    bBullet = (Bonus) object;
                }
            }
            else if (object instanceof EmpBonus) {
                if(d<empDist) {
                    empDist=d;
                    bEmp = (Bonus) object;
                }
            }
            else if (object instanceof LaserBonus) {
                if(d<laserDist) {
                    laserDist=d;
                    bLaser = (Bonus) object;
                }
            }
            else if (object instanceof MagnetBonus) {
                if (d<magnetDist) {
                    magnetDist=d;
                    bMagnet = (Bonus) object;
                }
            }
            else if (object instanceof PointsBonus) {
                if (d<pointsDist) {
                    pointsDist=d;
                    bPoints = (Bonus) object;
                }
            }
            else if (object instanceof ShieldBonus) {
                if (d<shieldDist) {
                    shieldDist=d;
                    bShield = (Bonus) object;
                }
            }
            else if (object instanceof ShipJumpBonus) {
                if (d<shipJumpDist) {
                    shipJumpDist=d;
                    bShipJump = (Bonus) object;
                }
            }

			if (d < distance) {
				distance = d;
				closerObject = object;
			}

			// Runs on every pass while the nearest so far is a ship, so the facing may be
			// rewritten several times before the scan ends.
			if (closerObject instanceof Ship) {

				Ship other = (Ship) closerObject;
				// Aims at the position from getNextX/getNextY with distance/10 truncated as the
				// argument, e.g. 250 units gives 25, so the argument grows with range.
				float angle = Util.calcAngle(this.ship.getX(), this.ship.getY(),
						other.getNextX((int)(distance/10)), other.getNextY((int)(distance/10)));
				
				flightAdjustment.setFacing(angle);

				flightAdjustment.setAcceleration(0.5f);
				// On even ticks the choice is bullet, then EMP, then laser; on odd ticks no shot
				// is taken and the scan continues.
				if((10f< distance)&&(distance <bulletRange)&&(counter%2==0)&&(this.ship.canFire())) {
                    flightAdjustment.setFacing(angle);
                    return new FireBullet();
                }
                if((counter%2==0)&&(this.ship.canFireEMP())) {
                    return new FireEMP();
                }
                if((counter%2==0)&&(this.ship.canFireLaser())) {
                    return new FireLaser();
                }
                
			}

			
            
		}
        // Uses the nearest object over the whole list; if it is a ship, the aim and 0.5 thrust set
        // during the scan are returned unchanged.
        if (closerObject instanceof Bonus) {

            if(closerObject instanceof BombBonus || closerObject instanceof BlackHole) {
                // Faces 90 degrees off the hazard's own heading rather than toward or away from
                // its position.
                flightAdjustment.setFacing(closerObject.getHeading()-(float)Math.PI/2);
                flightAdjustment.setAcceleration(0.9f);
            }
            else if (this.ship.getFuelAmmount() < 30 && bFuel != null){
                float angle = Util.calcAngle(this.ship.getX(), this.ship.getY(),
                        bFuel.getX(), bFuel.getY());
                        
                flightAdjustment.setFacing(angle);

                flightAdjustment.setAcceleration(0.6f);
            }
            else if(this.ship.getShieldHealth() < 50 && bShield != null){
                float angle = Util.calcAngle(this.ship.getX(), this.ship.getY(),
                        bShield.getX(), bShield.getY());
                flightAdjustment.setFacing(angle);

                flightAdjustment.setAcceleration(0.6f);
            }
            else {
                float angle = Util.calcAngle(this.ship.getX(), this.ship.getY(),
                        closerObject.getX(), closerObject.getY());

                flightAdjustment.setFacing(angle);

                flightAdjustment.setAcceleration(0.6f);
            }
            
        }
		return flightAdjustment;
        
    }

}
