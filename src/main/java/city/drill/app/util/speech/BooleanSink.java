package city.drill.app.util.speech;

import rx.functions.Func1;

/**
 * Logs the value (as lesson/presenter3/BooleanSinkFunc does), then returns the same Boolean.
 */
public final class BooleanSink implements Func1<Boolean, Boolean> {
    public static final BooleanSink INSTANCE = new BooleanSink();

    private BooleanSink() {
    }

    @Override
    public final Boolean call(Boolean bool) {
        timber.log.Timber.d("sink: %s", bool);
        return bool;
    }
}
