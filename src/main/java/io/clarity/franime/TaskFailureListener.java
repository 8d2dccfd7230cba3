/*
 * Passes a task failure's exception to one of six handlers chosen by mode. Values 0 to 4 select
 * specific handlers, and any other value, including negatives, reaches the topic-document error
 * logger.
 */
package io.clarity.franime;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Adapts task failure updates to
 * appropriate event handlers.
 */
public final class TaskFailureListener implements OnFailureListener {

    /**
     * Fixed at construction, so a single instance always routes to the same handler.
     */
    public final int mode;

    public TaskFailureListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onFailure(Exception e) {
        switch (mode) {
            case 0 -> TopicDocumentCallbacks.logUpdateError(e);
            case 1 -> TopicDocumentCallbacks.logWriteError(e);
            case 2 -> MainActivity.onChannelDocumentFailure(e);
            case 3 -> MainActivity.onChannelListFailure(e);
            case 4 -> MyGestureListener.logGetFailure(e);
            default -> MyGestureListener.logTopicDocError(e);
        }
    }

}
