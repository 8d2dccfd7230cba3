package io.clarity.franime;

import android.app.Activity;

import events.EventCallback;

/**
 * Holds an {@link Activity} and a mode
 * as an {@link EventCallback}.
 */
public final class ActivityCallback
        implements EventCallback {

    /**
     * Declares no methods of its own; mode and activity are public fields read directly.
     */
    public final int mode;
    public final Activity activity;

    public ActivityCallback(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
