/*
 * Loads the media list as a stream of units merged from three sources: the videos in the profile
 * data, the unit currently selected in the retained media presenter, and the list saved on disk.
 * The disk read tries the main list file first and uses the backup file only when the main file
 * yields nothing. A main file that fails to read is deleted, and a backup that loads is renamed
 * into its place. Duplicates are then dropped by id and episode number, and loadData wraps the
 * result in the superclass load with a loading message.
 */
package city.drill.app.screens.learning.media.list.presenter;

import android.content.Context;

import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.selection.UnitsLoadingPresenter;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.screens.learning.common.storage.MediaListFiles;
import city.drill.app.features.watch.media.di.presenter.RetainedMediaPresenter;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.squareup.moshi.Types;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

@RetainedFragmentScope
public class MediaRepository extends UnitsLoadingPresenter<IdentifiedLessonSettings, ProfileData> {
  final RetainedMediaPresenter mediaSource;

  public MediaRepository(RetainedMediaPresenter mediaSource,
                         Moshi moshi, KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(moshi, keyedCrypto, context);
    this.mediaSource = mediaSource;
  }

  @Override
  protected Flowable<IdentifiedLessonSettings> fetchUnits(ProfileData userData) {
    // Merge subscribes to all three sources at once, so units from different sources arrive in no
    // fixed order. The disk part emits the first list found, or an empty list when neither file
    // yields one, and flattens it into single units.
    Flowable<IdentifiedLessonSettings> source =
      Flowable.merge(
        Flowable.fromIterable(ListUtils.orEmpty(userData.videos)),
        mediaSource.getSelectedLearningUnit()
          .toFlowable(),
        // The saved list, then its backup file
        Maybe.concat(ObjectDiskStorage.read(
          MediaListFiles.getMediaListFile(getContext()),
          Types.newParameterizedType(List.class, IdentifiedLessonSettings.class),
          getSchedulers(),
          getErrorHandler())
          .doOnError(error -> {
            // A main file that fails to read is logged, deleted and treated as empty, so the
            // backup read runs next.
            Timber.e(error);
          })
          .doOnError(error -> MediaListFiles.getMediaListFile(getContext()).delete())
          .onErrorResumeNext(Maybe.empty()),
        ObjectDiskStorage.read(
          MediaListFiles.getBackupFile(getContext()),
          Types.newParameterizedType(List.class, IdentifiedLessonSettings.class),
          getSchedulers(),
          getErrorHandler())
          .doOnError(error -> {
            // A backup that fails to read is logged and treated as empty; one that loads is
            // renamed to the main file's name.
            Timber.e(error);
          })
          .doOnSuccess(loaded -> MediaListFiles.getBackupFile(getContext()).renameTo(MediaListFiles.getMediaListFile(getContext())))
          .onErrorResumeNext(Maybe.empty()))
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .first(Collections.<IdentifiedLessonSettings>emptyList())
          .toFlowable()
          .flatMapIterable(list -> (List<IdentifiedLessonSettings>) list));
    // distinct keeps the first unit seen for each key. The key is a new object holding only id and
    // episode number, so any two units that match in both fields count as duplicates, as judged by
    // the built object's equals.
    return source.distinct((IdentifiedLessonSettings video) -> {
      // setEpisodeNumber is called through the base builder type, then the builder is cast back to
      // build the concrete type.
      SeriesLearningUnit.SeriesLearningUnitBaseBuilder builder = (IdentifiedLessonSettings.Builder) new IdentifiedLessonSettings.Builder().setId(video.id);
      builder.setEpisodeNumber(video.episodeNumber);
      return ((IdentifiedLessonSettings.Builder) builder).build();
    });
  }

  @Override
  public Single<Result2<List<IdentifiedLessonSettings>>> loadData(ProfileData userData) {
    // Delegates to the superclass load and passes the loading-status text.
    return load(userData, MessageAccessor.getMessage(PromptId.STATUS_LOADING_MEDIA_LIST));
  }
}
