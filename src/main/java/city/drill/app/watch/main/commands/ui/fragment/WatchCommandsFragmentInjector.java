package city.drill.app.watch.main.commands.ui.fragment;

import city.drill.app.watch.commands.list.WatchCommandList;

import f.c.a.b.g_2;

import java.util.Set;

/**
 * Sets the injected dependencies of {@link WatchCommandsFragment}
 */
public final class WatchCommandsFragmentInjector {
  /**
   * Plain field assignment with no null check; the fields are package-private so that this class
   * can set them.
   */
  public static void setPresenter(WatchCommandsFragment instance,
      WatchCommandList presenter) {
    instance.presenter = presenter;
  }

  public static void setFavouriteCommands(WatchCommandsFragment instance,
      g_2<Set<String>> favouriteCommands) {
    instance.favouriteCommands = favouriteCommands;
  }
}
