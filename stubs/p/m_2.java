// Stand-in for rx.Subscription (RxJava 1), under the minified name the app uses; a real Subscription.
package p;

public interface m_2 extends rx.Subscription {

    /** Views a real Subscription under the minified type. */
    static m_2 of(rx.Subscription s) {
        if (s instanceof m_2) {
            return (m_2) s;
        }
        return new m_2() {
            public void unsubscribe() { s.unsubscribe(); }
            public boolean isUnsubscribed() { return s.isUnsubscribed(); }
        };
    }
}
