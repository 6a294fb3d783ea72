/*
 * Gives LessonResultsSender a distinct type so that the words fragment's dependency injection can
 * bind it by this class. It adds no behaviour of its own.
 */
package city.drill.app.training.lesson.main.controller.results;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.GlobalLessonResults;
import city.drill.app.lesson.send.ResultsSender;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.wordsmode.impl.lesson.results.sender.LessonResultsSender;

import com.squareup.moshi.Moshi;

/**
 * The words lesson results sender (posts through the words API) under the name the words
 * fragment's DI names it.
 */
public class WordsResultsSender extends LessonResultsSender {

    /**
     * The Moshi instance comes in under the parameter name gson. The arguments must keep the order
     * of the LessonResultsSender constructor, which receives each of them unchanged.
     */
    public WordsResultsSender(LessonManagerLoader<Course, TimedCourse> managerLoader, ResultsSender<GlobalLessonResults> resultsHolder,
            ApiRegistry apiRegistry, Moshi gson, KeyedCrypto crypto, @ForApplication Context context) {
        super(managerLoader, resultsHolder, apiRegistry, gson, crypto, context);
    }
}
