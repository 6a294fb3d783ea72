// Stand-in for io.requery.util.function.Function (requery), under the minified name the app uses; a real Function
// whose apply(T) is the app's b(T).
package j.d.x.l;

public interface a<T, R> extends io.requery.util.function.Function<T, R> {
    R b(T value);

    @Override
    default R apply(T value) {
        return b(value);
    }
}
