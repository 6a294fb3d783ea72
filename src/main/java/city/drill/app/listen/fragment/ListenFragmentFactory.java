/*
 * Creates ListenFragment instances from 33 injected inputs. The constructor and create only store
 * the inputs. get() calls get() on each one, passes the values in ListenFragment's constructor
 * order and unboxes the standalone flag. Five inputs become the fragment's own child presenters
 * under different field names; the fragment forwards the rest to its superclass.
 */
package city.drill.app.listen.fragment;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.reader.commands.ReaderCommandsPresenter;
import city.drill.app.dictionary.words.DictionaryActionHandler;
import city.drill.app.books.files.di.FileDownloadRepository;
import city.drill.app.lesson.presenter2.LessonPresenter;
import city.drill.app.reader.lesson.settings.OverlaySettingsPresenter;
import city.drill.app.lesson.presenter.LessonSequencePresenter;
import city.drill.app.lesson.presenter.LessonSettingsPresenter;
import city.drill.app.reader.lesson.saver.ReadingProgressLoader;
import city.drill.app.listen.loader.ApiDataLoader;
import city.drill.app.learning.menu.LearningMenu;
import city.drill.app.settings.books.retained.BooksSettingsRepository;
import city.drill.app.settings.books.retained.GlobalSettingsRepository;
import city.drill.app.audio.volume.AudioVolumeController;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import k.a.a;

/**
 * Holds no state besides the 33 final input fields, each set once in the constructor.
 */
public final class ListenFragmentFactory implements c<ListenFragment> {
  private final a<String> lessonId;

  /**
   * This input and the ones through logoutUseCase, apart from the five child-presenter inputs, are
   * forwarded by ListenFragment straight to its superclass constructor.
   */
  private final a<Context> context;

  private final a<ResourceLoader> resourceLoader;

  private final a<ProgramMessageManager> programMessageManager;

  private final a<LessonPresenter> lessonPresenter;

  private final a<ProfileDataLoader> profileDataLoader;

  private final a<GlobalSettingsRepository> globalSettingsRepository;

  private final a<BookSelectPresenter> bookSelectPresenter;

  /**
   * Yields an ApiDataLoader, the UnitAudioLoader for BookItem units.
   */
  private final a<ApiDataLoader> apiDataLoader;

  private final a<AudioVolumeController> audioVolumeController;

  /**
   * Typed ResultsSender<BooksLessonResults>, so a LessonResultsRepository fits here; that class
   * adds the two language-statistics requests after each send.
   */
  private final a<ResultsSender<BooksLessonResults>> resultsSender;

  private final a<LessonSequencePresenter> lessonSequencePresenter;

  /**
   * Only forwarded; separately, ListenFragment.loadLesson casts getLessonLoader() to this same
   * type.
   */
  private final a<LessonSettingsPresenter> lessonSettingsPresenter;

  private final a<ReadingProgressLoader> readingProgressLoader;

  private final a<BooksSettingsRepository> booksSettingsRepository;

  private final a<FileDownloadRepository> fileDownloadRepository;

  /**
   * Becomes the fragment's progressTracker, added as a child after the loading merges.
   */
  private final a<ApiDictionaryLoader> apiDictionaryLoader;

  /**
   * Becomes bookmarkStore, which is listed in both loading merges.
   */
  private final a<DictionaryActionHandler> dictionaryActionHandler;

  private final a<LocalDictionaryStore> localDictionaryStore;

  private final a<AnalyticsStore> analyticsStore;

  /**
   * Becomes registrationState, which drives anonymous mode, keeping the learning unit and
   * autoplay.
   */
  private final a<OverlaySettingsPresenter> overlaySettingsPresenter;

  /**
   * Becomes contentManager, the source of the payment flag.
   */
  private final a<LearningMenu> learningMenu;

  private final a<InvitationCodePresenter> invitationCodePresenter;

  private final a<AuthorizationTokenViewModel> authorizationTokenViewModel;

  private final a<ReportErrorViewModel> reportErrorViewModel;

  /**
   * Becomes listeningPlayer, whose visibility follows the lesson screen's bookSource.
   */
  private final a<ReaderCommandsPresenter> readerCommandsPresenter;

  private final a<AdvancedTranslationViewModel> advancedTranslationViewModel;

  private final a<BaseTariffPresenter> baseTariffPresenter;

  private final a<BasePurchaseViewModel> basePurchaseViewModel;

  private final a<LogoutUseCase> logoutUseCase;

  private final a<Preference<String>> languageSource;

  private final a<Preference<String>> activeBookSource;

  /**
   * Stored boxed; get() unboxes it with booleanValue(), so a null value throws
   * NullPointerException.
   */
  private final a<Boolean> standalone;

  /**
   * Only stores the inputs and calls nothing on them; none is read until get().
   */
  public ListenFragmentFactory(
      a<String> lessonId,
      a<Context> context,
      a<ResourceLoader> resourceLoader,
      a<ProgramMessageManager> programMessageManager,
      a<LessonPresenter> lessonPresenter,
      a<ProfileDataLoader> profileDataLoader,
      a<GlobalSettingsRepository> globalSettingsRepository,
      a<BookSelectPresenter> bookSelectPresenter,
      a<ApiDataLoader> apiDataLoader,
      a<AudioVolumeController> audioVolumeController,
      a<ResultsSender<BooksLessonResults>> resultsSender,
      a<LessonSequencePresenter> lessonSequencePresenter,
      a<LessonSettingsPresenter> lessonSettingsPresenter,
      a<ReadingProgressLoader> readingProgressLoader,
      a<BooksSettingsRepository> booksSettingsRepository,
      a<FileDownloadRepository> fileDownloadRepository,
      a<ApiDictionaryLoader> apiDictionaryLoader,
      a<DictionaryActionHandler> dictionaryActionHandler,
      a<LocalDictionaryStore> localDictionaryStore,
      a<AnalyticsStore> analyticsStore,
      a<OverlaySettingsPresenter> overlaySettingsPresenter,
      a<LearningMenu> learningMenu,
      a<InvitationCodePresenter> invitationCodePresenter,
      a<AuthorizationTokenViewModel> authorizationTokenViewModel,
      a<ReportErrorViewModel> reportErrorViewModel,
      a<ReaderCommandsPresenter> readerCommandsPresenter,
      a<AdvancedTranslationViewModel> advancedTranslationViewModel,
      a<BaseTariffPresenter> baseTariffPresenter,
      a<BasePurchaseViewModel> basePurchaseViewModel,
      a<LogoutUseCase> logoutUseCase,
      a<Preference<String>> languageSource,
      a<Preference<String>> activeBookSource,
      a<Boolean> standalone) {
    // Each field takes the parameter of the same name; the switch to the fragment's field names
    // happens only in get(), by argument position.
    this.lessonId = lessonId;
    this.context = context;
    this.resourceLoader = resourceLoader;
    this.programMessageManager = programMessageManager;
    this.lessonPresenter = lessonPresenter;
    this.profileDataLoader = profileDataLoader;
    this.globalSettingsRepository = globalSettingsRepository;
    this.bookSelectPresenter = bookSelectPresenter;
    this.apiDataLoader = apiDataLoader;
    this.audioVolumeController = audioVolumeController;
    this.resultsSender = resultsSender;
    this.lessonSequencePresenter = lessonSequencePresenter;
    this.lessonSettingsPresenter = lessonSettingsPresenter;
    this.readingProgressLoader = readingProgressLoader;
    this.booksSettingsRepository = booksSettingsRepository;
    this.fileDownloadRepository = fileDownloadRepository;
    this.apiDictionaryLoader = apiDictionaryLoader;
    this.dictionaryActionHandler = dictionaryActionHandler;
    this.localDictionaryStore = localDictionaryStore;
    this.analyticsStore = analyticsStore;
    this.overlaySettingsPresenter = overlaySettingsPresenter;
    this.learningMenu = learningMenu;
    this.invitationCodePresenter = invitationCodePresenter;
    this.authorizationTokenViewModel = authorizationTokenViewModel;
    this.reportErrorViewModel = reportErrorViewModel;
    this.readerCommandsPresenter = readerCommandsPresenter;
    this.advancedTranslationViewModel = advancedTranslationViewModel;
    this.baseTariffPresenter = baseTariffPresenter;
    this.basePurchaseViewModel = basePurchaseViewModel;
    this.logoutUseCase = logoutUseCase;
    this.languageSource = languageSource;
    this.activeBookSource = activeBookSource;
    this.standalone = standalone;
  }

  @Override
  public ListenFragment get() {
    // Every call reads all 33 inputs again and builds a new fragment. That fragment's constructor
    // runs bindActions, so handlers are registered and child state is bound on each new instance.
    return new ListenFragment(
        lessonId.get(),
        context.get(),
        resourceLoader.get(),
        programMessageManager.get(),
        lessonPresenter.get(),
        profileDataLoader.get(),
        globalSettingsRepository.get(),
        bookSelectPresenter.get(),
        apiDataLoader.get(),
        audioVolumeController.get(),
        resultsSender.get(),
        lessonSequencePresenter.get(),
        lessonSettingsPresenter.get(),
        readingProgressLoader.get(),
        booksSettingsRepository.get(),
        fileDownloadRepository.get(),
        apiDictionaryLoader.get(),
        dictionaryActionHandler.get(),
        localDictionaryStore.get(),
        analyticsStore.get(),
        overlaySettingsPresenter.get(),
        learningMenu.get(),
        invitationCodePresenter.get(),
        authorizationTokenViewModel.get(),
        reportErrorViewModel.get(),
        readerCommandsPresenter.get(),
        advancedTranslationViewModel.get(),
        baseTariffPresenter.get(),
        basePurchaseViewModel.get(),
        logoutUseCase.get(),
        languageSource.get(),
        activeBookSource.get(),
        standalone.get().booleanValue());
  }

  /**
   * Static counterpart of the constructor; its readerCommandsPresenterProductProvider parameter
   * ends up in the readerCommandsPresenter field.
   */
  public static ListenFragmentFactory create(
      a<String> lessonId,
      a<Context> context,
      a<ResourceLoader> resourceLoader,
      a<ProgramMessageManager> programMessageManager,
      a<LessonPresenter> lessonPresenter,
      a<ProfileDataLoader> profileDataLoader,
      a<GlobalSettingsRepository> globalSettingsRepository,
      a<BookSelectPresenter> bookSelectPresenter,
      a<ApiDataLoader> apiDataLoader,
      a<AudioVolumeController> audioVolumeController,
      a<ResultsSender<BooksLessonResults>> resultsSender,
      a<LessonSequencePresenter> lessonSequencePresenter,
      a<LessonSettingsPresenter> lessonSettingsPresenter,
      a<ReadingProgressLoader> readingProgressLoader,
      a<BooksSettingsRepository> booksSettingsRepository,
      a<FileDownloadRepository> fileDownloadRepository,
      a<ApiDictionaryLoader> apiDictionaryLoader,
      a<DictionaryActionHandler> dictionaryActionHandler,
      a<LocalDictionaryStore> localDictionaryStore,
      a<AnalyticsStore> analyticsStore,
      a<OverlaySettingsPresenter> overlaySettingsPresenter,
      a<LearningMenu> learningMenu,
      a<InvitationCodePresenter> invitationCodePresenter,
      a<AuthorizationTokenViewModel> authorizationTokenViewModel,
      a<ReportErrorViewModel> reportErrorViewModel,
      a<ReaderCommandsPresenter> readerCommandsPresenterProductProvider,
      a<AdvancedTranslationViewModel> advancedTranslationViewModel,
      a<BaseTariffPresenter> baseTariffPresenter,
      a<BasePurchaseViewModel> basePurchaseViewModel,
      a<LogoutUseCase> logoutUseCase,
      a<Preference<String>> languageSource,
      a<Preference<String>> activeBookSource,
      a<Boolean> standalone) {
    // Arguments go in constructor order; the two Preference<String> providers, language before active
    // book, would compile even if swapped.
    return new ListenFragmentFactory(lessonId, context, resourceLoader, programMessageManager, lessonPresenter, profileDataLoader, globalSettingsRepository, bookSelectPresenter, apiDataLoader, audioVolumeController, resultsSender, lessonSequencePresenter, lessonSettingsPresenter, readingProgressLoader, booksSettingsRepository, fileDownloadRepository, apiDictionaryLoader, dictionaryActionHandler, localDictionaryStore, analyticsStore, overlaySettingsPresenter, learningMenu, invitationCodePresenter, authorizationTokenViewModel, reportErrorViewModel, readerCommandsPresenterProductProvider, advancedTranslationViewModel, baseTariffPresenter, basePurchaseViewModel, logoutUseCase, languageSource, activeBookSource, standalone);
  }
}
