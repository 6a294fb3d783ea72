/*
 * Static setters for LessonFavouriteCommandsFragment's two package-private fields:
 * setFavouritePresenter fills presenter and setCommandsPresenter fills commandsPresenter, both
 * needed before its getters are used.
 */
package city.drill.app.lesson.commands.ui.fragment;

import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.lesson.commands.ui.DefaultCommandItem;

public final class LessonFavouriteCommandsFragmentInjector {
  public static void setCommandsPresenter(LessonFavouriteCommandsFragment instance,
      CommandListProvider commandsPresenter) {
    instance.commandsPresenter = commandsPresenter;
  }

  public static void setFavouritePresenter(LessonFavouriteCommandsFragment instance,
      DefaultCommandItem presenter) {
    instance.presenter = presenter;
  }
}
