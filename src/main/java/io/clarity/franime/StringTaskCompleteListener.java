/*
 * Forwards a completed Task and a held key string to a MyGestureListener handler. Mode 0 goes to
 * the topic-subscribed handler, and every other value goes to the token-fetched one.
 */
package io.clarity.franime;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Adapts task completion updates to
 * appropriate {@link MyGestureListener} handlers.
 */
public final class StringTaskCompleteListener implements OnCompleteListener {

    public final int mode;
    public final String key;

    public StringTaskCompleteListener(String key, int mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public void onComplete(Task task) {
        // The listener is raw, so the task's result type isn't checked here.
        switch (mode) {
            case 0 -> MyGestureListener.onTopicSubscribed(key, task);
            default -> MyGestureListener.onTokenFetched(key, task);
        }
    }

}
