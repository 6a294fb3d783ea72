package city.drill.app.parent.lesson.data.source.words.results;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.part.AppPart;
import city.drill.app.shell.lesson.factory.ShellLessonProvider;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

/**
 * The words lesson's results saver when the lesson runs inside the shell (its parent): the
 * results go to the shell's lesson presenter, as {@link ShellLessonProvider} does for grammar.
 */
public class ParentLessonResultsSender extends ShellLessonProvider {

    public ParentLessonResultsSender(LessonPresenter lessonPresenter, AppPart appPart, ApiRegistry apiRegistry, Moshi alternatives,
                                     KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(lessonPresenter, appPart, apiRegistry, alternatives, keyedCrypto, context);
    }
}
