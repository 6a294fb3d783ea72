package city.drill.app.provider;

import android.content.Context;
import android.content.SharedPreferences;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.InstallReferrer;
import city.drill.app.analytics.store.AnalyticsStore;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.lesson.presenter3.RecognitionViewModel;
import city.drill.app.recognition.result.InputType;
import city.drill.app.util.ClassNames;
import city.drill.app.util.player.PlayerType;
import city.drill.app.util.r2.AnalyticsTracker;
import city.drill.app.util.r2.CompositeTracker;
import city.drill.app.util.r2.FacebookTracker;
import city.drill.app.util.r2.FirebaseTracker;

import f.c.a.b.g_2;

/**
 * Module for analytics tracking and settings read through a second preference manager type.
 */
public class SettingsModule {
  @ApplicationScope
  AnalyticsTracker provideRouter(AnalyticsStore store, RecognitionViewModel presenter, @ForApplication Context context) {
    // Events fan out to Firebase, Facebook and the app's own tracker, all combined in one
    // CompositeTracker.
    return new CompositeTracker(new FirebaseTracker(context),
        new FacebookTracker(context),
        new city.drill.app.feature.analytics.AnalyticsTracker(store, presenter));
  }

  @ApplicationScope
  @InstallReferrer
  g_2<String> provideInstallReferrer(f.c.a.b.i_2 preferenceManager) {
    // The preference key is derived from the qualifier class name, so renaming that class changes
    // the key and hides the stored value.
    return preferenceManager.g(ClassNames.nameOf(InstallReferrer.class));
  }

  @ApplicationScope
  g_2<PlayerType> provideMediaPlayerControllerSetting(f.c.a.b.i_2 preferenceManager) {
    // Same key and default as the AppModule player setting, so both read one stored value.
    return preferenceManager.c("media_player_manager_controller",
        PlayerType.EM_AUDIO_PLAYER, PlayerType.class);
  }

  @ApplicationScope
  f.c.a.b.i_2 providePreferenceManager(SharedPreferences sharedPreferences) {
    // Wraps the SharedPreferences given; with the "app" file, these settings share it with
    // AppModule.
    return f.c.a.b.i_2.a(sharedPreferences);
  }

  @ApplicationScope
  g_2<AppearanceTheme> provideAppearanceThemeSetting(f.c.a.b.i_2 preferenceManager) {
    // Same key and default as AppModule's theme setting, so both read one stored value.
    return preferenceManager.c(
        "appearance_theme_2", AppearanceTheme.BEIGE, AppearanceTheme.class);
  }

  @ApplicationScope
  g_2<InputType> provideVoiceCommandRequestType(f.c.a.b.i_2 preferenceManager) {
    // Voice input is the default request type when nothing is stored.
    return preferenceManager.c("voice_command_request_type",
        InputType.VOICE, InputType.class);
  }
}
