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
import zorq.ShipJump;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class SS_gman extends ShipController {

    public SS_gman(Ship ship) {
        super(ship);
    }

    public String getName() {
        return "The S.S. Gman";
    }
    
    /**
     * Only one action can be returned per call, so an aimed shot is queued here and fired at the
     * start of the next call.
     */
    private boolean fireBullet = false;
    private boolean fireLaser = false;
    private FlyingObject oldClosestObj = null;
    /**
     * Keeps its value across calls, so it can still hold a bonus chosen on an earlier frame while
     * that bonus is in play.
     */
    private FlyingObject safeTeleport = null;
    
    @Override
    public ControllerAction makeMove(Universe universe) {
        /*
        This is the main "organizer" method of this class because it pretty much determines most everything the ship will
        do. First, it makes sure we have enabled our shield. Then it makes sure we fire certain kinds of guns.
        After that, it creates a FlightAdjustment, which basically adjusts the flight direction and acceleration.
        */
        if (!ship.isShieldUp() && ship.canShield()) {
            // The shield comes first: while it is down and can be raised, no other action is taken
            // on this call.
            return new ToggleShield();
        }
        if (fireBullet) {
            fireBullet = false;

            return new FireBullet();

        }
        if (fireLaser) {
            fireLaser = false;

            return new FireLaser();

        }
        /*
        More new objects! FlightAdjustment makes it so you can adjust the direction of the ship.
        closestObjDist is initially the max float value. This is so anything will be closer to the ship, ensuring a
        closer object. closestObj is an init object, and does the obvious.
        */
        FlightAdjustment fa = new FlightAdjustment();

        // With no other objects the value stays null and every instanceof test fails.
        float closestObjDist = Float.MAX_VALUE;
        FlyingObject closestObj = null;
        // fire the EMP whenever it is available
        if (ship.canFireEMP()) {
            return new FireEMP();
        }
        /*
        We use this foreach loop to check every object in the Universe basically. We check distances to find the
        closest object. If that object is a black hole or a bomb, there will be a change in role. If it is anything
        else, the ship progresses as usual.
        */
        if (!universe.getFlyingObjects().contains(safeTeleport)) {
            safeTeleport = null;
        }
        for (FlyingObject flyingObject : universe.getFlyingObjects()) {

            // skip our own ship
            if (ship.equals(flyingObject)) continue;

            float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
            if (distance < closestObjDist) {
                closestObjDist = distance;
                closestObj = flyingObject;
            }
            // finds the closest object. If we find a safe object, we set this object to "safeTeleport"
            if (closestObj instanceof Bonus && !(closestObj instanceof BombBonus) && !(closestObj instanceof BlackHole)) {
                safeTeleport = closestObj;
            }

        }
        // DODGE THE BLACK HOLE AND BOMB
        /*
        If the closest object is a black hole or a bomb and it is closer than 250, we jump to our safe object
        if we can teleport. Otherwise we turn away from the danger and accelerate.
        If nothing is a danger we attack a nearby ship, or move to and grab our safe object.
        */
        if ((closestObj instanceof BlackHole || closestObj instanceof BombBonus) && closestObjDist < 250) {
            if (ship.canTeleport() && safeTeleport != null) {
                return new ShipJump(safeTeleport.getX(), safeTeleport.getY());
            } else {
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestObj.getX(), closestObj.getY());
                // Adding PI points directly away from the danger. For example, a hole at angle 0
                // makes the ship face PI.
                fa.setFacing(angle + (float) Math.PI);
                fa.setAcceleration(1.0f);
            }
        } else {
            // attack a ship that is close by
            if (closestObj instanceof Ship && closestObjDist < 400) {
                fa.setFacing(Util.calcAngle(ship.getX(), ship.getY(), closestObj.getX(), closestObj.getY()));

                // The laser is preferred; the shot goes out on the next call, after this turn
                // toward the target.
                if (ship.canFireLaser()) fireLaser = true;
                else fireBullet = true;

                return fa;
            }
            if (safeTeleport instanceof Bonus && !(closestObj instanceof BombBonus)) {
                // Stopping only when the target changes drops the momentum built toward the old
                // one.
                if (safeTeleport != oldClosestObj) {
                    fa.setStop(true);
                }

                oldClosestObj = safeTeleport;

                fa.setAcceleration(1);

                fa.setFacing(Util.calcAngle(ship.getX(), ship.getY(), safeTeleport.getX(), safeTeleport.getY()));

                // At top speed, no more thrust is added.
                if (ship.getSpeed() == Constants.MAX_SPEED) {
                    fa.setAcceleration(0);
                }

            }
        }
        // if the ship has almost stopped, head for the safe object
        if (ship.getSpeed() < 1 && safeTeleport != null) {
            if (safeTeleport != oldClosestObj) {
                fa.setStop(true);
            }

            oldClosestObj = safeTeleport;

            // accelerate toward our target entity
            fa.setAcceleration(1);

            fa.setFacing(Util.calcAngle(ship.getX(), ship.getY(), safeTeleport.getX(), safeTeleport.getY()));

            if (ship.getSpeed() == Constants.MAX_SPEED) {
                fa.setAcceleration(0);
            }


        }

        return fa;
    }
}
