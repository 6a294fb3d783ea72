// Stand-in for io.requery.meta.TypeBuilder (requery), under the minified name the app uses; hands on to it.
package j.d.r;

public class w<T> {
    private final io.requery.meta.TypeBuilder<T> real;

    public w(Class<T> type, String name) {
        real = new io.requery.meta.TypeBuilder<>(type, name);
    }

    /** addAttribute(Attribute). */
    public w<T> a(io.requery.meta.Attribute<T, ?> attribute) {
        real.addAttribute(a.real(attribute));
        return this;
    }

    /** addExpression(QueryExpression). */
    public w<T> e(io.requery.meta.QueryExpression<?> expression) {
        real.addExpression(a.real(expression));
        return this;
    }

    /** build(). */
    @SuppressWarnings("unchecked")
    public v<T> g() {
        return a.view(real.build(), v.class);
    }

    /** setBaseType(Class). */
    public w<T> h(Class<? super T> type) {
        real.setBaseType(type);
        return this;
    }

    /** setCacheable(boolean). */
    public w<T> i(boolean value) {
        real.setCacheable(value);
        return this;
    }

    /** setFactory(Supplier). */
    public w<T> j(io.requery.util.function.Supplier<T> factory) {
        real.setFactory(factory);
        return this;
    }

    /** setImmutable(boolean). */
    public w<T> k(boolean value) {
        real.setImmutable(value);
        return this;
    }

    /** setProxyProvider(Function). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public w<T> n(io.requery.util.function.Function<T, ? extends io.requery.proxy.EntityProxy<T>> provider) {
        real.setProxyProvider((io.requery.util.function.Function) provider);
        return this;
    }

    /** setReadOnly(boolean). */
    public w<T> o(boolean value) {
        real.setReadOnly(value);
        return this;
    }

    /** setStateless(boolean). */
    public w<T> p(boolean value) {
        real.setStateless(value);
        return this;
    }

    /** setTableUniqueIndexes(String[]). */
    public w<T> q(String[] attributes) {
        real.setTableUniqueIndexes(attributes);
        return this;
    }

    /** setView(boolean). */
    public w<T> r(boolean value) {
        real.setView(value);
        return this;
    }
}
