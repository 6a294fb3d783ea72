/*
 * Builds a new SpeedTestStateStore on each get call, asking each of the two held objects for its
 * value through their own get at that moment.
 */
package city.drill.app.connectivity.check.presentation;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import k.a.a;

public final class SpeedTestStateStoreFactory implements c<SpeedTestStateStore> {
    private final a<Preference<Long>> lastCheckTimeProvider;
    private final a<Preference<Boolean>> connectedProvider;

    public SpeedTestStateStoreFactory(a<Preference<Long>> lastCheckTime, a<Preference<Boolean>> connected) {
        this.lastCheckTimeProvider = lastCheckTime;
        this.connectedProvider = connected;
    }

    /**
     * Static shorthand that calls the constructor with the same two arguments.
     */
    public static SpeedTestStateStoreFactory create(a<Preference<Long>> lastCheckTime, a<Preference<Boolean>> connected) {
        return new SpeedTestStateStoreFactory(lastCheckTime, connected);
    }

    @Override
    public SpeedTestStateStore get() {
        return new SpeedTestStateStore(lastCheckTimeProvider.get(), connectedProvider.get());
    }
}
