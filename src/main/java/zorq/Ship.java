/*
 * A ship's state, changed by controller actions, bonuses and hits. Each tick it first thrusts
 * along its facing while it has fuel, then counts down its shield, magnet and reload, then moves.
 */
package zorq;

import zorq.base.ShipController;

/**
 * A ship flown by its controller. The heading is the direction of travel; the facing is where the
 * nose points, the way thrust pushes and shots leave.
 */
public class Ship extends FlyingObject {

	float facing;
	float acceleration;
	int fuel = Constants.START_FUEL;
	int bullets = Constants.START_BULLETS;
	int shieldHealth = Constants.START_SHIELD;
	/**
	 * Raised only by ToggleShield; lowered when its health runs out, by a hit that empties it, or
	 * by an EMP.
	 */
	boolean shieldUp;
	int laser;
	int emp;
	int jumps;
	int weaponLevel = 1;
	int magnetCountdown;
	/**
	 * Ticks left before canFire allows another shot.
	 */
	int reload;
	/**
	 * When this reaches 0 in Universe.destroy, the ship is removed from play.
	 */
	int lives = Constants.START_LIVES;
	int score;
	private ShipController shipController;

	public Ship(float x, float y) {
		// Starts at rest, with heading and facing 0.
		super(x, y, Constants.SHIP_RADIUS, 0, 0);
	}

	public float getFacing() {
		return facing;
	}

	public float getAcceleration() {
		return acceleration;
	}

	public int getFuelAmmount() {
		return fuel;
	}

	public int getBulletsAmmount() {
		return bullets;
	}

	public int getShieldHealth() {
		return shieldHealth;
	}

	public boolean isShieldUp() {
		return shieldUp;
	}

	public int getLaserAmount() {
		return laser;
	}

	public int getWeaponLevel() {
		return weaponLevel;
	}

	public int getMagnetCountdown() {
		return magnetCountdown;
	}

	public int getScore() {
		return score;
	}

	public ShipController getShipController() {
		return shipController;
	}

	public void setShipController(ShipController shipController) {
		this.shipController = shipController;
	}

	public boolean canFire() {
		return bullets > 0 && reload == 0;
	}

	public boolean canFireLaser() {
		return laser > 0;
	}

	public boolean canFireEMP() {
		return emp > 0;
	}

	public boolean canTeleport() {
		return jumps > 0;
	}

	public boolean canShield() {
		return shieldHealth > 0;
	}

	@Override
	void tick(Universe universe) {
		if (acceleration != 0 && fuel > 0) {
			// Adds the thrust vector to the current velocity: speed 3 at heading 0 plus
			// acceleration 1 at facing π/2 gives (3, 1), which is speed 3.16 at heading 0.32; a
			// negative acceleration pushes away from the facing.
			float vx = (float) (speed * Math.cos(heading) + acceleration * Math.cos(facing));
			float vy = (float) (speed * Math.sin(heading) + acceleration * Math.sin(facing));
			// From rest the new speed is |acceleration|, capped at MAX_SPEED.
			speed = Math.min((float) Math.hypot(vx, vy), Constants.MAX_SPEED);
			heading = (float) Math.atan2(vy, vx);
			fuel--;
		}
		// Drains one per tick while up and drops the shield when health reaches 0.
		if (shieldUp && --shieldHealth <= 0) {
			shieldUp = false;
		}
		if (magnetCountdown > 0) {
			magnetCountdown--;
		}
		// Counted down after the action phase, so a shot at tick t with RELOAD_TICKS 5 lets the
		// next shot come at tick t + 5.
		if (reload > 0) {
			reload--;
		}
		super.tick(universe);
	}
}
