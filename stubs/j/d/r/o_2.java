// Stand-in for io.requery.meta.NumericAttribute (requery), under the minified name the app uses (see j.d.r.a).
package j.d.r;

public interface o_2<T, V> extends io.requery.meta.NumericAttribute<T, V>, q_2<T, V> {
}
