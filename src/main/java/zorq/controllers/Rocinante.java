/*
 * Drives one ship by taking turns, on each call to makeMove, between a combat action (shield
 * toggles and weapon fire) and a flight adjustment, falling back to the other when the first
 * yields nothing. Each turn, refreshShipState scales the ship's supplies into fractions and
 * derives a weight for each bonus type. updateShipState then scans every flying object to set a
 * collision flag and pick one object of interest from nearby black holes, weighted bonuses and
 * enemy ships in range; the result depends on scan order. The persistent state field links the two
 * halves: the scan moves it among norm, redy and sdUP, getCombatAction advances redy to fire, and
 * getFlightAdjustment steers by it. Distances and angles allow for the universe wrapping at its
 * edges.
 */
package zorq.controllers;

import java.util.Vector;

import zorq.BlackHole;
import zorq.BombBonus;
import zorq.Bonus;
import zorq.Bullet;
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

public class Rocinante extends ShipController{
    private static final String name = "Rocinante";

    //controll constants
    private static final int firingRange = 400;
    /**
     * Radii below which a nearby ship, an enemy bullet or a bomb sets collisionDetection, which
     * forces the sdUP state for the turn.
     */
    private static final int collisionDetectionRangeShip = 50;
    private static final int collisionDetectionRangeBullet = 30;
    private static final int collisionDetectionRangeBomb = 50;
    /**
     * Degrees added to the bearing of a black hole or bomb so the ship steers sideways past it
     * rather than into it; converted with degreesToRadians before use.
     */
    private static final int blackHoleAvoidAngle = 90;
    private static final int blackHoleRange = 300;
    private static final int bombAvoidAngle = 90;
    /**
     * facingAngleError is how far, in degrees, the travel direction may differ from the bearing to
     * a bonus before a full-speed ship is told to stop; fireAngleError is how close the facing
     * must be to the aim before no turn is requested.
     */
    private static final int facingAngleError = 30;
    private static final int fireAngleError = 5;
    /**
     * Speed above which a ship with no object of interest is told to stop.
     */
    private static final float idleLimit = 0.5f;
    private static final float blackHoleAvoidAccleration = 1.0f;
    private static final float bombAvoidAccleration = 1.0f;
    private static final float speedError = 5;

    /**
     * Compared with getSpeed by exact equality, so the full-speed branches in getFlightAdjustment
     * apply only when the speed is exactly 5.
     */
    private static final float maxShipSpeed = 5;
    private static final float acceleration = 0.5f;



    //bonus weighting constants
     private static final float bullet_BonusWeight = 1.6f;
     /**
      * Base weights for each bonus type; refreshShipState adds one minus the matching supply
      * fraction to several of them, so a scarce supply raises its bonus. With a supply at zero the
      * largest derived weight is 1.6 + 1 = 2.6, still below the black hole weight of 4.
      */
     private static final float emp_BonusWeight = 1.1f;
     private static final float fuel_BonusWeight = 1.5f;
     private static final float laser_BonusWeight = 1.6f;
     private static final float magnet_BonusWeight = 1.2f;
     private static final float points_BonusWeight = 1.0f;
     private static final float shield_BonusWeight = 1.3f;
     private static final float ship_JumpBonusWeight = 1.5f;
     private static final float black_HoleWeight = 4.0f;

     //available weapons/ammo values
     private float fuel;
     /**
      * Supplies as fractions of fixed scales (fuel/2000, bullets/50, shield/1000, laser/10),
      * refreshed each turn.
      */
     private float bullets;
     private float shield;
     private float laser;

     //local weights for bonuses
     private float bulletBonusWeight;
     private float empBonusWeight;
     private float fuelBonusWeight;
     private float laserBonusWeight;
     private float magnetBonusWeight;
     private float pointsBonusWeight;
     private float shieldBonusWeight;
     private float shipJumpBonusWeight;
     private float blackHoleWeight;

     //state helpers 
     private float objectImportace;
     private float enemeyShipSheild;
     private boolean collisionDetection;
     private boolean canfight;
     /**
      * Flips on every makeMove call and chooses whether combat or flight is tried first.
      */
     private boolean ticktock = true;

    //status holders
    private Vector<FlyingObject> flyingObjects;
    /**
     * Null when the scan chose nothing this turn; reset in refreshShipState.
     */
    private FlyingObject ObjectOfInterest;
    private Universe universe;//might not need this...
    private ControllerAction CA;

    //State helpers
    private shipState state = shipState.norm;


    public Rocinante(Ship ship) {
        super(ship);
    }

    public String getName() {
        return Rocinante.name;
    }

    /**
     * refreshShipState and updateShipState must run before either action builder, since both
     * builders read ObjectOfInterest and state. The method returns null only when both builders
     * return null.
     */
    public ControllerAction makeMove(Universe universe) {
        this.universe = universe;
        refreshShipState();
        updateShipState();

        // For example, turn 1 tries combat and falls back to flight, and turn 2 tries flight and
        // falls back to combat.
        if(this.ticktock){
            CA = getCombatAction();
            this.ticktock = !ticktock;
            if(CA == null){
                return getFlightAdjustment();
            }
            return CA;
        }else{
            CA = getFlightAdjustment();
            this.ticktock = !ticktock;
            if(CA == null){
                return getCombatAction();
            }
            return CA;
        }

    }

    //Re sets the state of the ship
     private void refreshShipState(){
        this.ObjectOfInterest=null;
        this.fuel = ship.getFuelAmmount()/2000f;
        this.bullets = ship.getBulletsAmmount()/50f;
        this.shield = ship.getShieldHealth()/1000f;
        this.laser = ship.getLaserAmount()/10f;
        this.canfight = ship.canFire() || ship.canFireEMP() || ship.canFireLaser() || ship.canFireEMP();
        this.bulletBonusWeight = bullet_BonusWeight+(1-this.bullets);
        // The EMP weight is scaled by the bullet fraction as well.
        this.empBonusWeight = emp_BonusWeight+(1-this.bullets);
        this.fuelBonusWeight = fuel_BonusWeight+(1-this.fuel);
        this.laserBonusWeight = laser_BonusWeight+(1-this.laser);
        this.magnetBonusWeight = magnet_BonusWeight;
        this.pointsBonusWeight = points_BonusWeight;
        this.shieldBonusWeight = shield_BonusWeight+(1-this.shield);
        this.shipJumpBonusWeight = ship_JumpBonusWeight+(1-this.fuel);
        this.blackHoleWeight = black_HoleWeight;
        this.objectImportace=0.0f;
        this.enemeyShipSheild = 0.0f;
        this.collisionDetection = false;
        // Reads from the universe stored by makeMove, so it must be called after that assignment.
        this.flyingObjects = universe.getFlyingObjects();
    }

    

        

    //Updates the state of the ship, called once per game loop
    private void updateShipState(){
        // Uses wrapped distance, so an object just across an edge counts as near. The ship's own
        // entry is skipped after the distance is computed.
        for(FlyingObject obj : this.flyingObjects) {
            float dis = findTorusDistance(ship.getX(), ship.getY(), obj.getX(), obj.getY());
            if(obj.equals(getShip())){
                continue;
            }else{
                //uber switch to deal with all cases for diffrent object types
                switch(obj.getClass().getTypeName()){
                    case "zorq.BlackHole":
                        // A black hole within 300 takes the object of interest with weight 4,
                        // whatever was chosen earlier; later bonuses cannot displace it because no
                        // bonus weight reaches 4.
                        if(dis <Rocinante.blackHoleRange){
                            this.ObjectOfInterest=obj;
                            this.objectImportace=this.blackHoleWeight;
                        } 
                        break;
                    // Bombs only set the collision flag; the scan never makes them the object of
                    // interest.
                    case "zorq.BombBonus":
                        //set collisionDetection
                        if(dis < collisionDetectionRangeBomb){
                            this.collisionDetection=true;
                        }
                        break;
                    case "zorq.Ship":
                        //set collisionDetection
                        if(dis < Rocinante.collisionDetectionRangeShip){
                            this.collisionDetection=true;
                        }
                        // An enemy within firingRange plus this ship's radius becomes the target
                        // when some weapon is ready and its shield exceeds that of any earlier
                        // pick this turn. The state moves to redy only from norm or sdUP, so an
                        // existing fire state is kept.
                        float sheild = ((Ship)obj).getShieldHealth();
                        boolean inrange = dis<(Rocinante.firingRange+ship.getRadius());
                        boolean weakSheld = enemeyShipSheild<sheild;
                        if(inrange && weakSheld && this.canfight){
                            this.enemeyShipSheild= sheild;
                            this.ObjectOfInterest= obj;
                            if(this.state == shipState.norm || this.state == shipState.sdUP){
                                this.state= shipState.redy;
                            }else if(inrange && (!this.canfight)){
                                this.state=shipState.sdUP;
                            }
                        }
                        break;
                    // A nearby bullet counts as a threat only when its creator name differs from
                    // this controller's name.
                    case "zorq.Bullet":
                        //set collisionDetection
                        if(dis < collisionDetectionRangeBullet){
                            String myShipName = ship.getShipController().getName();
                            String bulletCreator = ((Bullet)obj).getCreator();
                            if(!(myShipName.equals(bulletCreator))){
                                this.collisionDetection=true;
                            }
                        }
                        break;
                    // Each bonus type is offered to bonusOp with its derived weight.
                    case "zorq.ShipJumpBonus":
                        bonusOp(this.shipJumpBonusWeight,obj);
                        break;
                    case "zorq.BulletBonus":
                        bonusOp(this.bulletBonusWeight,obj);
                        break;
                    case "zorq.EmpBonus":
                        bonusOp(this.empBonusWeight,obj);
                        break;
                    case "zorq.FuelBonus":
                        bonusOp(this.fuelBonusWeight,obj);
                        break;
                    case "zorq.LaserBonus":
                        bonusOp(this.laserBonusWeight,obj);
                        break;
                    case "zorq.MagnetBonus":
                        bonusOp(this.magnetBonusWeight,obj);
                        break;
                    case "zorq.PointsBonus":
                        bonusOp(this.pointsBonusWeight,obj);
                        break;
                    case "zorq.ShieldBonus":
                        bonusOp(this.shieldBonusWeight,obj);
                        break;
                    default:
                        break;
                }
            }
        }
        // A turn with no enemy ship target resets the state to norm. Any collision threat then
        // overrides everything with sdUP, which getCombatAction answers by raising the shield.
        if(!(this.ObjectOfInterest instanceof Ship)){
            this.state=shipState.norm;
        }
        if(this.collisionDetection){
            this.state=shipState.sdUP;
        }
    }

    private enum shipState{
        norm,//normal ship state
        redy,//found ship to shoot at
        fire,//firing on intended ship
        sdUP//sheilds up
    }

    /**
     * If there is no current object, or its type name differs, the bonus wins only when its weight
     * exceeds objectImportace. Otherwise the bonus with the larger amount wins. Example: holding a
     * FuelBonus at 1.5, a ShieldBonus weighted 1.8 replaces it.
     */
    private void bonusOp(float weight,FlyingObject obj){
        if(this.ObjectOfInterest==null || this.ObjectOfInterest.getClass().getTypeName()!=obj.getClass().getTypeName()){
            if(this.objectImportace<weight){
                this.ObjectOfInterest=obj;
                this.objectImportace=weight;
            }
        }else{
            Bonus obj1 = (Bonus)obj;
            Bonus obj2 = (Bonus)this.ObjectOfInterest;
            if(obj1.getAmount()>obj2.getAmount()){
                this.ObjectOfInterest=obj;
                this.objectImportace=weight;
            }
        }

    }

    /**
     * norm lowers a raised shield. redy always moves to fire, lowering the shield if it is up and
     * otherwise returning null. fire prefers EMP, then laser, then bullet. sdUP raises the shield
     * if it is down. A null result lets makeMove try a flight adjustment instead.
     */
    private ControllerAction getCombatAction() {
        switch (state) {
            case norm:
                if(ship.isShieldUp()){
                    return new ToggleShield();
                }
                return null;
            case redy:
                if(ship.isShieldUp()){
                    state=shipState.fire;
                    return new ToggleShield();
                }else{
                    state=shipState.fire;
                }
                break;
            case fire:{
                if(ship.canFireEMP()){
                    return new FireEMP();
                }else if(ship.canFireLaser()){
                    return new FireLaser();
                }else{
                    if(ship.canFire()){
                        return new FireBullet();
                    }
                }
                break;
            }
            case sdUP:
                if(ship.isShieldUp()){
                    return null;
                }else{
                    return new ToggleShield();
                }
            default:
                return null;
        }
        return null;
    }

    /**
     * Checks in priority order: with no object it stops if moving above idleLimit; it steers
     * sideways around a black hole or bomb; it aims at a ship; for anything else it jumps if it
     * can teleport, and otherwise heads toward the object.
     */
    private ControllerAction getFlightAdjustment() {
        FlightAdjustment flightAdjustment = new FlightAdjustment();
        if (this.ObjectOfInterest==null){
            if(ship.getSpeed()>Rocinante.idleLimit){
                flightAdjustment.setStop(true);
                flightAdjustment.setAcceleration(0.0f);
                return flightAdjustment;
            }else{
                return null;//maby look for fuel if needed
            }
        }
        if(this.ObjectOfInterest instanceof BlackHole){
            flightAdjustment.setAcceleration(Rocinante.blackHoleAvoidAccleration);
            // The bearing runs from this ship one frame ahead to the hole's current position;
            // adding 90 degrees turns the ship broadside at full avoid acceleration.
            flightAdjustment.setFacing(findTorusAngle(ship,this.ObjectOfInterest,1,0)+degreesToRadians(Rocinante.blackHoleAvoidAngle));
            return flightAdjustment;
        }
        if(this.ObjectOfInterest instanceof BombBonus){
            flightAdjustment.setAcceleration(Rocinante.bombAvoidAccleration);
            flightAdjustment.setFacing(findTorusAngle(ship,this.ObjectOfInterest,1,0)+degreesToRadians(Rocinante.bombAvoidAngle));
            return flightAdjustment;
        }        
        // Only redy and fire aim at the ship; every other state returns null, leaving the turn to
        // combat.
        if(this.ObjectOfInterest instanceof Ship){
            switch(this.state){
                case redy:
                    case fire:
                        float facing;
                        // With a laser it aims at the target one frame ahead. Otherwise it leads
                        // the target by distance/10 frames, so a target 250 away is aimed at 25
                        // frames ahead.
                        if(ship.canFireLaser()){
                            facing= findTorusAngle(ship,this.ObjectOfInterest,1,1);
                        }else{
                            float enemyShipDistance = findTorusDistance(ship.getX(),ship.getY(), ObjectOfInterest.getNextX(),ObjectOfInterest.getNextY());
                            facing = findTorusAngle(ship,this.ObjectOfInterest,0,(int) (enemyShipDistance/10));
                        }
                        float shipsFacing = ship.getFacing();
                        // Within 5 degrees of the aim no turn is requested.
                        if(Math.abs(shipsFacing-facing)<degreesToRadians(Rocinante.fireAngleError)){
                            //don't bother rotating so no acceleration given
                            return null;
                        }else{
                            flightAdjustment.setFacing(facing);
                            return flightAdjustment;
                        }
                default:
                    return null;
            }
        }
        // With teleport available the ship jumps straight onto the object's current position.
        if(ship.canTeleport()){
            return new ShipJump(ObjectOfInterest.getX(),ObjectOfInterest.getY());
        }
        // The bearing from the ship to its own position one frame ahead gives its direction of
        // travel.
        float shipDerection = findTorusAngle(ship, ship, 0, 1);
        float objDerection = findTorusAngle(ship,ObjectOfInterest,0,0);
        // At exactly maximum speed and more than 30 degrees off course, the ship stops so it can
        // turn. At maximum speed on course nothing is done. Below that speed it accelerates by 0.5
        // along the bearing.
        if(Math.abs(shipDerection-objDerection)>degreesToRadians(Rocinante.facingAngleError) && ship.getSpeed() == Rocinante.maxShipSpeed){
            flightAdjustment.setStop(true);
            flightAdjustment.setAcceleration(0.0f);
            return flightAdjustment;
        }

        if(ship.getSpeed()== Rocinante.maxShipSpeed){
            return null;// nothing to do really
        }else{
            flightAdjustment.setAcceleration(Rocinante.acceleration);
            flightAdjustment.setFacing(objDerection);
            return flightAdjustment;
        }
    }


    /**
     * Builds the eight copies of ObjTwo's position shifted by one universe width and/or height,
     * keeps the copy nearest ObjOne, and returns the angle toward it. The frame arguments project
     * each object forward through getNextX/getNextY. Example: width 1000, ObjOne at x=50, ObjTwo
     * at x=950 picks the copy at x=-50.
     */
    private static float findTorusAngle(FlyingObject ObjOne,FlyingObject ObjTwo, int adjustFrameObjOne,int adjustFrameObjTwo){
        float[] xT = new float[8];
        float[] yT = new float[8];
        float XObj = ObjTwo.getNextX(adjustFrameObjTwo);
        float YObj = ObjTwo.getNextY(adjustFrameObjTwo);

        xT[0] = XObj - Universe.getWidth();
        yT[0] = YObj;
        xT[1] = XObj - Universe.getWidth();
        yT[1] = YObj+Universe.getHeight();
        xT[2] = XObj;
        yT[2] = YObj+Universe.getHeight();
        xT[3] = XObj+Universe.getWidth();
        yT[3] = YObj+Universe.getHeight();
        xT[4] = XObj+Universe.getWidth();
        yT[4] = YObj;
        xT[5] = XObj+Universe.getWidth();
        yT[5] = YObj-Universe.getHeight();
        xT[6] = XObj;
        yT[6] = YObj-Universe.getHeight();
        xT[7] = XObj-Universe.getWidth();
        yT[7] = YObj-Universe.getHeight();

        float x = ObjTwo.getNextX(adjustFrameObjTwo);
        float y = ObjTwo.getNextY(adjustFrameObjTwo);

        // Starts from the unshifted position; with the strict comparison below, it keeps that
        // position when a shifted copy is exactly as near.
        float selectedFacing =  Util.distance(ObjOne.getNextX(adjustFrameObjOne), ObjOne.getNextY(adjustFrameObjOne), x, y);
        for(int i = 7;i>=0;i--){
            float compareFacing =  Util.distance(ObjOne.getNextX(adjustFrameObjOne), ObjOne.getNextY(adjustFrameObjOne), xT[i], yT[i]);
            if(compareFacing < selectedFacing){
                selectedFacing=compareFacing;
                x=xT[i];
                y=yT[i];
            }
        }

        return Util.calcAngle(ObjOne.getNextX(adjustFrameObjOne), ObjOne.getNextY(adjustFrameObjOne), x, y);
        
    }

    /**
     * For example, 90 degrees gives about 1.5708 radians.
     */
    private static float degreesToRadians(int Degrees){
        return Degrees*(float)Math.PI/180;
    }

    /**
     * Finds the shortest distance between two points allowing for screen wrapping
     * @param x1 - an X position on th screen
     * @param y1 - a Y position on the screen
     * @param x2 - a different X position on the screen
     * @param y2 - a different Y position on the screen
     * @return - the distance in between point 1 and point 2.
     */
    private static float findTorusDistance(float x1, float y1, float x2, float y2){
        float w = Universe.getWidth();
        float h = Universe.getHeight();
        // On each axis it uses the shorter of the direct gap and the gap around the edge. Example:
        // width 1000 with x 50 and 950 gives min(900, 100) = 100.
        double absx1x2 = Math.abs(x1-x2);
        double absy1y2 = Math.abs(y1-y2);
        double minx = Math.pow(Math.min(absx1x2,w-absx1x2),2);
        double miny = Math.pow(Math.min(absy1y2,h-absy1y2),2);
        return (float)Math.sqrt(minx+miny);
    }
    
}
