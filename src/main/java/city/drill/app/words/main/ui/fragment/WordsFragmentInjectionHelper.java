/*
 * Assigns WordsFragment's package-private componentProvider from outside the class, as the
 * injection path for that field.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.lesson.main.di.LessonController;

import dagger.Lazy;

public final class WordsFragmentInjectionHelper {
	public static void injectComponentProvider(WordsFragment target, Lazy<LessonController> value) { 
        target.componentProvider = value;
    }
}
