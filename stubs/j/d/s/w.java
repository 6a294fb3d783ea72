// Stand-in for io.requery.proxy.Property (requery), under the minified name the app uses; a real Property whose
// set(E, V) is the app's l(E, V).
package j.d.s;

public interface w<E, V> extends io.requery.proxy.Property<E, V> {
    void l(E entity, V value);

    @Override
    default void set(E entity, V value) {
        l(entity, value);
    }
}
