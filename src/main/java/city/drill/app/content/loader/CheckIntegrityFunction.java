/*
 * Ignores its argument and returns the pair held since construction, turning the integrity count
 * back into the pair.
 */
package city.drill.app.content.loader;

import city.drill.app.util.Pair;

import rx.functions.Func1;

public final class CheckIntegrityFunction implements Func1 {
    public final Pair data;

    public CheckIntegrityFunction(Pair pair) {
        data = pair;
    }

    @Override
    public final Object call(Object ignored) {
        return data;
    }
}
