package city.drill.app.util.speech;

import p.p.f_2;

/**
 * Function that returns its argument after a cast to Boolean; a non-Boolean throws
 * ClassCastException.
 */
public final class BooleanIdentityFunc implements f_2 {
    public static final BooleanIdentityFunc INSTANCE = new BooleanIdentityFunc();

    private BooleanIdentityFunc() {
    }

    @Override
    public final java.lang.Object call(java.lang.Object value) {
        java.lang.Boolean flag = (java.lang.Boolean) value;
        return value;
    }
}
