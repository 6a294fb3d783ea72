package city.drill.app.content.loader;

import timber.log.Timber;

/**
 * The loading status text of the resource loaders: the latest text posted is kept for whoever
 * shows the loading state, and logged.
 */
public final class StatusNotifier {

    private static volatile String status = "";

    private StatusNotifier() {
    }

    /** Posts a new loading status text; null clears it. */
    public static void notifyStatus(String text) {
        status = text == null ? "" : text;
        Timber.d("Loading status: %s", status);
    }

    /** Same as {@link #notifyStatus}. */
    public static void show(String text) {
        notifyStatus(text);
    }

    /** The latest status text, empty when none was posted. */
    public static String current() {
        return status;
    }
}
