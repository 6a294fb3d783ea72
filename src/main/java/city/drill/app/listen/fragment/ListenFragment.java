/*
 * Lesson-program presenter set up with BookItem units, BookAudioChunk content and
 * BooksLessonResults results. The constructor passes most dependencies to the superclass with
 * AppPart.LISTEN and keeps five child presenters as fields. bindActions then registers action
 * handlers, adds those children and merges their action requests, loading state and loading status
 * into this presenter. The overrides make the books-specific choices: how a lesson loads, which
 * login screen opens, how content-limit statuses are worded, and which child flags decide payment,
 * anonymous mode, keeping the unit and autoplay.
 */
package city.drill.app.listen.fragment;

import android.content.Context;
import android.content.Intent;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.books.main.book.data.di.qualifiers.ActiveBook;
import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.bus.ActionMethod;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.core.content.message.MessageId;
import city.drill.app.actions.NamedMessageKey;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.core.lesson.engine.action.base.request.GetContextRequest;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.feature.lesson.program.ui.presenter.LessonProgramPresenter;
import city.drill.app.lesson.loader.request.LoadNextMergedLessonRequest;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.reader.commands.ReaderCommandsPresenter;
import city.drill.app.dictionary.words.DictionaryActionHandler;
import city.drill.app.books.files.di.FileDownloadRepository;
import city.drill.app.lesson.presenter2.LessonPresenter;
import city.drill.app.reader.lesson.settings.OverlaySettingsPresenter;
import city.drill.app.lesson.presenter.LessonSequencePresenter;
import city.drill.app.lesson.presenter.LessonSettingsPresenter;
import city.drill.app.reader.lesson.saver.ReadingProgressLoader;
import city.drill.app.reader.lesson.ui.ReaderLessonScreen;
import city.drill.app.reader.lesson.ui.ReaderLessonViewModel;
import city.drill.app.listen.loader.ApiDataLoader;
import city.drill.app.learning.menu.LearningMenu;
import city.drill.app.feature.learning.words.core.session.LessonSessionDefaults;
import city.drill.app.settings.books.retained.BooksSettingsRepository;
import city.drill.app.settings.books.retained.GlobalSettingsRepository;
import city.drill.app.audio.volume.AudioVolumeController;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.model.ActionModel;
import city.drill.app.util.ListUtils;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.Arrays;

@RetainedFragmentScope
public class ListenFragment
  extends
  LessonProgramPresenter<
    BookItem,
    BookAudioChunk,
    LessonSessionDefaults,
    BookSettings,
    LoadNextMergedLessonRequest<BookItem, ContentRequest, LessonSessionDefaults>,
    BooksLessonResults,
    ReaderLessonViewModel,
    LessonPresenter
  > {

  /**
   * Kept only so bindActions can add it as a child, which happens after both loading merges.
   */
  final ApiDictionaryLoader progressTracker;
  /**
   * Listed in both the loading-state merge and the loading-status merge.
   */
  final DictionaryActionHandler bookmarkStore;
  /**
   * Listed in both merges; it also decides isAnonymousMode, shouldKeepLearningUnit and
   * isAutoPlayEnabled.
   */
  final OverlaySettingsPresenter registrationState;
  /**
   * Supplies the payment flag, is returned by getContentManager, and has its enabled state bound
   * to the lesson screen's bookSource.
   */
  final LearningMenu contentManager;
  /**
   * Has its visibility bound to the same bookSource and is listed in the loading-status merge.
   */
  final ReaderCommandsPresenter listeningPlayer;

  public ListenFragment(
    @ParentId String parentId,
    @ForApplication Context context,
    ResourceLoader resourceLoader,
    ProgramMessageManager programMessageManager,
    LessonPresenter lessonPresenter,
    ProfileDataLoader profileDataLoader,
    GlobalSettingsRepository globalSettingsRepository,
    BookSelectPresenter bookSelectPresenter,
    ApiDataLoader apiDataLoader,
    AudioVolumeController audioVolumeController,
    ResultsSender<BooksLessonResults> resultsSender,
    LessonSequencePresenter
      lessonSequencePresenter,
    LessonSettingsPresenter lessonSettingsPresenter,
    ReadingProgressLoader readingProgressLoader,
    BooksSettingsRepository booksSettingsRepository,
    FileDownloadRepository fileDownloadRepository,
    ApiDictionaryLoader progressTracker,
    DictionaryActionHandler bookmarkStore,
    LocalDictionaryStore localDictionaryStore,
    AnalyticsStore analyticsStore,
    OverlaySettingsPresenter registrationState,
    LearningMenu contentManager,
    InvitationCodePresenter invitationCodePresenter,
    AuthorizationTokenViewModel tokenViewModel,
    ReportErrorViewModel reportErrorViewModel,
    ReaderCommandsPresenter listeningPlayer,
    AdvancedTranslationViewModel advancedTranslationViewModel,
    BaseTariffPresenter baseTariffPresenter,
    BasePurchaseViewModel basePurchaseViewModel,
    LogoutUseCase logoutUseCase,
    @Language Preference<String> languageSource,
    @ActiveBook Preference<String> activeBookSource,
    @StandaloneActivity boolean standalone
  ) {
    // The superclass constructor runs before any field below is assigned; AppPart.LISTEN is fixed
    // here rather than injected.
    super(
      parentId,
      AppPart.LISTEN,
      context,
      resourceLoader,
      apiDataLoader,
      audioVolumeController,
      programMessageManager,
      lessonPresenter,
      resultsSender,
      lessonSequencePresenter,
      lessonSettingsPresenter,
      readingProgressLoader,
      fileDownloadRepository,
      profileDataLoader,
      globalSettingsRepository,
      booksSettingsRepository,
      bookSelectPresenter,
      localDictionaryStore,
      analyticsStore,
      invitationCodePresenter,
      tokenViewModel,
      reportErrorViewModel,
      advancedTranslationViewModel,
      baseTariffPresenter,
      basePurchaseViewModel,
      logoutUseCase,
      languageSource,
      activeBookSource,
      standalone
    );

    this.progressTracker = progressTracker;
    this.bookmarkStore = bookmarkStore;
    this.registrationState = registrationState;
    this.contentManager = contentManager;
    this.listeningPlayer = listeningPlayer;
    // bindActions reads all five fields, so this call must stay after their assignments.
    bindActions();
  }

  /**
   * Registers the handlers first, then adds four children and merges their action requests with
   * the core components. progressTracker is added only after both merges and appears in neither
   * explicit list.
   */
  private void bindActions() {
    getActionBus().register(new ErrorHandler());
    getActionBus().register(new ResultObserver());
    getActionBus().register(new ContextProvider());
    getActionBus().register(new ProgressListener());

    addChild(listeningPlayer);
    addChild(contentManager);
    addChild(registrationState);
    addChild(bookmarkStore);
    mergeActionRequests(getCoreComponents());

    // child presenters whose states are combined into this presenter's states
    mergeLoadingState(ListUtils.mergeLists(Arrays.asList(new ActionModel[]{registrationState, bookmarkStore}), getComponentList()));
    // Passes true and lists all four children added above plus getMergedComponents(); the state
    // merge above lists only registrationState and bookmarkStore plus getComponentList().
    mergeLoadingStatus(true, ListUtils.mergeLists(Arrays.asList(new ActionModel[]{listeningPlayer, contentManager, registrationState, bookmarkStore}), getMergedComponents()));
    addChild(progressTracker);
    dispatch(getCoreComponents());

    // Both bindings cast the lesson-management state to ReaderLessonScreen, so that state must be
    // one; their subscriptions are handed to addDisposable.
    addDisposable(contentManager.bindEnabled(((ReaderLessonScreen) getLessonManagementModel().getState()).bookSource.asObservable()));
    addDisposable(listeningPlayer.bindVisibility(((ReaderLessonScreen) getLessonManagementModel().getState()).bookSource.asObservable()));
  }

  public LearningMenu getContentManager() {
    return contentManager;
  }

  class ErrorHandler {

  }

  class ResultObserver {

  }

  /**
   * Answers GetContextRequest on the action bus. getContext() is read lazily when the Maybe is
   * subscribed, and a null context makes the Maybe complete empty.
   */
  class ContextProvider {
    @ActionMethod
    public Maybe<Context> handle(GetContextRequest request) {
      return Maybe.fromCallable(() -> ListenFragment.this.getContext());
    }
  }

  class ProgressListener {

  }


  /**
   * getLessonLoader() must be a LessonSettingsPresenter; otherwise the cast throws.
   */
  @Override
  protected Single<Result2<LessonSessionDefaults>> loadLesson(BookItem learningUnit) {
    return ((LessonSettingsPresenter) getLessonLoader()).loadData4(learningUnit);
  }

  @Override
  protected BookItem.Builder createLearningUnitBuilder(BookItem data) {
    return new BookItem.Builder(data);
  }

  /**
   * True only when sync is enabled and registrationState has no settings, so with sync off this is
   * always false.
   */
  @Override
  protected boolean isAnonymousMode() {
    return isSyncEnabled() && registrationState.hasNoSettings();
  }

  /**
   * With sync enabled this opens the books registration setup screen; with sync off it opens the
   * shell one. Both are built from the same context.
   */
  @Override
  public Intent createLoginIntent(Context context) {
    return isSyncEnabled() ?
      RegistrationSetupActivity.createIntent(context) :
      city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity.newIntent(context);
  }

  /**
   * Returns the fixed PageState.SUB_LOADING whatever the current state.
   */
  @Override
  protected StateType getEndpointConfig() {
    return PageState.SUB_LOADING;
  }

  @Override
  public Single<Boolean> checkContentLimit(
    DataStatus status,
    String relativeUrl,
    boolean isReplay
  ) {
    // Only the two content-limit codes are rewritten. The message becomes the template "%s", with
    // the localized paid or trial text as its sole parameter, so the whole wording comes from
    // MessageAccessor. Any other status reaches the superclass unchanged.
    if (status.hasSameCode(DataStatus.CONTENT_LIMIT_REACHED)) {
      status = status
        .withMessageType(new NamedMessageKey("%s"))
        .withParameters(MessageAccessor.getMessage(MessageId.ERROR_STATUS_BOOKS_CONTENT_REACHED_PAID));
    } else if (
      status.hasSameCode(DataStatus.CONTENT_LIMIT_REACHED_TRIAL)
    ) {
      status = status
        .withMessageType(new NamedMessageKey("%s"))
        .withParameters(MessageAccessor.getMessage(MessageId.ERROR_STATUS_BOOKS_CONTENT_REACHED_TRIAL));
    }

    return super.checkContentLimit(status, relativeUrl, isReplay);
  }

  @Override
  protected boolean isPaymentEnabled() {
    // Reads contentManager.paymentEnabled at call time, so the answer follows that child's current
    // value.
    return contentManager.paymentEnabled.getValue();
  }

  @Override
  protected boolean shouldKeepLearningUnit() {
    // Gives the same answer as isAutoPlayEnabled, since both read
    // registrationState.isProgramMissing.
    return registrationState.isProgramMissing();
  }

  @Override
  protected boolean isAutoPlayEnabled() {
    return registrationState.isProgramMissing();
  }
}
