package city.drill.app.util.events;

import hu.akarnokd.rxjava.interop.RxJavaInterop;

import io.reactivex.Flowable;

import rx.Observable;

public class EventBus {

    /**
     * Subject can be used to either to subscribe to events or notify with events.
     */
    private final rx.subjects.Subject<Event, Event> subject =
            new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());

    public void post(Event event) {
        subject.onNext(event);
    }

    /**
     * Exposes the same subject through the Flowable type, for callers that use that stream type.
     */
    public Flowable<Event> getEvents() {
        return RxJavaInterop.toV2Flowable(subject);
    }

    /**
     * Returns the subject itself, so a caller holding it can also push events.
     */
    public Observable<Event> observe() {
        return subject;
    }
}
