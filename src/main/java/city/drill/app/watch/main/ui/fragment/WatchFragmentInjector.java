/*
 * Static setters that write injected values directly into BaseWatchFragment fields: the standalone
 * flag, the preference holding a set of strings, and the presenter source.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.registration.setup.RegistrationSetupPresenter;

import dagger.Lazy;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

public final class WatchFragmentInjector {
  public static void setStandalone(BaseWatchFragment instance, boolean standalone) {
    instance.mediaSelectionEnabled = standalone;
  }

  public static void setSelectedFiles(BaseWatchFragment instance,
      Preference<Set<String>> preference) {
    instance.watchedMedia = preference;
  }

  public static void setPresenterProvider(BaseWatchFragment instance,
      Lazy<RegistrationSetupPresenter> providerProvider) {
    // Stores a method reference, so providerProvider.get() runs only when stateProvider is
    // invoked, not during injection.
    instance.stateProvider = providerProvider::get;
  }
}
