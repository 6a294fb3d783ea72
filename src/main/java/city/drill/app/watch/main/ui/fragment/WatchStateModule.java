/*
 * Dagger module for the watch state subcomponent; it binds watch-specific values and, for several
 * shared interfaces, chooses between two implementations by the standalone flag read from
 * WatchActivity's meta-data. Each choosing method receives both candidates as Lazy, so only the
 * selected one is built, and @RetainedFragmentScope keeps that choice for the component's life.
 * Two bindings turn sources into shared streams with replay(1).autoConnect(), and the fragment
 * passed to the constructor is used only for RxBilling's lifecycle.
 */
package city.drill.app.watch.main.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;

import city.drill.app.Strings;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.tariff.merge.BasePurchaseViewModel;
import city.drill.app.tariff.presenter.BaseTariffPresenter;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.general.payment.billing.data.model.util.RxBilling;
import city.drill.app.watch.lesson.loader.RetainedWatchLessonLoader;
import city.drill.app.watch.lesson.loader.WatchLessonApi;
import city.drill.app.watch.lesson.loader.WatchLessonLoader;
import city.drill.app.parentscoped.ParentPresenter;
import city.drill.app.watch.presenter.WatchPresenter;
import city.drill.app.shellapp.payment.purchase.data.manager.ShellPurchaseManager;
import city.drill.app.shellapp.payment.tariff.ui.presenter.ShellTariffPresenter;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.lesson.fetch.GlobalLessonLoader;
import city.drill.app.lesson.fetch.MediaRetainedLoader;
import city.drill.app.lesson.fetch.NextLessonLoader;
import city.drill.app.presenter.ListPresenter;
import city.drill.app.lesson.results2.LessonResultSender;
import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.watch.payment.purchase.PurchaseManager;
import city.drill.app.watch.payment.tariff.TariffManager;
import city.drill.app.util.ActivityMetadata;
import city.drill.app.util.Pair;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;
import city.drill.app.watch.main.ui.activity.WatchActivity;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;


@Module public class WatchStateModule {
  private final WatchStateFragment fragment;

  WatchStateModule(WatchStateFragment fragment) {
    this.fragment = fragment;
  }

  @RetainedFragmentScope @Provides
  AppPart provideWatchSource() {
    return AppPart.WATCH;
  }

  @RetainedFragmentScope @Provides
  Observable<GlobalSettings> provideWatchEvents(WatchSettingsStore source) {
    // Live UpdateGlobalSettings events are merged with one deferred request for the current
    // settings, sent only on subscription; replay(1).autoConnect() connects at the first
    // subscriber and hands each later subscriber the last value, e.g. a subscriber arriving after
    // two emissions receives only the second.
    return source.getEventBus().observe(UpdateGlobalSettings.class).toObservable().map(e -> (GlobalSettings) e.globalSettings)
        .mergeWith(Single.defer(() -> source.request(new GetCurrentGlobalSettings<GlobalSettings>())))
        .replay(1).autoConnect();
  }

  // The flag is read from the meta-data of WatchActivity.
  @RetainedFragmentScope @Provides @StandaloneActivity boolean provideStandalone(
      @ForApplication Context context) {
    // The meta-data key comes from the string resource settings_standalone_activity; a missing
    // WatchActivity entry is rethrown unchecked, so resolving this binding fails rather than
    // falling back to a default.
    try {
      return ActivityMetadata.getActivityMetadata2(context, WatchActivity.class).getBoolean(
          context.getString(Strings.settings_standalone_activity));
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  @RetainedFragmentScope @Provides
  LessonManagerLoader<IdentifiedLessonSettings, LessonSource> provideUnitSelector(
      @StandaloneActivity boolean standalone, Lazy<MediaRetainedLoader> activity,
      Lazy<RetainedWatchLessonLoader> fallback) {
    // true returns the MediaRetainedLoader, false the RetainedWatchLessonLoader; the other Lazy is
    // never resolved.
    return standalone ? activity.get() : fallback.get();
  }

  @RetainedFragmentScope @Provides
  GlobalLessonDataLoader<LessonSource, GlobalLessonResponse> provideStatusSelector(
      @StandaloneActivity boolean standalone, Lazy<GlobalLessonLoader> activity,
      Lazy<WatchLessonLoader> fallback) {
    // Same rule for the status loader: GlobalLessonLoader when standalone, WatchLessonLoader
    // otherwise.
    return standalone ? activity.get() : fallback.get();
  }

  @RetainedFragmentScope @Provides
  LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData> provideDeliveryStatus(
      @StandaloneActivity boolean standalone, Lazy<NextLessonLoader> activity,
      Lazy<WatchLessonApi> fallback) {
    // NextLessonLoader when standalone, WatchLessonApi otherwise.
    return standalone ? activity.get() : fallback.get();
  }

  @RetainedFragmentScope @Provides
  BaseTariffPresenter provideTracker(@StandaloneActivity boolean standalone,
      Lazy<TariffManager> activity, Lazy<ShellTariffPresenter> fallback) {
    // Standalone uses TariffManager, otherwise ShellTariffPresenter.
    return standalone ? activity.get() : fallback.get();
  }

  @Provides
  rx.Observable<Pair<Integer, File>> provideFileChooser(f.f.e.a.a source) {
    // Unscoped, so each injection gets its own Observable; defer calls f on the source once per
    // subscription rather than at provision time.
    return rx.Observable.defer(source::f);
  }

  @Provides @RetainedFragmentScope @ParentId
  String provideParentId() {
    // Uses the same constant as provideWatchSource, so the parent id and the bound part always
    // agree.
    return AppPart.WATCH.getName();
  }

  @RetainedFragmentScope @Provides Flowable<ProfileData> provideApi(
      ProfileDataLoader dataLoader) {
    // From each pair emitted by dataStream2 only the second element is kept, results without data
    // are dropped, and the data is unwrapped and cast to ProfileData; replay(1).autoConnect()
    // subscribes to the loader on first use and gives late subscribers the latest profile.
    return dataLoader.dataStream2().map(Pair::getSecond).filter(Result2::hasData).map(Result2::getData)
        .cast(ProfileData.class).replay(1).autoConnect();
  }

  @RetainedFragmentScope @Provides BasePurchaseViewModel provideBillingTracker(
      @StandaloneActivity boolean standalone, Lazy<PurchaseManager> activity,
      Lazy<ShellPurchaseManager> fallback) {
    // Standalone uses PurchaseManager, otherwise ShellPurchaseManager.
    return standalone ? activity.get() : fallback.get();
  }

  @RetainedFragmentScope @Provides RxBilling provideBilling(@ForApplication Context context) {
    // Uses the lifecycle of the fragment given at construction; because the binding is scoped, one
    // RxBilling lives as long as the component.
    return new RxBilling(fragment.getLifecycle(), context);
  }

  @RetainedFragmentScope @Provides
  LessonSaver<LessonSource> provideProgress(@StandaloneActivity boolean standalone,
      Lazy<ListPresenter> activity, Lazy<ParentPresenter> fallback) {
    // Standalone saves progress through ListPresenter, otherwise through ParentPresenter.
    return standalone ? activity.get() : fallback.get();
  }

  @RetainedFragmentScope @Provides
  ResultsSender<WatchLessonResults> provideReporter(@StandaloneActivity boolean standalone,
      Lazy<LessonResultSender> activity, Lazy<WatchPresenter> fallback) {
    // Standalone sends results through LessonResultSender, otherwise through WatchPresenter.
    return standalone ? activity.get() : fallback.get();
  }
}
