// Stand-in for io.reactivex.disposables.CompositeDisposable (RxJava 2, a final class), under the minified name the app
// uses; hands on to a real CompositeDisposable.
package j.c.k0;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class a implements b {
    final CompositeDisposable real = new CompositeDisposable();

    /** The real CompositeDisposable this hands on to. */
    public CompositeDisposable real() {
        return real;
    }

    /** add(Disposable). */
    public boolean b(Disposable d) {
        return real.add(d);
    }

    /** clear(). */
    public void d() {
        real.clear();
    }

    /** size(): the callers compare it with 0. */
    public int f() {
        return real.size();
    }

    @Override
    public void dispose() {
        real.dispose();
    }

    @Override
    public boolean isDisposed() {
        return real.isDisposed();
    }
}
