// Stand-in for io.requery.query.LogicalCondition (requery), under the minified name the app uses (see j.d.r.a).
package j.d.t;

public interface r<L, R> extends io.requery.query.LogicalCondition<L, R> {
    /** and(Condition). */
    default r<?, ?> b(io.requery.query.Condition<?, ?> other) {
        return j.d.r.a.view(and(j.d.r.a.real(other)), r.class);
    }
}
