/*
 * Steers a ship each tick by reacting to the nearest object seen so far while scanning the
 * universe. It fires at close ships, chases farther ones, veers off nearby bombs and black holes,
 * and flies at other bonuses. makeMove returns from inside the scan as soon as one of these cases
 * applies, so the object it reacts to is the nearest among those visited up to that point, not
 * across the whole list. The stop flag, shot counter and last bonus distance persist between
 * calls.
 */
package zorq.controllers;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FireEMP;
import zorq.FireLaser;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.Ship;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class KMship extends ShipController {

    public KMship (Ship ship) {
        super(ship);
    }

    @Override
    public String getName() {
        return "KAITO";
    }

    /**
     * Read only after the scan: when true the ship halts with zero thrust instead of drifting at
     * 0.05.
     */
    private boolean stop = false;

    /**
     * Cycles through 0 to 999 and is advanced once per close-range shot decision.
     */
    private int  counter = 0;
    /**
     * Distance to the bonus chased on the previous call; because it starts at 0, the first bonus
     * chase always also requests a stop.
     */
    private float lastBonusDistance = 0.0f;

    public ControllerAction makeMove(Universe universe) {
        FlightAdjustment flightAdjustment = new FlightAdjustment();

        FlyingObject closerObject = null;
        // Float.MAX_VALUE lets the first object checked become the nearest.
        float        distance = Float.MAX_VALUE;

        for (FlyingObject object : universe.getFlyingObjects()) {
            if (this.ship.equals(object)) {
                continue;
            }

            float dist = Util.distance(ship.getX(), ship.getY(),
                    object.getX(), object.getY());

            if (dist < distance) {
                distance = dist;
                closerObject = object;
            }

            // Checked after the first non-self object, before any type test, so any tick where the
            // ship reports positive acceleration ends with a zero-thrust adjustment and no other
            // decision.
            if(ship.getAcceleration() > 0.0f){
                flightAdjustment.setAcceleration(0f);
                return flightAdjustment;
            }

            if (closerObject instanceof Ship) {

                // Under 100 units the ship fires instead of moving, preferring laser, then EMP,
                // then bullet; farther ships are chased at acceleration 1.
                if (distance < 100) {
                    counter=(counter+1)%1000;
                    if (counter%1==0) {
                        if (ship.canFireLaser()) {
                            return new FireLaser();
                        } else if (  ship.canFireEMP()) {
                            return new FireEMP();
                        }
                        else {
                            return new FireBullet();
                        }
                    }
                }
                else {
                    Ship enemy = (Ship) closerObject;
                    float angle = Util.calcAngle(ship.getX(), ship.getY(),
                            enemy.getX(), enemy.getY());
                    flightAdjustment.setFacing(angle);
                    flightAdjustment.setAcceleration(1f);
                    return flightAdjustment;
                }
            }

            else if (closerObject instanceof Bonus) {
                // Bombs and black holes within 400 are dodged by facing their heading minus 2π/5
                // (72 degrees) at thrust 20; beyond 400 the scan moves on to the next object.
                if(closerObject instanceof BombBonus || closerObject instanceof BlackHole) {
                    if (distance < 400){
                        float angle = closerObject.getHeading()-(float)Math.PI * 2.0f / 5.0f;
                        flightAdjustment.setFacing(angle);
                        flightAdjustment.setAcceleration(20.0f);
                        return flightAdjustment;
                    }
                }
                else {
                    float angle = Util.calcAngle(ship.getX(), ship.getY(),
                            closerObject.getX(), closerObject.getY());

                    flightAdjustment.setFacing(angle);

                    // Requests a stop when the gap to the chased bonus grew since the previous
                    // chase, e.g. 50 last time and 60 now.
                    if( distance > lastBonusDistance){
                        flightAdjustment.setStop(true);
                    }

                    if (closerObject instanceof Bonus) {
                        float ang = Util.calcAngle(ship.getX(), ship.getY(),
                                closerObject.getX(), closerObject.getY());
                        flightAdjustment.setFacing(ang);
                    }
                    flightAdjustment.setAcceleration(30.0f);
                    lastBonusDistance = distance;
                    return flightAdjustment;
                }
            }
        }

        // Reached only when the scan ends without returning, e.g. every object was a far bomb or
        // black hole, or neither ship nor bonus.
        if (stop) {
            flightAdjustment.setStop(true);
            flightAdjustment.setAcceleration(0.0f);
        }
        else {
            flightAdjustment.setAcceleration(0.05f);
        }

        // Null only when the universe held no objects but this ship.
        if (closerObject != null) {
            float angle = Util.calcAngle(ship.getX(), ship.getY(),
                    closerObject.getX(), closerObject.getY());

            flightAdjustment.setFacing(angle);
            flightAdjustment.setAcceleration(0.05f);
        }

        return flightAdjustment;
    }
}
