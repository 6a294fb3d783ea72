/*
 * SectionType lists the kinds of lesson section, and isAnyOf checks whether one value is among a
 * given set, as the repetition counts in LessonRecord do.
 */
package city.drill.app.lesson.main.data.api.lesson;

import city.drill.app.util.ArrayUtils;

public enum SectionType {
    ACTIVE_DICTIONARY,
    ACTIVE_DICTIONARY_NEW_EXTRA,
    PASSIVE_DICTIONARY,
    ACTIVE_DICTIONARY_REPETITION,
    ACTIVE_DICTIONARY_EXTRA_REPETITION,
    ACTIVE_DICTIONARY_EXPRESS,
    PASSIVE_DICTIONARY_REPETITION,
    PASSIVE_DICTIONARY_EXTRA_REPETITION,
    ACTIVE_DICTIONARY_NEW_REPETITION,
    ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION,
    PASSIVE_DICTIONARY_NEW_REPETITION,
    TEST_NATIVE_CONTENT,
    TEST_FOREIGN_CONTENT;


    /**
     * Returns true when this value appears among the arguments, and false for an empty argument
     * list.
     */
    public boolean isAnyOf(SectionType... types){
        return ArrayUtils.contains(this, types);
    }
}
