package city.drill.app.util.json.adapters;

import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.util.player.PlayerController;
import city.drill.app.util.player.AudioPlayerController;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

/**
 * Hands {@link AudioPlayerController} types over to the
 * {@link PlayerTypeAdapter} factory.
 */
public class WrapperTypeAdapter<T>
        extends SubtypeAdapter<AudioPlayerController<T>> {
    /**
     * Declines any type carrying qualifier annotations, so annotated AudioPlayerController fields
     * fall through to other adapters.
     */
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty())
            return null;
        // only the raw AudioPlayerController type is handled here
        if (Types.getRawType(type) != AudioPlayerController.class)
            return null;
        // Delegates to the PlayerController factory, so the returned adapter handles the three
        // PlayerController subtypes rather than AudioPlayerController itself.
        return PlayerTypeAdapter.FACTORY.create(
                PlayerController.class, annotations, moshi);
    };

    /**
     * Not meant for direct use; the FACTORY never builds an instance of this class.
     */
    protected WrapperTypeAdapter() {
        super(null);
    }

}
