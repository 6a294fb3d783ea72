/*
 * Adds no behaviour of its own to MusicVolumeViewModel and only forwards the AudioManager and the
 * @ForApplication Context to its constructor.
 */
package city.drill.app.settings.volume;

import android.content.Context;
import android.media.AudioManager;

import city.drill.app.volume.viewmodel.MusicVolumeViewModel;
import city.drill.app.di.qualifiers.ForApplication;

public class VolumeController extends MusicVolumeViewModel {

    public VolumeController(AudioManager manager, @ForApplication Context context) {
        super(manager, context);
    }
}
