/*
 * Picks one action per turn by comparing the nearest other ship, the nearest bonus and the nearest
 * black hole, each found in its own pass over the universe. The nearer of ship and bonus becomes
 * the target. A chain of checks then sets a decision code (chase, fire, stop or flee), with later
 * checks overriding earlier ones. A switch on that code returns either a fire action or a flight
 * adjustment, and two counters that rise each turn space out shots and the occasional stop while
 * fleeing.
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

public class pewPEW extends ShipController {

    public pewPEW(Ship s) {
        super(s);
    }

    @Override
    public String getName() {
        return "pew PEW";
    }
    /**
     * Incremented on every move. countShoot limits firing to every tenth turn, and countRetreat
     * makes every hundredth turn of a retreat a stop.
     */
    int countShoot = 0;
    int countRetreat = 0;
    boolean shieldOn = false;

    @Override
    public ControllerAction makeMove(Universe u) {
        FlightAdjustment flight = new FlightAdjustment();
        FlyingObject closest = null;//closest (bonus or ship)
        FlyingObject closestShip = null;//closest ship
        FlyingObject closestBonus = null;//closest bonus
        boolean stopped = false;
        float closestDistance = Float.MAX_VALUE;
        float closestShipDist = Float.MAX_VALUE;
        float closestBonusDist = Float.MAX_VALUE;
        float closestBlackHoleDist = Float.MAX_VALUE;
        FlyingObject closestBlackHole = null;
        int decide = 0;
        countShoot++;
        countRetreat++;
        stopped = false;
        flight.setStop(stopped);

        for (FlyingObject flyingObject : u.getFlyingObjects()) {
            if (ship.equals(flyingObject)) {
                continue;
            }
            if (flyingObject instanceof Ship) {
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestShipDist) {
                    closestShipDist = distance;
                    closestShip = flyingObject;
                }
            }
        }
        for (FlyingObject flyingObject : u.getFlyingObjects()) {
            if (ship.equals(flyingObject)) {
                continue;
            }
            if (flyingObject instanceof Bonus) {
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestBonusDist) {
                    closestBonusDist = distance;
                    closestBonus = flyingObject;
                }
            }
        }
        // This pass does not skip the controlled ship. closestBlackHole is set whenever
        // closestBlackHoleDist drops below Float.MAX_VALUE, so the two are non-null together.
        for (FlyingObject flyingObject : u.getFlyingObjects()) {
            if (flyingObject instanceof BlackHole) {
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestBlackHoleDist) {
                    closestBlackHoleDist = distance;
                    closestBlackHole = flyingObject;
                }
            }
        }
        //different things are closest
        if (closestShipDist <= closestBonusDist) {
            closest = closestShip;
            closestDistance = closestShipDist;

        }
        if (closestBonusDist < closestShipDist) {
            closest = closestBonus;
            closestDistance = closestBonusDist;
        }

        // With nothing else in play there is no angle to take, and the ship stops below.
        float closestAngle = closest == null ? 0 : Util.calcAngle(ship.getX(), ship.getY(), closest.getX(), closest.getY());//where to go
        // Decision 1 chases a ship within 800; it becomes 2, fire, when the ship is within 500 and
        // countShoot is a multiple of 10.
        if (closestDistance < 800 && closest instanceof Ship) {
            decide = 1;
            if(closestDistance<500&&countShoot%10==0&&closest instanceof Ship){
                decide = 2;
            }
        }
        // Anything farther than 800 that nothing above claimed means stop. At exactly 800 no code
        // is set, and the default branch also stops.
        if (closestDistance > 800 && decide == 0) {
            decide = 3;
        }
        // Bonuses other than bombs within 800 are chased; a distance of exactly 200 sets decision
        // 3 instead.
        if (closest instanceof Bonus && !(closest instanceof BombBonus) && closestDistance < 800) {
            decide = 1;
            if (closestDistance == 200) {
                decide = 3;
            }
            if (closestDistance < 200) {
                decide = 1;
            }
        }

        // A bomb within 300 triggers flight away from it. On every hundredth turn the stop flag is
        // also set, and case 4 leaves it set.
        if (closest instanceof BombBonus && closestDistance < 300) {
            if(countRetreat%100==0){//pauses it
               stopped = true;
                flight.setStop(true);
            }
            decide = 4;

        }
        
        // Checked last so that a black hole within 400 overrides every other decision with a
        // retreat from that black hole.
        if(closestBlackHoleDist < 400){
            // The bearing is switched to point at the black hole, so case 4 turns away from it
            // rather than from the target.
            closestAngle = Util.calcAngle(ship.getX(), ship.getY(), closestBlackHole.getX(), closestBlackHole.getY());
            if(countRetreat%100==0){
               stopped = true;
                flight.setStop(true);
            }
            decide = 4;
                  
        }
        switch (decide) {
            case 1:
                stopped = false;
                flight.setStop(stopped);
                flight.setFacing(closestAngle);
                flight.setAcceleration(0.05f);
                //chase SHIP OR BONUS
                break;
            // Fire actions replace the flight adjustment for this turn: laser if ready, else EMP,
            // else a bullet.
            case 2:
                if (ship.canFireLaser() == true) {
                    return new FireLaser();
                }
                if(ship.canFireEMP() == true){
                    return new FireEMP();
                }
                return new FireBullet();
            case 3:
                stopped = true;
                flight.setAcceleration(0);
                flight.setStop(stopped);
                break;
            case 4:
                // Flee by facing opposite the bearing held in closestAngle.
                flight.setFacing( (float)(closestAngle - Math.PI));
                flight.setAcceleration(.05f);
                break;
            default:
                stopped = true;
                flight.setAcceleration(0);
                flight.setStop(stopped);
                break;
        }

        return flight;
    }
}
