// Stand-in for io.reactivex.disposables.Disposable (RxJava 2), under the minified name the app uses; a real Disposable.
package j.c.k0;

import io.reactivex.disposables.Disposable;

public interface b extends Disposable {

    /** Views a real Disposable under the minified type. */
    static b of(Disposable d) {
        if (d instanceof b) {
            return (b) d;
        }
        return new b() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
