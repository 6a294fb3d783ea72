/*
 * Ignores whatever it is called with and returns the Pair fixed at construction, turning any
 * emission into that Pair.
 */
package city.drill.app.resources.loader;

import city.drill.app.util.Pair;

import rx.functions.Func1;

public final class IntegrityResultHolder implements Func1 {
    public final Pair pair;

    public IntegrityResultHolder(Pair pair) {
        this.pair = pair;
    }

    @Override
    public final Object call(Object result) {
        return this.pair;
    }
}
