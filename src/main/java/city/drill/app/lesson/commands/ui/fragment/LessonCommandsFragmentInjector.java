package city.drill.app.lesson.commands.ui.fragment;

import city.drill.app.lesson.commands.ui.CommandListProvider;

import f.c.a.b.g_2;

import java.util.Set;

/**
 * Writes the package-private fields directly so that injection needs no reflection.
 */
public final class LessonCommandsFragmentInjector {
  public static void setPresenter(LessonCommandsFragment instance,
      CommandListProvider presenter) {
    instance.presenter = presenter;
  }

  /**
   * Stores whatever it is given without checks; null is accepted.
   */
  public static void setFavouriteCommands(LessonCommandsFragment instance,
      g_2<Set<String>> favouriteCommands) {
    instance.favouriteCommands = favouriteCommands;
  }
}
