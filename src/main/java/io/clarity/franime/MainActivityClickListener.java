package io.clarity.franime;

import android.view.View;

/**
 * Adapts click events for appropriate handlers.
 */
public final class MainActivityClickListener implements View.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 0 or 1, including negatives, reaches the schedule handler.
        switch (mode) {
            case 0 -> MainActivity.onNotificationSettingsClick(activity, v);
            case 1 -> MainActivity.onHomeClick(activity, v);
			default -> MainActivity.onScheduleClick(activity, v);
		}
    }

}
