// Stand-in for io.requery.query.Expression (requery), under the minified name the app uses (see j.d.r.a).
package j.d.t;

public interface i_2<V> extends io.requery.query.Expression<V> {
}
