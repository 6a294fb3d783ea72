package city.drill.app.util.json.adapters;

import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.util.player.PlayerController;
import city.drill.app.util.player.VideoPlayerController;

import com.squareup.moshi.Types;
import com.squareup.moshi.JsonAdapter;

/**
 * Hands {@link VideoPlayerController} types over to the
 * {@link PlayerTypeAdapter} factory.
 */
public class ResponseTypeAdapter<T>
    extends SubtypeAdapter<VideoPlayerController<T>> {
    /**
     * Declines any type with annotations, and any raw type other than VideoPlayerController.
     */
    public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
        if (!annotations.isEmpty())
            return null;
        // only the raw VideoPlayerController type is handled here
        if (Types.getRawType(type) != VideoPlayerController.class)
            return null;
        // Hands off to the PlayerController factory, which builds the adapter for the three
        // PlayerController subtypes.
        return PlayerTypeAdapter.FACTORY.create(
                PlayerController.class, annotations, moshi);
    };

    /**
     * Not meant for direct use; only FACTORY is used from outside.
     */
    protected ResponseTypeAdapter() {
        super(null);
    }

}
