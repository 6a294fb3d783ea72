/*
 * Creates LessonPresenter instances from nine a<T> holders kept in fields. The constructor and
 * create() only store the holders. Each get() call reads every holder once, in LessonPresenter's
 * constructor parameter order, and returns a new presenter, so any sharing between presenters
 * comes from the holders, not from this factory.
 */
package city.drill.app.lesson.main.di;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.actions.MessageType;
import city.drill.app.util.Optional;

import com.squareup.moshi.Moshi;

import k.a.a;

import rx.functions.Func2;

public final class LessonPresenterFactory implements g.c.c<LessonPresenter> {
    private final a<AppPart> courseSessionProvider;
    /**
     * Holds the Moshi source that get() passes second, into the parameter named imageLoader.
     */
    private final a<Moshi> imageLoaderProvider;
    private final a<rx.functions.Action1<RecognitionSession>> lessonSourceProvider;
    private final a<Func2<MessageType, Boolean, StringObservable>> lessonTransformProvider;

    private final a<rx.Observable<Boolean>> registeredFlagProvider;
    /**
     * This holder and lessonTypeSourceProvider are both a<ObservableValue<...>>; their type
     * arguments, Integer and Optional<LessonPace>, keep them from being swapped silently.
     */
    private final a<ObservableValue<Integer>> wrongWordColorProvider;
    private final a<ObservableValue<Optional<LessonPace>>> lessonTypeSourceProvider;
    private final a<BooleanObservable> askQuestionProvider;

    private final a<Context> appContextProvider;

    /**
     * Stores the holders only; no get() happens here.
     */
    public LessonPresenterFactory(a<AppPart> courseSessionProvider,
                                  a<Moshi> imageLoaderProvider,
                                  a<rx.functions.Action1<RecognitionSession>> lessonSourceProvider,
                                  a<Func2<MessageType, Boolean, StringObservable>> lessonTransformProvider,
                                  a<rx.Observable<Boolean>> registeredFlagProvider,
                                  a<ObservableValue<Integer>> wrongWordColorProvider,
                                  a<ObservableValue<Optional<LessonPace>>> lessonTypeSourceProvider,
                                  a<BooleanObservable> askQuestionProvider,
                                  a<Context> appContextProvider) {
        this.courseSessionProvider = courseSessionProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.lessonSourceProvider = lessonSourceProvider;
        this.lessonTransformProvider = lessonTransformProvider;
        this.registeredFlagProvider = registeredFlagProvider;
        this.wrongWordColorProvider = wrongWordColorProvider;
        this.lessonTypeSourceProvider = lessonTypeSourceProvider;
        this.askQuestionProvider = askQuestionProvider;
        this.appContextProvider = appContextProvider;
    }

    /**
     * Forwards its arguments unchanged to the constructor; each call returns a new factory.
     */
    public static LessonPresenterFactory create(a<AppPart> courseSessionProvider,
                                                a<Moshi> imageLoaderProvider,
                                                a<rx.functions.Action1<RecognitionSession>> lessonSourceProvider,
                                                a<Func2<MessageType, Boolean, StringObservable>> lessonTransformProvider,
                                                a<rx.Observable<Boolean>> registeredFlagProvider,
                                                a<ObservableValue<Integer>> wrongWordColorProvider,
                                                a<ObservableValue<Optional<LessonPace>>> lessonTypeSourceProvider,
                                                a<BooleanObservable> askQuestionProvider,
                                                a<Context> appContextProvider) {
        return new LessonPresenterFactory(
                courseSessionProvider,
                imageLoaderProvider,
                lessonSourceProvider,
                lessonTransformProvider,
                registeredFlagProvider,
                wrongWordColorProvider,
                lessonTypeSourceProvider,
                askQuestionProvider,
                appContextProvider
        );
    }

    @Override
    public LessonPresenter get() {
        // Each call reads every holder anew and builds a separate LessonPresenter, with arguments
        // in the order LessonPresenter passes them on to ThemeMenuModel.
        return new LessonPresenter(
                courseSessionProvider.get(),
                imageLoaderProvider.get(),
                lessonSourceProvider.get(),
                lessonTransformProvider.get(),
                registeredFlagProvider.get(),
                wrongWordColorProvider.get(),
                lessonTypeSourceProvider.get(),
                askQuestionProvider.get(),
                appContextProvider.get()
        );
    }
}
