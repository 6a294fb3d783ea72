// Stand-in for io.requery.query.Scalar (requery), under the minified name the app uses; the real scalar seen
// through this type (see j.d.r.a).
package j.d.t;

public interface f0<E> extends io.requery.query.Scalar<E> {
}
