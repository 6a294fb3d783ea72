// Stand-in for io.requery.proxy.LongProperty (requery), under the minified name the app uses; b = getLong, i = setLong.
package j.d.s;

public interface o_2<E> extends w<E, Long>, io.requery.proxy.LongProperty<E> {
    long b(E entity);

    void i(E entity, long value);

    @Override
    default long getLong(E entity) {
        return b(entity);
    }

    @Override
    default void setLong(E entity, long value) {
        i(entity, value);
    }
}
