// Stand-in for io.requery.meta.QueryExpression (requery), under the minified name the app uses; the condition
// builders the app calls under minified names run the real ones.
package j.d.r;

import java.util.Collection;

public interface r<V> extends io.requery.meta.QueryExpression<V> {
    /** eq(V). */
    default j.d.t.r<?, ?> J(V value) {
        return a.view(eq(value), j.d.t.r.class);
    }

    /** eq(Expression). */
    default j.d.t.r<?, ?> O(io.requery.query.Expression<V> other) {
        return a.view(eq(a.real(other)), j.d.t.r.class);
    }

    /** lessThanOrEqual(V). */
    default j.d.t.r<?, ?> R(V value) {
        return a.view(lte(value), j.d.t.r.class);
    }

    /** in(Collection). */
    default j.d.t.r<?, ?> v(Collection<V> values) {
        return a.view(in(values), j.d.t.r.class);
    }
}
