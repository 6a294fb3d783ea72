/*
 * Static setters filling WatchSettingsFragment's package-private presenter and settingsStorage
 * fields, kept in the fragment's package so they can reach them.
 */
package city.drill.app.watch.main.settings.ui.fragment;

import city.drill.app.screens.learning.program.selection.viewmodel.ParentScopedItem;
import city.drill.app.settings.watch.WatchSettingsPresenter;

//================================================================================
// WatchSettingsFragmentInjector
//================================================================================

public final class WatchSettingsFragmentInjector {

    //================================================================================
    // Storage
    //================================================================================

    public static void setSettingsStorage(WatchSettingsFragment fragment, ParentScopedItem value) {
        // Stores the reference as given, with no checks.
        fragment.settingsStorage  = value;
    }

    //================================================================================
    // View Model
    //================================================================================

    public static void setPresenter(WatchSettingsFragment fragment, WatchSettingsPresenter value) {
        // The presenter set here is what getViewModel returns and what the binding receives in
        // onViewCreated.
        fragment.presenter  = value;
    }
}
