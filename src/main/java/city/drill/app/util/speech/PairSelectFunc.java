package city.drill.app.util.speech;

import p.p.g_2;

/**
 * Two-argument function whose result is always the pair.
 */
public final class PairSelectFunc implements g_2 {
    public static final PairSelectFunc INSTANCE;

    static {
        INSTANCE = new PairSelectFunc();
    }

    private PairSelectFunc() {
        super();
    }

    // Ignores the flag and passes the pair through.
    @Override
    public final java.lang.Object a(java.lang.Object flag, java.lang.Object pair) {
        // The cast only rejects a non-Boolean flag.
        java.lang.Boolean state = (java.lang.Boolean) flag;
        return pair;
    }
}
