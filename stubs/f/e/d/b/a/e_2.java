// Stand-in for com.google.cloud.speech.v1.StreamingRecognitionConfig (Cloud Speech v1), under the minified name the app uses.
package f.e.d.b.a;

public final class e_2 {
    public final a config;
    public final boolean interimResults;
    public final boolean singleUtterance;

    private e_2(b builder) {
        config = builder.config;
        interimResults = builder.interimResults;
        singleUtterance = builder.singleUtterance;
    }

    /** newBuilder(). */
    public static b G() {
        return new b();
    }

    /** StreamingRecognitionConfig.Builder. */
    public static final class b {
        private a config;
        private boolean interimResults;
        private boolean singleUtterance;

        /** setConfig. */
        public b z(a value) {
            // This stub's setConfig accepts null, unlike the protobuf builder, which throws
            // NullPointerException.
            config = value;
            return this;
        }

        /** setInterimResults. */
        public b A(boolean value) {
            interimResults = value;
            return this;
        }

        /** setSingleUtterance. */
        public b B(boolean value) {
            singleUtterance = value;
            return this;
        }

        /** build(). */
        public e_2 b() {
            return new e_2(this);
        }
    }
}
