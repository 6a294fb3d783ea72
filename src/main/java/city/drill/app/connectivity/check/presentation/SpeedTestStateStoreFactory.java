package city.drill.app.connectivity.check.presentation;

import f.c.a.b.g_2;

import g.c.c;

import k.a.a;

/**
 * Builds a new SpeedTestStateStore from freshly provided preferences on each get().
 */
public final class SpeedTestStateStoreFactory implements c<SpeedTestStateStore> {
    private final a<g_2<Long>> lastCheckTimeProvider;
    private final a<g_2<Boolean>> connectedProvider;

    public SpeedTestStateStoreFactory(a<g_2<Long>> lastCheckTime, a<g_2<Boolean>> connected) {
        this.lastCheckTimeProvider = lastCheckTime;
        this.connectedProvider = connected;
    }

    public static SpeedTestStateStoreFactory create(a<g_2<Long>> lastCheckTime, a<g_2<Boolean>> connected) {
        return new SpeedTestStateStoreFactory(lastCheckTime, connected);
    }

    @Override
    public SpeedTestStateStore get() {
        return new SpeedTestStateStore(lastCheckTimeProvider.get(), connectedProvider.get());
    }
}
