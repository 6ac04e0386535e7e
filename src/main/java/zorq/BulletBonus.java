/*
 * Adds its amount to the ship's bullets and raises the weapon level by one; a ship already at
 * MAX_WEAPON_LEVEL stays there.
 */
package zorq;

/** Bullets, and one weapon level up to the highest. */
public class BulletBonus extends Bonus {

	BulletBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		ship.bullets += getAmount();
		ship.weaponLevel = Math.min(ship.weaponLevel + 1, Constants.MAX_WEAPON_LEVEL);
	}
}
