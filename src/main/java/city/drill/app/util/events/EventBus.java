package city.drill.app.util.events;

import i.a.a.a.e_2;

import io.reactivex.Flowable;

import p.f_2;
import p.w.d_2;

public class EventBus {

    /**
     * Subject can be used to either to subscribe to events or notify with events.
     */
    private final d_2<Event, Event> subject =
            new p.w.c<>(p.w.b.q1());

    public void post(Event event) {
        subject.onNext(event);
    }

    /**
     * Exposes the same subject through the Flowable type, for callers that use that stream type.
     */
    public Flowable<Event> getEvents() {
        return e_2.f(subject);
    }

    /**
     * Returns the subject itself, so a caller holding it can also push events.
     */
    public f_2<Event> observe() {
        return subject;
    }
}
