/*
 * Names the on-screen elements and menu areas a hint can point at. HintSet keeps them in target
 * arrays that containsAnyHint searches.
 */
package city.drill.app.hint.set;

public enum HintTarget {
    WORD_TRANSLATION,
    CHANGE_LESSON_DURATION_BUTTON,
    CHANGE_LESSON_DURATION_CONTROL,
    REPLAY_BUTTON,
    KNOW_BUTTON,
    PROMPT_BUTTON,
    LISTEN_ANSWER_BUTTON,
    LISTEN_ANSWER_BUTTON_FOR_POTENTIAL_RECOGNITION_PROBLEM,
    RIGHT_BUTTON,
    WRONG_BUTTON,
    RIGHT_DISAGREE_BUTTON,
    MENU_OFTEN_COMMANDS,
    MENU_ALL_COMMANDS,
    GENERAL
}
