// Stand-in for io.reactivex.internal.schedulers.SingleScheduler (RxJava 2), under the minified name the app uses;
// hands on to the real one.
package j.c.o0.g;

import io.reactivex.internal.schedulers.SingleScheduler;
import j.c.c0;
import java.util.concurrent.ThreadFactory;

public final class m_2 extends c0 {
    public m_2(ThreadFactory threadFactory) {
        super(new SingleScheduler(threadFactory));
    }
}
