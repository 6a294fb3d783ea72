/*
 * Builds AudioVolumeProvider instances on demand from the two injected sources held in
 * audioManagerProvider and contextProvider. Each get() call reads both sources and constructs a
 * new object from their values. The static create method is an equivalent way to call the
 * constructor.
 */
package city.drill.app.audio.provider;

import android.content.Context;
import android.media.AudioManager;

import g.c.c;

import k.a.a;

public final class AudioVolumeProviderFactory
    implements c<AudioVolumeProvider>
{
    private final a<AudioManager> audioManagerProvider;
    private final a<Context> contextProvider;

    public AudioVolumeProviderFactory(a<AudioManager> audioManagerProvider, a<Context> contextProvider)
    {
        this.audioManagerProvider = audioManagerProvider;
        this.contextProvider = contextProvider;
    }


    @Override
    public AudioVolumeProvider get()
    {
        // A new AudioVolumeProvider is built on every call and nothing is cached here, so callers
        // that need one shared instance must keep it themselves.
        return new AudioVolumeProvider(audioManagerProvider.get(), contextProvider.get());
    }

    public static AudioVolumeProviderFactory create(a<AudioManager> audioManagerProvider, a<Context> contextProvider)
    {
        return new AudioVolumeProviderFactory(audioManagerProvider, contextProvider);
    }
}
