/*
 * Static helpers that assign the package-private injected fields of
 * WatchFavouriteCommandsFragment: its command list cache and its presenter.
 */
package city.drill.app.watch.main.commands.ui.fragment;

import city.drill.app.watch.commands.list.WatchCommand;
import city.drill.app.watch.commands.list.WatchCommandList;

/**
 * Sets the injected dependencies of {@link WatchFavouriteCommandsFragment}
 */
public final class WatchFavouriteCommandsFragmentInjector {
  public static void setFavouriteCommandsCache(WatchFavouriteCommandsFragment instance,
      WatchCommandList favouriteCommandsCache) {
    // This list is what the fragment's getCommands returns.
    instance.favouriteCommandsCache = favouriteCommandsCache;
  }

  public static void setPresenter(WatchFavouriteCommandsFragment instance,
      WatchCommand presenter) {
    // Overwrites any presenter already set; no null check is made.
    instance.presenter = presenter;
  }
}
