// Stand-in for requery's query steps (io.requery.query.Update / Selection / Where / JoinOn, one real QueryElement),
// under the minified name the app uses for them; the step methods the app calls under minified names run the real
// ones. get() gives the result type the store that began the query set (see j.d.a).
package j.d.t;

public interface j0<R> extends io.requery.query.Update<R>, io.requery.query.Selection<R>,
        io.requery.query.JoinOn<R>, io.requery.query.WhereAndOr<R> {

    /** on(Condition). */
    default j0<R> a(io.requery.query.Condition<?, ?> condition) {
        return j.d.r.a.view(on(j.d.r.a.real(condition)), j0.class);
    }

    /** where(Condition). */
    default j0<R> g(io.requery.query.Condition<?, ?> condition) {
        return j.d.r.a.view(where(j.d.r.a.real(condition)), j0.class);
    }

    /** join(Class). */
    default j0<R> j(Class<?> type) {
        return j.d.r.a.view(join(type), j0.class);
    }

    /** set(Expression, V). */
    default <V> j0<R> p(io.requery.query.Expression<V> expression, V value) {
        return j.d.r.a.view(set(j.d.r.a.real(expression), value), j0.class);
    }

    /** The query element of a store's query, its results turned by transform, as this type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <R> j0<R> of(Object query, io.requery.util.function.Function transform) {
        return j.d.r.a.view(((io.requery.query.element.QueryElement) query).extend(transform), j0.class);
    }
}
