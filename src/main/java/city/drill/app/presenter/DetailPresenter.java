/*
 * Retained-fragment-scoped LessonSaver for LessonMediaInfo that only forwards its part, parent id,
 * Moshi, KeyedCrypto and application context to the base.
 */
package city.drill.app.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.media2.LessonMediaInfo;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class DetailPresenter extends LessonSaver<LessonMediaInfo> {
    public DetailPresenter(AppPart repository, @ParentId String parentId, Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        // The class literal gives the generic base the element type at runtime, which type erasure
        // would otherwise hide.
        super(repository, LessonMediaInfo.class, parentId, settings, util, context);
    }
}
