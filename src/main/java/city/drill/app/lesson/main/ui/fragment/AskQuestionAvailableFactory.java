/*
 * Produces the flag that says whether asking a question is available. get takes the active course
 * stream, the profile stream and the lesson pace holder from their providers and passes them to
 * LessonFragmentModule.provideAskQuestion. That method combines the three into one
 * BooleanObservable. Because the module method creates a new BooleanObservable and subscribes on
 * each call, two get calls yield two separate flags with their own subscriptions. The static
 * create and provideAskQuestion let callers build the factory or compute the value without holding
 * an instance.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class AskQuestionAvailableFactory implements Factory<BooleanObservable> {
  private final LessonFragmentModule module;

  private final Provider<Flowable<Course>> questionsProvider;

  private final Provider<Flowable<ProfileData>> sessionsProvider;

  private final Provider<ObservableValue<Optional<LessonPace>>> statesProvider;

  public AskQuestionAvailableFactory(
      LessonFragmentModule module,
      Provider<Flowable<Course>> questionsProvider,
      Provider<Flowable<ProfileData>> sessionsProvider,
      Provider<ObservableValue<Optional<LessonPace>>> statesProvider) {
    this.module = module;
    this.questionsProvider = questionsProvider;
    this.sessionsProvider = sessionsProvider;
    this.statesProvider = statesProvider;
  }

  @Override
  public BooleanObservable get() {
    // The providers are read here rather than in the constructor, so each get uses whatever they
    // supply at that moment.
    return provideAskQuestion(
        module, questionsProvider.get(), sessionsProvider.get(), statesProvider.get());
  }

  public static AskQuestionAvailableFactory create(
      LessonFragmentModule module,
      Provider<Flowable<Course>> questionsProvider,
      Provider<Flowable<ProfileData>> sessionsProvider,
      Provider<ObservableValue<Optional<LessonPace>>> statesProvider) {
    return new AskQuestionAvailableFactory(
        module, questionsProvider, sessionsProvider, statesProvider);
  }

  public static BooleanObservable provideAskQuestion(
      LessonFragmentModule instance,
      Flowable<Course> courses,
      Flowable<ProfileData> activeSessions,
      ObservableValue<Optional<LessonPace>> questionState) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // result.
    return Preconditions.checkNotNull(instance.provideAskQuestion(courses, activeSessions, questionState), "Cannot return null from a non-@Nullable @Provides method");
  }
}
