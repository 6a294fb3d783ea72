/*
 * Builds a VolumeController for injection. get() reads managerProvider and contextProvider at call
 * time and constructs a new VolumeController on each call, so nothing is cached here. The static
 * create only wraps the constructor and returns a factory, not a controller.
 */
package city.drill.app.settings.volume;

import android.content.Context;
import android.media.AudioManager;

import g.c.c;

public final class VolumeControllerFactory implements c<VolumeController> {
    private final k.a.a<AudioManager> managerProvider;
    private final k.a.a<Context> contextProvider;

    public VolumeControllerFactory(k.a.a<AudioManager> managerProvider,
                                   k.a.a<Context> contextProvider) {
        this.managerProvider = managerProvider;
        this.contextProvider = contextProvider;
    }

    public static VolumeControllerFactory create(k.a.a<AudioManager> managerProvider,
                                                 k.a.a<Context> contextProvider) {
        return new VolumeControllerFactory(managerProvider, contextProvider);
    }

    @Override
    public VolumeController get() {
        return new VolumeController(managerProvider.get(), contextProvider.get());
    }
}
