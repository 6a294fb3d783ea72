/*
 * Dagger factory that builds a new WatchSettingsPresenter on each get() from four providers,
 * queried afresh each time. The two preference providers come from different libraries: the
 * program-name preference is an rx.preferences2 Preference, while the PlayerType one comes from
 * rx.preferences.
 */
package city.drill.app.watch.settings;

import android.content.Context;

import city.drill.app.actions.MessageType;
import city.drill.app.util.player.PlayerType;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class WatchSettingsPresenterFactory implements Factory<WatchSettingsPresenter> {
  /**
   * Each get() receives whatever Observable this provider returns, and the presenter subscribes to
   * it in its constructor.
   */
  private final Provider<Observable<GlobalSettings>> programSourceProvider;

  private final Provider<com.f2prateek.rx.preferences2.Preference<MessageType>> currentProgramProvider;

  private final Provider<com.f2prateek.rx.preferences.Preference<PlayerType>> settingsPreferenceProvider;

  private final Provider<Context> contextProvider;

  public WatchSettingsPresenterFactory(
      Provider<Observable<GlobalSettings>> programSourceProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MessageType>> currentProgramProvider,
      Provider<com.f2prateek.rx.preferences.Preference<PlayerType>> settingsPreferenceProvider,
      Provider<Context> contextProvider) {
    this.programSourceProvider = programSourceProvider;
    this.currentProgramProvider = currentProgramProvider;
    this.settingsPreferenceProvider = settingsPreferenceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WatchSettingsPresenter get() {
    // Arguments follow the constructor order: settings stream, program preference, player
    // preference, context.
    return new WatchSettingsPresenter(programSourceProvider.get(), currentProgramProvider.get(), settingsPreferenceProvider.get(), contextProvider.get());
  }

  public static WatchSettingsPresenterFactory create(
      Provider<Observable<GlobalSettings>> programSourceProvider,
      Provider<com.f2prateek.rx.preferences2.Preference<MessageType>> currentProgramProvider,
      Provider<com.f2prateek.rx.preferences.Preference<PlayerType>> settingsPreferenceProvider,
      Provider<Context> contextProvider) {
    // Only wraps the providers; none is resolved before get().
    return new WatchSettingsPresenterFactory(programSourceProvider, currentProgramProvider, settingsPreferenceProvider, contextProvider);
  }
}
