// Stand-in for io.requery.proxy.EntityProxy (requery), under the minified name the app uses; a real EntityProxy.
package j.d.s;

public class i_2<E> extends io.requery.proxy.EntityProxy<E> {
    public i_2(E entity, j.d.r.v<E> type) {
        super(entity, j.d.r.a.real(type));
    }

    /** set(Attribute, V). */
    public <V> void F(io.requery.meta.Attribute<E, V> attribute, V value) {
        set(j.d.r.a.real(attribute), value);
    }

    /** get(Attribute). */
    public <V> V q(io.requery.meta.Attribute<E, V> attribute) {
        return get(j.d.r.a.real(attribute));
    }
}
