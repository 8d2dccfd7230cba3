package io.clarity.franime;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

/**
 * Adapts {@link android.view.View} touches to appropriate listeners.
 */
public final class TouchDispatchListener implements View.OnTouchListener {

    public final int mode;

    /**
     * Must be a GestureDetectorCompat for mode 0 and a GestureDetector otherwise; a mismatch throws
     * ClassCastException on the first touch.
     */
    public final Object target;

    public TouchDispatchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return switch (mode) {
	        case 0 -> AnimeAdapter.onItemTouch(
					(GestureDetectorCompat) target,
					v,
					event
			);
	        default -> MainActivity.onGestureTouch(
					(GestureDetector) target,
					v,
					event
			);
        };
	}

}
