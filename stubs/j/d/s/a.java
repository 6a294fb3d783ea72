// Stand-in for io.requery.proxy.BooleanProperty (requery), under the minified name the app uses; a = getBoolean,
// g = setBoolean.
package j.d.s;

public interface a<E> extends w<E, Boolean>, io.requery.proxy.BooleanProperty<E> {
    boolean a(E entity);

    void g(E entity, boolean value);

    @Override
    default boolean getBoolean(E entity) {
        return a(entity);
    }

    @Override
    default void setBoolean(E entity, boolean value) {
        g(entity, value);
    }
}
