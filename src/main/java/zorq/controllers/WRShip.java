/*
 * Chooses one action per game turn for a ship: a teleport, a shield toggle, a shot, or a flight
 * adjustment. makeMove scans every other flying object once. It keeps the best target by a
 * weighted distance, the nearest fuel, shield and ammo bonuses, and the nearest bullet fired by
 * someone else. It then checks low-supply teleports, raising or lowering the shield, firing, and
 * finally steering toward or away from the target, in that order. The fields tick, changeObject
 * and the two fire flags carry over between calls, so a turn's result depends on earlier turns.
 */
package zorq.controllers;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bullet;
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
import zorq.LifeBonus;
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

public class WRShip extends ShipController {

    public WRShip(Ship s) {
        super(s);
    }

    private boolean fireBullet = false;
    private boolean fireLaser = false;
    /**
     * Turn counter kept in 0..999; firing is only allowed when it is a multiple of 10, so at most
     * once every ten turns.
     */
    private int tick = 0;
    private boolean goAway = false;
    /**
     * Category code of the target chosen last turn, from 0 (black hole) to 11 (ship). It starts at
     * 20, a code no branch produces, so the first turn with a target always counts as a change of
     * target.
     */
    private int changeObject = 20;
    /**
     * Distance to the nearest bullet whose creator differs from this controller's name. It is
     * reset to Float.MAX_VALUE each turn, so with no such bullet it reads as far away.
     */
    private float closestBulletDistance;
    private int fuelAmount;
    private boolean needFuel = false;
    private int shieldLife;
    private boolean needShield = false;
    private int ammo;
    private boolean needAmmo = false;

    /**
     * Weights applied to raw distances when ranking targets: a lower factor makes that kind of
     * object look closer. For example, fuel 500 away scores 500 * 0.4 = 200 and beats a life bonus
     * 300 away, which is not weighted.
     */
    private static float fuelFactor = 0.4f;
    private static float shipFactor = 0.45f;
    private static float shieldFactor = 0.5f;
    private static float laserFactor = 0.55f;
    private static float jumpFactor = 0.7f;
    private static float empFactor = 0.85f;

    @Override
    public String getName() {
        return "WR's Ship";
    }

    @Override
    public ControllerAction makeMove(Universe u) {
        tick = (tick + 1) % 1000;
        closestBulletDistance = Float.MAX_VALUE;
        // Starts as last turn's category, so a turn that picks no target is not treated as a
        // change.
        int tempChangeObject = changeObject;
        fuelAmount = ship.getFuelAmmount();
        shieldLife = ship.getShieldHealth();
        ammo = ship.getBulletsAmmount();
        // Flag low supplies
        if (fuelAmount < 1000) {
            needFuel = true;
        } else {
            needFuel = false;
        }
        if (shieldLife < 400) {
            needShield = true;
        } else {
            needShield = false;
        }
        if (ammo < 20) {
            needAmmo = true;
        } else {
            needAmmo = false;
        }
        FlyingObject fuelObject = null;
        FlyingObject shieldObject = null;
        FlyingObject bulletObject = null;
        
        float closestFuel = Float.MAX_VALUE;
        float closestShield = Float.MAX_VALUE;
        float closestAmmo = Float.MAX_VALUE;
        FlightAdjustment flight = new FlightAdjustment();
        FlyingObject closestObject = null;
        float closestObjectDistance = Float.MAX_VALUE;
        // Each object falls into at most one branch of the else-if chain, checked by type in
        // order. closestObjectDistance mixes raw distances (black hole, bomb, life, points,
        // magnet) with weighted ones, and the target is whichever has the lowest score. The last
        // branch to win also sets the fire and flee flags for this turn.
        for (FlyingObject flyingObject : u.getFlyingObjects()) {
            if (ship.equals(flyingObject)) {
                continue;
            }
            float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());
            
            // Don't go into black hole
            if (flyingObject instanceof BlackHole && distance < closestObjectDistance && distance < 300) {
                // Raw, unweighted distance. Only black holes within 300 and bombs within 40 set
                // goAway, which makes the ship face directly away.
                closestObjectDistance = distance;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = true;
                tempChangeObject = 0;
            } else if (flyingObject instanceof BombBonus && distance < closestObjectDistance && distance < 40) { // See bomb, run away
                closestObjectDistance = distance;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = true;
                tempChangeObject = 1;
            } else if (flyingObject instanceof FuelBonus && distance * fuelFactor < closestFuel) {// See fuel...
                // Nearest fuel is tracked on its own, even when it doesn't beat the current
                // target, so the teleport step below can jump to it.
                closestFuel = distance * fuelFactor;
                fuelObject = flyingObject;
                if (distance * fuelFactor < closestObjectDistance) {
                    closestObjectDistance = distance * fuelFactor;
                    closestObject = flyingObject;
                    fireBullet = false;
                    fireLaser = false;
                    goAway = false;
                    tempChangeObject = 2;
                }
            } else if (flyingObject instanceof LifeBonus && distance < closestObjectDistance) {// See life
                closestObjectDistance = distance;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = false;
                tempChangeObject = 3;
            } else if (flyingObject instanceof PointsBonus && distance < closestObjectDistance) {// See Points
                closestObjectDistance = distance;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = false;
                tempChangeObject = 4;
            }else if (flyingObject instanceof EmpBonus && distance*empFactor < closestObjectDistance) {// See EMP
                closestObjectDistance = distance*empFactor;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = false;
                tempChangeObject = 5;
            }else if (flyingObject instanceof ShieldBonus && distance*shieldFactor < closestShield) {// See Shield
                closestShield = distance*shieldFactor;
                shieldObject = flyingObject;
                if (distance*shieldFactor < closestObjectDistance) {
                    closestObjectDistance = distance*shieldFactor;
                    closestObject = flyingObject;
                    fireBullet = false;
                    fireLaser = false;
                    goAway = false;
                    tempChangeObject = 6;
                }
            }else if (flyingObject instanceof BulletBonus && distance*shieldFactor < closestAmmo) {// See ammo
                // Ammo bonuses are weighted with shieldFactor (0.5), the same as shield bonuses.
                closestAmmo = distance*shieldFactor;
                bulletObject = flyingObject;
                if (distance*shieldFactor < closestObjectDistance) {
                    closestObjectDistance = distance*shieldFactor;
                    closestObject = flyingObject;
                    fireBullet = false;
                    fireLaser = false;
                    goAway = false;
                    tempChangeObject = 7;
                }
            }else if (flyingObject instanceof MagnetBonus && distance < closestObjectDistance) {// See Magnet
                closestObjectDistance = distance;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = false;
                tempChangeObject = 8;
            }else if (flyingObject instanceof ShipJumpBonus && distance*jumpFactor < closestObjectDistance) {// See ship jump
                closestObjectDistance = distance*jumpFactor;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = false;
                tempChangeObject = 9;
            }else if (flyingObject instanceof LaserBonus && distance*laserFactor < closestObjectDistance) {// See laser
                closestObjectDistance = distance*laserFactor;
                closestObject = flyingObject;
                fireBullet = false;
                fireLaser = false;
                goAway = false;
                tempChangeObject = 10;
            }else if (flyingObject instanceof Ship && distance *shipFactor < closestObjectDistance && ammo>1) { //See ship...
                closestObjectDistance = distance*shipFactor;
                closestObject = flyingObject;
                // Both sides are scaled by shipFactor, so this fires only when the real distance
                // is under 500.
                if(closestObjectDistance < 500*shipFactor){
                    fireBullet = true;
                    fireLaser = true;
                }else{
                    fireBullet = false;
                    fireLaser = false;
                }
                goAway = false;
                tempChangeObject = 11;
            } else if (flyingObject instanceof Bullet) {
                Bullet bullet = (Bullet) flyingObject;
                // Bullets created by this controller, matched by name, are ignored when looking
                // for threats.
                if (!bullet.getCreator().equals(this.getName())) {
                    if (distance < closestBulletDistance) {
                        closestBulletDistance = distance;
                    }
                }
            }

        }
        // Teleport checks run first, in the order fuel, shield, ammo. Each needs its low-supply
        // flag, a known bonus of that kind, and a ready teleport.
        if(needFuel && fuelObject != null && ship.canTeleport()){
            return new ShipJump(fuelObject.getX(), fuelObject.getY());
        }else if(needShield && shieldObject != null && ship.canTeleport()){
            return new ShipJump(shieldObject.getX(), shieldObject.getY());
        }else if(needAmmo && bulletObject != null && ship.canTeleport()){
            return new ShipJump(bulletObject.getX(), bulletObject.getY());
        }
        // Raise the shield when an enemy bullet is within 50 and drop it when the nearest is
        // beyond 50; at exactly 50 the shield is left as is. With no enemy bullets the distance
        // stays at Float.MAX_VALUE, so a raised shield is lowered.
        if (closestBulletDistance < 50 && ship.canShield() && !ship.isShieldUp()) {
            return new ToggleShield();
        } else if (closestBulletDistance > 50 && ship.isShieldUp()) {
            return new ToggleShield();
        }
        // The fire flags are fields and would otherwise keep last turn's values.
        if (closestObject == null) {
            fireBullet = false;
            fireLaser = false;
        }
        // Laser takes precedence over bullet, and both wait for a tick that is a multiple of 10.
        if (fireLaser && tick % 10 == 0 && ship.canFireLaser()) {
            return new FireLaser();
        } else if (fireBullet && tick % 10 == 0 && ship.canFire()) {
            return new FireBullet();
        } else if (tempChangeObject == 11 && closestObjectDistance < 150*shipFactor&&ship.canFireEMP()) {
            return new FireEMP();
        }
        // When the target category changes, this turn brakes with zero thrust and records the new
        // category. Only a repeat of the same category accelerates at 0.125.
        if (changeObject != tempChangeObject) {
            flight.setStop(true);
            flight.setAcceleration(0);
            changeObject = tempChangeObject;
        } else {
            flight.setStop(false);
            flight.setAcceleration(0.125f);
        }
        // With no target the ship stops, even though the branch above may have set an
        // acceleration.
        if(closestObject == null){
            flight.setStop(true);
        }
        if (closestObject != null) {
            float angle;
        // Against a ship, aim at its predicted position some turns ahead, derived from the
        // weighted distance. With the laser ready, a ship 400 away scores 180 and is led by 180 /
        // 30 = 6 turns; otherwise it is led by 180 / 5 = 36 turns.
        if(changeObject == 11&&ship.canFireLaser()){
                angle = Util.calcAngle(ship.getX(), ship.getY(), closestObject.getNextX((int)(closestObjectDistance/30)), closestObject.getNextY((int)(closestObjectDistance/30)));
            }else if (changeObject == 11&&!ship.canFireLaser()){
            angle = Util.calcAngle(ship.getX(), ship.getY(), closestObject.getNextX((int) (closestObjectDistance / 5)), closestObject.getNextY((int) (closestObjectDistance / 5)));
            }else{
                // Non-ship targets are aimed at their current position.
                angle = Util.calcAngle(ship.getX(), ship.getY(), closestObject.getX(), closestObject.getY());
            }
            if (!goAway) {
                flight.setFacing(angle);
            } else {
                // Fleeing faces the opposite direction by subtracting pi from the bearing.
                flight.setFacing(angle - (float) Math.PI);
            }
        }
        return flight;
    }
}
