/*
 * Builds DocumentChange messages, writing the document field through DocumentChange.setField.
 */
package watch;

public final class DocumentChangeBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public final void setDocument(Document document) {
        // Gives the builder its own mutable copy before the write; setField then throws
        // NullPointerException on a null document.
        copyOnWrite();
        DocumentChange.setField((DocumentChange) this.instance, document);
    }

    public DocumentChangeBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
