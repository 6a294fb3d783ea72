// Stand-in for rx.subscriptions.CompositeSubscription (RxJava 1, a final class), under the minified name the app
// uses; hands on to a real CompositeSubscription.
package p.x;

import p.m_2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class b implements m_2 {
    final CompositeSubscription real = new CompositeSubscription();

    /** add(Subscription). */
    public void a(Subscription s) {
        real.add(s);
    }

    /** clear(). */
    public void b() {
        real.clear();
    }

    @Override
    public void unsubscribe() {
        real.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return real.isUnsubscribed();
    }
}
