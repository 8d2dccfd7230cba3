package io.clarity.franime;

import android.app.Activity;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Holds an {@link Activity} and a mode
 * as a prompt's state-change listener.
 */
public final class ActivityCallback
        implements MaterialTapTargetPrompt.PromptStateChangeListener {

    /**
     * The mode picks the walkthrough handler that each state of the prompt is passed to.
     */
    public final int mode;
    public final Activity activity;

    public ActivityCallback(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        switch (mode) {
            case 7 -> WalkthroughHelperKt.onButton1PromptShown(activity, prompt, state);
            case 1 -> WalkthroughHelperKt.onButton2PromptShown(activity, prompt, state);
            case 3 -> WalkthroughHelperKt.onButton3PromptShown(activity, prompt, state);
            case 2 -> WalkthroughHelperKt.onLongPressPromptShown(activity, prompt, state);
            case 4 -> WalkthroughHelperKt.onOptionPromptDone(activity, prompt, state);
            case 5 -> WalkthroughHelperKt.onThirdPromptShown(activity, prompt, state);
            case 6 -> WalkthroughHelperKt.onFourthPromptShown(activity, prompt, state);
            default -> WalkthroughHelperKt.onFinalPromptShown(activity, prompt, state);
        }
    }

}
