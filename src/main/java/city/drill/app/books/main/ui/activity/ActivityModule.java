/*
 * Module object built from the reader activity that keeps no state from it.
 */
package city.drill.app.books.main.ui.activity;

@SuppressWarnings("WeakerAccess")
public final class ActivityModule {

    ActivityModule(ReaderActivity activity) {
    }

}
