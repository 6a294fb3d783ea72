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

import f.g.a.y;

import j.c.d0;
import j.c.j0.c.a;

import java.io.File;

/**
 * Saves global settings one at a time on a background thread, keyed by a single empty key so only
 * one settings file exists.
 */
public abstract class GlobalSettingsFileStore<GLOBAL_SETTINGS extends SettingsFactory>
    extends SaveQueue<GLOBAL_SETTINGS, Boolean> {
  final AppPart part;
  final Class<GLOBAL_SETTINGS> settingsClass;

  public GlobalSettingsFileStore(AppPart part, Class<GLOBAL_SETTINGS> settingsClass,
      y gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(gson, keyedCrypto, context);
    this.part = part;
    this.settingsClass = settingsClass;
    bindActions();
  }

  // Writes to a temporary file first, then replaces the settings file with it.
  private void bindActions() {
    // Concurrency 1 keeps writes in order, so an older settings object cannot replace a newer
    // file.
    addDisposable(requests().g1()
        .c1(j.c.t0.a.b(), false, 1)
        .H0(settings -> d0.M(getTempSettingsFile())
            .F(file -> ObjectDiskStorage.write(settings,
                file, settingsClass, getSchedulers(), getErrorHandler())
                .S(file))
            .B(file -> {
              File settingsFile = getSettingsFile();

              // Deletes before renaming because renaming onto an existing file can fail on some
              // platforms; neither result is checked.
              if (settingsFile.exists()) {
                settingsFile.delete();
              }
              file.renameTo(settingsFile);
            })
            .N(f -> true)
            .N(ResultUtils.toOkResultMapper())
            .N(result -> Pair.of(settings, result)))
        .b1(a.c())
        .y1(dataObserver()));
  }

  @Override protected String getKey(GLOBAL_SETTINGS obj) {
    // Every settings object shares the same key, so queued saves all target one file.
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
