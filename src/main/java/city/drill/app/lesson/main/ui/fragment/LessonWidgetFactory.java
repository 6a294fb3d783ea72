/*
 * Asks LessonFragmentModule.provideWidget for the adapter filled with recorded files and turns a
 * null result into a NullPointerException with the given message.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.ui.widget.AudioListAdapter;

import dagger.internal.Preconditions;

public final class LessonWidgetFactory {
  public static AudioListAdapter provideWidget(LessonFragmentModule instance, ReportErrorViewModel viewModel) {
    return Preconditions.checkNotNull(instance.provideWidget(viewModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
