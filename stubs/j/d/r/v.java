// Stand-in for io.requery.meta.Type (requery), under the minified name the app uses (see j.d.r.a).
package j.d.r;

public interface v<T> extends io.requery.meta.Type<T> {
}
