/*
 * Steers a ship by reacting each turn only to the other object nearest in unwrapped straight-line
 * distance. It veers off black holes and bombs, heads for most bonus types, heads for fuel only
 * while fuel is below 800, and chases ships and fires at them within range. makeMove finds the
 * nearest object, branches on its type and builds the move with MoveToward or MoveAway. No
 * decision state carries over between turns.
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
import zorq.Universe;
import zorq.Util;
import zorq.base.ShipController;

public class SKship extends ShipController {

    public SKship(Ship ship) {
        super(ship);
    }

    public String getName() {
        return "SKship";
    }

    /**
     * Weapons fire only when the nearest ship is closer than 500, measured without wrapping.
     */
    private float shootingrange = 500f;

    public ControllerAction makeMove(Universe u) {

        // Stays at Float.MAX_VALUE when no other object exists. closestObject is then null, no
        // type branch matches, and an empty FlightAdjustment is returned.
        float closestObjectDistance = Float.MAX_VALUE;

        FlightAdjustment fa = new FlightAdjustment();

        // 1. get the FlyingObject that this ship should be heading towards
        FlyingObject closestObject = findclosestObject(u);
        if (closestObject != null) {
            closestObjectDistance = (float) Math.sqrt(Math.pow(ship.getX() - closestObject.getX(), 2) + Math.pow(ship.getY() - closestObject.getY(), 2));
        }

        // 2. check different sit. and move
        if (closestObject instanceof Bullet) {
            if (ship.canShield() && !ship.isShieldUp()) {

            }
        } else if (closestObject instanceof BlackHole || closestObject instanceof BombBonus) {
            fa = MoveAway(closestObject);
            return fa;
        } else if (closestObject instanceof FuelBonus && ship.getFuelAmmount() < 800) {
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        } else if (closestObject instanceof Ship) {

            // Leads the target by distance/10 frames, so a ship 300 away is aimed at 30 frames
            // ahead. The move is dropped when a weapon fires, with laser tried first, then EMP,
            // then bullet.
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX((int) (closestObjectDistance / 10)), closestObject.getNextY((int) (closestObjectDistance / 10)));

            if (ship.canFireLaser() && closestObjectDistance < shootingrange) {
                return new FireLaser();
            } else if (ship.canFireEMP() && closestObjectDistance < shootingrange) {
                return new FireEMP();
            } else if (ship.canFire() && closestObjectDistance < shootingrange) {
                return new FireBullet();
            }
            return fa;
        } else if (closestObject instanceof ShieldBonus) {
            // move towards bonus
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        } else if (closestObject instanceof PointsBonus) {
            // move towards bonus
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        } else if (closestObject instanceof EmpBonus) {
            //  move towards bonus
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        } else if (closestObject instanceof BulletBonus) {
            // move towards bonus
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        } else if (closestObject instanceof MagnetBonus) {
            // move towards bonus
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        } else if (closestObject instanceof LaserBonus) {
            // move towards bonus
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        } else if (closestObject instanceof LifeBonus) {
            // move towards bonus
            fa = MoveToward(ship.getX(), ship.getY(), closestObject.getNextX(), closestObject.getNextY());
            return fa;
        }
        // Fallback for types with no branch: face the object's current position without setting
        // acceleration.
        if (closestObject != null) {
            float angle = Util.calcAngle(ship.getX(), ship.getY(), closestObject.getX(), closestObject.getY());
            fa.setFacing(angle);
        }
        return fa;
    }

    /**
     * Acceleration depends on the unwrapped distance through getAcc, and the facing points
     * straight at the target point.
     */
    private FlightAdjustment MoveToward(float x1, float y1, float x2, float y2) {

        FlightAdjustment fa = new FlightAdjustment();
        float angle = Util.calcAngle(x1, y1, x2, y2);
        float Distance = (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        fa.setAcceleration(getAcc(Distance));
        fa.setFacing(angle);

        return fa;
    }

    private FlightAdjustment MoveAway(FlyingObject object) {
        FlightAdjustment fa = new FlightAdjustment();
        //turn 90 degrees off the object's heading
        float angle = object.getHeading() - (float) (Math.PI / 2);
        fa.setAcceleration(0.1f);
        fa.setFacing(angle);
        return fa;
    }

    /**
     * Every object other than this ship is considered, using straight-line distance with no
     * wrapping. Returns null when there is no other object.
     */
    private FlyingObject findclosestObject(Universe u) {
        FlyingObject closestObject = null;
        float closestObjectDistance = Float.MAX_VALUE;

        for (FlyingObject flyingObject : u.getFlyingObjects()) {
            // exclude self from consideration

            if (!ship.equals(flyingObject)) {
                float distance = Util.distance(ship.getX(), ship.getY(), flyingObject.getX(), flyingObject.getY());

                if (distance < closestObjectDistance) {
                    closestObjectDistance = distance;
                    closestObject = flyingObject;
                }
            }
        }
        return closestObject;
    }

    /**
     * Returns 0.1 below 200 and 0.2 above 200; a distance of exactly 200 leaves it at 0.
     */
    private float getAcc(float distance) {
        float Acc = 0.0f;
        if (distance < 200) {
            Acc = 0.1f;
        } else if (distance > 200) {
            Acc = 0.2f;
        }
        return Acc;
    }
}
