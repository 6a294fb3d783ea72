/*
 * Ignores its input and always returns the pair it was built with, letting a map step swap any
 * value for that fixed pair.
 */
package city.drill.app.model;

import city.drill.app.util.Pair;

import rx.functions.Func1;

public final class PassThroughFunc<P extends Pair> implements Func1<Object, P> {
    public final P pair;

    public PassThroughFunc(P pair) {
        this.pair = pair;
    }

    @Override
    public final P call(Object s) {
        return this.pair;
    }
}
