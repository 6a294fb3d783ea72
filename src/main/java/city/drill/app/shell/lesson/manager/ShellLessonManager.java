/*
 * Configures LessonSaver for ShellState under AppPart.SHELL, with no behaviour beyond what it
 * inherits.
 */
package city.drill.app.shell.lesson.manager;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.part.AppPart;
import city.drill.app.shell.di.providers.state.ShellState;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

public class ShellLessonManager extends LessonSaver<ShellState> {

    public ShellLessonManager(Moshi alternatives, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        // The third argument, which ParentLessonManager fills with a parentId, is here the name of
        // AppPart.SHELL.
        super(AppPart.SHELL, ShellState.class, AppPart.SHELL.getName(), alternatives, keyedCrypto, context);
    }

}
