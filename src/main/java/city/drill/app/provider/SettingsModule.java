/*
 * Supplies analytics and settings dependencies built on rx-preferences2: a composite analytics
 * tracker, plus Preference handles for install referrer, media player, theme and voice-command
 * input type. Each Preference provider takes an rx-preferences2 RxSharedPreferences, which
 * providePreferenceManager creates from an injected SharedPreferences. The theme and player keys
 * and defaults match those that AppModule reads through the older rx.preferences API.
 */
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

import com.f2prateek.rx.preferences2.Preference;

public class SettingsModule {
  /**
   * Combines Firebase, Facebook and the feature-level tracker in one CompositeTracker. The last is
   * written fully qualified because its simple name, AnalyticsTracker, clashes with the imported
   * return type.
   */
  @ApplicationScope
  AnalyticsTracker provideRouter(AnalyticsStore store, RecognitionViewModel presenter, @ForApplication Context context) {
    return new CompositeTracker(new FirebaseTracker(context),
        new FacebookTracker(context),
        new city.drill.app.feature.analytics.AnalyticsTracker(store, presenter));
  }

  /**
   * The key comes from ClassNames.nameOf applied to the qualifier class, not from a string
   * literal.
   */
  @ApplicationScope
  @InstallReferrer
  Preference<String> provideInstallReferrer(com.f2prateek.rx.preferences2.RxSharedPreferences preferenceManager) {
    return preferenceManager.getString(ClassNames.nameOf(InstallReferrer.class));
  }

  /**
   * Same key and EM_AUDIO_PLAYER default as AppModule.provideMediaPlayerController, but returns
   * the rx-preferences2 Preference type.
   */
  @ApplicationScope
  Preference<PlayerType> provideMediaPlayerControllerSetting(com.f2prateek.rx.preferences2.RxSharedPreferences preferenceManager) {
    return preferenceManager.getEnum("media_player_manager_controller",
        PlayerType.EM_AUDIO_PLAYER, PlayerType.class);
  }

  @ApplicationScope
  com.f2prateek.rx.preferences2.RxSharedPreferences providePreferenceManager(SharedPreferences sharedPreferences) {
    return com.f2prateek.rx.preferences2.RxSharedPreferences.create(sharedPreferences);
  }

  @ApplicationScope
  Preference<AppearanceTheme> provideAppearanceThemeSetting(com.f2prateek.rx.preferences2.RxSharedPreferences preferenceManager) {
    return preferenceManager.getEnum(
        "appearance_theme_2", AppearanceTheme.BEIGE, AppearanceTheme.class);
  }

  /**
   * Falls back to VOICE when "voice_command_request_type" holds nothing.
   */
  @ApplicationScope
  Preference<InputType> provideVoiceCommandRequestType(com.f2prateek.rx.preferences2.RxSharedPreferences preferenceManager) {
    return preferenceManager.getEnum("voice_command_request_type",
        InputType.VOICE, InputType.class);
  }
}
