/*
 * Retained-fragment-scoped LessonSaver for LessonSource that only forwards its part, parent id,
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
import city.drill.app.lesson.media2.LessonSource;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ListPresenter extends LessonSaver<LessonSource> {
    public ListPresenter(AppPart repository, @ParentId String parentId, Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        // The class literal gives the generic base the element type at runtime, which type erasure
        // would otherwise hide.
        super(repository, LessonSource.class, parentId, settings, util, context);
    }
}
