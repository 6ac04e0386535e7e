/*
 * Tuning values read throughout the game: the size of the wrapping field, ship and bullet limits,
 * weapon ranges, the bonus count and explosion length.
 */
package zorq;

/**
 * The numbers of the game's rules, in one place.
 */
public class Constants {

	/**
	 * Every position is wrapped into 0..WIDTH and 0..HEIGHT by FlyingObject.moveTo.
	 */
	public static final int WIDTH = 1000;
	public static final int HEIGHT = 800;

	public static final float SHIP_RADIUS = 10;
	public static final float MAX_SPEED = 5;
	public static final int START_FUEL = 2000;
	public static final int START_BULLETS = 50;
	/**
	 * A raised shield loses one per tick, so an untouched full shield lasts 1000 ticks.
	 */
	public static final int START_SHIELD = 1000;
	public static final int START_LIVES = 3;
	public static final int MAX_WEAPON_LEVEL = 3;
	/** Points lost by a destroyed ship and won by the ship whose shot it was. */
	public static final int KILL_POINTS = 100;

	public static final float BULLET_RADIUS = 3;
	public static final float BULLET_SPEED = 10;
	/** Ticks a bullet lasts: 50 ticks at speed 10 is a range of 500. */
	public static final int BULLET_LIFE = 50;
	/** Damage per weapon level. */
	public static final int BULLET_DAMAGE = 50;
	/**
	 * Set on each shot and counted down once per tick, so a ship fires at most once every 5 ticks.
	 */
	public static final int RELOAD_TICKS = 5;

	/**
	 * This range and the ones below are measured as the straight, unwrapped distance between
	 * centres.
	 */
	public static final float LASER_RANGE = 400;
	public static final int LASER_DAMAGE = 200;
	public static final float EMP_RANGE = 150;
	public static final float MAGNET_RANGE = 150;

	public static final float BONUS_RADIUS = 8;
	/**
	 * A ship, with SHIP_RADIUS 10, touches it when their centres are less than 40 apart.
	 */
	public static final float BLACK_HOLE_RADIUS = 30;
	public static final float BONUS_SPEED = 0.5f;
	/** Bonuses kept in play, bombs included and black holes not. */
	public static final int BONUSES_IN_PLAY = 20;

	public static final int EXPLOSION_TICKS = 20;
}
