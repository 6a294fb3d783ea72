/*
 * Supplies the AudioManager. get() and the static provideAudioManager call
 * module.provideAudioManager() and pass the result, with a message about null, to g.c.e_2.c before
 * returning it.
 */
package city.drill.app;

import android.media.AudioManager;

public final class AudioManagerFactory implements g.c.c<AudioManager> {

    private final ApplicationModule module;

    public AudioManagerFactory(ApplicationModule module) {
        this.module = module;
    }

    public static AudioManagerFactory create(ApplicationModule module) {
        return new AudioManagerFactory(module);
    }

    public static AudioManager provideAudioManager(ApplicationModule module) {
        AudioManager audioManager = module.provideAudioManager();
        g.c.e_2.c(audioManager, "Cannot return null from a non-@Nullable @Provides method");
        return audioManager;
    }

    @Override
    public AudioManager get() {
        return provideAudioManager(module);
    }
}
