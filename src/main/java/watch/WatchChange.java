package watch;

public final class WatchChange extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    private static final WatchChange DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser PARSER;
    private Document documentChange_;
    private DocumentDelete documentRemove_;

    static {
        WatchChange message = new WatchChange();
        DEFAULT_INSTANCE = message;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(WatchChange.class, message);
    }

    public static void setDocumentChange(WatchChange watchChange, Document document) {
        watchChange.getClass();
        document.getClass();
        watchChange.documentChange_ = document;
    }

    public static void setDocumentRemove(WatchChange watchChange, DocumentDelete documentDelete) {
        watchChange.getClass();
        documentDelete.getClass();
        watchChange.documentRemove_ = documentDelete;
    }

    public static WatchChangeBuilder newBuilder() {
        return (WatchChangeBuilder) DEFAULT_INSTANCE.createBuilder();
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
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\t\u0002\t", new Object[]{"documentChange_", "documentRemove_"});
            case 3:
                return new WatchChange();
            case 4:
                return new WatchChangeBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                parser = PARSER;
                if (parser == null) {
                    synchronized (WatchChange.class) {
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
