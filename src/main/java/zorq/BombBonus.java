/*
 * Once taken, it shows an explosion where it lay and hits the ship for its amount, crediting no
 * one.
 */
package zorq;

/** Explodes when touched and hits the ship with its amount as damage. */
public class BombBonus extends Bonus {

	BombBonus(float x, float y, float heading, int amount) {
		super(x, y, heading, amount);
	}

	@Override
	void take(Ship ship, Universe universe) {
		universe.addExplosion(x, y);
		universe.hit(ship, getAmount(), null);
	}
}
