/*
 * Builds a new SpeedTestViewModel on each get call, passing it the SpeedTestStateStore obtained
 * from the held provider's get at that moment.
 */
package city.drill.app.connectivity.check.presentation;

import g.c.c;

import k.a.a;

public final class SpeedTestViewModelFactory implements c<SpeedTestViewModel> {
    private final a<SpeedTestStateStore> provider;

    public SpeedTestViewModelFactory(a<SpeedTestStateStore> provider) {
        this.provider = provider;
    }

    public static SpeedTestViewModelFactory create(a<SpeedTestStateStore> provider) {
        return new SpeedTestViewModelFactory(provider);
    }

    @Override
    public SpeedTestViewModel get() {
        return new SpeedTestViewModel(this.provider.get());
    }
}
