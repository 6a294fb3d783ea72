/*
 * Lesson contract constants, one per delay point named by each constant; they carry no data or
 * behaviour beyond enum identity.
 */
package city.drill.app.feature.learning.words.core.delay;

import city.drill.app.k0.l.c.b.lesson.LessonContract;

public enum ContentDelayType implements LessonContract {
    DELAY_BEFORE_FIRST_FOREIGN_CONTENT,
    DELAY_BEFORE_SECOND_FOREIGN_CONTENT,
    DELAY_BEFORE_WORDS_TRANSLATION_CONTENT,
    DELAY_BEFORE_NATIVE_CONTENT,
    DELAY_BEFORE_NEXT_WORD_IN_TRANSLATE_ON_DEMAND,
    DELAY_BEFORE_NEXT_WORD_IN_KNOW_FOR_HEADSET;
}
