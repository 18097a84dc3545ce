package pl.alrovik.apps.mood.scanner;

import android.view.animation.Interpolator;

/**
 * Plays an animation backwards at constant speed: input 0 to 1 gives 1 to 0, so the second pass
 * of the scan line travels back up over the print.
 */
public class ReverseInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return 1f - input;
	}
}
