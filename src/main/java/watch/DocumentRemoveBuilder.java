package watch;

public final class DocumentRemoveBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    /**
     * The argument only marks this constructor; the builder always starts from the default
     * DocumentRemove.
     */
    public DocumentRemoveBuilder(int marker) {
        super(DocumentRemove.defaultInstance());
    }
}
