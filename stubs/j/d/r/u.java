// Stand-in for io.requery.meta.StringAttribute (requery), under the minified name the app uses (see j.d.r.a).
package j.d.r;

public interface u<T, V> extends io.requery.meta.StringAttribute<T, V>, q_2<T, V> {
}
