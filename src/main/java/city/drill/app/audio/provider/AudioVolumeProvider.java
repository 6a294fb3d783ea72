/*
 * Subclass of MusicVolumeViewModel that adds no behaviour of its own; its constructor passes an
 * AudioManager and the application-qualified Context straight to the superclass.
 */
package city.drill.app.audio.provider;

import android.content.Context;
import android.media.AudioManager;

import city.drill.app.volume.viewmodel.MusicVolumeViewModel;
import city.drill.app.di.qualifiers.ForApplication;

public class AudioVolumeProvider
    extends MusicVolumeViewModel
{
    public AudioVolumeProvider(AudioManager audioManager, @ForApplication Context context)
    {
        super(audioManager, context);
    }
}
