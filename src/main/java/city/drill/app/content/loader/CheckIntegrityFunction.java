package city.drill.app.content.loader;

import city.drill.app.util.Pair;

import p.p.f_2;

public final class CheckIntegrityFunction implements f_2 {
    public final Pair data;

    public CheckIntegrityFunction(Pair pair) {
        data = pair;
    }

    @Override
    public final Object call(Object ignored) {
        // Ignores its input and always returns the pair it holds.
        return data;
    }
}
