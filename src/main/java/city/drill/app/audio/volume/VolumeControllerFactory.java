/*
 * Builds an AudioVolumeController on demand. Each get call reads the audio manager and the context
 * from the two stored sources and passes them to a new instance, so nothing is fetched when the
 * factory itself is made.
 */
package city.drill.app.audio.volume;

import android.content.Context;
import android.media.AudioManager;

import g.c.c;

public final class VolumeControllerFactory implements c<AudioVolumeController> {

    private final k.a.a<AudioManager> audioManagerProvider;

    private final k.a.a<Context> contextProvider;

    public VolumeControllerFactory(k.a.a<AudioManager> audioManagerProvider,
                                   k.a.a<Context> contextProvider) {
        this.audioManagerProvider = audioManagerProvider;
        this.contextProvider = contextProvider;
    }

    public static VolumeControllerFactory create(k.a.a<AudioManager> audioManagerProvider,
                                                 k.a.a<Context> contextProvider) {
        return new VolumeControllerFactory(audioManagerProvider, contextProvider);
    }

    @Override
    public AudioVolumeController get() {
        // No instance is kept, so every call returns a distinct controller.
        return new AudioVolumeController(audioManagerProvider.get(), contextProvider.get());
    }
}
