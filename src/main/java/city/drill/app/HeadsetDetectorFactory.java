package city.drill.app;

import android.content.Context;
import android.media.AudioManager;

import city.drill.app.util.audio.HeadsetDetector;

/**
 * Supplies HeadsetDetector instances. get() calls get() on audioManagerProvider and
 * contextProvider and passes the results, with the module, to the static provideHeadsetDetector.
 * That method calls module.provideHeadsetDetector and passes the result, with a message about
 * null, to g.c.e_2.c before returning it.
 */
public final class HeadsetDetectorFactory implements g.c.c<HeadsetDetector> {

    private final ApplicationModule module;

    private final k.a.a<AudioManager> audioManagerProvider;

    private final k.a.a<Context> contextProvider;

    public HeadsetDetectorFactory(ApplicationModule module, k.a.a<AudioManager> audioManagerProvider, k.a.a<Context> contextProvider) {
        this.module = module;
        this.audioManagerProvider = audioManagerProvider;
        this.contextProvider = contextProvider;
    }

    public static HeadsetDetectorFactory create(ApplicationModule module, k.a.a<AudioManager> audioManagerProvider, k.a.a<Context> contextProvider) {
        return new HeadsetDetectorFactory(module, audioManagerProvider, contextProvider);
    }

    public static HeadsetDetector provideHeadsetDetector(ApplicationModule module, AudioManager audioManager, Context context) {
        HeadsetDetector headsetDetector = module.provideHeadsetDetector(audioManager, context);
        g.c.e_2.c(headsetDetector, "Cannot return null from a non-@Nullable @Provides method");
        return headsetDetector;
    }

    @Override
    public HeadsetDetector get() {
        // Both providers are queried on every call, and the module builds a new detector each
        // time, so two get() calls yield two detectors.
        return provideHeadsetDetector(module, audioManagerProvider.get(), contextProvider.get());
    }
}
