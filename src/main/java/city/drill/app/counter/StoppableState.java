/*
 * Adds two observable flags to BaseManager, a stop request and a started state. requestStop and
 * clearStopRequest toggle the request, and the getChildren override sets both flags back to false
 * after the base call.
 */
package city.drill.app.counter;

import city.drill.app.binding.BooleanObservable;

public class StoppableState<AMT extends StoppableState> extends BaseManager<AMT> {
    protected final BooleanObservable stopRequested = new BooleanObservable(false);
    public final BooleanObservable started = new BooleanObservable(false);

    @Override
    public void getChildren() {
        super.getChildren();
        stopRequested.setValue(false);
        started.setValue(false);
    }

    public void clearStopRequest() {
        stopRequested.setValue(false);
    }

    public void requestStop() {
        stopRequested.setValue(true);
    }
}
