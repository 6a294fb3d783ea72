// Stand-in for io.requery.meta.EntityModelBuilder (requery), under the minified name the app uses; hands on to it.
package j.d.r;

public class h_2 {
    private final io.requery.meta.EntityModelBuilder real;

    public h_2(String name) {
        real = new io.requery.meta.EntityModelBuilder(name);
    }

    /** addType(Type). */
    public h_2 a(io.requery.meta.Type<?> type) {
        real.addType(a.real(type));
        return this;
    }

    /** build(). */
    public g_2 b() {
        return a.view(real.build(), g_2.class);
    }
}
