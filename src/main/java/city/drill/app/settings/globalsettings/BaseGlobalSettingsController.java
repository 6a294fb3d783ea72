/*
 * Serves the current global settings over the event bus and keeps one in-memory copy. A
 * GetCurrentGlobalSettings request takes the first value found in three places: the cached copy,
 * then the settings file if it passes isSettingsValid, then getSettingsSource. Whatever the last
 * two produce is cached. An UpdateGlobalSettings request replaces the cache at once and hands the
 * object to the file store to save.
 */
package city.drill.app.settings.globalsettings;

import android.content.Context;

import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import timber.log.Timber;

public abstract class BaseGlobalSettingsController<GLOBAL_SETTINGS extends SettingsFactory>
    extends BaseViewModel {
  final Class<GLOBAL_SETTINGS> settingsClass;
  final GlobalSettingsFileStore<GLOBAL_SETTINGS> globalSettingsStore;

  /**
   * Null until a lookup or an update fills it. Maybe.fromCallable treats null as empty, so the
   * lookup then falls through to the disk read.
   */
  volatile GLOBAL_SETTINGS globalSettings;

  public BaseGlobalSettingsController(Class<GLOBAL_SETTINGS> settingsClass,
      GlobalSettingsFileStore<GLOBAL_SETTINGS> globalSettingsStore, Moshi gson,
      KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(gson, keyedCrypto, context);
    this.settingsClass = settingsClass;
    this.globalSettingsStore = globalSettingsStore;
    bindActions();
  }

  protected abstract GLOBAL_SETTINGS getSettingsSource();

  protected abstract boolean isSettingsValid(GLOBAL_SETTINGS settings);

  class GlobalSettingsEventHandler {
    @ActionMethod public Maybe<GLOBAL_SETTINGS> handle(GetCurrentGlobalSettings<GLOBAL_SETTINGS> event) {
      return createSettingsStream();
    }

    @ActionMethod public Maybe<Boolean> handle(UpdateGlobalSettings<GLOBAL_SETTINGS> event) {
      // Deferred so the cache changes only on subscription, before the save runs; readers see the
      // new object even if the write fails.
      return Maybe.defer(() -> {
        setGlobalSettings(event.globalSettings);
        // A result that is not OK is filtered out and replaced by false, so the request does not
        // complete empty.
        return globalSettingsStore.loadData3(event.globalSettings).filter(Result2::isOk)
            .map(Result2::getData)
            .switchIfEmpty(Maybe.just(false));
      });
    }
  }

  private void bindActions() {
    getEventBus().register(new GlobalSettingsEventHandler());
    addChild(globalSettingsStore);
    attachChildren();
  }

  @Override public Single<Result2> loadData3(Object param) {
    throw new UnsupportedOperationException();
  }

  // Cached settings first, then the stored file, then the default source.
  private Maybe<GLOBAL_SETTINGS> createSettingsStream() {
    // firstElement stops the concat after the first value, so the disk is not read when the cache
    // is set, though getSettingsSource is still called on every invocation. Read errors are
    // logged, reported and turned into empty, which falls through to the default.
    return Maybe.concat(Maybe.fromCallable(this::getGlobalSettings),
        ObjectDiskStorage.read(globalSettingsStore.getSettingsFile(),
            settingsClass, getSchedulers(), getErrorHandler())
            .filter(this::isSettingsValid)
            .doOnSuccess(this::setGlobalSettings)
            .doOnError(Timber::e)
            .doOnError(errorObserverAction())
            .onErrorResumeNext(Maybe.empty())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
        Maybe.just(getSettingsSource())
            .doOnSuccess(this::setGlobalSettings))
        .firstElement();
  }

  synchronized GLOBAL_SETTINGS getGlobalSettings() {
    return globalSettings;
  }

  synchronized void setGlobalSettings(GLOBAL_SETTINGS settings) {
    globalSettings = settings;
  }

  public Flowable<GLOBAL_SETTINGS> observeGlobalSettings() {
    // replay(1) with autoConnect shares one upstream and hands each late subscriber the latest
    // settings.
    return Flowable.defer(() -> Flowable.concat(createSettingsStream()
            .toFlowable(),
        getEventBus().observe(UpdateGlobalSettings.class)
            .map(event -> (GLOBAL_SETTINGS) event.globalSettings)))
        .replay(1)
        .autoConnect();
  }
}
