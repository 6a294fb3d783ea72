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

import f.g.a.b0;
import f.g.a.y;

import j.c.d0;
import j.c.i_2;
import j.c.n_2;

import java.util.Collections;
import java.util.List;

import q.a.c;

/**
 * One instance per retained fragment; it merges the profile videos, live media updates and the
 * saved list into a single stream.
 */
@RetainedFragmentScope
public class MediaRepository extends UnitsLoadingPresenter<IdentifiedLessonSettings, ProfileData> {
  final RetainedMediaPresenter mediaSource;

  public MediaRepository(RetainedMediaPresenter mediaSource,
                         y moshi, KeyedCrypto keyedCrypto, @ForApplication Context context) {
    super(moshi, keyedCrypto, context);
    this.mediaSource = mediaSource;
  }

  @Override
  protected i_2<IdentifiedLessonSettings> fetchUnits(ProfileData userData) {
    i_2<IdentifiedLessonSettings> source =
      i_2.W0(
        i_2.L0(ListUtils.orEmpty(userData.videos)),
        mediaSource.getSelectedLearningUnit()
          .e0(),
        // The saved list, then its backup file
        n_2.j(ObjectDiskStorage.read(
          MediaListFiles.getMediaListFile(getContext()),
          b0.j(List.class, IdentifiedLessonSettings.class),
          getSchedulers(),
          getErrorHandler())
          .v(error -> {
            // The error is only logged; the stream recovers through T below.
            c.c(error);
          })
          .v(error -> MediaListFiles.getMediaListFile(getContext()).delete())
          .T(n_2.z()),
        ObjectDiskStorage.read(
          MediaListFiles.getBackupFile(getContext()),
          b0.j(List.class, IdentifiedLessonSettings.class),
          getSchedulers(),
          getErrorHandler())
          .v(error -> {
            c.c(error);
          })
          .y(loaded -> MediaListFiles.getBackupFile(getContext()).renameTo(MediaListFiles.getMediaListFile(getContext())))
          .T(n_2.z()))
          .C1(j.c.t0.a.b())
          .u0(Collections.<IdentifiedLessonSettings>emptyList())
          .f0()
          .D0(list -> (List<IdentifiedLessonSettings>) list));
    // Each item is rebuilt with only its id and episode number, so all other fields are left out.
    return source.b0((IdentifiedLessonSettings video) -> {
      SeriesLearningUnit.SeriesLearningUnitBaseBuilder builder = (IdentifiedLessonSettings.Builder) new IdentifiedLessonSettings.Builder().setId(video.id);
      builder.setEpisodeNumber(video.episodeNumber);
      return ((IdentifiedLessonSettings.Builder) builder).build();
    });
  }

  @Override
  public d0<Result2<List<IdentifiedLessonSettings>>> loadData(ProfileData userData) {
    return load(userData, MessageAccessor.getMessage(PromptId.STATUS_LOADING_MEDIA_LIST));
  }
}
