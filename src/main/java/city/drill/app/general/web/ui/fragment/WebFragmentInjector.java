/*
 * Writes the package-private httpClient and binding fields of a WebFragment; both must be set
 * before its view is created.
 */
package city.drill.app.general.web.ui.fragment;

import city.drill.app.model.ProgressModel;

import okhttp3.OkHttpClient;

public final class WebFragmentInjector {
    public static void setHttpClient(final WebFragment object, final OkHttpClient value) {
        object.httpClient = value;
    }

    public static void setBinding(final WebFragment object, final ProgressModel value) {
        object.binding = value;
    }
}
