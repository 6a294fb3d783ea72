/*
 * Gives MusicVolumeViewModel a second type name, passing the audio manager and
 * application-qualified context unchanged to its constructor.
 */
package city.drill.app.audio.volume;

import android.content.Context;
import android.media.AudioManager;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.volume.viewmodel.MusicVolumeViewModel;

public class AudioVolumeController extends MusicVolumeViewModel {

    public AudioVolumeController(AudioManager audioManager, @ForApplication Context context) {
        super(audioManager, context);
    }
}
