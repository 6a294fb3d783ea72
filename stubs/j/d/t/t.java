// Stand-in for io.requery.query.Result / MutableResult (requery), under the minified name the app uses; the real
// result seen through this type (see j.d.r.a); add(E) is MutableResult.add, for one-to-many attributes.
package j.d.t;

import java.util.List;

public interface t<E> extends io.requery.query.MutableResult<E> {
    /** firstOrNull(). */
    default E R() {
        return firstOrNull();
    }

    /** toList(). */
    default List<E> E0() {
        return toList();
    }

    /** firstOr(E). */
    default E h0(E defaultValue) {
        return firstOr(defaultValue);
    }
}
