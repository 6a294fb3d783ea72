/*
 * Builds LessonShellViewModel instances from eighteen held a values, one per constructor
 * parameter. Each get() calls get() on all of them in parameter order and returns a new view
 * model, so nothing is cached here. create is a static shortcut to the constructor.
 */
package city.drill.app.feature.lesson.viewmodel;

import android.content.Context;

import city.drill.app.auth.ui.viewmodel.AuthorizationTokenViewModel;
import city.drill.app.logout.LogoutUseCase;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.invitation.InvitationCodePresenter;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.content.loader.ResourceLoader;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.audio.provider.AudioVolumeProvider;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.schedule.data.ScheduleRepository;
import city.drill.app.progress.viewmodel.ShellMenuPresenter;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.playback.viewmodel.ReportErrorViewModel;

import com.f2prateek.rx.preferences2.Preference;

import g.c.c;

import k.a.a;

public final class LessonViewModel_Factory implements c<LessonShellViewModel> {
  /**
   * String for the first parameter, the tag.
   */
  private final a<String> idProvider;

  /**
   * Context for the second parameter.
   */
  private final a<Context> contextProvider;

  /**
   * ResourceLoader for the third parameter, audioPlayer.
   */
  private final a<ResourceLoader> injectorProvider;

  /**
   * ProgramMessageManager for the fourth parameter, messageManager.
   */
  private final a<ProgramMessageManager> prefsProvider;

  /**
   * ProfileDataLoader for the fifth parameter, profileDataLoader.
   */
  private final a<ProfileDataLoader> apiProvider;

  /**
   * AudioVolumeProvider for the sixth parameter, audioVolumeProvider.
   */
  private final a<AudioVolumeProvider> listProvider;

  /**
   * AnalyticsStore for the seventh parameter, analytics.
   */
  private final a<AnalyticsStore> statusProvider;

  /**
   * ShellMenuPresenter for the eighth parameter, lessonPreferences, which the view model adds as a
   * child.
   */
  private final a<ShellMenuPresenter> lessonPrefsProvider;

  /**
   * InvitationCodePresenter for the ninth parameter, invitationCodeViewModel.
   */
  private final a<InvitationCodePresenter> viewProvider;

  /**
   * AuthorizationTokenViewModel for the tenth parameter, registrationSetupViewModel.
   */
  private final a<AuthorizationTokenViewModel> modelProvider;

  /**
   * ShellTariffPresenter for the eleventh parameter, shellTariffRepository.
   */
  private final a<ShellTariffPresenter> clockProvider;

  /**
   * BasePurchaseViewModel for the twelfth parameter, basePurchaseViewModel.
   */
  private final a<BasePurchaseViewModel> settingsProvider;

  /**
   * ReportErrorViewModel for the thirteenth parameter, reportErrorViewModel.
   */
  private final a<ReportErrorViewModel> routerProvider;

  /**
   * LogoutUseCase for the fourteenth parameter, logoutUseCase.
   */
  private final a<LogoutUseCase> storeProvider;

  /**
   * LessonPresenter for the fifteenth parameter, lessonRepository, the lesson data source.
   */
  private final a<LessonPresenter> repoProvider;

  /**
   * ScheduleRepository for the sixteenth parameter, scheduleRepository.
   */
  private final a<ScheduleRepository> scheduleProvider;

  /**
   * Preference of String for the seventeenth parameter, loggedInPref.
   */
  private final a<Preference<String>> loggerProvider;

  /**
   * Preference of AppearanceTheme for the last parameter, loadingGate, whose set state decides
   * anonymous mode.
   */
  private final a<Preference<AppearanceTheme>> loadingProvider;

  public LessonViewModel_Factory(a<String> idProvider, a<Context> contextProvider,
      a<ResourceLoader> injectorProvider, a<ProgramMessageManager> prefsProvider,
      a<ProfileDataLoader> apiProvider, a<AudioVolumeProvider> listProvider,
      a<AnalyticsStore> statusProvider, a<ShellMenuPresenter> lessonPrefsProvider,
      a<InvitationCodePresenter> viewProvider, a<AuthorizationTokenViewModel> modelProvider,
      a<ShellTariffPresenter> clockProvider, a<BasePurchaseViewModel> settingsProvider,
      a<ReportErrorViewModel> routerProvider, a<LogoutUseCase> storeProvider,
      a<LessonPresenter> repoProvider, a<ScheduleRepository> scheduleProvider,
      a<Preference<String>> loggerProvider, a<Preference<AppearanceTheme>> loadingProvider) {
    this.idProvider = idProvider;
    this.contextProvider = contextProvider;
    this.injectorProvider = injectorProvider;
    this.prefsProvider = prefsProvider;
    this.apiProvider = apiProvider;
    this.listProvider = listProvider;
    this.statusProvider = statusProvider;
    this.lessonPrefsProvider = lessonPrefsProvider;
    this.viewProvider = viewProvider;
    this.modelProvider = modelProvider;
    this.clockProvider = clockProvider;
    this.settingsProvider = settingsProvider;
    this.routerProvider = routerProvider;
    this.storeProvider = storeProvider;
    this.repoProvider = repoProvider;
    this.scheduleProvider = scheduleProvider;
    this.loggerProvider = loggerProvider;
    this.loadingProvider = loadingProvider;
  }

  /**
   * Returns a fresh view model on every call; any sharing must come from the supplied values
   * themselves.
   */
  @Override
  public LessonShellViewModel get() {
    // Arguments must stay in the view model constructor's exact order; several share types such as
    // Preference, so a swap might still compile.
    return new LessonShellViewModel(idProvider.get(), contextProvider.get(), injectorProvider.get(), prefsProvider.get(), apiProvider.get(), listProvider.get(), statusProvider.get(), lessonPrefsProvider.get(), viewProvider.get(), modelProvider.get(), clockProvider.get(), settingsProvider.get(), routerProvider.get(), storeProvider.get(), repoProvider.get(), scheduleProvider.get(), loggerProvider.get(), loadingProvider.get());
  }

  public static LessonViewModel_Factory create(a<String> idProvider,
      a<Context> contextProvider, a<ResourceLoader> injectorProvider,
      a<ProgramMessageManager> prefsProvider, a<ProfileDataLoader> apiProvider,
      a<AudioVolumeProvider> listProvider, a<AnalyticsStore> statusProvider,
      a<ShellMenuPresenter> lessonPrefsProvider, a<InvitationCodePresenter> viewProvider,
      a<AuthorizationTokenViewModel> modelProvider, a<ShellTariffPresenter> clockProvider,
      a<BasePurchaseViewModel> settingsProvider, a<ReportErrorViewModel> routerProvider,
      a<LogoutUseCase> storeProvider, a<LessonPresenter> repoProvider,
      a<ScheduleRepository> scheduleProvider, a<Preference<String>> loggerProvider,
      a<Preference<AppearanceTheme>> loadingProvider) {
    // Equivalent to calling the constructor with the same eighteen arguments in the same order.
    return new LessonViewModel_Factory(idProvider, contextProvider, injectorProvider, prefsProvider, apiProvider, listProvider, statusProvider, lessonPrefsProvider, viewProvider, modelProvider, clockProvider, settingsProvider, routerProvider, storeProvider, repoProvider, scheduleProvider, loggerProvider, loadingProvider);
  }
}
