// Stand-in for io.requery.EntityStore (requery), under the minified name the app uses: the part of it the app
// uses (close), shared by the blocking store j.d.a and the RxJava 1 store j.d.v.e_2.
package j.d;

public interface e_2<T, R> extends AutoCloseable {
    @Override
    void close();
}
