/*
 * Wraps an editor's InputConnection so that committed rich content is offered first to a
 * CommitContentHandler, and the wrapped connection's commitContent runs only when that handler
 * returns false.
 */
package app.inputcontent;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import content.CommittedContent;

import handler.CommitContentHandler;

public final class InputConnectionCommitWrapper
        extends InputConnectionWrapper {
    
    public final CommitContentHandler contentHandler;
    
    public InputConnectionCommitWrapper(InputConnection target, CommitContentHandler contentHandler) {
        // Passing false makes this wrapper non-mutable, so the target given here can't be replaced
        // later through setTarget.
        super(target, false);
        this.contentHandler = contentHandler;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // The handler receives null when the info is null or the platform is below API 25, so it
        // must accept a null argument.
        CommittedContent committed = inputContentInfo != null && Build.VERSION.SDK_INT >= 25 ? new CommittedContent(new InputContentInfoWrapper(inputContentInfo), 15) : null;
        // Because of the short-circuit, a true result from the handler means the wrapped
        // connection never sees the content.
        return contentHandler.onCommitContent(committed, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
    
}
