/*
 * Picks one action per frame for a ship by ranking integer goal codes in a highest-first priority
 * queue. makeMove first reads the ship's needs (shield, fuel, bullets, magnet, EMP, laser,
 * teleport) and, for each need, finds the nearest matching bonus; it also finds the nearest other
 * ship, bomb and black hole. Each need is queued as its code, or as 0 when not needed, along with
 * fixed goals and any threat goals that apply. Codes are then polled from highest down until one
 * has a target, and that code picks a jump, a weapon, a shield toggle or a steering adjustment
 * from shipMovement, which thrusts only on even frames.
 */
package zorq.controllers;

import java.util.Collections;
import java.util.PriorityQueue;

import zorq.BlackHole;
import zorq.BombBonus;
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
import zorq.ShipJump;
import zorq.ShipJumpBonus;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

/**
 * The fields keep state between calls: the queue is reused and cleared on every call, and the
 * frame counter sets the thrust timing in shipMovement.
 */
public class Scar extends ShipController {
    public Scar( Ship ship ) {
        super( ship );
    }
    public String getName() {
        return "Scar Told Me to 'Be Prepared'";
    }
    /**
     * Collections.reverseOrder makes poll return the largest code first, so a higher code means a
     * higher priority; 10 is only the starting capacity, and the queue grows when up to 13 codes
     * are added on one frame.
     */
    PriorityQueue<Integer> shipDirections = new PriorityQueue<>(10, Collections.reverseOrder());
    /**
     * Only read as the condition of the search loop, so that loop ends only through its breaks or
     * the caught exception.
     */
    boolean endless = true;
    /**
     * Counts calls modulo 1000, giving 0 to 999; because 1000 is even, the parity still alternates
     * across the wrap (999, then 0).
     */
    int frames = 0;
    boolean left = false;
    @Override
    public ControllerAction makeMove(Universe universe) {
        // Codes left from the previous call must be removed before this call's codes are added, or
        // old goals would compete with new ones.
        shipDirections.clear();
        // A fresh adjustment on each call; it is either filled by shipMovement or has its facing
        // set directly in the near-ship branch.
        FlightAdjustment fa = new FlightAdjustment();
        FlyingObject closestBulletBonus = null;
        // Each distance starts at Float.MAX_VALUE so the first matching object always replaces it;
        // a target that stays null means none of that kind was found or its search was skipped.
        float closestBulletDistance = Float.MAX_VALUE;
        FlyingObject closestShieldBonus = null;
        float closestShieldDistance = Float.MAX_VALUE;
        FlyingObject closestFuelBonus = null;
        float closestFuelDistance = Float.MAX_VALUE;
        FlyingObject closestMagnetBonus = null;
        float closestMagnetDistance = Float.MAX_VALUE;
        FlyingObject closestEmpBonus = null;
        float closestEmpDistance = Float.MAX_VALUE;
        FlyingObject closestLaserBonus = null;
        float closestLaserDistance = Float.MAX_VALUE;
        FlyingObject closestShipJumpBonus = null;
        float closestShipJumpDistance = Float.MAX_VALUE;
        FlyingObject closestPointBonus = null;
        float closestPointDistance = Float.MAX_VALUE;
        FlyingObject closestShip = null;
        float closestShipDistance = Float.MAX_VALUE;
        FlyingObject closestNearShip = null;
        float closestNearShipDistance = Float.MAX_VALUE;
        FlyingObject closestBombBonus = null;
        float closestBombDistance = Float.MAX_VALUE;
        FlyingObject closestHoleBonus = null;
        float closestHoleDistance = Float.MAX_VALUE;
        // Advanced once per call; shipMovement reads only whether it is even.
        frames = (frames + 1) % 1000;

        int bullet = ship.getBulletsAmmount();
        // Each goal has a fixed code that is also its priority; the matching Priority variable
        // stays 0 when the need is absent, so it sinks below every real code. From highest: shield
        // off 26, black hole 25, bomb 24, ship near 23, fuel 22, shield 21, bullets 20, laser 19,
        // magnet 18, points 17, EMP 16, jump 15, fight 14.
        int bulletAction = 20;
        int bulletPriority = 0;
        int shield = ship.getShieldHealth();
        int shieldAction = 21;
        int shieldPriority = 0;
        int fuel = ship.getFuelAmmount();
        int fuelAction = 22;
        int fuelPriority = 0;
        boolean laser = ship.canFireLaser();
        int laserAction = 19;
        int laserPriority = 0;
        boolean emp = ship.canFireEMP();
        int empAction = 16;
        int empPriority = 0;
        int magnet = ship.getMagnetCountdown();
        int magnetAction = 18;
        int magnetPriority = 0;
        boolean shipJump = ship.canTeleport();
        int shipJumpAction = 15;
        int shipJumpPriority = 0;
        // Points and fighting have no Priority variable; their codes 17 and 14 are queued on every
        // call.
        int pointPriority = 17;
        int shipNear = 23;
        int fightShips = 14;
        int toggleShieldOff = 26;
        int dodgeBomb = 24;
        int dodgeBlackHole = 25;

        //if it is low
        if (shield < 750){
            // The nearest shield bonus is sought only while shield health is below 750; otherwise
            // closestShieldBonus stays null and shieldPriority stays 0.
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof ShieldBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestShieldDistance) {
                    closestShieldDistance = distance;
                    closestShieldBonus = flyingObject;
                }
            }
            // Set even when no shield bonus exists; the search loop later skips the code if
            // nothing matches.
            shieldPriority = shieldAction;

        }

        //if it is low
        if (fuel < 1500){
            // Same pattern for fuel, triggered below 1500.
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof FuelBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestFuelDistance) {
                    closestFuelDistance = distance;
                    closestFuelBonus = flyingObject;
                }
            }
            fuelPriority = fuelAction;
        }

        // The int is promoted to double for the comparison with 37.5, so this holds for 37 bullets
        // or fewer; a weapon level below 3 triggers it whatever the ammo.
        if (bullet < 37.5 || ship.getWeaponLevel() < 3){
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof BulletBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestBulletDistance) {
                    closestBulletDistance = distance;
                    closestBulletBonus = flyingObject;
                }
            }

            bulletPriority = bulletAction;
        }

        // A magnet bonus is sought only while the magnet countdown is exactly 0.
        if (magnet == 0){
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof MagnetBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestMagnetDistance) {
                    closestMagnetDistance = distance;
                    closestMagnetBonus = flyingObject;
                }
            }
            magnetPriority = magnetAction;

        }

        // EMP, laser and jump bonuses are each sought only while the matching ability is
        // unavailable.
        if (emp == false){
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof EmpBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestEmpDistance) {
                    closestEmpDistance = distance;
                    closestEmpBonus = flyingObject;
                }
            }

            empPriority = empAction;
        }

        if (laser == false){
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof LaserBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestLaserDistance) {
                    closestLaserDistance = distance;
                    closestLaserBonus = flyingObject;
                }
            }
            laserPriority = laserAction;
        }
        if (shipJump == false){
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof ShipJumpBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestShipJumpDistance) {
                    closestShipJumpDistance = distance;
                    closestShipJumpBonus = flyingObject;
                }
            }
            shipJumpPriority = shipJumpAction;
        }

        // The nearest other ship feeds the near-ship threat; the own ship is excluded by equals.
        for (FlyingObject flyingObject : universe.getFlyingObjects()) {
            if (!(flyingObject instanceof Ship)|| flyingObject.equals(ship)){
                continue;
            }
            float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
            if (!(flyingObject.equals(ship))&& distance < closestNearShipDistance) {
                closestNearShipDistance = distance;
                closestNearShip = flyingObject;
            }
        }

        // Bombs and black holes are scanned on every call, since dodging does not depend on any
        // need.
        for (FlyingObject flyingObject : universe.getFlyingObjects()) {
            if (!(flyingObject instanceof BombBonus)){
                continue;
            }
            float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
            if (distance < closestBombDistance) {
                closestBombDistance = distance;
                closestBombBonus = flyingObject;
            }
        }

        for (FlyingObject flyingObject : universe.getFlyingObjects()) {
            if (!(flyingObject instanceof BlackHole)){
                continue;
            }
            float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
            if (distance < closestHoleDistance) {
                closestHoleDistance = distance;
                closestHoleBonus=flyingObject;
            }
        }
        //add all the choices
        shipDirections.add(shieldPriority);
        shipDirections.add(bulletPriority);
        shipDirections.add(fuelPriority);
        shipDirections.add(laserPriority);
        shipDirections.add(empPriority);
        shipDirections.add(magnetPriority);
        shipDirections.add(shipJumpPriority);
        // Because these two are always queued, code 14 is always present below every real code and
        // above the zeros.
        shipDirections.add(pointPriority);
        shipDirections.add(fightShips);
        // Only a ship within 400 while the own speed is above 1 queues this; at speed 1 or less a
        // nearby ship is left to the fight code.
        if (closestNearShipDistance < 400 && closestNearShip != null && ship.getSpeed() > 1){
            shipDirections.add(shipNear);
        }
        // A bomb counts as a threat within its radius plus 30, inclusive: with radius 20, a
        // distance of 50 qualifies and 51 does not.
        if (closestBombBonus != null && closestBombDistance <= closestBombBonus.getRadius() + 30){
            shipDirections.add(dodgeBomb);
        }
        // The black hole range is much wider, strictly under its radius plus 300.
        if (closestHoleBonus != null && closestHoleDistance < closestHoleBonus.getRadius() + 300){
            shipDirections.add(dodgeBlackHole);
        }
        // Queued whenever the shield is up; as the highest code it is polled first, but the search
        // loop accepts it only when no ship is within 400.
        if (ship.isShieldUp()){
            shipDirections.add(toggleShieldOff);
        }
        //set ship action to the most priority
        int action = shipDirections.poll();

        // keep taking the next priority until one has a matching target in the universe
        search:
        while (endless) {
            // A bonus code is accepted only if at least one object of its kind exists and fuel is
            // not 0; the fuel test does not depend on the object, so with zero fuel every bonus
            // code is skipped. break search leaves the outer loop with action unchanged.
            if (action == bulletAction) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof BulletBonus) || ship.getFuelAmmount() == 0) {
                        continue;
                    }
                    break search;
                }
            }
            if (action == fuelAction) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof FuelBonus) || ship.getFuelAmmount() == 0) {
                        continue;
                    }
                    break search;
                }
            }


            if (action == shieldAction) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    // The second fuel test also rejects negative fuel.
                    if (!(flyingObject instanceof ShieldBonus) || ship.getFuelAmmount() == 0 || ship.getFuelAmmount() <= 0) {
                        continue;
                    }
                    break search;
                }
            }


            if (action == magnetAction) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof MagnetBonus) || ship.getFuelAmmount() == 0) {
                        continue;
                    }
                    break search;
                }
            }

            if (action == empAction) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof EmpBonus) || ship.getFuelAmmount() == 0) {
                        continue;
                    }
                    break search;
                }
            }

            if (action == laserAction) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof LaserBonus) || ship.getFuelAmmount() == 0) {
                        continue;
                    }
                    break search;
                }
            }

            if (action == shipJumpAction) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof ShipJumpBonus) || ship.getFuelAmmount() == 0) {
                        continue;
                    }
                    break search;
                }
            }


            if (action == pointPriority) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof PointsBonus) || ship.getFuelAmmount() == 0) {
                        continue;
                    }
                    break search;
                }
            }



            // The fight code is accepted whenever any other ship exists, with no fuel test, so it
            // still works at zero fuel.
            if (action == fightShips) {
                for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                    if (!(flyingObject instanceof Ship) || flyingObject.equals(ship)) {
                        continue;
                    }
                    break search;
                }
            }


            // These were queued only after their targets were already checked, so they are
            // accepted as they are. The shield goes down once no ship is within 400.
            if (action == dodgeBomb || action == dodgeBlackHole || action == shipNear
                    || (action == toggleShieldOff && closestNearShipDistance >= 400)) {
                // A plain break here also leaves the while loop, since no inner loop encloses it.
                break;
            }


            // Takes the next highest code. Once the queue is empty, poll returns null and unboxing
            // it to int throws NullPointerException, so action keeps the last code polled.
            // Example: all needs met and no points bonus or other ship, so 17 and 14 fail, then
            // the zeros, and action ends at 0, which matches no branch, so makeMove returns null.
            try{
                action = shipDirections.poll();
            }
            catch(Exception e){
                shipDirections.clear();
                break;
            }
        }
        // Shield, bullet, fuel, magnet and points targets are jumped onto directly when a teleport
        // is ready; otherwise the ship steers toward them.
        if (action == shieldAction){
            if (closestShieldBonus != null){
                if (ship.canTeleport()){
                    return new ShipJump(closestShieldBonus.getX(), closestShieldBonus.getY());
                }
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestShieldBonus.getX(), closestShieldBonus.getY());
                return shipMovement(fa, angle);
            }else{
                // Each branch returns null when its target was never found.
                return null;
            }
        }

        else if (action == bulletAction){
            if (closestBulletBonus != null){
                if (ship.canTeleport()){
                    return new ShipJump(closestBulletBonus.getX(), closestBulletBonus.getY());
                }
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestBulletBonus.getX(), closestBulletBonus.getY());
                return shipMovement(fa, angle);
            }else{
                return null;
            }
        }
        else if (action == fuelAction){
            if (closestFuelBonus != null){
                if (ship.canTeleport()){
                    return new ShipJump(closestFuelBonus.getX(), closestFuelBonus.getY());
                }
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestFuelBonus.getX(), closestFuelBonus.getY());
                return shipMovement(fa, angle);
            }else{
                return null;
            }
        }

        else if (action == magnetAction){
            if (closestMagnetBonus != null){
                if (ship.canTeleport()){
                    return new ShipJump(closestMagnetBonus.getX(), closestMagnetBonus.getY());
                }
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestMagnetBonus.getX(), closestMagnetBonus.getY());
                return shipMovement(fa, angle);
            }else{
                return null;
            }
        }
        else if (action == empAction){
            // EMP, laser and jump bonuses are only steered to, never jumped to.
            if (closestEmpBonus != null){
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestEmpBonus.getX(), closestEmpBonus.getY());
                return shipMovement(fa, angle);
            }else{
                return null;
            }
        }
        else if (action == laserAction){
            if (closestLaserBonus != null){
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestLaserBonus.getX(), closestLaserBonus.getY());
                return shipMovement(fa,angle);
            }else{
                return null;
            }
        }
        else if (action == shipJumpAction){
            // This code is queued only while teleport is unavailable, so steering is the only
            // option here anyway.
            if (closestShipJumpBonus != null){
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestShipJumpBonus.getX(), closestShipJumpBonus.getY());
                return shipMovement(fa, angle);
            }else{
                return null;
            }
        }

        else if (action == pointPriority){
            // The nearest points bonus is found only here, because no earlier step needed it.
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof PointsBonus)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (distance < closestPointDistance) {
                    closestPointDistance = distance;
                    closestPointBonus = flyingObject;
                }
            }
            if (closestPointBonus != null){
                if (ship.canTeleport()){
                    return new ShipJump(closestPointBonus.getX(), closestPointBonus.getY());
                }
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestPointBonus.getX(), closestPointBonus.getY());
                return shipMovement(fa, angle);
            }else{
                return null;
            }
        }

        else if (action == fightShips){
            // Repeats the nearest-ship scan into closestShip, the same search as closestNearShip.
            for (FlyingObject flyingObject : universe.getFlyingObjects()) {
                if (!(flyingObject instanceof Ship)|| flyingObject.equals(ship)){
                    continue;
                }
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
                if (!(flyingObject.equals(ship))&& distance < closestShipDistance) {
                    closestShipDistance = distance;
                    closestShip = flyingObject;
                }
            }
            if (closestShip != null && !(closestShip.equals(ship))) {
                float angle=0.0f;
                 // A moving target is aimed at the point getNextX and getNextY return for distance
                 // / 10 cut to an int, e.g. 25 for a ship 250 away; a ready laser or a stationary
                 // target is aimed at the current position instead.
                 if (closestShip.getSpeed() > 0) {
                    angle = Util.calcAngle(ship.getX(), ship.getY(), closestShip.getNextX((int) (closestShipDistance / 10)), closestShip.getNextY((int) (closestShipDistance / 10)));
                    if (ship.canFireLaser()) {
                        angle = Util.calcAngle(ship.getX(), ship.getY(), closestShip.getX(), closestShip.getY());
                    }
                } else {
                    angle= Util.calcAngle(ship.getX(), ship.getY(), closestShip.getX(), closestShip.getY());
                }
                // Within 400, the first available of shield, EMP, laser and bullet is returned,
                // and that frame's action is only the shot, not a turn; farther away the ship
                // steers by shipMovement.
                if(closestShipDistance<400){
                    if(ship.canShield()&&!ship.isShieldUp()){
                        return new ToggleShield();
                    }
                    if(ship.canFireEMP()){
                        return new FireEMP();
                    }
                    if(ship.canFireLaser()){
                        return new FireLaser();
                    }
                    if(ship.canFire()){
                        return new FireBullet();
                    }
                }
                return shipMovement(fa, angle);
            }else{
                return null;
            }
        }
        else if (action == shipNear){
            // Same weapon order as fighting, but the aim is worked out before laser and bullet; if
            // neither can fire, only the facing is set, and no acceleration is set.
            if(ship.canShield()&&!ship.isShieldUp()){
                return new ToggleShield();
            }
            if(ship.canFireEMP()){
                return new FireEMP();
            }
            if(closestNearShip!=null && !closestNearShip.equals(ship)) {
                float angle = 0.0f;
                if (closestNearShip.getSpeed() > 0) {
                    angle = Util.calcAngle(ship.getX(), ship.getY(), closestNearShip.getNextX((int) (closestNearShipDistance / 10)), closestNearShip.getNextY((int) (closestNearShipDistance / 10)));
                    if (ship.canFireLaser()) {
                        angle = Util.calcAngle(ship.getX(), ship.getY(), closestNearShip.getX(), closestNearShip.getY());
                    }
                } else {
                    angle = Util.calcAngle(ship.getX(), ship.getY(), closestNearShip.getX(), closestNearShip.getY());
                }
                if (ship.canFireLaser()) {
                    return new FireLaser();

                }
                if (ship.canFire()) {
                    return new FireBullet();
                }
                fa.setFacing(angle);
                return fa;
            }
        }
        else if(action == dodgeBomb){
            // Steers at the bomb's bearing minus π/2, a quarter turn from heading straight at it;
            // e.g. a bearing of π/2 gives a facing of 0. With no fuel, it raises the shield if it
            // can, else falls through to null.
            if(ship.getFuelAmmount() > 0 && closestBombBonus != null){
                float angle = Util.calcAngle(ship.getX(), ship.getY(), closestBombBonus.getX(), closestBombBonus.getY());
                angle = angle - (float)(Math.PI/2);
                return shipMovement(fa, angle);
            }else if (!ship.isShieldUp() && ship.canShield()){
                return new ToggleShield();
            }
        }
        else if (action == toggleShieldOff){
            // The search accepts this code only when no ship is within 400, so the raised shield
            // is toggled down then.
            return new ToggleShield();
        }
        else if(action == dodgeBlackHole && ship.getFuelAmmount() > 0){
            float angle = Util.calcAngle(ship.getX(), ship.getY(), closestHoleBonus.getX(), closestHoleBonus.getY());
            angle = angle - (float)(Math.PI/2);
            return shipMovement(fa, angle);
        }
        // Reached when the chosen branch returns nothing itself, such as shipNear with no target
        // or a dodge that cannot act.
        return null;

    }
        //method to move the ship
    private FlightAdjustment shipMovement(FlightAdjustment fa, float angle) {
        // Facing is set first so the comparison below reads the requested angle.
        fa.setFacing(angle);
        // Exact float equality with the ship's facing while moving returns null, so that frame
        // makes no move; any small difference in angle still returns the adjustment.
        if (ship.getFacing() == fa.getFacing() && ship.getSpeed() > 0) {
            return null;
        }else if (frames % 2 == 0) {
            fa.setAcceleration(0);
            fa.setAcceleration(5);
        }
        return fa;
    }

 }
