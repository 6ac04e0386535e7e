/*
 * Drives a ship that tracks the nearest ship, the nearest pickup bonus (bombs and black holes
 * excluded) and the nearest object of any kind, then acts in priority order. It raises the shield
 * against a close bullet, fights a ship within 430 units, dodges a bomb or black hole, or goes for
 * a bonus. The hasAdjusted flag makes the first sighting of a ship or hazard return a pure turn
 * with reverse thrust. It is never cleared here, so that happens once per controller. The shield
 * flag records that this controller raised the shield so it can lower it later.
 */
package zorq.controllers;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.Bullet;
import zorq.BulletBonus;
import zorq.ControllerAction;
import zorq.FireBullet;
import zorq.FireEMP;
import zorq.FireLaser;
import zorq.FlightAdjustment;
import zorq.FlyingObject;
import zorq.FuelBonus;
import zorq.Ship;
import zorq.ShipJump;
import zorq.ToggleShield;
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class NobodyController extends ShipController {

    public NobodyController(Ship ship) {
        super(ship);
    }

    @Override
    public String getName() {
        return "NOBODY KNOWS THE SHIP BETTER THAN ME";
    }

    private float pi = (float) Math.PI;

    /**
     * Set true by the first turn-only move and never reset in this class.
     */
    private boolean hasAdjusted = false;
    /**
     * True after this controller raised the shield; the fight branch toggles it back off when
     * nothing else is available.
     */
    private boolean shield = false;

    public ControllerAction makeMove(Universe universe) {

        FlightAdjustment flightAdjustment = new FlightAdjustment();

        Ship closestShip = null;
        FlyingObject closestBonus = null;
        FlyingObject closestObject = null;
        float closestObjectsDistance = Float.MAX_VALUE;
        float closestShipsDistance = Float.MAX_VALUE;
        float closestBonusDistance = Float.MAX_VALUE;

        for (FlyingObject object : universe.getFlyingObjects()) {

            if (this.ship.equals(object)) {
                continue;
            }

            float distance = Util.distance(this.ship.getX(), this.ship.getY(),
                    object.getX(), object.getY());
            if (object instanceof Ship) {
                if (distance < closestShipsDistance) {
                    closestShipsDistance = distance;
                    closestShip = (Ship)object;
                    // Returning here ends the scan early, so on that call the bonus and
                    // nearest-object tracking stay incomplete.
                    if (!hasAdjusted) {
                        hasAdjusted = true;
                        // Aims at getNextX/getNextY with distance/10 truncated, e.g. 300 units
                        // gives 30, and backs off with thrust -0.3.
                        float angle = Util.calcAngle(this.ship.getX(), this.ship.getY(),
                                closestShip.getNextX((int)(closestShipsDistance/10f)),
                                closestShip.getNextY((int)(closestShipsDistance/10f)));
                        flightAdjustment.setFacing(angle);
                        flightAdjustment.setAcceleration(-0.3f);
                        return flightAdjustment;
                    }
                }
            }
            if (object instanceof Bonus && !(object instanceof BombBonus) && !(object instanceof BlackHole)) {
                if (distance < closestBonusDistance) {
                    closestBonusDistance = distance;
                    closestBonus = object;
                }
            }
            if (distance < closestObjectsDistance) {
                closestObjectsDistance = distance;
                closestObject = object;
            }
        }
        // A bullet within 20 units with the shield down raises the shield if possible; if it
        // cannot, the rest of this chain is skipped and an adjustment with nothing set is
        // returned.
        if (closestObject instanceof Bullet && closestObjectsDistance<20f && !this.ship.isShieldUp()) {
            if(this.ship.canShield()) {
                shield = true;
                return new ToggleShield();
            }
        }
        else if (closestShip!=null && closestShipsDistance<430) {
                float angle = Util.calcAngle(this.ship.getX(), this.ship.getY(),
                        closestShip.getNextX((int)(closestShipsDistance/10f)),
                        closestShip.getNextY((int)(closestShipsDistance/10f)));
                flightAdjustment.setFacing(angle);
                flightAdjustment.setAcceleration(-0.3f);
                if (!hasAdjusted) {
                    hasAdjusted = true;
                    return flightAdjustment;
                }

                if (this.ship.canFireEMP()) {
                    return new FireEMP();
                }
                if (this.ship.canFireLaser()) {
                    // The laser aims at the ship's current position, while bullets below use the
                    // distance-based getNext position and add forward thrust 0.3.
                    angle = Util.calcAngle(this.ship.getX(), this.ship.getY(), closestShip.getX(), closestShip.getY());
                    flightAdjustment.setFacing(angle);
                    return new FireLaser();
                }
                if (this.ship.canFire()) {
                    angle = Util.calcAngle(this.ship.getX(), this.ship.getY(),
                        closestShip.getNextX((int)(closestShipsDistance/10f)),
                        closestShip.getNextY((int)(closestShipsDistance/10f)));
                    flightAdjustment.setFacing(angle);
                    flightAdjustment.setAcceleration(0.3f);
                    return new FireBullet();
                }
                if (this.ship.canTeleport() && closestBonus !=null) {
                    return new ShipJump(closestBonus.getX(), closestBonus.getY());
                }
                if (shield) {
                    shield=false;
                    return new ToggleShield();
                }
            } else {
            // Hazards get one dodge facing 90 degrees off their heading with reverse thrust -0.2;
            // afterwards a nearby bomb only prompts a shield toggle when shielding is allowed.
            if (closestObject instanceof BombBonus || closestObject instanceof BlackHole) {
                if (!hasAdjusted) {
                    hasAdjusted = true;
                    shield = false;
                    float angle = closestObject.getHeading() - pi/2f;
                    flightAdjustment.setFacing(angle);
                    flightAdjustment.setAcceleration(-0.2f);
                    return flightAdjustment;
                }
                else if (this.ship.canShield() && closestObject instanceof BombBonus) {
                    shield = true;
                    return new ToggleShield();
                }
            } else if (closestBonus != null){
                // Fuel below zero or fewer than 10 bullets sends the ship straight to the matching
                // bonus at thrust 0.5 instead of jumping.
                if (closestBonus instanceof FuelBonus && this.ship.getFuelAmmount() < 0) {
                    flightAdjustment.setFacing(Util.calcAngle(this.ship.getX(), this.ship.getY(), closestBonus.getX(), closestBonus.getY()));
                    flightAdjustment.setAcceleration(0.5f);
                    return flightAdjustment;
                }
                if (closestBonus instanceof BulletBonus && this.ship.getBulletsAmmount() < 10) {
                    flightAdjustment.setFacing(Util.calcAngle(this.ship.getX(), this.ship.getY(), closestBonus.getX(), closestBonus.getY()));
                    flightAdjustment.setAcceleration(0.5f);
                    return flightAdjustment;
                }
                // Otherwise a jump to the bonus is preferred, with a 0.4 approach as the fallback
                // when teleporting is unavailable.
                if (this.ship.canTeleport() && !(closestBonus instanceof BlackHole) && !(closestBonus instanceof BombBonus)) {
                    return new ShipJump(closestBonus.getX(), closestBonus.getY());
                }
                flightAdjustment.setFacing(Util.calcAngle(this.ship.getX(), this.ship.getY(), closestBonus.getX(), closestBonus.getY()));
                flightAdjustment.setAcceleration(0.4f);
                return flightAdjustment;
            }
        }
        // Reached when no branch returned, e.g. a ship in range with every weapon, jump and shield
        // toggle unavailable, in which case the facing and reverse thrust set toward it are kept.
        return flightAdjustment;
    }
}
