// Stand-in for io.reactivex.processors.FlowableProcessor (RxJava 2), under the minified name the app uses: a minified
// Flowable that is also a Processor, handing on to a real processor.
package j.c.s0;

import io.reactivex.FlowableSubscriber;
import io.reactivex.processors.FlowableProcessor;
import j.c.i_2;
import org.reactivestreams.Processor;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class b<T> extends i_2<T> implements Processor<T, T>, FlowableSubscriber<T> {
    protected final FlowableProcessor<T> real;

    protected b(FlowableProcessor<T> real) {
        this.real = real;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        real.subscribe(s);
    }

    @Override
    public void onSubscribe(Subscription s) {
        real.onSubscribe(s);
    }

    @Override
    public void onNext(T t) {
        real.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        real.onError(t);
    }

    @Override
    public void onComplete() {
        real.onComplete();
    }

    public boolean hasSubscribers() {
        return real.hasSubscribers();
    }
}
