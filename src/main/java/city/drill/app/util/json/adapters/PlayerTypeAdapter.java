/*
 * Provides a Moshi factory that reads and writes PlayerController values through SubtypeAdapter,
 * choosing the concrete class by label. The ResponseTypeAdapter and WrapperTypeAdapter factories
 * delegate to this one by passing PlayerController.class.
 */
package city.drill.app.util.json.adapters;

import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.util.player.AndroidPlayerController;
import city.drill.app.util.player.EmAudioPlayerAdapter;
import city.drill.app.util.player.PlayerController;
import city.drill.app.util.player.VideoPlayerAdapter;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

/**
 * Using {@link SubtypeAdapter} to support 3 different {@link PlayerController} types
 */
public class PlayerTypeAdapter<T>
        extends SubtypeAdapter<PlayerController<T>> {
    /**
     * Returning null lets Moshi try the next factory, so annotated types and other raw types are
     * left alone.
     */
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty())
            return null;
        // only the raw PlayerController type is handled here
        if (Types.getRawType(type) != PlayerController.class)
            return null;
        // MEDIA_PLAYER maps to AndroidPlayerController, EM_AUDIO_PLAYER to EmAudioPlayerAdapter
        // and EM_VIDEO_PLAYER to VideoPlayerAdapter; nullSafe makes a JSON null read and write as
        // a Java null.
        return new PlayerTypeAdapter<>(
                new Subtype<>("MEDIA_PLAYER",
                        AndroidPlayerController.class, moshi),
                new Subtype<>("EM_AUDIO_PLAYER",
                        EmAudioPlayerAdapter.class, moshi),
                new Subtype<>("EM_VIDEO_PLAYER",
                        VideoPlayerAdapter.class, moshi)
        ).nullSafe();
    };

    public PlayerTypeAdapter(Subtype... s) {
        super(s);
    }
}
