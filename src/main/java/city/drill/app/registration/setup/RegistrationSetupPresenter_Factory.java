/*
 * Builds RegistrationSetupPresenter objects from 33 held values, one for each argument of the
 * presenter's constructor. get() calls get() on each held value in turn and passes the results to
 * a new presenter. Values enter only through the constructor, usually by way of the static create,
 * and the final fields never change afterwards. The presenter's constructor runs bindActions, so
 * each object built here has already registered its bus handlers and children.
 */
package city.drill.app.registration.setup;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.video.VideoPresenter;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.watch.commands.list.WatchCommandList;
import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;
import city.drill.app.features.watch.menu.main.presenter.RetainedWatchMenuPresenter;
import city.drill.app.presenter.CombinedPresenter;
import city.drill.app.lesson.fetch.LessonSessionCoordinator;
import city.drill.app.lesson.fetch.PlayerRetainedLoader;
import city.drill.app.watch.settings.WatchSettingsPresenter;
import city.drill.app.watch.settings.loader.GlobalSettingsLoader;
import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.settings.volume.VolumeController;
import city.drill.app.watch.data.repository.WatchSettingsRepository;
import city.drill.app.theme.media.di.ThemeMediaLoader;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import k.a.a;

/**
 * Implements c for RegistrationSetupPresenter; its get() override returns a new presenter on every
 * call.
 */
public final class RegistrationSetupPresenter_Factory implements c<RegistrationSetupPresenter> {
	private final a<String> parentIdProvider;
	private final a<Context> contextProvider;
	private final a<ResourceLoader> resourceLoaderProvider;
	private final a<ProgramMessageManager> programMessageManagerProvider;
	private final a<city.drill.app.lesson.presenter5.LessonPresenter> lessonPresenterProvider;
	private final a<ProfileDataLoader> profileDataLoaderProvider;
	private final a<GlobalSettingsLoader> globalSettingsLoaderProvider;
	private final a<ScopedMediaListPresenter> scopedMediaListPresenterProvider;
	private final a<WatchSettingsRepository> watchSettingsRepositoryProvider;
	/**
	 * Its value is passed as the presenter's volumeManager.
	 */
	private final a<VolumeController> volumeControllerProvider;
	private final a<ResultsSender<WatchLessonResults>> resultsSenderProvider;
	private final a<LessonSessionCoordinator> lessonSessionCoordinatorProvider;
	private final a<ThemeMediaLoader> themeMediaLoaderProvider;
	private final a<PlayerRetainedLoader> playerRetainedLoaderProvider;
	/**
	 * Its value is passed as the presenter's resourcesLoader argument.
	 */
	private final a<CombinedPresenter> combinedPresenterProvider;
	private final a<WatchSettingsStore> watchSettingsStoreProvider;
	/**
	 * Becomes the presenter's accountManager, the child added only after the loading merges.
	 */
	private final a<ApiDictionaryLoader> apiDictionaryLoaderProvider;
	private final a<LocalDictionaryStore> localDictionaryStoreProvider;
	/**
	 * Its value is passed as the presenter's contentStore.
	 */
	private final a<AnalyticsStore> analyticsStoreProvider;
	/**
	 * Becomes mediaRepository, whose programStream drives observeMediaState.
	 */
	private final a<WatchSettingsPresenter> watchSettingsPresenterProvider;
	/**
	 * Becomes registrationState, the menu presenter whose paymentEnabledFlag decides
	 * isPaymentEnabled.
	 */
	private final a<RetainedWatchMenuPresenter> retainedWatchMenuPresenterProvider;
	private final a<InvitationCodePresenter> invitationCodePresenterProvider;
	private final a<AuthorizationTokenViewModel> authorizationTokenViewModelProvider;
	/**
	 * Its value is passed as the presenter's myDictionaryService argument.
	 */
	private final a<BaseTariffPresenter> baseTariffPresenterProvider;
	private final a<BasePurchaseViewModel> basePurchaseViewModelProvider;
	private final a<ReportErrorViewModel> reportErrorViewModelProvider;
	/**
	 * Becomes filmRepository, whose visibility is bound to videoLoaded.
	 */
	private final a<WatchCommandList> watchCommandListProvider;
	private final a<AdvancedTranslationViewModel> advancedTranslationViewModelProvider;
	/**
	 * Becomes adProvider, which createBannerView binds to a layout.
	 */
	private final a<VideoPresenter> videoPresenterProvider;
	private final a<LogoutUseCase> logoutUseCaseProvider;
	private final a<Preference<String>> languageProvider;
	private final a<Preference<String>> activeMediaProvider;
	/**
	 * Unboxed with booleanValue() in get(); a null Boolean from it would throw
	 * NullPointerException there.
	 */
	private final a<Boolean> standaloneProvider;

	/**
	 * Values are stored by position, and several parameter names differ from their fields.
	 * appSession fills resourceLoaderProvider and settings fills programMessageManagerProvider, so
	 * go by the type when reordering.
	 */
	public RegistrationSetupPresenter_Factory(
			a<String> parentId,
			a<Context> context,
			a<ResourceLoader> appSession,
			a<ProgramMessageManager> settings,
			a<city.drill.app.lesson.presenter5.LessonPresenter> dataRepository,
			a<ProfileDataLoader> userSession,
			a<GlobalSettingsLoader> contentRepository,
			a<ScopedMediaListPresenter> scopedMediaListPresenter,
			a<WatchSettingsRepository> watchSettingsRepository,
			a<VolumeController> volumeController,
			a<ResultsSender<WatchLessonResults>> resultsSender,
			a<LessonSessionCoordinator> lessonSessionCoordinator,
			a<ThemeMediaLoader> themeMediaLoader,
			a<PlayerRetainedLoader> playerRetainedLoader,
			a<CombinedPresenter> combinedPresenter,
			a<WatchSettingsStore> watchSettingsStore,
			a<ApiDictionaryLoader> apiDictionaryLoader,
			a<LocalDictionaryStore> localDictionaryStore,
			a<AnalyticsStore> analyticsStore,
			a<WatchSettingsPresenter> watchSettingsPresenter,
			a<RetainedWatchMenuPresenter> retainedWatchMenuPresenter,
			a<InvitationCodePresenter> invitationCodePresenter,
			a<AuthorizationTokenViewModel> authorizationTokenViewModel,
			a<BaseTariffPresenter> baseTariffPresenter,
			a<BasePurchaseViewModel> basePurchaseViewModel,
			a<ReportErrorViewModel> reportErrorViewModel,
			a<WatchCommandList> commandList,
			a<AdvancedTranslationViewModel> advancedTranslationViewModel,
			a<VideoPresenter> videoPresenter,
			a<LogoutUseCase> logoutUseCase,
			a<Preference<String>> languageProvider,
			a<Preference<String>> activeMediaProvider,
			a<Boolean> standalone) {
		this.parentIdProvider = parentId;
		this.contextProvider = context;
		this.resourceLoaderProvider = appSession;
		this.programMessageManagerProvider = settings;
		// dataRepository carries the LessonPresenter value, userSession the ProfileDataLoader and
		// contentRepository the GlobalSettingsLoader, as the field types show.
		this.lessonPresenterProvider = dataRepository;
		this.profileDataLoaderProvider = userSession;
		this.globalSettingsLoaderProvider = contentRepository;
		this.scopedMediaListPresenterProvider = scopedMediaListPresenter;
		this.watchSettingsRepositoryProvider = watchSettingsRepository;
		this.volumeControllerProvider = volumeController;
		this.resultsSenderProvider = resultsSender;
		this.lessonSessionCoordinatorProvider = lessonSessionCoordinator;
		this.themeMediaLoaderProvider = themeMediaLoader;
		this.playerRetainedLoaderProvider = playerRetainedLoader;
		this.combinedPresenterProvider = combinedPresenter;
		this.watchSettingsStoreProvider = watchSettingsStore;
		this.apiDictionaryLoaderProvider = apiDictionaryLoader;
		this.localDictionaryStoreProvider = localDictionaryStore;
		this.analyticsStoreProvider = analyticsStore;
		this.watchSettingsPresenterProvider = watchSettingsPresenter;
		this.retainedWatchMenuPresenterProvider = retainedWatchMenuPresenter;
		this.invitationCodePresenterProvider = invitationCodePresenter;
		this.authorizationTokenViewModelProvider = authorizationTokenViewModel;
		this.baseTariffPresenterProvider = baseTariffPresenter;
		this.basePurchaseViewModelProvider = basePurchaseViewModel;
		this.reportErrorViewModelProvider = reportErrorViewModel;
		// commandList fills watchCommandListProvider, which get() passes on as the presenter's
		// filmRepository.
		this.watchCommandListProvider = commandList;
		this.advancedTranslationViewModelProvider = advancedTranslationViewModel;
		this.videoPresenterProvider = videoPresenter;
		this.logoutUseCaseProvider = logoutUseCase;
		this.languageProvider = languageProvider;
		this.activeMediaProvider = activeMediaProvider;
		this.standaloneProvider = standalone;
	}

	/**
	 * Static entry point that forwards its 33 arguments, in the same order, to the constructor and
	 * does nothing else.
	 */
	public static RegistrationSetupPresenter_Factory create(
			a<String> parentId,
			a<Context> context,
			a<ResourceLoader> appSession,
			a<ProgramMessageManager> settings,
			a<city.drill.app.lesson.presenter5.LessonPresenter> dataRepository,
			a<ProfileDataLoader> userSession,
			a<GlobalSettingsLoader> contentRepository,
			a<ScopedMediaListPresenter> scopedMediaListPresenter,
			a<WatchSettingsRepository> watchSettingsRepository,
			a<VolumeController> volumeController,
			a<ResultsSender<WatchLessonResults>> resultsSender,
			a<LessonSessionCoordinator> lessonSessionCoordinator,
			a<ThemeMediaLoader> themeMediaLoader,
			a<PlayerRetainedLoader> playerRetainedLoader,
			a<CombinedPresenter> combinedPresenter,
			a<WatchSettingsStore> watchSettingsStore,
			a<ApiDictionaryLoader> apiDictionaryLoader,
			a<LocalDictionaryStore> localDictionaryStore,
			a<AnalyticsStore> analyticsStore,
			a<WatchSettingsPresenter> watchSettingsPresenter,
			a<RetainedWatchMenuPresenter> retainedWatchMenuPresenter,
			a<InvitationCodePresenter> invitationCodePresenter,
			a<AuthorizationTokenViewModel> authorizationTokenViewModel,
			a<BaseTariffPresenter> baseTariffPresenter,
			a<BasePurchaseViewModel> basePurchaseViewModel,
			a<ReportErrorViewModel> reportErrorViewModel,
			a<WatchCommandList> commandList,
			a<AdvancedTranslationViewModel> advancedTranslationViewModel,
			a<VideoPresenter> videoPresenter,
			a<LogoutUseCase> logoutUseCase,
			a<Preference<String>> languageProvider,
			a<Preference<String>> activeMediaProvider,
			a<Boolean> standalone) {
		// The argument order here matches the constructor's parameter list, which in turn matches
		// the field order that get() reads.
		return new RegistrationSetupPresenter_Factory(
				parentId,
				context,
				appSession,
				settings,
				dataRepository,
				userSession,
				contentRepository,
				scopedMediaListPresenter,
				watchSettingsRepository,
				volumeController,
				resultsSender,
				lessonSessionCoordinator,
				themeMediaLoader,
				playerRetainedLoader,
				combinedPresenter,
				watchSettingsStore,
				apiDictionaryLoader,
				localDictionaryStore,
				analyticsStore,
				watchSettingsPresenter,
				retainedWatchMenuPresenter,
				invitationCodePresenter,
				authorizationTokenViewModel,
				baseTariffPresenter,
				basePurchaseViewModel,
				reportErrorViewModel,
				commandList,
				advancedTranslationViewModel,
				videoPresenter,
				logoutUseCase,
				languageProvider,
				activeMediaProvider,
				standalone);
	}

	/**
	 * Each call builds a new presenter from fresh get() calls on every held value, in field order;
	 * whether those values are shared between presenters depends on what they return. The last
	 * value is unboxed into isSingleLessonMode. Construction also runs bindActions, so the new
	 * presenter registers three handlers and adds five children before it is returned.
	 */
	@Override
	public RegistrationSetupPresenter get() {
		// The argument order must match the presenter constructor exactly. Several arguments share
		// a type, such as the two Preference<String> values, so swapping them would still compile but
		// wire them wrongly.
		return new RegistrationSetupPresenter(
				parentIdProvider.get(),
				contextProvider.get(),
				resourceLoaderProvider.get(),
				programMessageManagerProvider.get(),
				lessonPresenterProvider.get(),
				profileDataLoaderProvider.get(),
				globalSettingsLoaderProvider.get(),
				scopedMediaListPresenterProvider.get(),
				watchSettingsRepositoryProvider.get(),
				volumeControllerProvider.get(),
				resultsSenderProvider.get(),
				lessonSessionCoordinatorProvider.get(),
				themeMediaLoaderProvider.get(),
				playerRetainedLoaderProvider.get(),
				combinedPresenterProvider.get(),
				watchSettingsStoreProvider.get(),
				apiDictionaryLoaderProvider.get(),
				localDictionaryStoreProvider.get(),
				analyticsStoreProvider.get(),
				watchSettingsPresenterProvider.get(),
				retainedWatchMenuPresenterProvider.get(),
				invitationCodePresenterProvider.get(),
				authorizationTokenViewModelProvider.get(),
				baseTariffPresenterProvider.get(),
				basePurchaseViewModelProvider.get(),
				reportErrorViewModelProvider.get(),
				watchCommandListProvider.get(),
				advancedTranslationViewModelProvider.get(),
				videoPresenterProvider.get(),
				logoutUseCaseProvider.get(),
				languageProvider.get(),
				activeMediaProvider.get(),
				standaloneProvider.get().booleanValue());
	}
}
