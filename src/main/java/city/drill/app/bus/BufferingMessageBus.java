/*
 * Extends the bus so that each request it sees stays in a pending map until some delivery for that
 * message yields a value. Pending requests are replayed at the front of requests(), so a parent
 * bridged later still dispatches them. Only deliveries for pending messages are passed up to a
 * parent. On absorb, leftover pending messages of the other bus are logged.
 */
package city.drill.app.bus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BufferingMessageBus extends MessageBus {
    /**
     * Keyed by the message object, so a second request for an equal message replaces the earlier
     * entry.
     */
    ConcurrentHashMap<Action, Request> pending = new ConcurrentHashMap<>();

    public BufferingMessageBus(Object obj) {
        super(obj);
        wireSubscriptions();
    }

    private void wireSubscriptions() {
        addDisposable(requests().subscribe(request -> pending.put(request.message, request)));
        // Subscribing to each delivery's Flowable runs its cached handlers. take(1) means one
        // emitted value clears the message, while an empty result leaves it pending.
        addDisposable(deliveries().flatMap(delivery -> delivery.observable.take(1L).map(value -> delivery.message))
                .filter(pending::containsKey)
                .subscribe(message -> removePending((Action) message)));
    }

    @Override
    public void absorb(MessageBus other) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (other instanceof BufferingMessageBus) {
            linkedHashMap.putAll(((BufferingMessageBus) other).pending);
            if (!linkedHashMap.isEmpty()) {
                timber.log.Timber.w("There are unhandled messages in merged manager %s %s", other.getName(), linkedHashMap.keySet());
            }
        }
        super.absorb(other);
    }

    @Override
    public void reset() {
        super.reset();
        // super.reset also disposes the two constructor subscriptions, so after reset no new
        // requests are recorded here.
        this.pending.clear();
    }

    @Override
    protected boolean accepts(Action action) {
        return this.pending.containsKey(action);
    }

    public void attachChild(BufferingMessageBus child, boolean skipPending) {
        bridge(child.pendingAndRequests(skipPending), child);
    }

    public void removePending(Action action) {
        this.pending.remove(action);
    }

    public Observable<Request> pendingAndRequests(boolean skipPending) {
        // The copy fixes the replayed set when this method is called; requests recorded later
        // arrive through the live stream.
        return skipPending ? super.requests() : Observable.merge(Observable.fromIterable(new ArrayList(this.pending.values())), super.requests());
    }

    @Override
    public Observable<Request> requests() {
        return pendingAndRequests(false);
    }
}
