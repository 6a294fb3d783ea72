package city.drill.app.tariff.merge;

import city.drill.app.data.model.util.Result2;

/**
 * Combines two values of a merged model. The values are immutable, so each combination is
 * returned rather than written into the first value.
 */
public final class ModelUtils {

    private ModelUtils() {
    }

    /** Both flags; a null flag counts as false. */
    public static boolean andInto(Boolean first, Boolean second) {
        return Boolean.TRUE.equals(first) && Boolean.TRUE.equals(second);
    }

    /** Either flag; a null flag counts as false. */
    public static boolean orInto(Boolean first, Boolean second) {
        return Boolean.TRUE.equals(first) || Boolean.TRUE.equals(second);
    }

    /** The incoming result when it carries data, otherwise the stored model. */
    public static Result2 mergeInto(Result2 model, Result2 incoming) {
        return incoming != null && incoming.hasData() ? incoming : model;
    }
}
