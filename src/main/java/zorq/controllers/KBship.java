/*
 * Each move, pushes a shared marker across the universe and adds an explosion at it. On every 50th
 * move it fires a bullet; otherwise it turns toward the nearest other ship, either stopping or
 * creeping forward at 0.1 acceleration.
 */
package zorq.controllers;

import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.Ship;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class KBship extends ShipController {

	public KBship(Ship ship) {
		super(ship);
	}
	
	//MOVEMENT MANAGEMENT
	protected static float xPos = 0;
	/**
	 * xPos and yPos are static, so every KBship instance moves the same marker.
	 */
	protected static float yPos = 0;
	protected boolean stop;
	
	//SHOOTING MANAGEMENT
	protected int choice;
	
	public ControllerAction makeMove(Universe u) {
		float xInc = 5;
		float yInc = 3;
		
		
		// Past the edge, a coordinate restarts at 0 and that move adds 2 or 4 instead of 5 or 3,
		// so an x beyond the width becomes 2.
		if (xPos > Universe.getWidth() ){
			xPos = 0;
			xInc = 2;
		}		
		if (yPos > Universe.getHeight() ){
			yPos = 0;
			yInc = 4;
		}
		xPos = xPos + xInc;
		yPos = yPos + yInc;
		
		u.addExplosion(xPos, yPos);
		
		// choice cycles through 0 to 499. Every 50th tick toggles stop, fires a bullet and ends the
		// move.
		choice = (choice+1)%500;
		// choice starts at 0, so the first bullet comes on the 50th move; each such bullet flips
		// stop for the moves that follow.
		if (choice % 50 ==0) {
			stop = !stop;
			return new FireBullet();
		}
		
		FlightAdjustment fa = new FlightAdjustment();
	
		FlyingObject closestObject = null;		
		float closestObjectDistance = Float.MAX_VALUE;		
		
		for (FlyingObject flyingObject : u.getFlyingObjects()) {
			if (!ship.equals(flyingObject) && flyingObject instanceof Ship){
				float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
				if (distance < closestObjectDistance){
					closestObjectDistance = distance;
					closestObject = flyingObject;
				}
				continue;
			}
			ship.canFire();
			ship.canShield();
			ship.canFireLaser();
			
		}//end for

		if (stop) {
			fa.setStop(true);
			fa.setAcceleration(0f);
		} else {
			fa.setAcceleration(0.1f);
		}
		
		if (closestObject != null) {
			float angle = Util.calcAngle(ship.getX(), ship.getY(), closestObject.getX(), closestObject.getY());				
			fa.setFacing(angle);
		}
		
		return fa;
		
	}

	@Override
	public String getName() {
		return "KBship";
	}
}//end KBship
