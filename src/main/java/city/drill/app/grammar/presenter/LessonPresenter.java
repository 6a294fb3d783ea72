/*
 * Drives a grammar lesson screen. It hands a long list of collaborators to ThemeMenuPresenter,
 * then registers an inner handler object whose methods answer four kinds of requests sent through
 * the event bus. Opening a lesson and loading the next one are passed to superclass methods, while
 * the description and video requests build their own reactive chains out of execute calls. The
 * video chain opens the lesson unit, pauses the lesson, plays the cached video until the first
 * LessonUpdatedEvent, logs analytics and may then show the first image. The overrides tell the
 * superclass how many themes a course has, how to build a GrammarLessonState that keeps the
 * current extras, and when the learning setup is still incomplete.
 */
package city.drill.app.grammar.presenter;

import android.content.Context;
import android.os.Bundle;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.core.analytics.events.model.Screen;
import city.drill.app.core.analytics.events.model.ScreenEvent;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.k0.e.a.a.request.ShowWebPageRequest;
import city.drill.app.part.AppPart;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.bus.ActionMethod;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.grammar.main.data.api.extras.LessonExtras;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserLearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.model.AppModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.image.cache.ImageCache;
import city.drill.app.menu.grammar.lesson.GrammarLessonMenu;
import city.drill.app.lesson.next.loader.BaseLessonLoader;
import city.drill.app.lesson.next.loader.CourseLessonLoader;
import city.drill.app.parent.presenter.ParentIdFetcher;
import city.drill.app.lesson.next.request.GetNextLessonRequest;
import city.drill.app.lesson.next.request.PlayVideoRequest;
import city.drill.app.lesson.next.request.ShowImageRequest;
import city.drill.app.lesson.next.request.ShowLessonDescriptionRequest;
import city.drill.app.lesson.next.request.ShowVideoLessonRequest;
import city.drill.app.grammar.di.lesson.GrammarLessonState;
import city.drill.app.lesson.media.LessonMediaLoader;
import city.drill.app.grammar.request.ExtendedGrammarRequest;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.dictionary.files.GlobalDictionaryLoader;
import city.drill.app.dictionary.files.UserDictionaryLoader;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.ExplanationPresenter;
import city.drill.app.lesson.presenter3.LessonSettingsManager;
import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.PhraseLoader;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.lesson.presenter3.RetainedState;
import city.drill.app.lesson.presenter3.SpeechTokenPresenter;
import city.drill.app.lesson.presenter3.ThemeMenuPresenter;
import city.drill.app.lesson.presenter3.TranslationLoader;
import city.drill.app.lesson.events.LessonUpdatedEvent;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.sync.EventRepository;
import city.drill.app.util.DataUris;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;

import java.util.Collections;

/**
 * Typed on GrammarLessonState as the lesson manager, GrammarLessonPresenter as the view,
 * GrammarLessonMenu as the menu and ExtendedGrammarRequest<BilingualLesson> as the request that
 * opens a lesson; that same request type is what the first bus handler below accepts.
 */
@RetainedFragmentScope
public class LessonPresenter extends ThemeMenuPresenter<GrammarLessonState, GrammarLessonPresenter,
        GrammarLessonMenu, ExtendedGrammarRequest<BilingualLesson>> {

    /**
     * Every argument is forwarded to the superclass in the same order, so this parameter list must
     * match ThemeMenuPresenter's constructor position for position; a swap between neighbours of
     * the same type, such as nativeLanguage and activeCourseId, would not be caught by the
     * compiler.
     */
    public LessonPresenter(AppPart appId, BaseLessonResultsSender videoSource,
                           LessonMediaLoader session, BaseLessonLoader learningSettings, CourseLessonLoader learningUnitSettings,
                           ParentIdFetcher wikiSettings,
                           SpeechTokenPresenter lessonRepository, AppModel studyStatus, GrammarLessonPresenter view,
                           HintPresenter grammarRepository, LessonTimerPresenter videoPlayer,
                           ProgramMessageManager progress, LessonSettingsManager notes, ReportErrorViewModel course,
                           LogoutUseCase dictionary, GrammarLessonMenu user, LessonSettingsPresenter lessonStorage,
                           CommandListProvider cache, PhraseLoader quiz, TranslationLoader exercise,
                           AdvancedTranslationViewModel videoPlayback, ExplanationPresenter content,
                           ResourceLoader audio, CourseResourcesLoader vocabulary, ProfileDataLoader feedback,
                           CourseSelectPresenter grammarPage, TextToSpeechPrerequisiteCheck lessonSettings,
                           InvitationCodePresenter tracking, AuthorizationTokenViewModel resource,
                           RetainedPresenter vocabularyTracker, EventRepository review, AnalyticsStore navigation,
                           GlobalDictionaryLoader schedule, UserDictionaryLoader card,
                           DefaultDictionaryFileLocator timer, ApiDictionaryLoader analytics,
                           LocalDictionaryStore pronunciation,
                           RecognitionViewModel reminder, SpeedTestViewModel image,
                           BaseTariffPresenter lessonTracker, BasePurchaseViewModel answer,
                           BaseGlobalSettingsController<LearningSettings> lessonData,
                           BaseWatchGlobalSettings<LearningSettings> lessonLoader, RetainedState retainedState,
                           @Language Preference<String> nativeLanguage, @ActiveCourse Preference<String> activeCourseId,
                           Preference<UserSettings> userSettings, @StandaloneActivity boolean standaloneActivity,
                           @ForApplication Context context) {
        super(appId, videoSource, session, learningSettings, learningUnitSettings, wikiSettings,
                lessonRepository, studyStatus, view, grammarRepository, videoPlayer, progress, notes, course,
                dictionary, user, lessonStorage, cache, quiz, exercise, videoPlayback, content, audio, vocabulary,
                feedback, grammarPage, lessonSettings, tracking, resource, vocabularyTracker, review, navigation,
                schedule, card, timer, analytics, pronunciation, reminder, image, lessonTracker, answer, lessonData,
                lessonLoader, retainedState, nativeLanguage, activeCourseId, userSettings, standaloneActivity,
                context);

        // Registration is the last step of construction, after the superclass is fully built, so
        // every instance the factory creates starts listening on the bus as soon as it exists.
        bindActions();
    }

    private void bindActions() {
        // EventHandlers is an inner, non-static class, so its methods reach this presenter's
        // execute, lessonModel, getProfile and other members directly; each call here registers a
        // newly created handler object.
        getEventBus().register(new EventHandlers());
    }

    class EventHandlers {
        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(ExtendedGrammarRequest<BilingualLesson> request) {
            // Opening a lesson is left to the superclass; toMaybe() only turns its result into the
            // stream type the bus expects.
            return loadThemes(request).toMaybe();
        }

        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(ShowLessonDescriptionRequest request) {
            // The extras of the current lesson manager are cast to LessonExtras while the method
            // runs, before anything subscribes, so extras of another type throw ClassCastException
            // at call time instead of becoming a Maybe error. The wikiPage is opened with the
            // flags true and false, whatever execute emits is replaced by true, and the request's
            // own fields are never read.
            return execute(new ShowWebPageRequest<>(((LessonExtras) lessonModel.getManager().getExtras()).wikiPage, true,
                    false)).map(ignored1 -> (true)).toMaybe();
        }

        // Plays the lesson video and, once it has been watched, shows the first lesson image if there is one.
        @ActionMethod
        public io.reactivex.Maybe<Boolean> handle(ShowVideoLessonRequest request) {
            // One Bundle is filled up front and shared by the VIDEO_PLAY and VIDEO_PLAYED events
            // below, so both events carry the same six values.
            Bundle bundle = new Bundle();
            // The value held by nativeLanguageSubject is cast to String; a value of any other type
            // fails here with ClassCastException.
            bundle.putString("nativeLanguage", (String) nativeLanguageSubject.get());
            bundle.putString("learningLanguage", getProfile().learningLanguage);
            bundle.putString("learningUnitId", request.lessonExtras.learningUnitId);
            bundle.putBoolean("registered", getProfile().registered);
            // applicationId is always the GRAMMAR constant, whatever AppPart this presenter was
            // constructed with.
            bundle.putString("applicationId", AppPart.GRAMMAR.toString());
            bundle.putString("file", request.lessonExtras.video.fileId);
            // Opens the lesson unit with empty lists and the request's extras, and the filter then
            // decides whether the chain goes on. If it rejects the value, the Maybe completes
            // empty: no pause, no video, no analytics. Otherwise the lesson is paused with
            // PhraseEvent2.AUTO without waiting for that request's result, and the cached video
            // file is played. The PlayVideoRequest gets a completion signal that fires on the
            // first LessonUpdatedEvent seen on the bus. VIDEO_PLAY is logged when the play request
            // is subscribed, before it emits anything.
            return execute(new ExtendedGrammarRequest<>(request.lessonExtras.learningUnitId,
                    Collections.emptyList(), Collections.emptyList(), request.lessonExtras, true, false))
                    .filter(PredicateFactory.identityPredicate())
                    .doOnSuccess(ignored -> requestIgnoreResult(new PauseLessonIfNecessaryRequest(PhraseEvent2.AUTO)))
                    .flatMapSingleElement(ignored -> execute(new PlayVideoRequest(DataUris.getCachedFileUri(ImageCache.file(request.lessonExtras.learningUnitId,
                            request.lessonExtras.video, getContext()), null),
                            getEventBus().observe(LessonUpdatedEvent.class)
                                    .firstOrError()
                                    .ignoreElement())).doOnSubscribe(ignored1 -> Analytics.trackScreenEvent(Screen.LESSON,
                            ScreenEvent.VIDEO_PLAY, bundle)))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSuccess(played -> {
                        // Only a true result logs VIDEO_PLAYED, on the main thread because of the
                        // observeOn above; false still flows on. Next, a true result with images
                        // that ListUtils.isEmpty does not report as empty shows images.get(0), and
                        // that request's result becomes the final value. A false result, or an
                        // empty image list, returns played unchanged; for example, true with no
                        // images yields true and shows nothing.
                        if (played) {
                            Analytics.trackScreenEvent(Screen.LESSON, ScreenEvent.VIDEO_PLAYED, bundle);
                        }
                    })
                    .flatMapSingleElement(played -> played && !ListUtils.isEmpty(request.lessonExtras.images)
                            ? execute(new ShowImageRequest(DataUris.getCachedFileUri(ImageCache.imageFile(request.lessonExtras.learningUnitId,
                            request.lessonExtras.images.get(0), getContext()), null)))
                            : Single.just(played));
        }

        @ActionMethod
        public io.reactivex.Maybe<Optional<GrammarLessonState>> handle(GetNextLessonRequest<GrammarLessonState> request) {
            // Delegates to loadNextLesson; the Optional wrapping the next GrammarLessonState
            // passes through unchanged, only converted to a Maybe.
            return loadNextLesson(request).toMaybe();
        }
    }

    @Override
    protected int themeCountFor(Course course) {
        // The theme count the superclass asks for is the course's theoreticalLessonNumber, so a
        // course with 12 there reports 12 themes.
        return course.theoreticalLessonNumber;
    }

    @Override
    protected GrammarLessonState createManager(Course course, LessonSettings settings) {
        // The new state is built with the extras of the manager currently held by lessonModel, so
        // a manager must already exist when this runs or getExtras() is called on null.
        return new GrammarLessonState(course, settings, lessonModel.getManager().getExtras());
    }

    // True while the work mode or the learning difficulty / memory strength are not chosen yet.
    // @formatter:off
    @Override
    protected boolean isLearningProgramAvailable() {
        // courseSubject.get() is read twice. learningModeSettings is dereferenced only when
        // workMode is set, so it may be null only while workMode is null. Example: workMode set,
        // learningDifficulty set and memoryStrength null gives true; all three set gives false.
        UserLearningSettings learningModeSettings = courseSubject.get().learningModeSettings;
        return courseSubject.get().workMode == null || learningModeSettings.learningDifficulty == null ||
                learningModeSettings.memoryStrength == null;
        // @formatter:on
    }
}
