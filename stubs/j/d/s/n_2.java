// Stand-in for io.requery.proxy.IntProperty (requery), under the minified name the app uses; j = getInt, c = setInt.
package j.d.s;

public interface n_2<E> extends w<E, Integer>, io.requery.proxy.IntProperty<E> {
    int j(E entity);

    void c(E entity, int value);

    @Override
    default int getInt(E entity) {
        return j(entity);
    }

    @Override
    default void setInt(E entity, int value) {
        c(entity, value);
    }
}
