/*
 * Base of everything in the universe: a position, radius, heading and speed, advanced by tick one
 * step along the heading and wrapped into the field by moveTo. Two objects collide when their
 * circles overlap by straight-line distance.
 */
package zorq;

/**
 * Anything in play: a round body moving at a speed along its heading, wrapping across the edges.
 */
public abstract class FlyingObject {

	float x;
	float y;
	float radius;
	float heading;
	float speed;

	FlyingObject(float x, float y, float radius, float heading, float speed) {
		this.radius = radius;
		this.heading = heading;
		this.speed = speed;
		// Goes through moveTo, so even the starting point is wrapped: x 1005 becomes 5.
		moveTo(x, y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRadius() {
		return radius;
	}

	public float getHeading() {
		return heading;
	}

	public float getSpeed() {
		return speed;
	}

	/** Where it will be t ticks ahead at its current heading and speed, not wrapped. */
	public float getNextX(int t) {
		// At heading 0, speed 0.5 and t 2 this gives x + 1; the result can lie outside the field.
		return x + (float) Math.cos(heading) * speed * t;
	}

	public float getNextY(int t) {
		return y + (float) Math.sin(heading) * speed * t;
	}

	public float getNextX() {
		return getNextX(1);
	}

	public float getNextY() {
		return getNextY(1);
	}

	void tick(Universe universe) {
		moveTo(getNextX(), getNextY());
	}

	void moveTo(float newX, float newY) {
		x = wrap(newX, Universe.getWidth());
		y = wrap(newY, Universe.getHeight());
	}

	/**
	 * The test is strict, so centres exactly radius + other.radius apart do not touch; the
	 * distance is not wrapped, so objects on opposite sides of an edge do not touch.
	 */
	boolean touches(FlyingObject other) {
		return Util.distance(x, y, other.x, other.y) < radius + other.radius;
	}

	private static float wrap(float value, int size) {
		// Float % keeps the sign of the value: -5 in a field of 1000 stays -5 and then becomes
		// 995, while 1005 becomes 5.
		value %= size;
		return value < 0 ? value + size : value;
	}
}
