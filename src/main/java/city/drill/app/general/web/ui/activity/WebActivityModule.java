/*
 * Module given to the web component builder; it keeps no state.
 */
package city.drill.app.general.web.ui.activity;

public final class WebActivityModule {
    WebActivityModule(WebActivity activity) {

    }
}
