package io.clarity.franime;

import android.content.DialogInterface;

/**
 * Adapts a dialog click event
 * to an appropriate handler in {@link MyGestureListener}
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Holds no state, so one instance can serve any number of dialogs.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyGestureListener.dismissDialog(dialog, which);
    }

}
