/*
 * Builds LessonPresenter instances from nine stored sources, one per constructor argument.
 * create(...) and the public constructor do the same thing, and each get() pulls fresh values from
 * every source to construct a new presenter.
 */
package city.drill.app.component.lesson;

import android.content.Context;

import city.drill.app.lesson.model.LessonPace;
import city.drill.app.actions.MessageType;
import city.drill.app.part.AppPart;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.util.Optional;

import com.squareup.moshi.Moshi;

import k.a.a;

import rx.functions.Func2;

/**
 * Keeps no presenter between calls, so two get() calls produce two separate LessonPresenter
 * objects.
 */
public final class LessonPresenterFactory implements g.c.c<LessonPresenter> {
    private final a<AppPart> busProvider;

    /**
     * Supplies the Moshi instance handed to the presenter.
     */
    private final a<Moshi> settingsProvider;

    private final a<rx.functions.Action1<RecognitionSession>> reportProvider;

    private final a<Func2<MessageType, Boolean, StringObservable>> wordColorProvider;

    private final a<rx.Observable<Boolean>> registeredProvider;

    private final a<ObservableValue<Integer>> wrongWordColorProvider;

    /**
     * Supplies the value passed as the presenter's availability argument, typed ObservableValue of
     * Optional LessonPace.
     */
    private final a<ObservableValue<Optional<LessonPace>>> askQuestionProvider;

    private final a<BooleanObservable> availabilityProvider;

    private final a<Context> contextProvider;

    /**
     * Stores the nine sources without calling them, so nothing is resolved until get() runs.
     */
    public LessonPresenterFactory(a<AppPart> busProvider, a<Moshi> settingsProvider, a<rx.functions.Action1<RecognitionSession>> reportProvider, a<Func2<MessageType, Boolean, StringObservable>> wordColorProvider,
                                  a<rx.Observable<Boolean>> registeredProvider, a<ObservableValue<Integer>> wrongWordColorProvider, a<ObservableValue<Optional<LessonPace>>> askQuestionProvider, a<BooleanObservable> availabilityProvider, a<Context> contextProvider) {
        this.busProvider = busProvider;
        this.settingsProvider = settingsProvider;
        this.reportProvider = reportProvider;
        this.wordColorProvider = wordColorProvider;
        this.registeredProvider = registeredProvider;
        this.wrongWordColorProvider = wrongWordColorProvider;
        this.askQuestionProvider = askQuestionProvider;
        this.availabilityProvider = availabilityProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static shortcut that forwards its arguments, in the same order, to the constructor.
     */
    public static LessonPresenterFactory create(a<AppPart> busProvider, a<Moshi> settingsProvider, a<rx.functions.Action1<RecognitionSession>> reportProvider, a<Func2<MessageType, Boolean, StringObservable>> wordColorProvider,
                                                a<rx.Observable<Boolean>> registeredProvider, a<ObservableValue<Integer>> wrongWordColorProvider, a<ObservableValue<Optional<LessonPace>>> askQuestionProvider, a<BooleanObservable> availabilityProvider, a<Context> contextProvider) {
        return new LessonPresenterFactory(busProvider, settingsProvider, reportProvider, wordColorProvider,
                registeredProvider, wrongWordColorProvider, askQuestionProvider, availabilityProvider, contextProvider);
    }

    @Override
    public LessonPresenter get() {
        // Calls each source's get() once, left to right in field order, and passes the results
        // positionally to LessonPresenter; if a source throws, the call ends before any presenter
        // exists.
        return new LessonPresenter(busProvider.get(), settingsProvider.get(), reportProvider.get(), wordColorProvider.get(),
                registeredProvider.get(), wrongWordColorProvider.get(), askQuestionProvider.get(), availabilityProvider.get(), contextProvider.get());
    }


}
