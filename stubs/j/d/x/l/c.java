// Stand-in for io.requery.util.function.Supplier (requery), under the minified name the app uses; a real Supplier.
package j.d.x.l;

public interface c<T> extends io.requery.util.function.Supplier<T> {
}
