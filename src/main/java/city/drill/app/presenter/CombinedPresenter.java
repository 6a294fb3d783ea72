/*
 * Retained-fragment-scoped presenter that joins a list-level saver for LessonSource with the
 * DetailPresenter for LessonMediaInfo. It hands both, along with the part, parent id, Moshi,
 * KeyedCrypto and application context, to CombinedLessonSaver, which holds all of the behavior.
 */
package city.drill.app.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.core.lesson.flow.data.source.save.CombinedLessonSaver;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.lesson.media2.LessonMediaInfo;
import city.drill.app.lesson.media2.LessonMediaLoader;
import city.drill.app.lesson.media2.LessonSource;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class CombinedPresenter extends CombinedLessonSaver<IdentifiedLessonSettings, LessonSource, LessonMediaInfo, LessonMediaLoader> {
    public CombinedPresenter(AppPart repository, @ParentId String parentId, LessonSaver<LessonSource> parentPresenter, DetailPresenter presenter, Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        super(repository, parentId, parentPresenter, presenter, settings, util, context);
    }
}
