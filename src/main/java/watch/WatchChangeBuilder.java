/*
 * Builds WatchChange messages, setting a document change or a document remove through
 * WatchChange's static setters after copyOnWrite.
 */
package watch;

public final class WatchChangeBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public final void setDocumentChange(Document document) {
        copyOnWrite();
        WatchChange.setDocumentChange((WatchChange) this.instance, document);
    }

    public final void setDocumentRemove(DocumentDelete documentDelete) {
        // Same copy-before-write step as setDocumentChange, so messages built earlier keep their
        // values.
        copyOnWrite();
        WatchChange.setDocumentRemove((WatchChange) this.instance, documentDelete);
    }

    public WatchChangeBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
