/*
 * Static setters that write LessonCommandsFragment's package-private fields directly, one per
 * injected dependency; they must run before the fragment's getters return anything but null.
 */
package city.drill.app.lesson.commands.ui.fragment;

import city.drill.app.lesson.commands.ui.CommandListProvider;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Set;

public final class LessonCommandsFragmentInjector {
  public static void setPresenter(LessonCommandsFragment instance,
      CommandListProvider presenter) {
    instance.presenter = presenter;
  }

  public static void setFavouriteCommands(LessonCommandsFragment instance,
      Preference<Set<String>> favouriteCommands) {
    instance.favouriteCommands = favouriteCommands;
  }
}
