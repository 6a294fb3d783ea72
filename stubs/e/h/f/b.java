// Stand-in for androidx.core.graphics.Insets (the app never names the class; e.h.o.c0.d() returns it); fields left, top, right, bottom.
package e.h.f;

public final class b {

    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public b(android.graphics.Insets insets) {
        a = insets.left;
        b = insets.top;
        c = insets.right;
        d = insets.bottom;
    }
}
