package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import j.c.i_2;

import javax.inject.Provider;

/**
 * Dagger factory for the ask-question availability flag, built from the course, profile and pace
 * streams.
 */
public final class AskQuestionAvailableFactory implements Factory<BooleanObservable> {
  private final LessonFragmentModule module;

  private final Provider<i_2<Course>> questionsProvider;

  private final Provider<i_2<ProfileData>> sessionsProvider;

  private final Provider<ObservableValue<Optional<LessonPace>>> statesProvider;

  public AskQuestionAvailableFactory(
      LessonFragmentModule module,
      Provider<i_2<Course>> questionsProvider,
      Provider<i_2<ProfileData>> sessionsProvider,
      Provider<ObservableValue<Optional<LessonPace>>> statesProvider) {
    this.module = module;
    this.questionsProvider = questionsProvider;
    this.sessionsProvider = sessionsProvider;
    this.statesProvider = statesProvider;
  }

  @Override
  public BooleanObservable get() {
    // All three inputs are fetched from their providers on every call before the module combines
    // them.
    return provideAskQuestion(
        module, questionsProvider.get(), sessionsProvider.get(), statesProvider.get());
  }

  public static AskQuestionAvailableFactory create(
      LessonFragmentModule module,
      Provider<i_2<Course>> questionsProvider,
      Provider<i_2<ProfileData>> sessionsProvider,
      Provider<ObservableValue<Optional<LessonPace>>> statesProvider) {
    return new AskQuestionAvailableFactory(
        module, questionsProvider, sessionsProvider, statesProvider);
  }

  public static BooleanObservable provideAskQuestion(
      LessonFragmentModule instance,
      i_2<Course> courses,
      i_2<ProfileData> activeSessions,
      ObservableValue<Optional<LessonPace>> questionState) {
    // A null flag from the module fails here with NullPointerException instead of being injected.
    return Preconditions.checkNotNull(instance.provideAskQuestion(courses, activeSessions, questionState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
