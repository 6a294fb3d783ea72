/*
 * Saves a whole media list to disk as one unit of work. Each requested list is written to a lock
 * file. That file, the list file and the backup file are then handed to LessonFiles.replaceFile. A
 * pair of the list and an ok result is delivered to dataObserver on the main thread. The list and
 * backup files are the ones MediaRepository reads back.
 */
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

import com.squareup.moshi.Types;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SaveMediaListTask extends SaveQueue<List<IdentifiedLessonSettings>, Boolean> {

  public SaveMediaListTask(Moshi moshi, KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(moshi, keyedCrypto, context);
    // Subscribes the save pipeline in the constructor, so requests are handled for as long as the
    // subscription lasts.
    bindActions();
  }

  private void bindActions() {
    // onBackpressureLatest keeps only the newest list while downstream has no demand. observeOn
    // moves the work to the io scheduler with a buffer of one, so older unsaved lists are dropped
    // rather than queued. toSingleDefault passes the lock file on once the write completes, and
    // the result is marked TRUE only after the file replace step.
    addSubscription(requests().onBackpressureLatest()
      .observeOn(io.reactivex.schedulers.Schedulers.io(), false, 1)
      .flatMapSingle(list -> Single.just(MediaListFiles.getMediaListLockFile(getContext()))
          .flatMap(lock ->
              ObjectDiskStorage.write(
                list,
                lock,
                Types.newParameterizedType(List.class, IdentifiedLessonSettings.class),
                getSchedulers(),
                getErrorHandler())
                .toSingleDefault(lock)
          )
          .doOnSuccess(mediaFile -> LessonFiles.replaceFile(mediaFile, MediaListFiles.getMediaListFile(getContext()), MediaListFiles.getBackupFile(getContext())))
          .map(done -> Boolean.TRUE) // Report success
          .map(ResultUtils.toOkResultMapper())
          .map(saved -> Pair.of(list, saved))
      )
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(dataObserver()));
  }

  @Override
  protected String getStatusText() {
    // Message shown while a save is in progress.
    return MessageAccessor.getMessage(PromptId.STATUS_SAVING_MEDIA_LIST);
  }

  @Override
  protected String getKey(List<IdentifiedLessonSettings> item) {
    // One file holds the whole list, so every list shares one key and only the newest waits.
    return "";
  }
}
