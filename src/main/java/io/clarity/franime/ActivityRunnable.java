/*
 * Runs one of two deferred actions for an Activity. Mode 0 calls MainActivity's delayed handler,
 * and any other mode shows the walkthrough option prompt.
 */
package io.clarity.franime;

import android.app.Activity;

/**
 * Wraps {@link android.app.Activity} methods to a {@link Runnable}
 * interface.
 */
public final class ActivityRunnable implements Runnable {

    public final int mode;
    public final Activity activity;

    public ActivityRunnable(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            // This cast means mode 0 needs a MainActivity; any other Activity type throws
            // ClassCastException when the runnable runs.
            case 0 -> MainActivity.onDelayedRun((MainActivity) activity);
			default -> WalkthroughHelperKt.showOptionPrompt(activity);
		}
    }


}
