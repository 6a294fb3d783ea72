/*
 * Builds what a lesson fragment works with: profile and settings streams, a question-availability
 * flag, billing and tariff handlers, color holders, a report URL supplier and a recognition
 * session handler. The types let providers chain together. provideActiveSessions yields the
 * profile Flowable that provideAskQuestion takes, and provideSessionResults yields the
 * rx.Observable that provideRegistered takes. provideReplayedActions yields the settings stream
 * that provideSettings takes. The standalone flag chooses between the standalone and shell
 * versions of both the purchase and tariff handlers.
 */
package city.drill.app.lesson.main.ui.fragment;

import android.content.Context;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.model.SessionModel;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.di.qualifiers.Statistics;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.payment.billing.WordsPurchaseHandler;
import city.drill.app.payment.tariffs.TariffsHandler;
import city.drill.app.recognition.result.TokenSession;
import city.drill.app.engine.settings.data.observable.SettingsObservable;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.general.profile.di.qualifiers.Registered;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;
import city.drill.app.lesson.di.qualifiers.LessonElapsedTimeColor;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.ui.widget.AudioListAdapter;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.speech.RecognizerController;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.io.File;

import okhttp3.HttpUrl;

import rx.functions.Func0;

import timber.log.Timber;

public class LessonFragmentModule {
    /**
     * This field is read only in provideBilling, for its lifecycle.
     */
    private final BaseLessonStateFragment stateFragment;

    public LessonFragmentModule(BaseLessonStateFragment stateFragment) {
        this.stateFragment = stateFragment;
    }

    @AskQuestionAvailable
    BooleanObservable provideAskQuestion(@ActiveCourse Flowable<Course> courses,
                                                Flowable<ProfileData> activeSessions,
                                                ObservableValue<Optional<LessonPace>> questionState
    ) {
        // combineLatest emits only after each of the three inputs has produced a value, so until
        // then the result keeps the initial value of a new BooleanObservable.
        BooleanObservable result = new BooleanObservable();
        Flowable.combineLatest(
                activeSessions
                        .map(ProfileData::isRegistered)
                        .startWith(false),
                courses.map(c -> c.hasTeacher),
                questionState.toFlowable2(),
                (registered, hasTeacher, pace) -> registered && hasTeacher && pace.contains(LessonPace.REGULAR))
                .subscribe(result.asConsumer());
        return result;
    }

    @RetainedFragmentScope
    ObservableValue<Optional<LessonPace>> provideQuestionState() {
        // Starts as an empty Optional until a pace is set on it.
        return new ObservableValue<>(Optional.empty());
    }

    @RetainedFragmentScope
    @Statistics
    Func0<String> provideReportUrl(HttpUrl serviceBaseUrl,
                                 @ActiveCourse Preference<String> course
    ) {
        // The course preference is read each time the supplier runs, so a later course change
        // shows in the next URL. The path is appended directly to the base URL's text with no
        // separator added; with course 7 the result ends in reports/lessonReport.html?courseId=7,
        // and with no course set the id is empty.
        return () -> String.format("%sreports/lessonReport.html?courseId=%s", serviceBaseUrl.toString(), course.isSet() ? course.get() : "");
    }

    @RetainedFragmentScope
    io.reactivex.Observable<LearningSettings> provideReplayedActions(BaseGlobalSettingsController<LearningSettings> controller) {
        // Emits every settings update seen on the controller's bus, merged with the current
        // settings requested once.
        return controller.getEventBus()
                .observeMessages(UpdateGlobalSettings.class)
                .map(c -> (LearningSettings) c.globalSettings)
                .mergeWith(Single.defer(() -> {
                    return controller.request(new GetCurrentGlobalSettings<>());
                }))
                .replay(1)
                .autoConnect();
    }

    @RetainedFragmentScope
    @LessonElapsedTimeColor
    ObservableValue<Integer> provideElapsedTimeColor() {
        // Starts at 0 and holds whatever color is later set on it.
        return new ObservableValue<>(0);
    }

    @RetainedFragmentScope
    BaseTariffPresenter provideSessionController(
            @StandaloneActivity boolean standalone,
            BasePurchaseViewModel billing,
            ApiRegistry apiRegistry,
            Moshi alternatives,
            KeyedCrypto crypto,
            @ForApplication Context context) {
        // Standalone selects TariffsHandler, otherwise ShellTariffPresenter, and both receive the
        // same five dependencies.
        return standalone ?
                new TariffsHandler(billing, apiRegistry, alternatives, crypto, context) :
                new ShellTariffPresenter(billing, apiRegistry, alternatives, crypto, context);
    }

    rx.Observable<Pair<Integer, File>> provideRecognitionResults(f.f.e.a.a convertedResults) {
        // defer calls the method reference anew for each subscriber, so nothing is produced when
        // this provider runs.
        return rx.Observable.defer(convertedResults::f);
    }

    @RetainedFragmentScope
    Flowable<ProfileData> provideActiveSessions(ProfileDataLoader profileLoader) {
        // Drops the pair's first element, keeps only results that carry data, and unwraps them.
        // autoConnect starts the loader stream with the first subscriber, and replay(1) hands the
        // latest profile to later ones.
        return profileLoader.dataStream2()
                .map(Pair::getSecond)
                .filter(Result2::hasData)
                .map(Result2::getData)
                .cast(ProfileData.class)
                .replay(1)
                .autoConnect();
    }

    @RetainedFragmentScope
    rx.Observable<ProfileData> provideSessionResults(ProfileDataLoader profileLoader) {
        // The subject subscribes to the loader at once, so the source starts when this provider
        // runs rather than on first use, and late subscribers get the latest profile.
        rx.subjects.BehaviorSubject<ProfileData> result = rx.subjects.BehaviorSubject.create();
        profileLoader.dataSource()
                .map(Pair::getSecond)
                .filter(r -> r.getData() != null)
                .map(Result2::getData)
                .cast(ProfileData.class)
                .subscribe(result);
        return result.asObservable();
    }

    @RetainedFragmentScope
    BasePurchaseViewModel provideBillingController(@StandaloneActivity boolean standalone,
                                                        RxBilling billing,
                                                        ApiRegistry apiRegistry,
                                                        Moshi alternatives,
                                                        KeyedCrypto crypto,
                                                        @ForApplication Context context) {
        // Standalone selects WordsPurchaseHandler, otherwise ShellPurchaseManager, each built from
        // the same RxBilling and the other four dependencies.
        return standalone ?
                new WordsPurchaseHandler(billing, apiRegistry, alternatives, crypto, context) :
                new ShellPurchaseManager(billing, apiRegistry, alternatives, crypto, context);
    }

    @RetainedFragmentScope
    rx.functions.Action1<RecognitionSession> provideSessionHandler(ObservableValue<BillingSession> currentSession, SessionModel sessionModel) {
        // Only sessions whose recognizer controller is a TokenSession are handled; any other
        // session passes through with no effect.
        return session -> {
            RecognizerController controller = session.recognizerController;
            if (controller instanceof TokenSession) {
                TokenSession tokenController = ((TokenSession) controller);
                // The count is written onto the session before the token check, so it is set even
                // when the session is not recorded.
                session.billingSessionCount = tokenController.countSessions(session);
                // This compares identity, not equality: the session is recorded only when the
                // active billing session is the very object the controller holds.
                if (currentSession.getValue() == tokenController.getBillingSession()) {
                    sessionModel.recordSession(session);
                } else {
                    Timber.e("recognitionSessionHandler: the controller token is not the same as active token");
                }
            }
        };
    }

    AudioListAdapter provideWidget(ReportErrorViewModel playbackViewModel) {
        AudioListAdapter adapter = new AudioListAdapter();
        // The adapter is filled once with the recorded files the playback view model holds at
        // creation time.
        adapter.replaceItems(playbackViewModel.recordedFiles);
        return adapter;
    }

    @RetainedFragmentScope
    RxBilling provideBilling(@ForApplication Context context) {
        // Billing follows the state fragment's lifecycle while using the application-qualified
        // context passed in.
        return new RxBilling(stateFragment.getLifecycle(), context);
    }

    @Registered
    @RetainedFragmentScope
    rx.Observable<Boolean> provideRegistered(rx.Observable<ProfileData> active) {
        // Starts at false, so subscribers see an unregistered state before any profile arrives,
        // then each profile's registration state.
        rx.subjects.BehaviorSubject<Boolean> registered = rx.subjects.BehaviorSubject.create(false);
        active.map(ProfileData::isRegistered)
                .subscribe(registered);
        return registered.asObservable();
    }

    @RetainedFragmentScope
    Preference<UserSettings> provideSettings(io.reactivex.Observable<LearningSettings> rawSettings, BaseGlobalSettingsController<LearningSettings> controller) {
        // Passes the default's user settings, a getter and a setter for the userSettings part, the
        // raw settings stream and the controller, so the preference covers only that part of
        // LearningSettings.
        return SettingsObservable.create(LearningSettings.DEFAULT.userSettings,
                                     s -> s.userSettings,
                                     (s, b) -> b.setUserSettings(s),
                                     rawSettings,
                                     controller);
    }

    @RetainedFragmentScope
    @WrongWordColor
    ObservableValue<Integer> provideWrongWordColor() {
        // Starts at 0, as the elapsed-time color does, until a color is set on it.
        return new ObservableValue<>(0);
    }
}
