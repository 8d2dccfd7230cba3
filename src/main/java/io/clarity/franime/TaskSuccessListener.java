/*
 * Routes a task's successful result, together with a held Kotlin Function1, to one of seven
 * forwarding handlers chosen by mode. Both values are passed through unchanged, and the handler
 * decides what to do with them.
 */
package io.clarity.franime;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Adapts task success updates to
 * appropriate event handlers.
 */
public final class TaskSuccessListener implements OnSuccessListener {

    public final int mode;
    /**
     * Holds the function that the constructor received as its message argument.
     */
    public final Function1 owner;

    public TaskSuccessListener(int mode, Function1 message) {
        this.mode = mode;
        this.owner = message;
    }

    @Override
    public void onSuccess(Object any) {
        // Modes 0 to 5 select specific handlers, and any other value, including negatives, reaches
        // the success-chain forwarder.
        switch (mode) {
            case 0 -> TopicDocumentCallbacks.forwardToInvoke(
                    owner,
                    any
            );
            case 1 -> TopicDocumentCallbacks.forwardSnapshot(
					owner,
                    any
					);
            case 2 -> MainActivity.forwardChannelDocument(
					owner,
                    any
			);
            case 3 -> MainActivity.forwardUpdateInfo(
					owner,
                    any
			);
            case 4 -> MainActivity.forwardChannelList(
					owner,
                    any
			);
			case 5 -> MyGestureListener.forwardToSuccess(owner, any);
            default -> MyGestureListener.forwardToSuccessChain(owner, any);
        }
    }

}
