package city.drill.app.write.main.ui.fragment;

import city.drill.app.component.lesson.LessonScopeComponent;

import dagger.Lazy;

/**
 * Assigns the Lazy view-model handle into WriteFragment's package-private field, which
 * getViewModel later resolves.
 */
public final class WriteFragmentMembersInjector {
  public static void injectViewModelProvider(
      WriteFragment instance, Lazy<LessonScopeComponent> viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
