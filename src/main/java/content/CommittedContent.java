package content;

import app.inputcontent.InputContentSource;

/**
 * Rich content that an editor committed, with the version of its wrapper.
 */
public final class CommittedContent {
    public final InputContentSource source;
    public final int version;

    public CommittedContent(InputContentSource source, int version) {
        this.source = source;
        this.version = version;
    }
}
