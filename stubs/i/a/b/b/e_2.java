// Stand-in for hu.akarnokd.rxjava2.functions.SimpleCallable (RxJava2Extensions; not in the served 0.20.10 jar),
// under the minified name the app uses: a Callable that throws no checked exception.
package i.a.b.b;

import java.util.concurrent.Callable;

public interface e_2<T> extends Callable<T> {
    @Override
    T call();
}
