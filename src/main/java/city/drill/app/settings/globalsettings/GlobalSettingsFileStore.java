/*
 * Saves global settings objects to a per-part file through a save queue. Each queued object is
 * written to a temporary file on the io scheduler, and that file then takes the place of the
 * settings file. The object, paired with an OK result, goes to the data observer on the main
 * thread. The controller reads from the same getSettingsFile path.
 */
package city.drill.app.settings.globalsettings;

import android.content.Context;

import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.model.SettingsFactory;
import city.drill.app.lesson.save.SaveQueue;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public abstract class GlobalSettingsFileStore<GLOBAL_SETTINGS extends SettingsFactory>
    extends SaveQueue<GLOBAL_SETTINGS, Boolean> {
  final AppPart part;
  final Class<GLOBAL_SETTINGS> settingsClass;

  public GlobalSettingsFileStore(AppPart part, Class<GLOBAL_SETTINGS> settingsClass,
      Moshi gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(gson, keyedCrypto, context);
    this.part = part;
    this.settingsClass = settingsClass;
    bindActions();
  }

  // Writes to a temporary file first, then replaces the settings file with it.
  private void bindActions() {
    // onBackpressureLatest drops older waiting objects in favor of the newest when the writer lags
    // behind.
    addDisposable(requests().onBackpressureLatest()
        .observeOn(io.reactivex.schedulers.Schedulers.io(), false, 1)
        .flatMapSingle(settings -> Single.just(getTempSettingsFile())
            .flatMap(file -> ObjectDiskStorage.write(settings,
                file, settingsClass, getSchedulers(), getErrorHandler())
                .toSingleDefault(file))
            .doOnSuccess(file -> {
              File settingsFile = getSettingsFile();

              // The old file is removed first so the rename can take its name.
              if (settingsFile.exists()) {
                settingsFile.delete();
              }
              file.renameTo(settingsFile);
            })
            .map(f -> true)
            .map(ResultUtils.toOkResultMapper())
            .map(result -> Pair.of(settings, result)))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(dataObserver()));
  }

  /**
   * Every object gets the same key.
   */
  @Override protected String getKey(GLOBAL_SETTINGS obj) {
    return "";
  }

  public File getSettingsFile() {
    return LessonFiles.getGlobalSettingsFile(part, getContext());
  }

  public File getTempSettingsFile() {
    return LessonFiles.getGlobalSettingsTempFile(part, getContext());
  }

  @Override protected String getStatusText() {
    return "";
  }
}
