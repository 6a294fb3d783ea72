/*
 * Adds theme-based lesson selection to LessonPresenter2; subclasses supply a theme count per
 * course. When handleDataStatus sees THEME_SELECTION_REQUIRED while listening, it plays a prompt
 * and issues a PickAndSaveLessonRequest. ThemeSelectionHandler, registered on the dispatcher at
 * construction, handles that request type: it picks a course, checks it with
 * checkCourseAvailability and selects its unit. checkCourseAvailability and activateCommand share
 * pendingLessonNumber. An OK check with a positive theme count stores that count, and the next
 * activateCommand hands it to setTheoreticalLessonNumber2 instead of running the inherited
 * command. A check therefore has to run before activation for the count to be used.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.model.AppModel;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.request.HandleDataStatusRequest;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.bus.ActionMethod;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.actions.PromptId;
import city.drill.app.dictionary2.ApiDictionaryLoader;
import city.drill.app.dictionary2.LocalDictionaryStore;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.playback.request.GetPlayResourceInfoRequest;
import city.drill.app.playback.request.PlayAudioRequest;
import city.drill.app.lesson.request.command.GetCurrentProgramMessagesRequest;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.BaseWatchGlobalSettings;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.feature.wordinfo.base.viewmodel.AdvancedTranslationViewModel;
import city.drill.app.lesson.commands.ui.CommandListProvider;
import city.drill.app.dictionary.files.DefaultDictionaryFileLocator;
import city.drill.app.dictionary.files.GlobalDictionaryLoader;
import city.drill.app.dictionary.files.UserDictionaryLoader;
import city.drill.app.counter.LessonSession;
import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.features.speak.menu.main.viewmodel.LearningProgramMenu;
import city.drill.app.lesson.loader2.LessonManagerLoader;
import city.drill.app.lesson.loader2.NextLessonLoader;
import city.drill.app.training.presenter.lesson.steps.in.PickAndSaveLessonRequest;
import city.drill.app.training.presenter.lesson.steps.in.PickLessonRequest;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;
import city.drill.app.training.presenter.lesson.steps.save.LessonSaveController;
import city.drill.app.lesson.select.CourseSelectPresenter;
import city.drill.app.lesson.media.loader.BaseLessonMediaLoader;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.prerequisites.speech.TextToSpeechPrerequisiteCheck;
import city.drill.app.resources.loader.CourseResourcesLoader;
import city.drill.app.retained.task.RetainedPresenter;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;
import city.drill.app.sync.EventRepository;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;
import city.drill.app.general.registration.di.qualifiers.Language;
import city.drill.app.lesson.main.course.data.di.qualifiers.ActiveCourse;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.connectivity.check.presentation.SpeedTestViewModel;
import city.drill.app.util.Optional;

import com.f2prateek.rx.preferences2.Preference;

import city.drill.app.lesson.loader2.ResultMapper;

import io.reactivex.Single;
import io.reactivex.Maybe;

public abstract class ThemeMenuPresenter<MANAGER extends LessonSession<?, MANAGER>,
    MANAGEMENT_MODEL extends ThemeMenuModel<?, MANAGER>,
    MENU_MODEL extends LearningProgramMenu,
    LOAD_THEMES_REQUEST extends LoadThemesExtendedRequest<BilingualLesson>>
    extends LessonPresenter2<MANAGER, MANAGEMENT_MODEL, MENU_MODEL, LOAD_THEMES_REQUEST> {

  /** Pending lesson number of theory. default to out of range: -1 */
  private int pendingLessonNumber = -1;
  /**
   * After the superclass is built, bindActions registers ThemeSelectionHandler once, so
   * PickAndSaveLessonRequest actions reach this presenter's handler.
   */
  public ThemeMenuPresenter(
      AppPart appPart,
      BaseLessonResultsSender resultsSender,
      BaseLessonMediaLoader<LOAD_THEMES_REQUEST> mediaLoader,
      NextLessonLoader<?, ?, MANAGER> nextLessonLoader,
      LessonManagerLoader<MANAGER> managerLoader,
      LessonSaveController<MANAGER> saveController,
      SpeechTokenPresenter speechTokenPresenter,
      AppModel appModel,
      MANAGEMENT_MODEL managementModel,
      HintPresenter hintPresenter,
      LessonTimerPresenter timerPresenter,
      ProgramMessageManager programMessageManager,
      LessonSettingsManager settingsManager,
      ReportErrorViewModel reportErrorHelper,
      LogoutUseCase logoutUseCase,
      MENU_MODEL menuSelectionPresenter,
      LessonSettingsPresenter lessonSettingsPresenter,
      CommandListProvider commandListProvider,
      PhraseLoader phraseLoader,
      TranslationLoader translationLoader,
      AdvancedTranslationViewModel advancedTranslationViewModel,
      ExplanationPresenter explanationPresenter,
      ResourceLoader resourceLoader,
      CourseResourcesLoader courseResourcesLoader,
      ProfileDataLoader profileDataLoader,
      CourseSelectPresenter courseSelectPresenter, TextToSpeechPrerequisiteCheck prerequisiteCheck,
      InvitationCodePresenter invitationCodePresenter,
      AuthorizationTokenViewModel authorizationTokenViewModel, RetainedPresenter retainedPresenter,
      EventRepository syncStrategy,
      AnalyticsStore analyticsStore,
      GlobalDictionaryLoader globalDictionaryLoader,
      UserDictionaryLoader userDictionaryLoader,
      DefaultDictionaryFileLocator fileLocator,
      ApiDictionaryLoader dictionaryLoader,
      LocalDictionaryStore dictionaryStore,
      RecognitionViewModel recognitionViewModel,
      SpeedTestViewModel speedTestViewModel,
      BaseTariffPresenter tariffPresenter,
      BasePurchaseViewModel groupPurchaseViewModel,
      BaseGlobalSettingsController<LearningSettings> globalSettingsController,
      BaseWatchGlobalSettings<LearningSettings> watchGlobalSettings,
      RetainedState retainedState,
      @Language Preference<String> language,
      @ActiveCourse Preference<String> activeCourseIdOptional,
      Preference<UserSettings> userSettingsOptional,
      @StandaloneActivity boolean standaloneActivity,
      @ForApplication Context context) {
    super(appPart, resultsSender, mediaLoader, nextLessonLoader, managerLoader, saveController, speechTokenPresenter, appModel, managementModel, hintPresenter, timerPresenter, programMessageManager, settingsManager, reportErrorHelper, logoutUseCase, menuSelectionPresenter, lessonSettingsPresenter, commandListProvider, phraseLoader, translationLoader, advancedTranslationViewModel, explanationPresenter, resourceLoader, courseResourcesLoader, profileDataLoader, courseSelectPresenter, prerequisiteCheck, invitationCodePresenter, authorizationTokenViewModel, retainedPresenter, syncStrategy, analyticsStore, globalDictionaryLoader, userDictionaryLoader, fileLocator, dictionaryLoader, dictionaryStore, recognitionViewModel, speedTestViewModel, tariffPresenter, groupPurchaseViewModel, globalSettingsController, watchGlobalSettings, retainedState, language, activeCourseIdOptional, userSettingsOptional, standaloneActivity, context);
    bindActions();
  }

  private void bindActions() {
    // The inner handler instance works through this presenter's lessonModel, request and
    // checkCourseAvailability.
    getDispatcher().register(new ThemeSelectionHandler());
  }

  @Override
  protected io.reactivex.Completable activateCommand() {
    // Only a positive pending count takes this branch; -1 and 0 fall through to the inherited
    // command. Example: after a check stored 3, activation calls setTheoreticalLessonNumber2(3)
    // and resets the count to -1, so a second activation runs super.activateCommand().
    if (pendingLessonNumber > 0) {
      return io.reactivex.Completable.fromAction(() -> {
        lessonModel.setTheoreticalLessonNumber2(pendingLessonNumber);
        // Clearing after the call makes the stored count one-shot. Without it, every later
        // activation would call setTheoreticalLessonNumber2 with the same number again.
        pendingLessonNumber = -1;
      });
    } else {
      return super.activateCommand();
    }
  }

  @Override
  protected Maybe<Result2<Course>> checkCourseAvailability(Course course) {
    // The reset to -1 runs at subscription, before the inherited check. A count left over from an
    // earlier check never outlives a new one, and only this call's doOnSuccess can store a fresh
    // count.
    return io.reactivex.Completable.fromAction(() -> pendingLessonNumber = -1)
        .andThen(super.checkCourseAvailability(course))
        .switchIfEmpty(themeCountFor(course) > 0 ?
            Maybe.fromAction(() -> lessonModel.setTheoreticalLessonNumber2(
                themeCountFor(course))) : Maybe.empty())
        .doOnSuccess(result -> {
          // Example: themeCountFor returns 4 and the inherited check emits an OK result, so
          // pendingLessonNumber becomes 4 and the next activateCommand passes 4 on; a non-OK
          // result leaves -1. The count is requested again at each point, so the values agree only
          // if themeCountFor returns the same number each time.
          if (result.isOk() && themeCountFor(course) > 0) {
            pendingLessonNumber = themeCountFor(course);
          }
        });
  }

  @Override
  public Single<Boolean> handleDataStatus(DataStatus status, String errorMessage, boolean listen) {
    // Any other status, or a call with listen false, goes to the inherited handler unchanged.
    if (listen && status.hasSameCode(DataStatus.THEME_SELECTION_REQUIRED)) {
      // Each request is fed by the previous response: the current program messages give the
      // COMMENT_NEW_THEME playback, its resource info is resolved, and then it is played.
      // ignoreElement drops the playback's result, and the PickAndSaveLessonRequest is issued only
      // after that chain succeeds; its Boolean becomes this method's result. An error anywhere
      // before it skips the pick and reaches the caller as an error.
      return request(new GetCurrentProgramMessagesRequest())
          .map(response -> response.getPlayback(PromptId.COMMENT_NEW_THEME))
          .map(GetPlayResourceInfoRequest::new)
          .flatMap(this::request)
          .map(PlayAudioRequest::new)
          .flatMap(this::request)
          .ignoreElement()
          .andThen(request(new PickAndSaveLessonRequest()));
    } else {
      return super.handleDataStatus(status, errorMessage, listen);
    }
  }

  class ThemeSelectionHandler {

    @ActionMethod
    public Maybe<Boolean> handle(PickAndSaveLessonRequest action) {
      // Emits TRUE only when every step succeeds. The current course id yields a course through
      // PickLessonRequest, checkCourseAvailability returns OK, and selectUnit completes, after
      // which onLearningUnitSelected3 runs. Each empty point becomes FALSE through defaultIfEmpty:
      // a null id, an absent Optional, an empty availability check, or a non-OK result. A non-OK
      // result is first sent to HandleDataStatusRequest with its message and status, then dropped
      // by the isOk filter. Errors from a request or from selectUnit stay errors and do not become
      // FALSE.
      return Maybe.fromCallable(() -> lessonModel.getCourse().id)
          .map(PickLessonRequest::new)
          .flatMapSingleElement(ThemeMenuPresenter.this::request)
          .filter(Optional::isPresent)
          .map(Optional::get)
          .flatMap(ThemeMenuPresenter.this::checkCourseAvailability)
          .flatMapSingleElement(result ->
                  result.isOk() ? Single.just(result) :
                      ThemeMenuPresenter.this
                          .request(new HandleDataStatusRequest(result.getErrorMessage(), result.getStatus()))
                          .map(handled -> result)
          )
          .filter(Result2::isOk)
          .map(Result2::getData)
          .flatMapSingleElement(course ->
              courseSelectPresenter.selectUnit(course)
                  .doOnComplete(() -> onLearningUnitSelected3(course))
                  .andThen(Single.just(Boolean.TRUE)))
          .defaultIfEmpty(Boolean.FALSE);
    }
  }

  /**
   * Only a positive value makes checkCourseAvailability start or store a theory lesson. It is
   * called up to three times per check: once when the chain is built and twice in doOnSuccess.
   */
  protected abstract int themeCountFor(Course course);
}
