// Stand-in for rx.subscriptions.Subscriptions (RxJava 1), under the minified name the app uses; hands on to it.
package p.x;

import p.m_2;

public final class d_2 {
    private d_2() {
    }

    /** create(Action0). */
    public static m_2 a(rx.functions.Action0 unsubscribe) {
        return m_2.of(rx.subscriptions.Subscriptions.create(unsubscribe));
    }
}
