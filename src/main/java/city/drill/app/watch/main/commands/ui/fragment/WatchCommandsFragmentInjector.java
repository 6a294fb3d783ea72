/*
 * Static helpers that assign the package-private injected fields of WatchCommandsFragment, so code
 * outside the fragment can set its presenter and favourite commands preference.
 */
package city.drill.app.watch.main.commands.ui.fragment;

import city.drill.app.watch.commands.list.WatchCommandList;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

/**
 * Sets the injected dependencies of {@link WatchCommandsFragment}
 */
public final class WatchCommandsFragmentInjector {
  /**
   * Overwrites any presenter already set; no null check is made.
   */
  public static void setPresenter(WatchCommandsFragment instance,
      WatchCommandList presenter) {
    instance.presenter = presenter;
  }

  /**
   * This preference is what getFavouriteStorage returns.
   */
  public static void setFavouriteCommands(WatchCommandsFragment instance,
      Preference<Set<String>> favouriteCommands) {
    instance.favouriteCommands = favouriteCommands;
  }
}
