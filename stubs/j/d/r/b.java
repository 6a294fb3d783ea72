// Stand-in for io.requery.meta.AttributeBuilder (requery), under the minified name the app uses; hands every setting
// on to a real builder, and builds the attribute as the minified attribute types (see j.d.r.a).
package j.d.r;

import java.util.Arrays;

@SuppressWarnings({"unchecked", "rawtypes"})
public class b<T, V> {
    final io.requery.meta.AttributeBuilder real;

    public b(String name, Class<V> type) {
        this(new io.requery.meta.AttributeBuilder<>(name, type));
    }

    b(io.requery.meta.AttributeBuilder real) {
        this.real = real;
    }

    /** setCardinality(Cardinality). */
    public b<T, V> A0(e_2 cardinality) {
        real.setCardinality(cardinality.real());
        return this;
    }

    /** setCascadeAction(CascadeAction...). */
    public b<T, V> B0(j.d.b... actions) {
        real.setCascadeAction(Arrays.stream(actions).map(j.d.b::real).toArray(io.requery.CascadeAction[]::new));
        return this;
    }

    /** setDeleteAction(ReferentialAction). */
    public b<T, V> C0(j.d.i_2 action) {
        real.setDeleteAction(action.real());
        return this;
    }

    /** setForeignKey(boolean). */
    public b<T, V> D0(boolean value) {
        real.setForeignKey(value);
        return this;
    }

    /** setGenerated(boolean). */
    public b<T, V> E0(boolean value) {
        real.setGenerated(value);
        return this;
    }

    /** setIndexNames(String...). */
    public b<T, V> F0(String... names) {
        real.setIndexNames(names);
        return this;
    }

    /** setIndexed(boolean). */
    public b<T, V> G0(boolean value) {
        real.setIndexed(value);
        if (value && real.getIndexNames() == null) real.setIndexNames();
        return this;
    }

    /** setKey(boolean). */
    public b<T, V> I0(boolean value) {
        real.setKey(value);
        return this;
    }

    /** setLazy(boolean). */
    public b<T, V> J0(boolean value) {
        real.setLazy(value);
        return this;
    }

    /** setMappedAttribute(Supplier). */
    public b<T, V> K0(io.requery.util.function.Supplier<? extends io.requery.meta.Attribute> attribute) {
        real.setMappedAttribute(() -> a.real(attribute.get()));
        return this;
    }

    /** setNullable(boolean). */
    public b<T, V> L0(boolean value) {
        real.setNullable(value);
        return this;
    }

    /** setProperty(Property). */
    public b<T, V> M0(io.requery.proxy.Property<T, V> property) {
        real.setProperty(property);
        return this;
    }

    /** setPropertyName(String). */
    public b<T, V> N0(String name) {
        real.setPropertyName(name);
        return this;
    }

    /** setPropertyState(Property), the app's state field holding the stand-in j.d.s.y. */
    public b<T, V> O0(io.requery.proxy.Property<T, j.d.s.y> state) {
        real.setPropertyState(new io.requery.proxy.Property<T, io.requery.proxy.PropertyState>() {
            @Override
            public io.requery.proxy.PropertyState get(T entity) {
                j.d.s.y value = state.get(entity);
                return value == null ? null : value.real();
            }

            @Override
            public void set(T entity, io.requery.proxy.PropertyState value) {
                state.set(entity, value == null ? null : j.d.s.y.valueOf(value.name()));
            }
        });
        return this;
    }

    /** setReadOnly(boolean). */
    public b<T, V> P0(boolean value) {
        real.setReadOnly(value);
        return this;
    }

    /** setReferencedAttribute(Supplier). */
    public b<T, V> Q0(io.requery.util.function.Supplier<? extends io.requery.meta.Attribute> attribute) {
        real.setReferencedAttribute(() -> a.real(attribute.get()));
        return this;
    }

    /** setReferencedClass(Class). */
    public b<T, V> R0(Class<?> type) {
        real.setReferencedClass(type);
        return this;
    }

    /** setUnique(boolean). */
    public b<T, V> S0(boolean value) {
        real.setUnique(value);
        return this;
    }

    /** setUpdateAction(ReferentialAction). */
    public b<T, V> T0(j.d.i_2 action) {
        real.setUpdateAction(action.real());
        return this;
    }

    /** build(). */
    public q_2<T, V> x0() {
        return a.view(real.build(), q_2.class);
    }

    /** buildNumeric(). */
    public o_2<T, V> y0() {
        return a.view(real.buildNumeric(), o_2.class);
    }

    /** buildString(). */
    public u<T, V> z0() {
        return a.view(real.buildString(), u.class);
    }
}
