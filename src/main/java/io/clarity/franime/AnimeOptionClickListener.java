/*
 * Routes a view click, together with a held TextView and Activity, to one of three handlers chosen
 * by mode. Mode 0 goes to the language handler and mode 1 to the option handler; any other value,
 * including negatives, goes to the walkthrough option click.
 */
package io.clarity.franime;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Adapts click events to appropriate handlers.
 */
public final class AnimeOptionClickListener implements View.OnClickListener {

    public final int mode;
    public final Activity activity;
    public final TextView textView;

    public AnimeOptionClickListener(
            Activity activity,
            TextView textView,
            int mode
    ) {
        this.mode = mode;
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
	        // Modes 0 and 1 both cast the activity to AnimeActivity, and the cast fails at click
	        // time for any other Activity.
	        case 0 -> AnimeActivity.handleLanguageClick(
	                    textView,
	                    (AnimeActivity) activity,
	                    v
			);
	        case 1 -> AnimeActivity.handleOptionClick(
	                    textView,
	                    (AnimeActivity) activity,
	                    v
			);
			default -> WalkthroughHelperKt.onOptionClick(
					activity,
					textView,
					v
			);
        }
    }

    /**
     * Taking an AnimeActivity and fixing mode to 1 keeps the cast in the option branch valid.
     */
    public AnimeOptionClickListener(
            AnimeActivity activity,
            TextView textView
    ) {
        this.mode = 1;
        this.textView = textView;
        this.activity = activity;
    }

}
