package city.drill.app.lesson.presenter3;

import android.content.Context;
import android.media.AudioManager;

import androidx.core.app.j_2;

import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.recognition.result.ContentMode;
import city.drill.app.recognition.result.ExerciseType;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.util.player.PlayerType;
import city.drill.app.util.bluetooth.BluetoothHeadsetManager;

import f.c.a.a.f_2;

import g.c.c;

import io.reactivex.Observable;

import k.a.a;

/**
 * Factory that builds a new LessonSettingsManager on each get(), pulling every dependency from its
 * own injected provider at that moment.
 */
public final class ThemeMenuProvider implements c<LessonSettingsManager> {
  private final a<f_2<Integer>> lessonCountProvider;

  private final a<f_2<Integer>> lessonProgressProvider;

  private final a<f_2<Integer>> lessonScoreProvider;

  private final a<f_2<Integer>> themeCountProvider;

  private final a<f_2<Integer>> themeProgressProvider;

  private final a<f_2<Integer>> themeScoreProvider;

  private final a<f_2<Integer>> wordCountProvider;

  private final a<f_2<Integer>> wordProgressProvider;

  private final a<f_2<Integer>> wordScoreProvider;

  private final a<f_2<Integer>> pointsProvider;

  private final a<f_2<Float>> speedProvider;

  private final a<f_2<ExerciseType>> lessonTypeProvider;

  private final a<f_2<ContentMode>> themeTypeProvider;

  private final a<f_2<Integer>> intProvider14;

  private final a<f_2<Integer>> intProvider15;

  private final a<f_2<Integer>> intProvider16;

  private final a<f_2<Integer>> intProvider17;

  private final a<f_2<Integer>> intProvider18;

  private final a<f_2<Integer>> intProvider19;

  private final a<f_2<Integer>> intProvider20;

  private final a<f_2<Integer>> intProvider21;

  private final a<f_2<Integer>> intProvider22;

  private final a<f_2<Integer>> intProvider23;

  private final a<f_2<Integer>> intProvider24;

  private final a<f_2<Integer>> intProvider25;

  private final a<f_2<Integer>> intProvider26;

  private final a<f_2<Integer>> intProvider27;

  private final a<f_2<Integer>> intProvider28;

  private final a<f_2<Integer>> intProvider29;

  private final a<f_2<Boolean>> booleanProvider1;

  private final a<f_2<Boolean>> booleanProvider2;

  private final a<f_2<PlayerType>> statusProvider;

  private final a<f_2<Float>> floatProvider;

  private final a<f_2<AppearanceTheme>> themeProvider;

  private final a<ObservableValue<BillingSession>> dataStatusProvider;

  private final a<Observable<LearningSettings>> lessonListProvider;

  private final a<AudioManager> audioManagerProvider;

  private final a<j_2> appSupportProvider;

  private final a<BluetoothHeadsetManager> syncProvider;

  private final a<Context> contextProvider;

  /**
   * Only stores the providers; none is resolved here, so construction stays cheap and each value
   * is read later inside get().
   */
  public ThemeMenuProvider(a<f_2<Integer>> lessonCountProvider,
      a<f_2<Integer>> lessonProgressProvider, a<f_2<Integer>> lessonScoreProvider,
      a<f_2<Integer>> themeCountProvider, a<f_2<Integer>> themeProgressProvider,
      a<f_2<Integer>> themeScoreProvider, a<f_2<Integer>> wordCountProvider,
      a<f_2<Integer>> wordProgressProvider, a<f_2<Integer>> wordScoreProvider,
      a<f_2<Integer>> pointsProvider, a<f_2<Float>> speedProvider,
      a<f_2<ExerciseType>> lessonTypeProvider, a<f_2<ContentMode>> themeTypeProvider,
      a<f_2<Integer>> intProvider14, a<f_2<Integer>> intProvider15, a<f_2<Integer>> intProvider16,
      a<f_2<Integer>> intProvider17, a<f_2<Integer>> intProvider18, a<f_2<Integer>> intProvider19,
      a<f_2<Integer>> intProvider20, a<f_2<Integer>> intProvider21, a<f_2<Integer>> intProvider22,
      a<f_2<Integer>> intProvider23, a<f_2<Integer>> intProvider24, a<f_2<Integer>> intProvider25,
      a<f_2<Integer>> intProvider26, a<f_2<Integer>> intProvider27, a<f_2<Integer>> intProvider28,
      a<f_2<Integer>> intProvider29, a<f_2<Boolean>> booleanProvider1,
      a<f_2<Boolean>> booleanProvider2, a<f_2<PlayerType>> statusProvider,
      a<f_2<Float>> floatProvider, a<f_2<AppearanceTheme>> themeProvider,
      a<ObservableValue<BillingSession>> dataStatusProvider,
      a<Observable<LearningSettings>> lessonListProvider, a<AudioManager> audioManagerProvider,
      a<j_2> appSupportProvider, a<BluetoothHeadsetManager> syncProvider, a<Context> contextProvider) {
    this.lessonCountProvider = lessonCountProvider;
    this.lessonProgressProvider = lessonProgressProvider;
    this.lessonScoreProvider = lessonScoreProvider;
    this.themeCountProvider = themeCountProvider;
    this.themeProgressProvider = themeProgressProvider;
    this.themeScoreProvider = themeScoreProvider;
    this.wordCountProvider = wordCountProvider;
    this.wordProgressProvider = wordProgressProvider;
    this.wordScoreProvider = wordScoreProvider;
    this.pointsProvider = pointsProvider;
    this.speedProvider = speedProvider;
    this.lessonTypeProvider = lessonTypeProvider;
    this.themeTypeProvider = themeTypeProvider;
    this.intProvider14 = intProvider14;
    this.intProvider15 = intProvider15;
    this.intProvider16 = intProvider16;
    this.intProvider17 = intProvider17;
    this.intProvider18 = intProvider18;
    this.intProvider19 = intProvider19;
    this.intProvider20 = intProvider20;
    this.intProvider21 = intProvider21;
    this.intProvider22 = intProvider22;
    this.intProvider23 = intProvider23;
    this.intProvider24 = intProvider24;
    this.intProvider25 = intProvider25;
    this.intProvider26 = intProvider26;
    this.intProvider27 = intProvider27;
    this.intProvider28 = intProvider28;
    this.intProvider29 = intProvider29;
    this.booleanProvider1 = booleanProvider1;
    this.booleanProvider2 = booleanProvider2;
    this.statusProvider = statusProvider;
    this.floatProvider = floatProvider;
    this.themeProvider = themeProvider;
    this.dataStatusProvider = dataStatusProvider;
    this.lessonListProvider = lessonListProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.appSupportProvider = appSupportProvider;
    this.syncProvider = syncProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point that forwards every argument unchanged, in the same order, to the
   * constructor.
   */
  public static ThemeMenuProvider create(a<f_2<Integer>> lessonCountProvider,
      a<f_2<Integer>> lessonProgressProvider, a<f_2<Integer>> lessonScoreProvider,
      a<f_2<Integer>> themeCountProvider, a<f_2<Integer>> themeProgressProvider,
      a<f_2<Integer>> themeScoreProvider, a<f_2<Integer>> wordCountProvider,
      a<f_2<Integer>> wordProgressProvider, a<f_2<Integer>> wordScoreProvider,
      a<f_2<Integer>> pointsProvider, a<f_2<Float>> speedProvider,
      a<f_2<ExerciseType>> lessonTypeProvider, a<f_2<ContentMode>> themeTypeProvider,
      a<f_2<Integer>> intProvider14, a<f_2<Integer>> intProvider15, a<f_2<Integer>> intProvider16,
      a<f_2<Integer>> intProvider17, a<f_2<Integer>> intProvider18, a<f_2<Integer>> intProvider19,
      a<f_2<Integer>> intProvider20, a<f_2<Integer>> intProvider21, a<f_2<Integer>> intProvider22,
      a<f_2<Integer>> intProvider23, a<f_2<Integer>> intProvider24, a<f_2<Integer>> intProvider25,
      a<f_2<Integer>> intProvider26, a<f_2<Integer>> intProvider27, a<f_2<Integer>> intProvider28,
      a<f_2<Integer>> intProvider29, a<f_2<Boolean>> booleanProvider1,
      a<f_2<Boolean>> booleanProvider2, a<f_2<PlayerType>> statusProvider,
      a<f_2<Float>> floatProvider, a<f_2<AppearanceTheme>> themeProvider,
      a<ObservableValue<BillingSession>> dataStatusProvider,
      a<Observable<LearningSettings>> lessonListProvider, a<AudioManager> audioManagerProvider,
      a<j_2> appSupportProvider, a<BluetoothHeadsetManager> syncProvider, a<Context> contextProvider) {
    return new ThemeMenuProvider(lessonCountProvider, lessonProgressProvider, lessonScoreProvider, themeCountProvider, themeProgressProvider, themeScoreProvider, wordCountProvider, wordProgressProvider, wordScoreProvider, pointsProvider, speedProvider, lessonTypeProvider, themeTypeProvider, intProvider14, intProvider15, intProvider16, intProvider17, intProvider18, intProvider19, intProvider20, intProvider21, intProvider22, intProvider23, intProvider24, intProvider25, intProvider26, intProvider27, intProvider28, intProvider29, booleanProvider1, booleanProvider2, statusProvider, floatProvider, themeProvider, dataStatusProvider, lessonListProvider, audioManagerProvider, appSupportProvider, syncProvider, contextProvider);
  }

  @Override
  public LessonSettingsManager get() {
    // Arguments are positional and many share the type f_2<Integer>, so a swapped pair still
    // compiles but wires the wrong value. Keep this order in step with the LessonSettingsManager
    // constructor. Each call resolves the providers again and returns a fresh manager, not a
    // shared one.
    return new LessonSettingsManager(lessonCountProvider.get(), lessonProgressProvider.get(), lessonScoreProvider.get(), themeCountProvider.get(), themeProgressProvider.get(), themeScoreProvider.get(), wordCountProvider.get(), wordProgressProvider.get(), wordScoreProvider.get(), pointsProvider.get(), speedProvider.get(), lessonTypeProvider.get(), themeTypeProvider.get(), intProvider14.get(), intProvider15.get(), intProvider16.get(), intProvider17.get(), intProvider18.get(), intProvider19.get(), intProvider20.get(), intProvider21.get(), intProvider22.get(), intProvider23.get(), intProvider24.get(), intProvider25.get(), intProvider26.get(), intProvider27.get(), intProvider28.get(), intProvider29.get(), booleanProvider1.get(), booleanProvider2.get(), statusProvider.get(), floatProvider.get(), themeProvider.get(), dataStatusProvider.get(), lessonListProvider.get(), audioManagerProvider.get(), appSupportProvider.get(), syncProvider, contextProvider.get());
  }
}
