/*
 * Binds the shared results-saving logic of GenericResultsSaver to GlobalLessonResults and adds no
 * behaviour of its own.
 */
package city.drill.app.shell.lesson.factory;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.shell.results.save.GenericResultsSaver;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class ShellLessonProvider extends GenericResultsSaver<GlobalLessonResults> {
    /**
     * Every dependency is passed unchanged to the superclass constructor in the same order. The
     * Moshi instance arrives under the parameter name alternatives.
     */
    public ShellLessonProvider(LessonPresenter lessonPresenter, AppPart appPart, ApiRegistry apiRegistry, Moshi alternatives, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(lessonPresenter, appPart, apiRegistry, alternatives, keyedCrypto, context);
    }


}
