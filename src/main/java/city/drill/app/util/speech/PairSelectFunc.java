/*
 * Func2 shared through INSTANCE that casts its first argument to Boolean and returns the second;
 * the cast throws ClassCastException for non-Boolean flags.
 */
package city.drill.app.util.speech;

import rx.functions.Func2;

public final class PairSelectFunc implements Func2 {
    public static final PairSelectFunc INSTANCE;

    static {
        INSTANCE = new PairSelectFunc();
    }

    private PairSelectFunc() {
        super();
    }

    // Ignores the flag and passes the pair through.
    @Override
    public final java.lang.Object call(java.lang.Object flag, java.lang.Object pair) {
        java.lang.Boolean state = (java.lang.Boolean) flag;
        return pair;
    }
}
