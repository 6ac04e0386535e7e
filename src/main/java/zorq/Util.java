/*
 * Plain geometry helpers; neither one wraps across the edges of the field.
 */
package zorq;

public class Util {

	/** Straight-line distance, not wrapped across the edges. */
	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** Angle in radians from the first point to the second, 0 along +x. */
	public static float calcAngle(float x1, float y1, float x2, float y2) {
		// The result lies in -π..π; from (500, 400) to (500, 600) it is π/2.
		return (float) Math.atan2(y2 - y1, x2 - x1);
	}
}
