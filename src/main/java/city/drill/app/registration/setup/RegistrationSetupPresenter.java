/*
 * Drives the watch screen as a LessonProgramPresenter for AppPart.WATCH. It adds five children of
 * its own: a menu presenter, a command list, a settings presenter, a video presenter and a
 * dictionary loader. It feeds their action requests and loading state into the base class. The
 * constructor stores those children and then runs bindActions, which registers three bus handlers,
 * merges the children into the base and binds the menu and command list to videoLoaded.
 * MediaPermissionHandler turns a RemoveMediaDataRequest into a RemoveMediaDataOperation and waits
 * on the bus for its result; RemoveMediaHandler, registered for that operation type, releases the
 * store and deletes the media's lesson directory. The remaining public methods expose streams over
 * the WatchLessonPresenter held in stateHolder and over the active learning program, for the
 * screen to observe.
 */
package city.drill.app.registration.setup;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.video.VideoPresenter;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.analytics.store.request.ReleaseStoreRequest;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.k0.l.c.b.x.learning.request.GetActiveLearningProgramRequest;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ActiveLearningProgramUpdatedEvent;
import city.drill.app.feature.lesson.program.ui.presenter.LessonProgramPresenter;
import city.drill.app.lesson.loader.request.LoadNextMergedLessonRequest;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.actions.NamedMessageKey;
import city.drill.app.actions.PromptId;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.learning.event.LearningUnitsListUpdatedEvent;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.part.AppPart;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.watch.commands.list.WatchCommandList;
import city.drill.app.lesson.media2.LessonMediaLoader;
import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;
import city.drill.app.features.watch.media.data.list.request.RemoveMediaDataRequest;
import city.drill.app.features.watch.menu.main.presenter.RetainedWatchMenuPresenter;
import city.drill.app.presenter.CombinedPresenter;
import city.drill.app.lesson.fetch.LessonSessionCoordinator;
import city.drill.app.lesson.fetch.PlayerRetainedLoader;
import city.drill.app.media.removal.RemoveMediaDataOperation;
import city.drill.app.watch.settings.WatchSettingsPresenter;
import city.drill.app.watch.lesson.presenter.WatchLessonPresenter;
import city.drill.app.watch.settings.loader.GlobalSettingsLoader;
import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.settings.volume.VolumeController;
import city.drill.app.watch.data.repository.WatchSettingsRepository;
import city.drill.app.theme.media.di.ThemeMediaLoader;
import city.drill.app.util.ListUtils;
import city.drill.app.util.StorageFiles;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;
import city.drill.app.watch.main.media.data.di.qualifiers.ActiveMedia;
import city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivity;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;

import java.util.Arrays;

/**
 * Besides the collaborators it forwards to the base class, it keeps five children that only this
 * class uses. The field initializer for lessonPresenter runs between the super call and the
 * constructor body.
 */
@RetainedFragmentScope
public class RegistrationSetupPresenter extends LessonProgramPresenter<IdentifiedLessonSettings, AudioTrackSettings, LessonMediaLoader, GlobalSettings, LoadNextMergedLessonRequest<IdentifiedLessonSettings, ContentRequest, LessonMediaLoader>, WatchLessonResults, WatchLessonPresenter, city.drill.app.lesson.presenter5.LessonPresenter> {
	/**
	 * Menu presenter. Its enabled state is bound to videoLoaded, and its paymentEnabledFlag
	 * answers isPaymentEnabled.
	 */
	final RetainedWatchMenuPresenter registrationState;

	/**
	 * Command list whose visibility is bound to videoLoaded in bindActions.
	 */
	final WatchCommandList filmRepository;
	/**
	 * Settings presenter. Its programStream feeds observeMediaState, and isCurrentProgramMissing
	 * answers both shouldKeepLearningUnit and isAutoPlayEnabled. It is in both merged loading
	 * lists.
	 */
	final WatchSettingsPresenter mediaRepository;
	/**
	 * Added as a child only after the two loading merges, and it is in neither list passed to
	 * them.
	 */
	final ApiDictionaryLoader accountManager;
	/**
	 * Video presenter behind createBannerView; it is in both merged loading lists.
	 */
	final VideoPresenter adProvider;

	public RegistrationSetupPresenter(@ParentId String parentId, @ForApplication Context context, ResourceLoader resourceLoader, ProgramMessageManager programMessageManager, city.drill.app.lesson.presenter5.LessonPresenter lessonPresenter, ProfileDataLoader profileDataLoader, GlobalSettingsLoader globalSettingsLoader, ScopedMediaListPresenter scopedMediaListPresenter, WatchSettingsRepository watchSettingsRepository, VolumeController volumeManager, ResultsSender<WatchLessonResults> resultsSender, LessonSessionCoordinator lessonSessionCoordinator, ThemeMediaLoader themeMediaLoader, PlayerRetainedLoader retainedLoader, CombinedPresenter resourcesLoader, WatchSettingsStore watchSettings, ApiDictionaryLoader accountManager, LocalDictionaryStore dictionaryService, AnalyticsStore contentStore, WatchSettingsPresenter mediaRepository, RetainedWatchMenuPresenter registrationState, InvitationCodePresenter invitationCodePresenter, AuthorizationTokenViewModel authorizationTokenViewModel, BaseTariffPresenter myDictionaryService, BasePurchaseViewModel basePurchaseViewModel, ReportErrorViewModel reportErrorViewModel, WatchCommandList filmRepository, AdvancedTranslationViewModel advancedTranslationManager, VideoPresenter adProvider, LogoutUseCase logoutUseCase, @Language Preference<String> currentLanguage, @ActiveMedia Preference<String> newActiveLearningMedia, @StandaloneActivity boolean isSingleLessonMode) {
		super(parentId, AppPart.WATCH, context, resourceLoader, watchSettingsRepository, volumeManager, programMessageManager, lessonPresenter, resultsSender, lessonSessionCoordinator, retainedLoader, resourcesLoader, themeMediaLoader, profileDataLoader, globalSettingsLoader, watchSettings, scopedMediaListPresenter, dictionaryService, contentStore, invitationCodePresenter, authorizationTokenViewModel, reportErrorViewModel, advancedTranslationManager, myDictionaryService, basePurchaseViewModel, logoutUseCase, currentLanguage, newActiveLearningMedia, isSingleLessonMode);
		this.accountManager = accountManager;
		this.mediaRepository = mediaRepository;

		this.registrationState = registrationState;
		this.filmRepository = filmRepository;
		this.adProvider = adProvider;

		// Must run after the five assignments above, because bindActions reads every child field;
		// calling it earlier would hand nulls to addChild and to the merge lists.
		bindActions();
	}

	/**
	 * Order matters here: first the handlers, then the four children that enter the merges, then
	 * the merges over them, and accountManager only after that.
	 */
	private void bindActions() {
		// The three handlers are inner-class instances, so their handle methods can use this
		// presenter's fields and methods directly.
		getEventBus().register(new RemoveMediaHandler());
		getEventBus().register(new MediaSelectionHandler());
		getEventBus().register(new MediaPermissionHandler());

		addChild(filmRepository);
		addChild(registrationState);
		addChild(mediaRepository);
		addChild(adProvider);

		mergeActionRequests(getCoreComponents());

		// The loading-state merge takes only mediaRepository and adProvider plus the base
		// component list. The status merge below also takes filmRepository and registrationState.
		mergeLoadingState(ListUtils.mergeLists(Arrays.asList(mediaRepository, adProvider), getComponentList()));
		mergeLoadingStatus(true, ListUtils.mergeLists(Arrays.asList(filmRepository, registrationState, mediaRepository, adProvider), getMergedComponents()));
		addChild(accountManager);
		// dispatch receives the same getCoreComponents list that mergeActionRequests took above.
		dispatch(getCoreComponents());

		// Propagate the media state to the menu and the command list
		addDisposable(registrationState.bindEnabled(getLessonManagementModel().getState().videoLoaded.f()));
		// Both bindings go through addDisposable, so they are kept with this presenter's other
		// disposables rather than left to the caller.
		addDisposable(filmRepository.bindVisibility(getLessonManagementModel().getState().videoLoaded.f()));
	}

	/**
	 * Fixed to PageState.SUB_LOADING for this screen.
	 */
	@Override
	protected StateType getEndpointConfig() {
		return PageState.SUB_LOADING;
	}

	/**
	 * Each time the learning-unit list is updated, reapplies the selection to the new list,
	 * passing false as restoreSelection's flag.
	 */
	class MediaSelectionHandler {
		@RequestMethod
		public void handle(LearningUnitsListUpdatedEvent<IdentifiedLessonSettings> event) {
			restoreSelection(event.learningUnitsList, false);
		}
	}

	/**
	 * The cast assumes the base's lesson loader is a PlayerRetainedLoader; any other loader type
	 * fails with ClassCastException when a lesson loads.
	 */
	@Override
	protected Single<Result2<LessonMediaLoader>> loadLesson(IdentifiedLessonSettings learningUnit) {
		final Single<Result2<LessonMediaLoader>> loadSingle = ((PlayerRetainedLoader) getLessonLoader()).loadData4(learningUnit);
		return loadSingle;
	}

	/**
	 * Starts the builder from original, so the base works from an existing unit's settings.
	 */
	@Override
	protected IdentifiedLessonSettings.Builder createLearningUnitBuilder(IdentifiedLessonSettings original) {
		return new IdentifiedLessonSettings.Builder(original);
	}

	/**
	 * Removal runs in this order: wait for the first false from loadingState2; on subscribe, hand
	 * the STATUS_REMOVING_MEDIA message to statusText; clear the selection if it is the removed
	 * media; send a ReleaseStoreRequest and drop its value; then delete the lesson directory on
	 * the io scheduler. An error from the request or the deletion ends the Maybe with that error.
	 * Otherwise it ends with a success(true) result, which is built when handle is called, not
	 * when the chain finishes.
	 */
	class RemoveMediaHandler {
		@ActionMethod
		public io.reactivex.Maybe<RemoveMediaDataOperation.RemoveMediaResult> handle(RemoveMediaDataOperation operation) {
			return
					getLessonModel().loadingState2.f().filter(b -> !b).firstElement()
							.doOnSubscribe(a -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_REMOVING_MEDIA)))
							.doOnSuccess(a -> {
								// Compares ids. With media A selected, removing A deletes the
								// selection, while removing B leaves A selected. This happens
								// before the store release and the file deletion.
								if (selectedLearningUnitId.isSet() && operation.media.id.equals(selectedLearningUnitId.get())) {
									selectedLearningUnitId.delete();
								}
							})
							.flatMapCompletable(a -> request(new ReleaseStoreRequest(operation.media.id)).ignoreElement())
							// Delete the media's lesson directory
							.andThen(io.reactivex.Completable.fromAction(() -> StorageFiles.deleteRecursive(LessonFiles.getLessonDirById(operation.media.id, getSessionSource(), getContext()))).subscribeOn(io.reactivex.schedulers.Schedulers.io()))
					.toSingleDefault(RemoveMediaDataOperation.RemoveMediaResult.create(Result2.success(true), operation))
					.compose(trackLoading("removeMediaData"))
					.toMaybe();
		}
	}

	class MediaPermissionHandler {

		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(RemoveMediaDataRequest action) {
			// defer delays building the operation and the bus subscriptions until subscription,
			// and builds them again on each new subscription.
			return io.reactivex.Maybe.defer(() -> {
				RemoveMediaDataOperation remove = new RemoveMediaDataOperation(action.media);
				// mergeWith subscribes to the two bus streams before emitResult(remove) runs, so a
				// result posted straight away is still seen. ambArray keeps whichever result type
				// arrives first, firstOrError takes one value, and false is loadOrDefault's
				// default.
				return
						loadOrDefault(remove, false,
								io.reactivex.Flowable.ambArray(
										getEventBus().observe(RemoveMediaDataOperation.RemoveMediaResult.RemoveMediaErrorResult.class).map(event -> false),
										getEventBus().observe(RemoveMediaDataOperation.RemoveMediaResult.RemoveMediaOkResult.class).map(event -> event.getResult())).mergeWith(io.reactivex.Completable.fromAction(() -> emitResult(remove)))
										.firstOrError()).toMaybe();
			});
		}
	}

	/**
	 * Not a pure query: it calls claimPrompt, so calling it spends the same one-time claim.
	 */
	public boolean canClaimPrompt() {
		return claimPrompt();
	}

	/**
	 * The returned Disposable is not passed to addDisposable, so the caller owns it.
	 */
	public io.reactivex.disposables.Disposable createBannerView(ViewGroup viewParent, ViewGroup.LayoutParams params) {
		return adProvider.bindToLayout2(viewParent, params);
	}

	// Returns true only on the first call; later calls return false
	public boolean claimPrompt() {
		// The once-only flag is claimPromptShown in the lesson management model's state, not a
		// field of this class, so it follows that state object.
		if (!getLessonManagementModel().getState().claimPromptShown.j()) {
			getLessonManagementModel().getState().claimPromptShown.m(true);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads loadingState of the management state. This is a different flag from the lesson model's
	 * loadingState2, which removal waits on.
	 */
	public io.reactivex.Flowable<Boolean> observeLoading() {
		return getLessonManagementModel().getState().loadingState.f();
	}

	/**
	 * Merges two sources. The first follows currentStep of whichever presenter stateHolder holds,
	 * dropping the old one via switchMap. The second, for each media-state item after the first,
	 * emits 0 at once. Then, on the first true from observeLessonReady, it emits currentStep of
	 * the presenter taken from stateHolder, cast to WatchLessonPresenter. Example: the program
	 * changes, the title gets 0, and once the lesson is ready it gets that presenter's step, say
	 * 2. skip(1) drops the EMPTY that observeMediaState starts with.
	 */
	public io.reactivex.Flowable<Integer> observeTitle() {
		return
				io.reactivex.Flowable.merge(stateHolder.f().switchMap(state ->
						state.currentStep.f()
				), observeMediaState().skip(1)
						.switchMap(a -> observeLessonReady().filter(ready -> ready).take(1)
								.map(b -> ((WatchLessonPresenter) stateHolder.j()).currentStep.j())
								.startWith(0)
						));
	}

	/**
	 * Three sources are merged. The first covers each programStream item after its first: it emits
	 * EMPTY, then, once the lesson is ready, a fresh GetActiveLearningProgramRequest result. The
	 * second is the program requested at subscription, preceded by EMPTY. The third is every
	 * non-null program from ActiveLearningProgramUpdatedEvent. switchMap drops a pending wait when
	 * programStream moves on. distinctUntilChanged collapses repeats, so the two EMPTY starts
	 * yield one item.
	 */
	public io.reactivex.Flowable<LearningProgram> observeMediaState() {
		return io.reactivex.Flowable.merge(
				mediaRepository.programStream().skip(1)
						.switchMap(a -> observeLessonReady().filter(ready -> ready).take(1)
								.flatMapSingle(b -> request(new GetActiveLearningProgramRequest()))
								.startWith(LearningProgram.EMPTY)
						)
				,
				request(new GetActiveLearningProgramRequest()).toFlowable().startWith(LearningProgram.EMPTY),
				getEventBus().observe(ActiveLearningProgramUpdatedEvent.class).filter(a -> a.learningProgram != null).map(b -> b.learningProgram)
		).distinctUntilChanged();
	}

	public RetainedWatchMenuPresenter getRegistrationState() {
		return registrationState;
	}

	/**
	 * Mirrors the management state's initialized flag.
	 */
	public io.reactivex.Flowable<Boolean> observeHasContent() {
		return getLessonManagementModel().getState().initialized.f();
	}

	@Override
	protected boolean isAnonymousMode() {
		return false;
	}

	/**
	 * isSyncEnabled picks between two RegistrationSetupActivity classes: the imported one via
	 * createIntent when true, and the shell one via newIntent when false.
	 */
	@Override
	public Intent createLoginIntent(Context context) {
		return isSyncEnabled() ? RegistrationSetupActivity.createIntent(context) : city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity.newIntent(context);
	}

	/**
	 * Only the two content-limit codes are rewritten. The message type becomes "%s" with the
	 * matching paid or trial films message as its single parameter, so that message alone fills
	 * the template. Example: CONTENT_LIMIT_REACHED_TRIAL gets the
	 * ERROR_STATUS_FILMS_CONTENT_REACHED_TRIAL text. Any other status reaches super unchanged.
	 */
	@Override
	public Single<Boolean> checkContentLimit(DataStatus status, String message, boolean isContentRemovable) {
		if (status.hasSameCode(DataStatus.CONTENT_LIMIT_REACHED)) {
			status = status.withMessageType(new NamedMessageKey("%s")).withParameters(MessageAccessor.getMessage(PromptId.ERROR_STATUS_FILMS_CONTENT_REACHED_PAID));
		} else if (status.hasSameCode(DataStatus.CONTENT_LIMIT_REACHED_TRIAL)) {
			status = status.withMessageType(new NamedMessageKey("%s")).withParameters(MessageAccessor.getMessage(PromptId.ERROR_STATUS_FILMS_CONTENT_REACHED_TRIAL));
		}
		return super.checkContentLimit(status, message, isContentRemovable);
	}

	/**
	 * Payment follows the menu presenter's paymentEnabledFlag, not a setting held in this class.
	 */
	@Override
	protected boolean isPaymentEnabled() {
		return registrationState.paymentEnabledFlag.j();
	}

	/**
	 * Shares its condition with isAutoPlayEnabled: both return whatever
	 * mediaRepository.isCurrentProgramMissing reports.
	 */
	@Override
	protected boolean shouldKeepLearningUnit() {
		return mediaRepository.isCurrentProgramMissing();
	}

	@Override
	protected boolean isAutoPlayEnabled() {
		return mediaRepository.isCurrentProgramMissing();
	}

	/** The watch screen's name for stateHolder: the lesson presenter of the current media. */
	public final city.drill.app.binding.ObservableValue<WatchLessonPresenter> lessonPresenter = stateHolder;

	/**
	 * Returns stateHolder itself, not the lessonPresenter copy.
	 */
	public city.drill.app.binding.ObservableValue<WatchLessonPresenter> getPresenterHolder() {
		return stateHolder;
	}

	/** The page state (loading, main, retry, sub-loading) the screen switches its views on. */
	public io.reactivex.Flowable<StateType> observePageState() {
		return getStateObservable();
	}

	/**
	 * switchMap follows only the presenter currently in stateHolder and drops the old presenter's
	 * isFullScreen stream when it changes. The three observers below follow the same pattern.
	 */
	public io.reactivex.Flowable<Boolean> observeFullScreen() {
		return stateHolder.observe().switchMap(presenter -> presenter.isFullScreen.observe());
	}

	/** Video controls: shown, or auto-hidden while playing (WatchLessonPresenter.videoPosition). */
	public io.reactivex.Flowable<Boolean> observeControlsVisible() {
		return stateHolder.observe().switchMap(presenter -> presenter.videoPosition.observe());
	}

	public io.reactivex.Flowable<Boolean> observeSubtitlesVisible() {
		return stateHolder.observe().switchMap(presenter -> presenter.subtitlesEnabled.observe());
	}

	public io.reactivex.Flowable<Boolean> observePaused() {
		return stateHolder.observe().switchMap(presenter -> presenter.paused.observe());
	}

	/** Leaving the watch screen goes to the home screen, as leaving the shell does. */
	public Intent createExitIntent(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets this intent start from a context that is not an Activity.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** Reruns the operation that failed, as the retry button does. */
	public void retry() {
		// Passes null as onRetryClicked's argument, since there is no click to pass.
		onRetryClicked(null);
	}

	public Single<Boolean> handleStatus(DataStatus status, String message, boolean showMessage) {
		// Goes through this class's checkContentLimit override, so the two limit codes are
		// rewritten. Its showMessage flag is passed as isContentRemovable.
		return checkContentLimit(status, message, showMessage);
	}

	/** Back is not consumed here; the screen's own back handling runs. */
	public boolean handleBackPress() {
		return false;
	}

	public IdentifiedLessonSettings getCurrentSettings() {
		// Returns the base's current learning unit, typed as IdentifiedLessonSettings.
		return getCurrentLearningUnit();
	}
}
