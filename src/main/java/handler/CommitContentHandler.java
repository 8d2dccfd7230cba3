package handler;

import android.os.Bundle;

import content.CommittedContent;

/**
 * Takes rich content an editor commits; returns true when it handled it.
 */
public interface CommitContentHandler {
    boolean onCommitContent(CommittedContent content, int flags, Bundle opts);
}
