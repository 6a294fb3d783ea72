package city.drill.app.model;

import city.drill.app.util.Pair;

import p.p.f_2;

/**
 * Ignores its input and always returns the pair it was given, so the result of a store call can be
 * swapped back for the original update.
 */
public final class PassThroughFunc implements f_2 {
    public final Pair pair;

    public PassThroughFunc(Pair pair) {
        this.pair = pair;
    }

    @Override
    public final Object call(Object s) {
        return this.pair;
    }
}
