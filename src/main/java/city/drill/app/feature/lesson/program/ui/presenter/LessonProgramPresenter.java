/*
 * An abstract presenter for a lesson-program screen that runs its loading as a chain of actions
 * and results on a shared backend bus. The chain runs from profile data to global settings, then
 * the learning-unit list, then a selection restored from a stored id. That selection leads to
 * language and unit resources, then message initialization and a prerequisites check, which starts
 * current-lesson loading and program selection. ResultHandler turns each emitted action into a
 * Maybe of its result by calling one of the held models. EventHandler reacts to each result by
 * emitting the next action, and RequestHandler answers other components' requests, mostly by
 * emitting an action and waiting for its result type on the backend. Shared state across these
 * steps is the stored unit id, the cached language resources and the background-loading flags on
 * the lesson, next-lesson and theme loaders.
 */
package city.drill.app.feature.lesson.program.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.auth.ui.viewmodel.PaymentMode;
import city.drill.app.binding.ObservableValue;
import city.drill.app.model.ActionModel;
import city.drill.app.data.api.model.Episode;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.ItemEvent;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.content.loader.BaseResourceLoader;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.k0.h.messages.accessor.ProgramMessagesLoader;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.k0.e.a.a.operation.CheckPrerequisitesOperation;
import city.drill.app.k0.e.a.a.operation.PredefinedResultOperation;
import city.drill.app.k0.e.a.a.request.ExitRequest;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.part.AppPart;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.item.request.PickAndSaveMediaRequest;
import city.drill.app.item.request.SelectAppearanceThemeRequest;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonResult;
import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.scenario.ProgramPauseType;
import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.lesson.player.command.ShowFavouritesCommand;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.menu.event.MenuOpenedEvent;
import city.drill.app.menu.viewmodel.request.AddLearningUnitRequest;
import city.drill.app.lesson.playback.control.LessonController;
import city.drill.app.lesson.request.command.LoadCurrentLessonRequest;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.lesson.request.command.SaveLessonStateRequest;
import city.drill.app.lesson.request.command.SendLessonResultsRequest;
import city.drill.app.lesson.loader.request.LoadNextMergedLessonRequest;
import city.drill.app.learning.requests.GetInitialFormAction;
import city.drill.app.learning.requests.InitLearningUnitAndLanguageResourcesAction;
import city.drill.app.learning.requests.LoadAdvancedTranslationAction;
import city.drill.app.learning.requests.LoadAuthorizationLinkAction;
import city.drill.app.learning.requests.LoadCurrentLessonAction;
import city.drill.app.learning.requests.LoadGlobalSettingsAction;
import city.drill.app.learning.requests.LoadLearningUnitLanguageResources;
import city.drill.app.learning.requests.LoadLearningUnitResources;
import city.drill.app.learning.requests.LoadLearningUnits;
import city.drill.app.learning.requests.LoadNextLesson;
import city.drill.app.learning.requests.LoadProfileData;
import city.drill.app.learning.requests.LoadThemes;
import city.drill.app.learning.requests.ReloadGlobalSettings;
import city.drill.app.learning.requests.ReloadLearningUnits;
import city.drill.app.learning.requests.ReloadProfileFlow;
import city.drill.app.learning.requests.SelectLearningUnitFlow;
import city.drill.app.learning.requests.SendLessonResultsFlow;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.training.request.SelectLearningProgramRequest;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.translation.request.GetInitialFormRequest;
import city.drill.app.translation.request.LoadAdvancedTranslationRequest;
import city.drill.app.volume.viewmodel.MusicVolumeViewModel;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.theme.viewmodel.ThemeFilesViewModel;
import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.profile.event.ProfileReloadedEvent;
import city.drill.app.selection.MenuSelectionPresenter;
import city.drill.app.selection.UnitListPresenter;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import timber.log.Timber;

import java.util.Arrays;
import java.util.List;

/**
 * The type parameters bind one LESSON type across the loaders, the saver and the controller, so
 * every component works on the same lesson, unit and results types. Subclasses supply lesson
 * loading and three policy hooks: whether a stale selection is kept, whether auto play runs, and
 * how to rebuild a unit.
 */
public abstract class LessonProgramPresenter
    <LEARNING_UNIT extends SeriesLearningUnit,
        THEME extends Episode,
        LESSON extends LessonManagerBase<LEARNING_UNIT, THEME,
            ?, ?, ?, ?, ?, LESSON>,
        GLOBAL_SETTINGS extends PlayerSettings & SettingsFactory,
        NEXT_LESSON_REQUEST,
        LESSON_RESULTS extends LessonResult<LEARNING_UNIT, ?>,
        STATE_MODEL extends LessonPresenter<?, LESSON>,
        LESSON_MANAGEMENT_MODEL extends LessonController<LEARNING_UNIT,
            ?, LESSON, ? extends STATE_MODEL>
        >
    extends BaseAppPresenter {

    /**
     * Set once in bindActions to the controller's state model, so views can observe the presenter
     * state without holding the controller.
     */
    public ObservableValue<STATE_MODEL> stateHolder = new ObservableValue<>();

    /** The base class's resource loader, which caches the language resources last loaded. */
    final ResourceLoader cachedLanguageResources;

    /**
     * Persisted id of the last chosen unit. onLearningUnitSelected2 writes it and deletes it for a
     * null or "NO_ID" unit; restoreSelection and getCurrentLearningUnit read it back.
     */
    protected final Preference<String> selectedLearningUnitId;

    final LESSON_MANAGEMENT_MODEL lessonManagementModel;
    /**
     * Shares background-loading switches with lessonLoader. Both are turned off when a load
     * subscribes and back on through the cancel callback, both here and in the current-lesson
     * handler.
     */
    final ApiBackedViewModel<NEXT_LESSON_REQUEST, LESSON> nextLessonLoader;
    final ApiBackedViewModel<?, LESSON> lessonLoader;
    /**
     * Saver whose loadData3 stores a lesson's status (see loadLessonStatus). Its loading flag is
     * also fed to the storage, to lessonLoader and to the logged-in and default-flag streams.
     */
    final LessonSaver<LESSON> lessonModel;
    final ResultsSender<LESSON_RESULTS> lessonResultsModel;
    final BaseResourceLoader<LEARNING_UNIT> learningUnitStore;
    final ThemeFilesViewModel<THEME> themeModel;
    final BaseWatchGlobalSettings<GLOBAL_SETTINGS> settingsModel;
    final BaseGlobalSettingsController<GLOBAL_SETTINGS> settingsCache;
    final MenuSelectionPresenter<LEARNING_UNIT, ?> learningUnitModel;
    /**
     * Dictionary store used only for initial-form lookups. It is registered with
     * addChildEntry(..., false) rather than addChild, and it is left out of getComponentList.
     */
    final LocalDictionaryStore programModel;
    final AdvancedTranslationViewModel languageModel;

    /**
     * Hands the dependencies the base presenter needs to super, keeps the rest in fields, then
     * wires everything in bindActions.
     */
    public LessonProgramPresenter(String programLanguage, AppPart appPart,
                                  @ForApplication Context context,
                                  ResourceLoader resourceLoader,
                                  BaseResourceLoader<LEARNING_UNIT> learningUnitStore,
                                  MusicVolumeViewModel musicVolumeModel,
                                  ProgramMessageManager messageManager, LESSON_MANAGEMENT_MODEL lessonManagementModel,
                                  ResultsSender<LESSON_RESULTS> lessonResultsModel,
                                  ApiBackedViewModel<NEXT_LESSON_REQUEST, LESSON> nextLessonLoader,
                                  ApiBackedViewModel<?, LESSON> lessonLoader, LessonSaver<LESSON> lessonModel,
                                  ThemeFilesViewModel<THEME> themeModel, ProfileDataLoader profileDataLoader, BaseWatchGlobalSettings<GLOBAL_SETTINGS> settingsModel, BaseGlobalSettingsController<GLOBAL_SETTINGS> settingsCache, MenuSelectionPresenter<LEARNING_UNIT, ?> learningUnitModel, LocalDictionaryStore programModel, AnalyticsStore analyticsStore, InvitationCodePresenter invitationPresenter, AuthorizationTokenViewModel authorizationTokenModel, ReportErrorViewModel reportErrorModel, AdvancedTranslationViewModel languageModel, BaseTariffPresenter tariffPresenter, BasePurchaseViewModel purchaseComponent, LogoutUseCase logoutUseCase, Preference<String> languageSetting, Preference<String> selectedLearningUnitId, @StandaloneActivity boolean standalone) {
        super(programLanguage, appPart, context, resourceLoader,
                 musicVolumeModel, messageManager, profileDataLoader,
                analyticsStore, invitationPresenter,
                authorizationTokenModel, reportErrorModel,
                tariffPresenter, purchaseComponent,
                logoutUseCase, languageSetting, standalone);
        // Keeps the same loader the base class received, typed here so its cached language pair
        // can be read directly.
        this.cachedLanguageResources = resourceLoader;
        this.learningUnitStore = learningUnitStore;
        this.lessonManagementModel = lessonManagementModel;
        this.lessonResultsModel = lessonResultsModel;
        this.themeModel = themeModel;
        this.nextLessonLoader = nextLessonLoader;
        this.lessonLoader = lessonLoader;
        this.lessonModel = lessonModel;
        this.settingsModel = settingsModel;
        this.settingsCache = settingsCache;
        this.learningUnitModel = learningUnitModel;
        this.programModel = programModel;
        this.languageModel = languageModel;
        this.selectedLearningUnitId = selectedLearningUnitId;
        // Must stay after every field assignment, because bindActions registers each field as a
        // child and reads the controller's state; calling it earlier would register null
        // components.
        bindActions();
    }

    /**
     * Gives the controller a lesson, or null when clearing. The boolean it reports is only logged,
     * so a refused lesson goes unnoticed here.
     */
    private void subscribeLesson(LESSON lesson) {
        bindSingle(lessonManagementModel.setLesson(lesson),
                lessonSet -> Timber.d("Lesson set: %b", lessonSet));
    }

    /**
     * Registers the four handler objects on the backend so their annotated methods receive
     * actions, results and requests. It then attaches every model as a child, dispatches the base
     * components, publishes the state model and links the loading flags. The handlers are
     * subscribed before any child is added, so results produced during registration already have
     * receivers.
     */
    private void bindActions() {
        getBackend().subscribeTo(new ResultHandler());
        getBackend().subscribeTo(new EventHandler());
        getBackend().subscribeTo(new RequestHandler());
        getBackend().subscribeTo(new MenuHandler());

        addChild(lessonManagementModel);
        addChild(lessonResultsModel);
        addChild(nextLessonLoader);
        addChild(lessonLoader);
        addChild(settingsModel);
        addChild(settingsCache);
        // Merges the action requests of the base class's components, chosen by
        // super.getCoreComponents() rather than this class's longer override.
        mergeActionRequests(super.getCoreComponents());
        addChild(lessonModel);
        addChild(themeModel);
        addChild(learningUnitModel);
        addChild(languageModel);
        addChild(learningUnitStore);

        addChildEntry(programModel, false);

        // Dispatches only the base class's core components; the models added by this class are
        // already attached as children above.
        dispatch(super.getCoreComponents());

        // Set before the interaction binding below, so observers of stateHolder see the same state
        // object that binding drives.
        stateHolder.setValue(lessonManagementModel.getState());

        // Program interaction is available once nothing is loading and the page is in its main state.
        addDisposable(lessonManagementModel.getState().programInteractionAvailable(
                Flowable.combineLatest(loadingState2.toFlowable2().doOnNext(
                        loading -> Timber.d("bindProgramInteractionAvailableCalculation: loading %b", loading)
                )
                , getStateObservable().map(state -> state == PageState.MAIN)
                                .startWith(false)
                                .doOnNext(state -> Timber.d("bindProgramInteractionAvailableCalculation: state %b", state)
                        ), (loading, stateReady) -> !loading && stateReady)
                        .share()));

        // The storage follows the saver's loading flag stream.
        addDisposable(getStorage().subscribeTo(lessonModel.loadingState2.toFlowable2()));

        // lessonLoader is given the same saver flag stream, so its loading status also reflects
        // lesson saving.
        addDisposable(lessonLoader.subscribeTo(lessonModel.loadingState2.toFlowable2()));

    }

    /**
     * Chooses which unit to select after the unit list loads (loadPickedMedia true) or reloads
     * (false), and emits the choice as an OK select state. That state goes to EventHandler, which
     * selects it in the menu and calls onLearningUnitSelected2. Take a stored id "u7" that is
     * absent from the list on a reload: it emits null after the pause. If the stored id is absent
     * on a reload, it emits nothing. If "u7" is present on a first load, it emits the unit found
     * by id at once; if present on a reload, it asks for the current unit and prefers a refreshed
     * copy.
     */
    public void restoreSelection(final List<LEARNING_UNIT> learningUnits,
                                 boolean loadPickedMedia) {
        // Checked with isSet so an absent preference becomes null, which StringUtils.isEmpty then
        // treats like an empty id.
        String lastId = selectedLearningUnitId.isSet() ?
                selectedLearningUnitId.get() : null;
        // The stored id is missing, or it no longer names any unit in the new list.
        if (StringUtils.isEmpty(lastId) || !UnitListPresenter
                .containsUnitId(learningUnits, lastId)) {
            // A null selection is emitted on a first load, or when a real id (not "NO_ID") went
            // stale. A reload with no stored id emits nothing.
            if (loadPickedMedia || (!StringUtils.isEmpty(lastId) && !"NO_ID".equals(lastId))) {
                // The null selection waits until the controller confirms it is paused. A null unit
                // then sends onLearningUnitSelected2 down its no-unit path, which asks the user to
                // pick media or exit.
                bindCompletable(getPreloadCompletable(), () -> {
                    LEARNING_UNIT unitToSelect = null;
                    Result2<LEARNING_UNIT> finalResult = Result2.success(unitToSelect);
                    emitResult(new PredefinedResultOperation(
                            new SelectLearningUnitFlow.SelectLearningUnitState.SelectLearningUnitOkState<>(
                                    finalResult, new SelectLearningUnitFlow<LEARNING_UNIT>(null))));
                });
            }
            // Returns here in every stale or missing-id case, whether or not anything was emitted.
            return;
        }

        // First load with a valid stored id. The unit is looked up through the menu presenter, not
        // taken from the passed list, and emitted without waiting for the pause.
        if (loadPickedMedia) {
            LEARNING_UNIT result = findLearningUnit(lastId);
            emitResult((new PredefinedResultOperation(
                    new SelectLearningUnitFlow.SelectLearningUnitState.SelectLearningUnitOkState<>
                            (Result2.success(result), new SelectLearningUnitFlow<LEARNING_UNIT>(null)))));
            return;
        }

        // Prefer the updated instance of the previously selected unit, if the list has one.
        bindMaybe(request(new GetCurrentLearningUnitRequest<LEARNING_UNIT>())
                .flatMapMaybe(learningUnitOptional -> learningUnitOptional.isPresent() ?
                                Maybe.fromCallable(() -> {
                                    // The controller holds a current unit. shouldKeepLearningUnit
                                    // decides whether the old instance is the fallback, or null,
                                    // which emits nothing.
                                    LEARNING_UNIT oldSelection =
                                            learningUnitOptional.get();
                                    LEARNING_UNIT result =
                                            shouldKeepLearningUnit() ?
                                                    oldSelection : null;
                                    // Looks for a unit with the same id that is not equal to the
                                    // old one, meaning a changed copy. For example, old u7 with
                                    // episode 3 and a list holding u7 with episode 4 selects the
                                    // list's instance; an identical u7 is skipped.
                                    for (LEARNING_UNIT unit : learningUnits) {
                                        if (unit.id.equals(oldSelection.id)
                                                && !unit.equals(oldSelection)) {
                                            result = unit;
                                            break;
                                        }
                                    }
                                    // A null result completes the Maybe empty, so nothing is
                                    // selected. A non-null unit is held back by the delay until
                                    // the pause completable finishes. When the controller has no
                                    // current unit, the menu presenter's selected item is used
                                    // instead.
                                    return result;
                                }) : Maybe.fromCallable(this::getDefaultLearningUnit))
                .delay(getPreloadCompletable().toFlowable())
                , unit -> emitResult((new PredefinedResultOperation(
                new SelectLearningUnitFlow.SelectLearningUnitState.SelectLearningUnitOkState<>
                        (Result2.success(unit), new SelectLearningUnitFlow<LEARNING_UNIT>(null)))))
        );
    }

    /**
     * Saves a lesson's status through the saver; used by SaveLessonStateRequest.
     */
    protected Single<Result2<Boolean>> loadLessonStatus(LESSON lesson) {
        return lessonModel.loadData3(lesson);
    }

    /**
     * Asks another component to pick a unit. Both an empty Optional and an empty answer become a
     * result with UNKNOWN status instead of an error, so SelectLearningUnitFlow always gets a
     * state to build.
     */
    protected Single<Result2<LEARNING_UNIT>> loadCurrentLearningUnit() {
        return request(new PickLearningUnitRequest<LEARNING_UNIT>())
                .filter(Optional::isPresent)
                .map(Optional::get)
                .map(Result2::success)
                .toSingle(Result2.ofStatus(DataStatus.UNKNOWN));
    }

    protected Single<Result2<Boolean>> loadLessonResults(LESSON_RESULTS results) {
        return lessonResultsModel.loadData3(results);
    }

    /**
     * Detaches the current lesson by handing null to the controller, through the same path used
     * for real lessons.
     */
    protected void clearLesson() {
        subscribeLesson(null);
    }

    /**
     * Reads the stored id without checking isSet first, unlike restoreSelection. The lookup goes
     * through the menu presenter.
     */
    public LEARNING_UNIT getCurrentLearningUnit() {
        return findLearningUnit(selectedLearningUnitId.get());
    }

    /**
     * Completes once the controller has made sure playback is paused. Selection changes wait on it
     * before touching the lesson.
     */
    protected Completable getPreloadCompletable() {
        return lessonManagementModel.ensurePaused();
    }

    /**
     * Looks units up only in the menu presenter's items, not in any list a caller passes.
     */
    protected LEARNING_UNIT findLearningUnit(String id) {
        return this.learningUnitModel.findUnitById(id);
    }

    public LESSON_MANAGEMENT_MODEL getLessonManagementModel() {
        return lessonManagementModel;
    }

    /**
     * Unchecked cast: the caller's T must match the loader's real class, or a ClassCastException
     * surfaces where the value is used.
     */
    public <T extends ApiBackedViewModel<?, LESSON>> T getLessonLoader() {
        return (T) lessonLoader;
    }

    /**
     * Emits the controller state's initialized flag.
     */
    public Flowable<Boolean> observeLessonReady() {
        return lessonManagementModel.getState()
                .initialized.toFlowable2();
    }

    public LessonSaver<LESSON> getLessonModel() {
        return lessonModel;
    }

    /**
     * combineLatest emits only after all five sources have emitted once. The result is false only
     * when the lesson is initialized, interaction is unavailable, the base reports logged out, and
     * neither the saver nor the settings cache is loading. For example, logged out, lesson ready,
     * no interaction and nothing loading gives false; the same with the saver loading gives true.
     */
    @Override
    public Flowable<Boolean> observeLoggedIn() {
        return Flowable.combineLatest(super.observeLoggedIn(),
                getLessonManagementModel().getState().initialized.toFlowable2(),
                getLessonManagementModel().getState().interactionAvailable.toFlowable2(),
                lessonModel.loadingState2.toFlowable2(),
                settingsCache.loadingState2.toFlowable2(), (isLoggedIn, isLessonReady,
                                            isInteractionEnabled, isLessonLoading,
                                            settingsLoading) ->
                        !isLessonReady || isInteractionEnabled || isLoggedIn
                        || isLessonLoading || settingsLoading);
    }

    /**
     * True when the base flag is set or the lesson saver is loading; emits once both sources have
     * a value.
     */
    @Override
    public Flowable<Boolean> observeDefaultFlag() {
        return Flowable.combineLatest(super.observeDefaultFlag(),
                lessonModel.loadingState2.toFlowable2(),
                (defaultHidden, lessonLoading) ->
                        defaultHidden || lessonLoading);
    }

    /**
     * The menu presenter's current selection. It is the fallback in restoreSelection and the unit
     * used for LoadCurrentLessonAction.
     */
    public LEARNING_UNIT getDefaultLearningUnit() {
        return learningUnitModel.getSelectedItem();
    }

    /**
     * Appends this class's models to the base list. This list includes the saver, settingsModel
     * and programModel, which getComponentList leaves out.
     */
    @Override
    protected ActionModel[] getCoreComponents() {
        return ArrayUtils.concat(ActionModel.class, super.getCoreComponents(),
                new ActionModel[]{
                        lessonResultsModel,
                        nextLessonLoader, lessonLoader,
                        lessonModel, themeModel, lessonManagementModel,
                        languageModel
                        , learningUnitStore, settingsModel, settingsCache, learningUnitModel,
                        programModel
                });
    }

    /**
     * A shorter list than getCoreComponents: it omits lessonModel, settingsModel and programModel.
     */
    @Override
    protected List<ActionModel> getComponentList() {
        return ListUtils
                .concat(super.getComponentList(), Arrays.asList(
                        lessonManagementModel, lessonResultsModel,
                        themeModel, nextLessonLoader, lessonLoader,
                        settingsCache, learningUnitModel, languageModel,
                        learningUnitStore
                ));
    }

    /**
     * Loads a unit's content through the unit resource store; the result feeds
     * LoadLearningUnitResources.
     */
    protected Single<Result2<LessonContent>> loadLearningUnitInfo(LEARNING_UNIT learningUnit) {
        return this.learningUnitStore.loadData3(learningUnit);
    }

    /**
     * Loads the unit list for the given profile through the menu presenter.
     */
    protected Single<Result2<List<LEARNING_UNIT>>> loadLearningUnits(ProfileData profileData) {
        return learningUnitModel.loadItems(profileData);
    }

    /**
     * Subclass hook that produces the lesson for a unit; only the LoadCurrentLessonAction handler
     * calls it.
     */
    abstract protected Single<Result2<LESSON>> loadLesson(LEARNING_UNIT learningUnit);

    /**
     * While the load is subscribed, both lesson loaders run in the foreground. The callback handed
     * to withCancelCallback turns background loading back on for both loaders and also for the
     * theme model, which is not switched off here.
     */
    protected Single<Result2<LESSON>> loadNextLesson(NEXT_LESSON_REQUEST request) {
        return withCancelCallback(nextLessonLoader.loadData3(request)
                        .doOnSubscribe(result -> {
                            lessonLoader.setBackgroundLoading(false);
                            nextLessonLoader.setBackgroundLoading(false);
                        }),
                () -> {
                    lessonLoader.setBackgroundLoading(true);
                    nextLessonLoader.setBackgroundLoading(true);
                    themeModel.setBackgroundLoading(true);
                });
    }

    /**
     * Applies a selection: it either asks for a pick or exit, or it stores the id, records a
     * change event, waits for pause, clears the lesson and starts resource loading.
     */
    protected void onLearningUnitSelected2(LEARNING_UNIT learningUnit) {
        Timber.d("onLearningUnitSelected() called with: learningUnit = %s",
                LearningUnit.shortDescription(learningUnit));
        // A null unit or the "NO_ID" marker counts as no selection.
        if (learningUnit == null || "NO_ID".equals(learningUnit.id)) {
            // Clearing the id first lets the chain below use isSet to tell that a unit was picked
            // while the request was waiting.
            if (selectedLearningUnitId.isSet()) {
                selectedLearningUnitId.delete();
            }
            // If no media is picked, exit is requested. The chain completes on the first true
            // value: media picked or exit accepted. A picked unit stores its id at once, and the
            // loading it starts can end the request's wait for its own result (answered false).
            bindCompletableQuietly(
                    request(new PickAndSaveMediaRequest())
                            .flatMap(mediaSelected ->
                                    mediaSelected || selectedLearningUnitId.isSet() ? Single.just(true) :
                                            request(new ExitRequest())
                                                    .map(exited -> exited || mediaSelected)
                            ).repeat().takeUntil(PredicateFactory.isTrue()).ignoreElements());
            // Returns so nothing below runs for an empty selection.
            return;
        }

        // A change event is recorded only when an id was already stored and differs, so a first
        // selection tracks nothing.
        if (selectedLearningUnitId.isSet() &&
                !selectedLearningUnitId.get().equals(learningUnit.id)) {
            // May be null if the old id no longer matches any unit; the event then carries only
            // the stored id.
            LEARNING_UNIT lastSelected = getCurrentLearningUnit();
            Analytics.trackScreenEvent(EventCategory.PROGRAM,
                    EventAction.SETTINGS_CHANGE, new SettingChangeEvent(
                            qualifiedName("LearningUnit"),
                            lastSelected ==
                                    null ?
                                    new ItemEvent(selectedLearningUnitId.get(), null)
                                    : new ItemEvent(lastSelected),
                            new ItemEvent(learningUnit)));
        }

        // Stored before the pause wait, so getCurrentLearningUnit and later handlers see the new
        // id at once.
        selectedLearningUnitId.set(learningUnit.id);
        // Waits for the controller to pause, drops the current lesson because its resources are
        // outdated, then loads resources for the new unit.
        bindCompletable(getPreloadCompletable()
                .doOnComplete(() -> timber.log.Timber.d("Nullify lesson on outdated resources"))
                .doOnComplete(this::clearLesson), () -> {
            // Reuse the cached language resources when they match the unit's native language.
            if (cachedLanguageResources.hasData() &&
                    TextUtils.equals(learningUnit.nativeLanguage,
                            cachedLanguageResources.getCachedPair().first)
                    && cachedLanguageResources.getCachedPair().second.hasData()) {
                // Cache hit: language loading is skipped. EventHandler's language OK handler never
                // runs on this path, so languageSetting is not rewritten.
                emitResult(new LoadLearningUnitResources<>(learningUnit,
                        learningUnit.nativeLanguage,
                        cachedLanguageResources.getCurrentValue(),
                        getEndpointConfig()));
            } else {
                // Cache miss: the language resources load first. Their OK result then leads
                // EventHandler to emit LoadLearningUnitResources.
                emitResult(new LoadLearningUnitLanguageResources<>(
                        learningUnit.nativeLanguage, learningUnit, getEndpointConfig()));
            }
        });
    }

    /**
     * Whether restoreSelection keeps the controller's current unit when the list has no changed
     * copy of it.
     */
    abstract protected boolean shouldKeepLearningUnit();

    /**
     * Gates the program-selection chain that starts after the prerequisites check passes.
     */
    abstract protected boolean isAutoPlayEnabled();

    /**
     * Builds a copy of a unit that can be changed; used to update the episode number after a next
     * lesson loads.
     */
    abstract protected <B extends SeriesLearningUnit.SeriesLearningUnitBaseBuilder<B, LEARNING_UNIT,
            LEARNING_UNIT>> B createLearningUnitBuilder(LEARNING_UNIT learningUnit);

    /**
     * Request answers for other components. Each one returns a Maybe, built either from a direct
     * model call or by emitting an action and waiting on the backend for its matching result.
     */
    class RequestHandler {

        /** The flag this screen was built with (the app presenter keeps it as its sync flag). */
        @ActionMethod
        public Maybe<Boolean> handle(IsStandaloneActivityRequest request) {
            return Maybe.just(isSyncEnabled());
        }

        /**
         * Emits a SelectLearningUnitFlow and waits for its OK or error state, with UNKNOWN as the
         * default. The flow asks PickLearningUnitRequest, and an OK state also reaches
         * EventHandler, which stores the picked unit's id.
         */
        @ActionMethod
        public Maybe<Boolean> handle(PickAndSaveMediaRequest request) {
            return emitOrDefault(new SelectLearningUnitFlow<>(null),
                    Result2.ofStatus(DataStatus.UNKNOWN),
                    SelectLearningUnitFlow.SelectLearningUnitState.SelectLearningUnitOkState.class,
                    SelectLearningUnitFlow.SelectLearningUnitState.SelectLearningUnitErrorState.class)
                    .map(Result2::isOk)
                    .toMaybe();
        }

        /**
         * Adding a unit is answered by the anonymous-registration check in cabinet mode.
         */
        @ActionMethod
        public Maybe<Boolean> handle(AddLearningUnitRequest request) {
            return checkAnonymousRegistration(PaymentMode.CABINET);
        }

        /**
         * Deferred so the action is built at subscription time with the menu's current unit.
         */
        @ActionMethod
        public Maybe<Optional<LESSON>> handle(LoadCurrentLessonRequest<LESSON> request) {
            return Maybe.defer(() -> {
                LoadCurrentLessonAction<LEARNING_UNIT, LESSON> action =
                        new LoadCurrentLessonAction<>(getDefaultLearningUnit(),
                                getEndpointConfig());
                // ambArray keeps whichever result type emits first, matching the first such result
                // on the backend. mergeWith subscribes to the result streams before the
                // completable emits the action, so a result produced synchronously is still
                // caught.
                return loadOrDefault(action, Optional.empty(),
                        Flowable.ambArray(getBackend().ofType(LoadCurrentLessonAction.LoadCurrentLessonResult.LoadCurrentLessonErrorResult.class)
                                        .map(fail -> Optional.<LESSON>empty()),
                                getBackend().ofType(LoadCurrentLessonAction.LoadCurrentLessonResult.LoadCurrentLessonOkResult.class)
                                        .map(ok -> (LESSON) ok.getResult())
                                        .map(Optional::of))
                                .mergeWith(Completable.fromAction(() -> emitResult(action))).firstOrError()
                ).toMaybe();
            });
        }

        /**
         * Loads the next lesson through the bus and adjusts the unit when the server chose a
         * different episode.
         */
        @ActionMethod
        public Maybe<Optional<LESSON>> handle
                (LoadNextMergedLessonRequest<LEARNING_UNIT, ContentRequest, LESSON> request) {
            return Maybe.defer(() -> {
                LoadNextLesson<NEXT_LESSON_REQUEST, LESSON> action =
                        new LoadNextLesson<>((NEXT_LESSON_REQUEST) request, getEndpointConfig());
                return loadOrDefault(action, Optional.empty(),
                        Flowable.ambArray(getBackend().ofType(LoadNextLesson.Result.ErrorResult.class).map(r -> Optional.<LESSON>empty()), getBackend().ofType(LoadNextLesson.Result.OkResult.class).map(ok -> (LESSON) ok.getResult()).doOnNext(lesson -> {
                            // For example, a unit at episode 4 and a lesson whose settings say 5
                            // produce a copy of the unit with episode 5.
                            if (lesson.getEpisodeSettings().episodeNumber !=
                                    lesson.getLearningUnit().episodeNumber) {
                                Timber.d("LoadNextMergedLessonRequest: episode number has been changed" +
                                                " from %d to %d , updating learning unit details.",
                                        lesson.getLearningUnit().episodeNumber,
                                        lesson.getEpisodeSettings().episodeNumber);
                                SeriesLearningUnit.SeriesLearningUnitBaseBuilder builder =
                                        createLearningUnitBuilder(lesson.getLearningUnit());
                                builder.setEpisodeNumber(lesson.getEpisodeSettings().episodeNumber);
                                LEARNING_UNIT updated = (LEARNING_UNIT) builder.build();
                                // The updated unit replaces the menu selection without waiting,
                                // and the lesson's local manager gets the same instance.
                                bindCompletableQuietly(learningUnitModel.selectUnit(updated));
                                lesson.getLocalLessonManager().setLearningUnit(updated);
                            }
                        }).map(Optional::of)).mergeWith(Completable.fromAction(() -> emitResult(action))).firstOrError()
                ).toMaybe();
            });
        }

        /**
         * Emits the send flow and waits for its state. An error, or an OK result with no usable
         * data, becomes false through defaultIfEmpty.
         */
        @ActionMethod
        public <RESULTS extends LessonResult> Maybe<Boolean>
        handle(SendLessonResultsRequest<RESULTS> request) {
            return LessonProgramPresenter.this.<Boolean>emitOrDefault(
                    new SendLessonResultsFlow<>((LESSON_RESULTS) request.request, getEndpointConfig()),
                    Result2.ofStatus(DataStatus.UNKNOWN),
                    SendLessonResultsFlow.SendLessonResultsState.SendLessonResultsOkState.class,
                    SendLessonResultsFlow.SendLessonResultsState.SendLessonResultsErrorState.class)
                    .filter(Result2::isOk)
                    .map(Result2::getData)
                    .defaultIfEmpty(false);
        }

        /**
         * Answers with the saver's data when the save succeeds, and false otherwise.
         */
        @ActionMethod
        public Maybe<Boolean> handle(SaveLessonStateRequest<LESSON> request) {
            return loadLessonStatus(request.lesson).filter(Result2::isOk)
                    .map(Result2::getData).defaultIfEmpty(false);
        }

        /**
         * Asks for a pause of type COMMANDS_OPENING and ignores its result. Maybe.fromAction
         * completes empty, so the caller gets no Boolean.
         */
        @ActionMethod
        public Maybe<Boolean> handle(ShowFavouritesCommand command) {
            return Maybe.fromAction(() -> requestIgnoreResult(
                    new PauseLessonIfNecessaryRequest(ProgramPauseType.COMMANDS_OPENING, 500L)));
        }

        /**
         * The filter compares the action by identity, so parallel lookups each take only their own
         * result. It listens only for OK results, with "" as the default.
         */
        @ActionMethod
        public Maybe<String> handle(GetInitialFormRequest request) {
            return Maybe.defer(() -> {
                GetInitialFormAction action = new GetInitialFormAction(request.learningUnitId,
                        request.language, request.text, getEndpointConfig());
                return loadOrDefault(action, "",
                        getBackend().ofType(GetInitialFormAction.GetInitialFormResult.GetInitialFormOkResult.class)
                                .filter(data -> data.getAction() == action).mergeWith(Completable.fromAction(() -> emitResult(action)))
                                .map(GetInitialFormAction.GetInitialFormResult.GetInitialFormOkResult::getResult)
                                .firstOrError()).toMaybe();
            });
        }

        /**
         * Same identity filter as the initial-form handler; a found translation list is wrapped in
         * an Optional.
         */
        @ActionMethod
        public Maybe<Optional<List<TranslationResponse>>> handle(LoadAdvancedTranslationRequest request) {
            return Maybe.defer(() -> {
                LoadAdvancedTranslationAction action = new LoadAdvancedTranslationAction(
                        request.text, request.fromLanguage, request.toLanguage, getEndpointConfig());
                return loadOrDefault(action, Optional.empty(),
                        getBackend().ofType(LoadAdvancedTranslationAction.LoadAdvancedTranslationResult.LoadAdvancedTranslationOkResult.class)
                                .filter(data -> data.getAction() == action).mergeWith(Completable.fromAction(() -> emitResult(action)))
                                .map(LoadAdvancedTranslationAction.LoadAdvancedTranslationResult.LoadAdvancedTranslationOkResult::getResult).map(Optional::of).firstOrError())
                        .toMaybe();
            });
        }

        /**
         * Background requests call the theme model directly and skip the bus. Foreground requests
         * emit LoadThemes and answer true or false by whichever result type arrives first.
         */
        @ActionMethod
        public Maybe<Boolean> handle(LoadThemesRequest<THEME> request) {
            return Maybe.defer(() -> {
                themeModel.setBackgroundLoading(request.backgroundLoading);
                if (request.backgroundLoading) {
                    return themeModel.loadData3(request).map(Result2::isOk).toMaybe();
                } else {
                    LoadThemes<THEME> action = new LoadThemes<THEME>(getEndpointConfig(), request);
                    return loadOrDefault(action, false, Flowable.ambArray(
                            getBackend().ofType(LoadThemes.Result.OkResult.class)
                                    .map(r -> true),
                            getBackend().ofType(LoadThemes.Result.ErrorResult.class)
                                    .map(r -> false)
                    ).mergeWith(Completable.fromAction(() -> emitResult(action))).firstOrError()).toMaybe();

                }
            });
        }

    }

    /**
     * Opening the menu asks for a pause of type MENU_OPENING and ignores the answer.
     */
    class MenuHandler {

        @RequestMethod
        public void handle(MenuOpenedEvent event) {
            requestIgnoreResult(new PauseLessonIfNecessaryRequest(ProgramPauseType.MENU_OPENING,
                    500L));
        }

    }

    /**
     * Reacts to results on the bus, mostly by emitting the next step of the loading chain.
     */
    class EventHandler {

        @RequestMethod
        public void handle(CheckPrerequisitesOperation.CheckPrerequisitesResult.CheckPrerequisitesOkResult result) {
            // Makes sure the current lesson is loaded, independently of the program-selection
            // chain below.
            bindCompletableQuietly(getLessonManagementModel().ensureCurrentLessonLoaded().ignoreElement());

            // Anonymous users are first asked to pick an appearance theme; its answer is not
            // checked, only that one arrived. Without auto play the filter drops the value and the
            // chain completes. Otherwise program selection repeats until a program is present. For
            // example, a dismissed picker with a refused exit asks again, while an accepted exit
            // substitutes LearningProgram.EMPTY, which ends the loop.
            bindCompletableQuietly((isAnonymousMode() ? request(new SelectAppearanceThemeRequest()) :
                    Single.just(true))
                    .filter(selected -> isAutoPlayEnabled())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMapCompletable(selected -> request(new SelectLearningProgramRequest())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(opt -> opt.isPresent() ? Single.just(opt) : request(new ExitRequest())
                            .map(exited -> exited ? Optional.of(LearningProgram.EMPTY) : opt)
                    ).repeat().takeUntil(opt -> { return opt.isPresent(); })
                    .ignoreElements()));
        }

        @SuppressWarnings("unused")
        @RequestMethod
        public void handle(LoadLearningUnitLanguageResources.Result.OkResult<LEARNING_UNIT> result) {
            // Remembers the language whose resources loaded before the unit resources are
            // requested with it.
            languageSetting.set(result.getAction().language);
            emitResult(new LoadLearningUnitResources<>(result.getAction().learningUnit,
                    result.getAction().language, result.getResult(), getEndpointConfig()));
        }

        @SuppressWarnings("unused")
        @RequestMethod
        public void handle(LoadLearningUnitLanguageResources.Result.ErrorResult<LEARNING_UNIT> result) {
            // Auth problems and a shouldRetry of false end the attempt. Otherwise the next
            // language is chosen from the failed one. With saved "de" and default "fr": a failed
            // "es" tries "de", a failed "de" tries "fr", a failed "fr" tries "en", and a failed
            // "en" stops.
            if (!result.getData().hasStatus(DataStatus.AUTH_PROBLEMS)) {
                String language = result.getAction().language;
                if (shouldRetry()) {
                    String nextLanguage = null;
                    if ("en".equals(language)) return;
                    // Fall back from the failed language to the saved or default one, then to English.
                    if (languageSetting.defaultValue().equals(language)) {
                        nextLanguage = "en";
                    } else if (languageSetting.get().equals(language)) {
                        nextLanguage = languageSetting.defaultValue();
                    } else {
                        nextLanguage = languageSetting.get();
                    }
                    emitResult(new LoadLearningUnitLanguageResources<>(nextLanguage,
                            result.getAction().learningUnit,
                            getEndpointConfig()));
                }
            }

        }

        @SuppressWarnings("unused")
        @RequestMethod
        public void handle(LoadLearningUnitResources.Result.OkResult<LEARNING_UNIT> result) {
            // Both text sets are ready, so program messages are initialized with them.
            emitResult(new InitLearningUnitAndLanguageResourcesAction(result.getAction().language,
                    result.getAction().languageResources,
                    result.getResult(),
                    getEndpointConfig()));
        }

        /**
         * No reaction here; the LoadCurrentLessonRequest handler reads these results straight from
         * the backend stream.
         */
        @RequestMethod
        public void handle(@SuppressWarnings("unused") LoadCurrentLessonAction.LoadCurrentLessonResult.LoadCurrentLessonOkResult result) {
        }

        /**
         * No reaction here; the LoadCurrentLessonRequest handler turns an error result into an
         * empty Optional.
         */
        @RequestMethod
        public void handle(LoadCurrentLessonAction.LoadCurrentLessonResult.LoadCurrentLessonErrorResult result) {
        }

        @RequestMethod
        public void handle(LoadProfileData.Result.OkResult result) {
            ProfileData data = result.getResult();
            // The reload event goes out only on success, but settings loading is emitted either
            // way with whatever data the result holds.
            if (result.getData().isOk()) {
                sendEvent(new ProfileReloadedEvent(data));
            }

            emitResult(new LoadGlobalSettingsAction<>(data));
        }

        @RequestMethod
        public void handle(ReloadProfileFlow.ReloadProfileState.ReloadProfileOkState operation) {
            ProfileData data = operation.getResult();
            // Same as the initial profile result, but it continues on the reload path: settings
            // reload, then unit reload.
            if (operation.getData().isOk()) {
                sendEvent(new ProfileReloadedEvent(data));
            }
            emitResult(new ReloadGlobalSettings<>(data));
        }

        @RequestMethod
        public void handle(LoadGlobalSettingsAction.LoadGlobalSettingsResult.LoadGlobalSettingsOkResult<GLOBAL_SETTINGS> operation) {
            // Settings loaded, so the unit list loads next, keyed by the action's holder.
            emitResult(new LoadLearningUnits<>(operation.getAction().holder,
                    getEndpointConfig()));
        }

        @RequestMethod
        public void handle(ReloadGlobalSettings.Result.OkResult<GLOBAL_SETTINGS> operation) {
            // Continues the reload path with the same profile data.
            emitResult(new ReloadLearningUnits<>(operation.getAction().profileData));
        }

        @RequestMethod
        public void handle(LoadLearningUnits.Result.OkResult<Void, LEARNING_UNIT> operation) {
            // true marks the initial load, which restores the stored id directly and may emit a
            // null selection.
            restoreSelection(operation.getResult(), true);
        }

        @RequestMethod
        public void handle(ReloadLearningUnits.Result.OkResult<Void, LEARNING_UNIT> operation) {
            // false marks a reload, which prefers a refreshed copy of the current unit.
            restoreSelection(operation.getResult(), false);
        }


        @RequestMethod
        public void handle(SelectLearningUnitFlow.SelectLearningUnitState.SelectLearningUnitOkState<LEARNING_UNIT> operation) {
            // The menu selection is updated first; the stored id, the pause and resource loading
            // follow once it completes.
            bindCompletable(learningUnitModel.selectUnit(operation.getResult()), () -> {
                onLearningUnitSelected2(operation.getResult());
            });
        }


        @SuppressWarnings("unused")
        @RequestMethod
        public void
        handle(InitLearningUnitAndLanguageResourcesAction.InitLearningUnitAndLanguageResourcesResult.InitLearningUnitAndLanguageResourcesOkResult result) {
            // Message resources are ready, so login prerequisites are checked next; their OK
            // result starts lesson loading.
            emitResult(new CheckPrerequisitesOperation(getEndpointConfig()));
        }

        @SuppressWarnings({"unused", "RedundantSuppression"})
        @RequestMethod
        public void handle(LoadLearningUnitResources.Result.ErrorResult<LEARNING_UNIT> result) {

        }

        /**
         * PRECONDITION_FAIL moves playback back to the saved position. Any other status goes to
         * the generic data-status handling.
         */
        @RequestMethod
        public void handle(LoadThemes.Result.ErrorResult result) {
            Result2 error = result.getData();
            if (error.hasStatus(DataStatus.PRECONDITION_FAIL)) {
                bindCompletableQuietly(
                        getLessonManagementModel().seekToSavedPosition());
            } else {
                requestIgnoreResult(new HandleDataStatusRequest(error.getErrorMessage(),
                        error.getStatus()));
            }
        }

        /** A next lesson refused (a limit reached, payment required, ...) shows its status. */
        @RequestMethod
        public void handle(LoadNextLesson.Result.ErrorResult result) {
            requestIgnoreResult(new HandleDataStatusRequest(result.getData().getErrorMessage(), result.getData().getStatus()));
        }

    }


    /**
     * Executes actions. Each handler wraps a model call in createLoadingTransformer for that
     * action and builds a result carrying the action, which lets listeners match results to
     * requests.
     */
    class ResultHandler {

        @ActionMethod
        public Maybe<LoadGlobalSettingsAction.LoadGlobalSettingsResult<GLOBAL_SETTINGS>>
        handle(LoadGlobalSettingsAction<GLOBAL_SETTINGS> action) {
            // Loads settings for the action's holder.
            return settingsModel.loadData3(action.holder)
                    .toMaybe()
                    .compose(createLoadingTransformer(action)).map(result -> {
                        return LoadGlobalSettingsAction.LoadGlobalSettingsResult.create(result, action);
                    });
        }

        @ActionMethod
        public Maybe<ReloadGlobalSettings.Result<GLOBAL_SETTINGS>>
        handle(ReloadGlobalSettings<GLOBAL_SETTINGS> action) {
            // The reload variant takes profileData instead of the holder.
            return settingsModel.loadData3(action.profileData)
                    .toMaybe()
                    .compose(createLoadingTransformer(action)).map(result -> ReloadGlobalSettings.Result.create(result, action));
        }

        @ActionMethod
        public Maybe<LoadLearningUnits.Result<ProfileData, LEARNING_UNIT>>
        handle(LoadLearningUnits<ProfileData, LEARNING_UNIT> action) {
            // Both unit-list actions share loadLearningUnits and differ only in the result type,
            // which picks the initial or reload path in EventHandler.
            return loadLearningUnits(action.holder)
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> LoadLearningUnits
                            .Result.create(result, action));
        }

        @ActionMethod
        public Maybe<ReloadLearningUnits.Result<ProfileData, LEARNING_UNIT>>
        handle(ReloadLearningUnits<ProfileData, LEARNING_UNIT> action) {
            return loadLearningUnits(action.holder)
                    .toMaybe()
                    .compose(createLoadingTransformer(action)).map(result -> ReloadLearningUnits.Result.create(result, action));
        }

        @ActionMethod
        public Maybe<SelectLearningUnitFlow.SelectLearningUnitState<LEARNING_UNIT>>
        handle(SelectLearningUnitFlow<LEARNING_UNIT> action) {
            // Builds the select state from whatever unit PickLearningUnitRequest yields, or from
            // an UNKNOWN status result.
            return loadCurrentLearningUnit()
                    .toMaybe()
                    .compose(createLoadingTransformer(action)).map(result -> SelectLearningUnitFlow.SelectLearningUnitState.create(result, action));
        }

        @ActionMethod
        public Maybe<LoadLearningUnitLanguageResources.Result<LEARNING_UNIT>>
        handle(LoadLearningUnitLanguageResources<LEARNING_UNIT> action) {
            // Skips loading when the cached pair is for the same language and holds non-null data,
            // and returns that cached result. Otherwise the loader fetches the language and
            // updates its cache.
            return (cachedLanguageResources.hasData() &&
                    cachedLanguageResources.getCachedPair().first.equals(action.language) &&
                    cachedLanguageResources.getCachedPair().second != null &&
                    cachedLanguageResources.getCachedPair().second.getData() != null ?
                    Maybe.just(cachedLanguageResources.getCachedPair().second).doOnSuccess(result ->
                            Timber.d("Load learning unit language resources for language %s skipped: already loaded", action.language)) :
                    cachedLanguageResources.loadData3(action.language)
                            .toMaybe())
                    .compose(createLoadingTransformer(action))
                    .map(result -> LoadLearningUnitLanguageResources.Result.create(result, action));
        }

        @ActionMethod
        public Maybe<LoadLearningUnitResources.Result<LEARNING_UNIT>>
        handle(LoadLearningUnitResources<LEARNING_UNIT> action) {
            // Loads the unit's content; the action still carries the language resources it is
            // later paired with.
            return loadLearningUnitInfo(action.learningUnit)
                    .toMaybe()
                    .compose(createLoadingTransformer(action)).map(result -> LoadLearningUnitResources.Result.create(result, action));
        }

        @ActionMethod
        public Maybe<InitLearningUnitAndLanguageResourcesAction.InitLearningUnitAndLanguageResourcesResult>
        handle(InitLearningUnitAndLanguageResourcesAction action) {
            // Reinitializes program messages for the language code with both text resource sets;
            // the second argument is passed as null.
            return messageManager
                    .reinitProgramMessagesWaitResult2(action.languageCode, null,
                            ProgramMessagesLoader.languageSetupActions,
                            action.learningUnitTextResources, action.languageTextResources)
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> InitLearningUnitAndLanguageResourcesAction.InitLearningUnitAndLanguageResourcesResult.create(result, action));
        }

        @ActionMethod
        public Maybe<LoadCurrentLessonAction.LoadCurrentLessonResult<LEARNING_UNIT, LESSON>>
        handle(LoadCurrentLessonAction<LEARNING_UNIT, LESSON> action) {
            // Same foreground and background switching as loadNextLesson, but around the
            // subclass's loadLesson. The true passed to create is part of the result this handler
            // builds.
            return withCancelCallback(loadLesson(action.learningUnit)
                            .doOnSubscribe(result -> {
                                lessonLoader.setBackgroundLoading(false);
                                nextLessonLoader.setBackgroundLoading(false);
                            }),
                    () -> {
                        lessonLoader.setBackgroundLoading(true);
                        nextLessonLoader.setBackgroundLoading(true);
                        themeModel.setBackgroundLoading(true);
                    })
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> LoadCurrentLessonAction.LoadCurrentLessonResult.create(result, true, action));
        }


        @ActionMethod
        public Maybe<LoadNextLesson.Result<NEXT_LESSON_REQUEST, LESSON>>
        handle(LoadNextLesson<NEXT_LESSON_REQUEST, LESSON> action) {
            // Delegates to loadNextLesson, which does the loader-flag switching.
            return loadNextLesson(action.request)
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> LoadNextLesson.Result.create(result, action));
        }


        @ActionMethod
        public Maybe<CheckPrerequisitesOperation.CheckPrerequisitesResult>
        handle(CheckPrerequisitesOperation operation) {
            // The prerequisites result is built from the login state.
            return observeLoginState()
                    .toMaybe()
                    .compose(createLoadingTransformer(operation))
                    .map(result -> CheckPrerequisitesOperation.CheckPrerequisitesResult.create(result, operation));
        }

        @ActionMethod
        public Maybe<SendLessonResultsFlow.SendLessonResultsState<LESSON_RESULTS>>
        handle(SendLessonResultsFlow<LESSON_RESULTS> action) {
            return loadLessonResults(action.results)
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> SendLessonResultsFlow.SendLessonResultsState.create(result, action));
        }

        @ActionMethod
        public Maybe<LoadAuthorizationLinkAction.LoadAuthorizationLinkResult>
        handle(LoadAuthorizationLinkAction action) {
            // Fetches an authorization token and wraps it as the link action's result.
            return authorizationTokenModel.fetchAuthorizationToken().toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> LoadAuthorizationLinkAction.LoadAuthorizationLinkResult.create(result, action));
        }

        @ActionMethod
        public Maybe<LoadThemes.Result<THEME>>
        handle(LoadThemes<THEME> action) {
            // Only the theme model's flag is switched here, unlike the lesson loaders.
            return withCancelCallback(themeModel.loadData3(action.request)
                            .doOnSubscribe(result -> {
                                themeModel.setBackgroundLoading(false);
                            }),
                    () -> {
                        themeModel.setBackgroundLoading(true);
                    })
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> LoadThemes.Result.create(result, action));
        }

        @ActionMethod
        public Maybe<GetInitialFormAction.GetInitialFormResult>
        handle(GetInitialFormAction action) {
            // The dictionary lookup is converted to an RxJava 2 Single. firstOrDefault falls back
            // to the action's own text, so a word with no stored form returns as it was sent:
            // looking up "running" with no entry gives "running".
            return hu.akarnokd.rxjava.interop
                    .RxJavaInterop.toV2Single(programModel.loadInitialForm(action.learningUnitId,
                                    getSessionSource(),
                                    action.language, action.text)
                            .firstOrDefault(action.text).toSingle())
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> GetInitialFormAction
                            .GetInitialFormResult.create(result, action));
        }

        @ActionMethod
        public Maybe<LoadAdvancedTranslationAction.LoadAdvancedTranslationResult>
        handle(LoadAdvancedTranslationAction action) {
            // Translates through the translation view model; the result keeps the action so the
            // request handler's identity filter can match it.
            return languageModel.translateText(action.text, action.fromLanguage, action.toLanguage)
                    .toMaybe()
                    .compose(createLoadingTransformer(action))
                    .map(result -> LoadAdvancedTranslationAction
                            .LoadAdvancedTranslationResult.create(result, action));
        }

    }
}
