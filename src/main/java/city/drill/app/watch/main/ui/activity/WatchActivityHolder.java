/*
 * Empty holder handed to the component builder as its module.
 */
package city.drill.app.watch.main.ui.activity;

public final class WatchActivityHolder {
    WatchActivityHolder(WatchActivity activity) {

    }
}
