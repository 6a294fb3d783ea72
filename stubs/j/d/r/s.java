// Stand-in for io.requery.meta.ResultAttributeBuilder (requery), under the minified name the app uses (see j.d.r.b).
// The result requery hands the property is given the app's declared result type (j.d.t.t) on the way in.
package j.d.r;

public class s<T, V extends Iterable<E>, E> extends b<T, V> {
    private final Class<?> type;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public s(String name, Class<? extends Iterable> type, Class<E> elementType) {
        super(new io.requery.meta.ResultAttributeBuilder(name, type, elementType));
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public b<T, V> M0(io.requery.proxy.Property<T, V> property) {
        return super.M0(new io.requery.proxy.Property<T, V>() {
            @Override
            public V get(T entity) {
                return property.get(entity);
            }

            @Override
            public void set(T entity, V value) {
                property.set(entity, type.isInterface() ? (V) a.view(value, type) : value);
            }
        });
    }
}
