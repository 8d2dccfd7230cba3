/*
 * Builds DocumentName messages, writing the name through DocumentName.setName.
 */
package watch;

public final class DocumentNameBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public DocumentNameBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setName(String name) {
        // Ensures the builder holds its own mutable message, not a shared one, before changing the
        // name.
        copyOnWrite();
        DocumentName.setName((DocumentName) this.instance, name);
    }
}
