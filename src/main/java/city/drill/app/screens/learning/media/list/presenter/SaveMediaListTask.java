package city.drill.app.screens.learning.media.list.presenter;

import android.content.Context;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.lesson.save.SaveQueue;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.screens.learning.common.storage.MediaListFiles;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import f.g.a.b0;
import f.g.a.y;

import j.c.d0;
import j.c.j0.c.a;

import java.util.List;

/**
 * Writes the media list to disk one request at a time, keeping the previous file as a backup.
 */
public class SaveMediaListTask extends SaveQueue<List<IdentifiedLessonSettings>, Boolean> {

  public SaveMediaListTask(y moshi, KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(moshi, keyedCrypto, context);
    bindActions();
  }

  private void bindActions() {
    addSubscription(requests().g1()
      .c1(j.c.t0.a.b(), false, 1)
      .H0(list -> d0.M(MediaListFiles.getMediaListLockFile(getContext()))
          .F(lock ->
              ObjectDiskStorage.write(
                list,
                lock,
                b0.j(List.class, IdentifiedLessonSettings.class),
                getSchedulers(),
                getErrorHandler())
                .S(lock)
          )
          .B(mediaFile -> LessonFiles.replaceFile(mediaFile, MediaListFiles.getMediaListFile(getContext()), MediaListFiles.getBackupFile(getContext())))
          .N(done -> Boolean.TRUE) // Report success
          .N(ResultUtils.toOkResultMapper())
          .N(saved -> Pair.of(list, saved))
      )
      .b1(a.c())
      .y1(dataObserver()));
  }

  @Override
  protected String getStatusText() {
    return MessageAccessor.getMessage(PromptId.STATUS_SAVING_MEDIA_LIST);
  }

  @Override
  protected String getKey(List<IdentifiedLessonSettings> item) {
    // One file holds the whole list, so every list shares one key and only the newest waits.
    return "";
  }
}
