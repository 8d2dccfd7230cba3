package io.clarity.franime;

import android.animation.ValueAnimator;

/**
 * Adapts animator updates for {@link MainActivity}
 */
public final class MainActivityAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final MainActivity activity;

    public MainActivityAnimatorListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Modes 0 to 2 select the first three handlers; every other value, including negatives,
        // reaches the right-move one.
        switch (mode) {
            case 0 -> MainActivity.onCursorUpUpdate(activity, animation);
            case 1 -> MainActivity.onCursorDownUpdate(activity, animation);
            case 2 -> MainActivity.onCursorLeftUpdate(activity, animation);
			default -> MainActivity.onCursorRightUpdate(activity, animation);
		}
    }

}
