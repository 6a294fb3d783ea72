/*
 * Builds LessonSettingsManager instances from forty injected values held in final a<...> fields.
 * The constructor and the static create method take the same forty arguments in the same order and
 * only store them. No work happens until get(), which creates a new LessonSettingsManager from the
 * stored fields in their declaration order. Twenty-six of the values are Preference<Integer>; the
 * rest are Boolean, Float, PlayerType, AppearanceTheme, ExerciseType and ContentMode preferences,
 * an ObservableValue<BillingSession>, an Observable<LearningSettings>, AudioManager,
 * NotificationManagerCompat, a BluetoothHeadsetManager and a Context.
 */
package city.drill.app.lesson.presenter3;

import android.content.Context;
import android.media.AudioManager;

import androidx.core.app.NotificationManagerCompat;

import city.drill.app.binding.ObservableValue;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.recognition.result.ContentMode;
import city.drill.app.recognition.result.ExerciseType;
import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.util.player.PlayerType;
import city.drill.app.util.bluetooth.BluetoothHeadsetManager;

import com.f2prateek.rx.preferences.Preference;

import g.c.c;

import io.reactivex.Observable;

import k.a.a;

/**
 * Holds no state beyond its forty final fields, set once in the constructor.
 */
public final class ThemeMenuProvider implements c<LessonSettingsManager> {
  /**
   * The first ten fields, through pointsProvider, all carry Preference<Integer>. Nothing but their
   * position in the constructor and in get() ties each one to its slot, so the compiler cannot
   * catch a mix-up among them.
   */
  private final a<Preference<Integer>> lessonCountProvider;

  private final a<Preference<Integer>> lessonProgressProvider;

  private final a<Preference<Integer>> lessonScoreProvider;

  private final a<Preference<Integer>> themeCountProvider;

  private final a<Preference<Integer>> themeProgressProvider;

  private final a<Preference<Integer>> themeScoreProvider;

  private final a<Preference<Integer>> wordCountProvider;

  private final a<Preference<Integer>> wordProgressProvider;

  private final a<Preference<Integer>> wordScoreProvider;

  private final a<Preference<Integer>> pointsProvider;

  /**
   * speedProvider and floatProvider are the only two Preference<Float> fields, at positions 11 and
   * 33, and again only order keeps them apart.
   */
  private final a<Preference<Float>> speedProvider;

  /**
   * lessonTypeProvider and themeTypeProvider fill positions 12 and 13, carrying ExerciseType and
   * ContentMode preferences.
   */
  private final a<Preference<ExerciseType>> lessonTypeProvider;

  private final a<Preference<ContentMode>> themeTypeProvider;

  /**
   * intProvider14 through intProvider29 are sixteen more Preference<Integer> fields whose number
   * is their position in the argument list. For example, intProvider20 is the twentieth
   * constructor parameter and the twentieth argument passed to LessonSettingsManager in get().
   */
  private final a<Preference<Integer>> intProvider14;

  private final a<Preference<Integer>> intProvider15;

  private final a<Preference<Integer>> intProvider16;

  private final a<Preference<Integer>> intProvider17;

  private final a<Preference<Integer>> intProvider18;

  private final a<Preference<Integer>> intProvider19;

  private final a<Preference<Integer>> intProvider20;

  private final a<Preference<Integer>> intProvider21;

  private final a<Preference<Integer>> intProvider22;

  private final a<Preference<Integer>> intProvider23;

  private final a<Preference<Integer>> intProvider24;

  private final a<Preference<Integer>> intProvider25;

  private final a<Preference<Integer>> intProvider26;

  private final a<Preference<Integer>> intProvider27;

  private final a<Preference<Integer>> intProvider28;

  private final a<Preference<Integer>> intProvider29;

  /**
   * booleanProvider1 and booleanProvider2 take positions 30 and 31; both carry
   * Preference<Boolean>, so their order alone decides which slot each fills.
   */
  private final a<Preference<Boolean>> booleanProvider1;

  private final a<Preference<Boolean>> booleanProvider2;

  /**
   * Position 32; statusProvider carries Preference<PlayerType>, and themeProvider at position 34
   * carries Preference<AppearanceTheme>.
   */
  private final a<Preference<PlayerType>> statusProvider;

  private final a<Preference<Float>> floatProvider;

  private final a<Preference<AppearanceTheme>> themeProvider;

  /**
   * Positions 35 and 36 are not preferences: an ObservableValue<BillingSession> and an
   * io.reactivex Observable<LearningSettings>.
   */
  private final a<ObservableValue<BillingSession>> dataStatusProvider;

  private final a<Observable<LearningSettings>> lessonListProvider;

  /**
   * The last four fields hold Android and app services rather than preferences: AudioManager,
   * NotificationManagerCompat, BluetoothHeadsetManager and the Context, at positions 37 to 40.
   */
  private final a<AudioManager> audioManagerProvider;

  private final a<NotificationManagerCompat> appSupportProvider;

  private final a<BluetoothHeadsetManager> syncProvider;

  private final a<Context> contextProvider;

  /**
   * Stores the forty arguments one to one in the same-named fields; no argument is checked or
   * rejected here, null included.
   */
  public ThemeMenuProvider(a<Preference<Integer>> lessonCountProvider,
      a<Preference<Integer>> lessonProgressProvider, a<Preference<Integer>> lessonScoreProvider,
      a<Preference<Integer>> themeCountProvider, a<Preference<Integer>> themeProgressProvider,
      a<Preference<Integer>> themeScoreProvider, a<Preference<Integer>> wordCountProvider,
      a<Preference<Integer>> wordProgressProvider, a<Preference<Integer>> wordScoreProvider,
      a<Preference<Integer>> pointsProvider, a<Preference<Float>> speedProvider,
      a<Preference<ExerciseType>> lessonTypeProvider, a<Preference<ContentMode>> themeTypeProvider,
      a<Preference<Integer>> intProvider14, a<Preference<Integer>> intProvider15, a<Preference<Integer>> intProvider16,
      a<Preference<Integer>> intProvider17, a<Preference<Integer>> intProvider18, a<Preference<Integer>> intProvider19,
      a<Preference<Integer>> intProvider20, a<Preference<Integer>> intProvider21, a<Preference<Integer>> intProvider22,
      a<Preference<Integer>> intProvider23, a<Preference<Integer>> intProvider24, a<Preference<Integer>> intProvider25,
      a<Preference<Integer>> intProvider26, a<Preference<Integer>> intProvider27, a<Preference<Integer>> intProvider28,
      a<Preference<Integer>> intProvider29, a<Preference<Boolean>> booleanProvider1,
      a<Preference<Boolean>> booleanProvider2, a<Preference<PlayerType>> statusProvider,
      a<Preference<Float>> floatProvider, a<Preference<AppearanceTheme>> themeProvider,
      a<ObservableValue<BillingSession>> dataStatusProvider,
      a<Observable<LearningSettings>> lessonListProvider, a<AudioManager> audioManagerProvider,
      a<NotificationManagerCompat> appSupportProvider, a<BluetoothHeadsetManager> syncProvider, a<Context> contextProvider) {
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
   * Static factory that forwards its forty arguments unchanged, in the same order, to the
   * constructor. Its parameter list has to stay identical to the constructor's, because a reorder
   * among same-typed parameters would still compile.
   */
  public static ThemeMenuProvider create(a<Preference<Integer>> lessonCountProvider,
      a<Preference<Integer>> lessonProgressProvider, a<Preference<Integer>> lessonScoreProvider,
      a<Preference<Integer>> themeCountProvider, a<Preference<Integer>> themeProgressProvider,
      a<Preference<Integer>> themeScoreProvider, a<Preference<Integer>> wordCountProvider,
      a<Preference<Integer>> wordProgressProvider, a<Preference<Integer>> wordScoreProvider,
      a<Preference<Integer>> pointsProvider, a<Preference<Float>> speedProvider,
      a<Preference<ExerciseType>> lessonTypeProvider, a<Preference<ContentMode>> themeTypeProvider,
      a<Preference<Integer>> intProvider14, a<Preference<Integer>> intProvider15, a<Preference<Integer>> intProvider16,
      a<Preference<Integer>> intProvider17, a<Preference<Integer>> intProvider18, a<Preference<Integer>> intProvider19,
      a<Preference<Integer>> intProvider20, a<Preference<Integer>> intProvider21, a<Preference<Integer>> intProvider22,
      a<Preference<Integer>> intProvider23, a<Preference<Integer>> intProvider24, a<Preference<Integer>> intProvider25,
      a<Preference<Integer>> intProvider26, a<Preference<Integer>> intProvider27, a<Preference<Integer>> intProvider28,
      a<Preference<Integer>> intProvider29, a<Preference<Boolean>> booleanProvider1,
      a<Preference<Boolean>> booleanProvider2, a<Preference<PlayerType>> statusProvider,
      a<Preference<Float>> floatProvider, a<Preference<AppearanceTheme>> themeProvider,
      a<ObservableValue<BillingSession>> dataStatusProvider,
      a<Observable<LearningSettings>> lessonListProvider, a<AudioManager> audioManagerProvider,
      a<NotificationManagerCompat> appSupportProvider, a<BluetoothHeadsetManager> syncProvider, a<Context> contextProvider) {
    // Same argument order as the constructor, so position N here is position N there.
    return new ThemeMenuProvider(lessonCountProvider, lessonProgressProvider, lessonScoreProvider, themeCountProvider, themeProgressProvider, themeScoreProvider, wordCountProvider, wordProgressProvider, wordScoreProvider, pointsProvider, speedProvider, lessonTypeProvider, themeTypeProvider, intProvider14, intProvider15, intProvider16, intProvider17, intProvider18, intProvider19, intProvider20, intProvider21, intProvider22, intProvider23, intProvider24, intProvider25, intProvider26, intProvider27, intProvider28, intProvider29, booleanProvider1, booleanProvider2, statusProvider, floatProvider, themeProvider, dataStatusProvider, lessonListProvider, audioManagerProvider, appSupportProvider, syncProvider, contextProvider);
  }

  /**
   * get() reads only the final fields, so it can be called any number of times with the same
   * inputs. The argument order mirrors field declaration order: intProvider14.get() is the
   * fourteenth argument and contextProvider.get() the fortieth.
   */
  @Override
  public LessonSettingsManager get() {
    // Arguments are positional and many share the type Preference<Integer>, so a swapped pair still
    // compiles but wires the wrong value. Keep this order in step with the LessonSettingsManager
    // constructor. Each call resolves the providers again and returns a fresh manager, not a
    // shared one.
    return new LessonSettingsManager(lessonCountProvider.get(), lessonProgressProvider.get(), lessonScoreProvider.get(), themeCountProvider.get(), themeProgressProvider.get(), themeScoreProvider.get(), wordCountProvider.get(), wordProgressProvider.get(), wordScoreProvider.get(), pointsProvider.get(), speedProvider.get(), lessonTypeProvider.get(), themeTypeProvider.get(), intProvider14.get(), intProvider15.get(), intProvider16.get(), intProvider17.get(), intProvider18.get(), intProvider19.get(), intProvider20.get(), intProvider21.get(), intProvider22.get(), intProvider23.get(), intProvider24.get(), intProvider25.get(), intProvider26.get(), intProvider27.get(), intProvider28.get(), intProvider29.get(), booleanProvider1.get(), booleanProvider2.get(), statusProvider.get(), floatProvider.get(), themeProvider.get(), dataStatusProvider.get(), lessonListProvider.get(), audioManagerProvider.get(), appSupportProvider.get(), syncProvider, contextProvider.get());
  }
}
