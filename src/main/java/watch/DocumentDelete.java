/*
 * A protobuf lite message with no fields of its own. The static block creates and registers its
 * default instance at class load, before any getDefaultInstance call, and dynamicMethod serves the
 * library's requests from that instance.
 */
package watch;

public final class DocumentDelete extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    private static final DocumentDelete DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        DocumentDelete message = new DocumentDelete();
        DEFAULT_INSTANCE = message;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(DocumentDelete.class, message);
    }

    public static DocumentDelete getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        com.google.protobuf.Parser parser;
        // Cases follow the declaration order of MethodToInvoke.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The schema comes from the default instance with no field-name objects, since the
                // class declares no fields.
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
            case 3:
                return new DocumentDelete();
            case 4:
                // The builder is an anonymous Builder subclass that starts from the default
                // instance, so every build begins from that instance.
                return new com.google.protobuf.GeneratedMessageLite.Builder(DEFAULT_INSTANCE) {
                };
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                parser = PARSER;
                // One parser is made lazily and then reused, and the re-read under the lock stops
                // a racing thread from replacing one already stored.
                if (parser == null) {
                    synchronized (DocumentDelete.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
