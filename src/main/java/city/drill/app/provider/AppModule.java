/*
 * Supplies the application's shared services: an HTTP client builder with a disk cache, a reactive
 * preferences store, typed preference handles with defaults for speech timing, theme and player
 * choice, lookup functions that forward to ProgramMessageManager, a locale stream, and a Moshi
 * instance assembled from two adapter sets. Every Preference provider here takes an
 * RxSharedPreferences, which this module makes by wrapping the SharedPreferences it opens from the
 * private "app" file. The factory classes in this package call these package-private methods, and
 * ExternalModule reuses the static createHttpClientBuilder.
 */
package city.drill.app.provider;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import city.drill.app.model.TokenModel;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.api.model.util.moshi.LocalTimeAdapter;
import city.drill.app.data.api.model.util.moshi.ProgramMessageTypeAdapter;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.model.util.moshi.AtomicBooleanAdapter;
import city.drill.app.data.model.util.moshi.BundleAdapter;
import city.drill.app.data.model.util.moshi.DateAdapter;
import city.drill.app.data.model.util.moshi.FileAdapter;
import city.drill.app.data.model.util.moshi.LocaleAdapter;
import city.drill.app.data.model.util.moshi.UriAdapter;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.AwaitQuestionTimeout;
import city.drill.app.di.qualifiers.AwaitVoiceCommandTimeout;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.IntroductionSilenceEndDuration;
import city.drill.app.di.qualifiers.IntroductionSilenceStartDuration;
import city.drill.app.di.qualifiers.MaxListeningDurationRatio;
import city.drill.app.di.qualifiers.MoshiAdapter;
import city.drill.app.di.qualifiers.SilenceEndDuration;
import city.drill.app.di.qualifiers.SilenceStartDuration;
import city.drill.app.di.qualifiers.VoiceCommandsGapDuration;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.actions.MessageType;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.action.model.lesson.flow.command.json.adapter.CommandTypeAdapterFactory;
import city.drill.app.k0.l.c.b.content.adapter.ContentTypeAdapter;
import city.drill.app.k0.l.c.b.u.adapter.CounterTypeAdapterFactory;
import city.drill.app.k0.l.c.b.y.flag.adapter.LearningFlagAdapter;
import city.drill.app.k0.l.c.b.x.learning.adapter.LearningProgramAdapter;
import city.drill.app.k0.l.c.b.level.adapter.DataLevelAdapterFactory;
import city.drill.app.k0.l.c.b.level.adapter.LevelItemAdapterFactory;
import city.drill.app.action.json.ActionTypeAdapter;
import city.drill.app.condition.json.ConditionTypeAdapter;
import city.drill.app.speech.source.SourceListFactory;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.events.EventBus;
import city.drill.app.util.player.PlayerType;
import city.drill.app.util.json.adapters.PlayerTypeAdapter;
import city.drill.app.util.json.adapters.ResponseTypeAdapter;
import city.drill.app.util.json.adapters.WrapperTypeAdapter;
import city.drill.app.util.crypto.SecretStore;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.jakewharton.byteunits.DecimalByteUnit;

import io.reactivex.Flowable;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;

import rx.functions.Func3;

public final class AppModule {
  /**
   * Counts in decimal megabytes: 50 × 1,000,000 = 50,000,000 bytes, which fits in an int, so the
   * cast loses nothing.
   */
  public static final int HTTP_CACHE_SIZE = (int) DecimalByteUnit.MEGABYTES.toBytes(50L);

  /**
   * Returns the builder unbuilt so callers can add their own settings before build(). The cache
   * lives in an "http" subdirectory of the StorageFiles cache directory and is capped at
   * HTTP_CACHE_SIZE.
   */
  static okhttp3.OkHttpClient.Builder createHttpClientBuilder(Application application) {
    File cacheDirectory = new File(StorageFiles.getCacheDirectory(application), "http");
    Cache cache = new Cache(cacheDirectory, HTTP_CACHE_SIZE);

    okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

    // One value drives all three timeouts, so changing it moves connect, read and write together.
    final int timeout = 10;
    builder.connectTimeout(timeout, TimeUnit.SECONDS);
    builder.readTimeout(timeout, TimeUnit.SECONDS);
    builder.writeTimeout(timeout, TimeUnit.SECONDS);
    builder.cache(cache);

    return builder;
  }

  /**
   * Wraps the raw SharedPreferences so each key can be read as a typed Preference and observed for
   * changes; every Preference provider in this module builds on this store.
   */
  @ApplicationScope
  RxSharedPreferences providePreferencesStore(SharedPreferences provider) {
    return RxSharedPreferences.create(provider);
  }

  /**
   * Falls back to BEIGE when nothing is stored; SettingsModule.provideAppearanceThemeSetting reads
   * the same key through rx-preferences2.
   */
  @ApplicationScope
  @Deprecated
  Preference<AppearanceTheme> provideAppearanceTheme(RxSharedPreferences settingsManager) {
    return settingsManager.getEnum(
        "appearance_theme_2", AppearanceTheme.BEIGE, AppearanceTheme.class);
  }

  /**
   * MODE_PRIVATE keeps the "app" file readable only by this application.
   */
  @ApplicationScope
  SharedPreferences provideSharedPreferences(Application application) {
    return application.getSharedPreferences("app", Context.MODE_PRIVATE);
  }

  /**
   * Several providers return Preference<Integer>, so each carries its own qualifier annotation to
   * keep them apart; this one defaults to 5000.
   */
  @SilenceEndDuration
  @ApplicationScope
  Preference<Integer> provideSilenceEndDuration(RxSharedPreferences settingsManager) {
    return settingsManager.getInteger("silence_end_duration", 5000);
  }

  /**
   * Default 10000, twice the silence-end default of 5000.
   */
  @SilenceStartDuration
  @ApplicationScope
  Preference<Integer> provideSilenceStartDuration(RxSharedPreferences settingsManager) {
    return settingsManager.getInteger("silence_start_duration", 10000);
  }

  /**
   * Returns the tokenUpdates field itself, so every consumer shares that one
   * ObservableValue<BillingSession> instance with TokenModel.
   */
  @ApplicationScope
  ObservableValue<BillingSession> provideCaptureSource(
      TokenModel tokenModel) {
    return tokenModel.tokenUpdates;
  }

  @ApplicationScope
  @VoiceCommandsGapDuration
  Preference<Integer> provideVoiceCommandsGapDuration(RxSharedPreferences settingsManager) {
    return settingsManager.getInteger("voice_commands_gap_duration", 2000);
  }

  /**
   * Default 120000, twelve times the 10000 default of the voice-command timeout below.
   */
  @ApplicationScope
  @AwaitQuestionTimeout
  Preference<Integer> provideAwaitQuestionTimeout(RxSharedPreferences settingsManager) {
    return settingsManager.getInteger("await_question_timeout", 120000);
  }

  @ApplicationScope
  @AwaitVoiceCommandTimeout
  Preference<Integer> provideAwaitVoiceCommandTimeout(RxSharedPreferences settingsManager) {
    return settingsManager.getInteger("await_voice_command_timeout", 10000);
  }

  /**
   * replay(1) hands the latest locale to subscribers that arrive late, and autoConnect()
   * subscribes to dataStream2 on the first subscriber and stays connected, so all consumers share
   * one upstream subscription.
   */
  @ApplicationScope
  Flowable<Locale> provideLocaleStream(ProgramMessageManager messageManager) {
    // Maps every change of the messages to the current locale.
    return messageManager.dataStream2()
        .map(ignored -> messageManager.getLocale()).replay(1).autoConnect();
  }

  @ApplicationScope
  EventBus provideTaskQueue() {
    return new EventBus();
  }

  /**
   * Each call goes to getHtmlMessageBinding with the given type; nothing is cached in the returned
   * function.
   */
  @ApplicationScope
  rx.functions.Func1<MessageType, CharSequenceObservable> provideGestureMapper(
      ProgramMessageManager messageManager) {
    return type -> {
      return messageManager.getHtmlMessageBinding(type);
    };
  }

  /**
   * String-keyed counterpart of the mapper above, routed through getNonStrictHtmlMessageBinding.
   */
  @ApplicationScope
  rx.functions.Func1<String, CharSequenceObservable> provideStringMapper(
      ProgramMessageManager messageManager) {
    return type -> {
      return messageManager.getNonStrictHtmlMessageBinding(type);
    };
  }
  /**
   * Forwards both arguments unchanged to getMessageBinding, so the caller picks the html flag on
   * each call.
   */
  @ApplicationScope
  rx.functions.Func2<MessageType, Boolean, StringObservable> provideBooleanMapper(
      ProgramMessageManager messageManager) {
    return (type, html) -> {
      return messageManager.getMessageBinding(type, html);
    };
  }

  /**
   * Always passes false as getMessage's second argument, unlike the Boolean mapper above, which
   * lets the caller choose; the Object[] arguments go through unchanged.
   */
  @ApplicationScope
  rx.functions.Func2<MessageType, Object[], String> provideMessageFormatter(
      ProgramMessageManager messageManager) {
    return (type, arguments) -> messageManager.getMessage(type, false, arguments);
  }

  /**
   * String-keyed counterpart of the formatter above, through getNonStrictMessage, again with false
   * fixed.
   */
  @ApplicationScope
  rx.functions.Func2<String, Object[], String> provideStringFormatter(
      ProgramMessageManager messageManager) {
    return (type, arguments) -> messageManager.getNonStrictMessage(type, false, arguments);
  }

  /**
   * The Integer is passed as getQuantityMessage's third argument, between the fixed false and the
   * format arguments.
   */
  @ApplicationScope
  Func3<MessageType, Integer, Object[], String> provideIntFormatter(
      ProgramMessageManager messageManager) {
    return (type, value, arguments) -> {
      return messageManager.getQuantityMessage(type, false, value, arguments);
    };
  }

  /**
   * Default 2000, shorter than the 5000 default of the regular silence end.
   */
  @IntroductionSilenceEndDuration
  @ApplicationScope
  Preference<Integer> provideIntroductionSilenceEndDuration(RxSharedPreferences settingsManager) {
    return settingsManager.getInteger("introduction_silence_end_duration", 2000);
  }

  /**
   * Default 5000, half the regular silence-start default of 10000.
   */
  @IntroductionSilenceStartDuration
  @ApplicationScope
  Preference<Integer> provideIntroductionSilenceStartDuration(RxSharedPreferences settingsManager) {
    return settingsManager.getInteger("introduction_silence_start_duration", 5000);
  }

  /**
   * Stored as a float with default 2.0F.
   */
  @MaxListeningDurationRatio
  @ApplicationScope
  Preference<Float> provideMaxListeningDurationRatio(RxSharedPreferences settingsManager) {
    return settingsManager.getFloat("max_listening_duration_ratio_f", 2.0F);
  }

  /**
   * SettingsModule.provideMediaPlayerControllerSetting uses the same key and default through
   * rx-preferences2.
   */
  @ApplicationScope
  Preference<PlayerType> provideMediaPlayerController(RxSharedPreferences settingsManager) {
    return settingsManager.getEnum("media_player_manager_controller",
        PlayerType.EM_AUDIO_PLAYER, PlayerType.class);
  }

  /**
   * Order matters: Moshi asks adapters in the order they were added, so the factories come before
   * the adapter objects, and DeclaredFieldOrderAdapterFactory, added last, is reached only when
   * none of them handles a type. Within each set, the order is the HashSet's iteration order.
   */
  @ApplicationScope
  com.squareup.moshi.Moshi provideMoshi(@MoshiAdapter Set<com.squareup.moshi.JsonAdapter.Factory> adapters,
      @MoshiAdapter Set<Object> adapterObjects) {
    com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
    for (com.squareup.moshi.JsonAdapter.Factory adapter : adapters) {
      builder.add(adapter);
    }
    for (Object adapterObject : adapterObjects) {
      builder.add(adapterObject);
    }
    return builder.add(moshiadditions.DeclaredFieldOrderAdapterFactory.FACTORY).build();
  }

  /**
   * Not scoped, so each call builds a fresh HashSet of these static factory fields; a duplicate
   * entry would collapse into one element.
   */
  @MoshiAdapter
  Set<com.squareup.moshi.JsonAdapter.Factory> provideMoshiAdapters() {
    return new HashSet<>(
        Arrays.asList(new com.squareup.moshi.JsonAdapter.Factory[]{ProgramMessageTypeAdapter.FACTORY,
            SourceListFactory.FACTORY,
            WrapperTypeAdapter.FACTORY,
            PlayerTypeAdapter.FACTORY,
            ResponseTypeAdapter.FACTORY,
            moshiadditions.ConcreteCollectionAdapterFactory.FACTORY,
            moshiadditions.ObjectKeyMapAdapterFactory.FACTORY,
           CommandTypeAdapterFactory.factory,
           DataLevelAdapterFactory.FACTORY,
           LevelItemAdapterFactory.FACTORY,
            CounterTypeAdapterFactory.FACTORY,
            LearningFlagAdapter.FACTORY,
        ContentTypeAdapter.FACTORY,
           LearningProgramAdapter.FACTORY,
           ActionTypeAdapter.FACTORY,
           ConditionTypeAdapter.FACTORY}));
  }

  /**
   * Each call creates new adapter instances; provideMoshi adds them through Moshi.Builder's Object
   * overload, not as JsonAdapter.Factory.
   */
  @MoshiAdapter
  Set<Object> provideMoshiAdapterObjects() {
    return new HashSet<>(
        Arrays.asList(new AtomicBooleanAdapter(),
            new DateAdapter(),
            new UriAdapter(),
            new LocaleAdapter(),
            new FileAdapter(),
            new LocalTimeAdapter(),
            new ZonedDateTimeAdapter(),
            new BundleAdapter()));
  }

  /**
   * Builds a KeyedCrypto from the application context and the key that SecretStore.getFileKey
   * returns for that context, fetched on each call of this method.
   */
  @ApplicationScope
  KeyedCrypto provideAppContext(@ForApplication Context context) {
    return new KeyedCrypto(context, SecretStore.getFileKey(context));
  }
}
