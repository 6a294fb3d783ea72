// Stand-in for io.requery.meta.QueryAttribute (requery), under the minified name the app uses (see j.d.r.a).
package j.d.r;

public interface q_2<T, V> extends io.requery.meta.QueryAttribute<T, V>, a<T, V>, r<V> {
}
