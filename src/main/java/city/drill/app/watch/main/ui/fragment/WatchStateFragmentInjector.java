/*
 * Writes injected values straight into package-visible fields of WatchStateFragment, one field per
 * method. setStateEnabled assigns standalone, setStateListener assigns presenterProvider, and
 * setStateRetained assigns hasLearningUnit.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.registration.setup.RegistrationSetupPresenter;

import dagger.Lazy;

public final class WatchStateFragmentInjector {
    public static void setStateEnabled(WatchStateFragment fragment, boolean standalone) {
        fragment.standalone = standalone;
    }

    public static void setStateListener(WatchStateFragment fragment, Lazy<RegistrationSetupPresenter> presenterProvider) {
        fragment.presenterProvider = presenterProvider;
    }

    public static void setStateRetained(WatchStateFragment fragment, boolean hasLearningUnit) {
        fragment.hasLearningUnit = hasLearningUnit;
    }
}
