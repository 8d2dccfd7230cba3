package io.clarity.franime;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import gesture.GestureTouchDetector;

/**
 * Adapts {@link android.view.View} touches to appropriate listeners.
 */
public final class TouchDispatchListener implements View.OnTouchListener {

    public final int mode;

    /**
     * Must be a GestureTouchDetector for mode 0 and a GestureDetector otherwise; a mismatch throws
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
					(GestureTouchDetector) target,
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
