/*
 * A shot spawned at the shooter's nose that moves like any flying object each tick and is removed
 * after BULLET_LIFE ticks; Universe checks it for hits after each move.
 */
package zorq;

/**
 * A shot that flies from the shooter's nose along its facing until it hits a ship or expires.
 */
public class Bullet extends FlyingObject {

	final Ship shooter;
	final int damage;
	private final String creator;
	private int age;

	Bullet(Ship shooter) {
		// Starts 13 from the shooter's centre (10 + 3); touches needs strictly less than 13, so
		// the bullet does not touch the shooter at spawn.
		super(shooter.x + (float) Math.cos(shooter.facing) * (shooter.radius + Constants.BULLET_RADIUS),
				shooter.y + (float) Math.sin(shooter.facing) * (shooter.radius + Constants.BULLET_RADIUS),
				Constants.BULLET_RADIUS, shooter.facing, Constants.BULLET_SPEED);
		this.shooter = shooter;
		// Fixed when fired: weapon level 3 gives 3 × 50 = 150 damage.
		this.damage = Constants.BULLET_DAMAGE * shooter.weaponLevel;
		// Read once here; Universe compares it with each ship's controller name, so no ship whose
		// controller has this name is hit.
		this.creator = shooter.getShipController().getName();
	}

	/** The name of the controller that fired it. */
	public String getCreator() {
		return creator;
	}

	@Override
	void tick(Universe universe) {
		super.tick(universe);
		// Removal happens before the strike phase, so the position after the 50th move never hits;
		// strikes come from moves 1 to 49.
		if (++age >= Constants.BULLET_LIFE) {
			universe.remove(this);
		}
	}
}
