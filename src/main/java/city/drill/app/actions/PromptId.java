/*
 * Defines one fixed catalogue of user-facing message keys for the app: voice commands and their
 * descriptions, spoken comments and questions, menu labels, hints, status and error lines, dialog
 * texts and settings values. Each constant records a string resource id, whether that text is
 * plural, whether the message is expected to have audio, and an optional default audio clip, all
 * set once through a chain of constructors that funnels into the four-argument one. The
 * MessageType methods at the bottom only read those values back. The exception is hasResource,
 * which hands the constant to MessageTypes for the decision.
 */
package city.drill.app.actions;

import city.drill.app.ActionResourceIds;
import city.drill.app.Strings;
import city.drill.app.util.StorageFiles;

/**
 * Suppresses unused-symbol warnings for the whole enum, so constants with no direct reference in
 * code raise no warnings.
 */
@SuppressWarnings("unused")
public enum PromptId implements MessageType {
    /**
     * Uses the no-argument constructor, which chains down to a string id of -1, plural false,
     * audio expected false and a null default clip.
     */
    NONE,

    // COMMENTS
    // Comments
    COMMENT_CORRECT_ANSWER,
    // Commands
    COMMAND_TRANSLATE(Strings.command_translate),
    /**
     * Each command entry uses the one-argument constructor, so it gets plural false, audio
     * expected false and a null clip. hasAudioFile() and getAudioFile() give false and null for
     * all of them. COMMENT_CORRECT_ANSWER above takes no arguments and ends up like NONE.
     */
    COMMAND_TRANSLATION(Strings.command_translation),
    COMMAND_ORIGINAL(Strings.command_original),
    COMMAND_WORD(Strings.command_word),
    COMMAND_LIST(Strings.command_list),
    COMMAND_ASK_QUESTION(Strings.command_ask_question),
    COMMAND_NEXT(Strings.command_next),
    COMMAND_FORGOT(Strings.command_forgot),
    COMMAND_LEARNED(Strings.command_learned),
    COMMAND_EXCLUDE(Strings.command_exclude),
    COMMAND_RIGHT(Strings.command_right),
    COMMAND_WRONG(Strings.command_wrong),
    COMMAND_ADD(Strings.command_add),
    COMMAND_KNOW(Strings.command_know),
    COMMAND_LISTEN_ANSWER(Strings.command_listen_answer),
    COMMAND_REFRESH(Strings.command_refresh),
    COMMAND_EXPLAIN(Strings.command_explain),
    COMMAND_REPAIR(Strings.command_repair),
    COMMAND_PAUSE(Strings.command_pause),
    COMMAND_RESUME(Strings.command_resume),
    COMMAND_PROMPT(Strings.command_prompt),
    COMMAND_STOP(Strings.command_stop),
    COMMAND_LEARN(Strings.command_learn),
    COMMAND_TRAINING(Strings.command_training),
    /**
     * COMMAND_ERROR and COMMAND_HELP take no arguments, so unlike their neighbours they carry the
     * -1 id from the no-argument constructor.
     */
    COMMAND_ERROR,
    COMMAND_HELP,
    /**
     * The yes and no commands are ordinary text entries here. The spoken yes and no clips live on
     * COMMENT_YES and COMMENT_NO further down.
     */
    COMMAND_YES(Strings.command_yes),
    COMMAND_NO(Strings.command_no),
    // Command descriptions
    COMMAND_DESCRIPTION_TRANSLATE(Strings.command_description_translate),
    /**
     * Each description is a separate constant with its own string id. Nothing in this enum links a
     * description to its command except the shared name stem, so adding a command means adding its
     * description entry by hand as well.
     */
    COMMAND_DESCRIPTION_TRANSLATION(Strings.command_description_translation),
    COMMAND_DESCRIPTION_ORIGINAL(Strings.command_description_original),
    COMMAND_DESCRIPTION_LIST(Strings.command_description_list),
    COMMAND_DESCRIPTION_ASK_QUESTION(Strings.command_description_ask_question),
    COMMAND_DESCRIPTION_NEXT(Strings.command_description_next),
    COMMAND_DESCRIPTION_FORGOT(Strings.command_description_forgot),
    COMMAND_DESCRIPTION_LEARNED(Strings.command_description_learned),
    COMMAND_DESCRIPTION_EXCLUDE(Strings.command_description_exclude),
    COMMAND_DESCRIPTION_RIGHT(Strings.command_description_right),
    COMMAND_DESCRIPTION_WRONG(Strings.command_description_wrong),
    COMMAND_DESCRIPTION_WORD(Strings.command_description_word),
    COMMAND_DESCRIPTION_ADD(Strings.command_description_add),
    COMMAND_DESCRIPTION_KNOW(Strings.command_description_know),
    /**
     * COMMAND_DESCRIPTION_KNOW_READER is a second description entry beside
     * COMMAND_DESCRIPTION_KNOW and carries its own string id.
     */
    COMMAND_DESCRIPTION_KNOW_READER(Strings.command_description_know_reader),
    COMMAND_DESCRIPTION_LISTEN_ANSWER(Strings.command_description_listen_answer),
    COMMAND_DESCRIPTION_REFRESH(Strings.command_description_refresh),
    COMMAND_DESCRIPTION_EXPLAIN(Strings.command_description_explain),
    COMMAND_DESCRIPTION_PAUSE(Strings.command_description_pause),
    COMMAND_DESCRIPTION_RESUME(Strings.command_description_resume),
    COMMAND_DESCRIPTION_PROMPT(Strings.command_description_prompt),
    COMMAND_DESCRIPTION_STOP(Strings.command_description_stop),
    COMMAND_DESCRIPTION_REPAIR(Strings.command_description_repair),
    COMMAND_DESCRIPTION_LEARN(Strings.command_description_learn),
    COMMAND_DESCRIPTION_TRAINING(Strings.command_description_training),

    /**
     * COURSE_NAME and THEME_PRESENTATION take no arguments, so each has id -1, no plural flag, no
     * audio and no clip.
     */
    COURSE_NAME,
    THEME_PRESENTATION,

    /**
     * The three-argument form sets audio expected to true but passes a null clip. For LESSON_END,
     * hasAudioFile() therefore returns true while getAudioFile() returns null, so callers must not
     * assume a clip exists whenever audio is flagged.
     */
    LESSON_END(Strings.comment_lesson_end, false, true),
    /**
     * Five-argument form, traced: it builds new StorageFiles.FileInfo(ASSET,
     * "media/comment_express_lesson_end_no_phrases.opus"), wraps it in new AudioClip(info, 0.0F,
     * -1.0F), and then calls the four-argument constructor with plural false and audio expected
     * true. Every five-argument entry in this enum passes 0.0F and -1.0F and FileType.ASSET.
     */
    COMMENT_EXPRESS_LESSON_END_NO_PHRASES(                                                                 // media/comment_express_lesson_end_no_phrases.opus
            Strings.comment_express_lesson_end_no_phrases, StorageFiles.FileType.ASSET, "media/comment_express_lesson_end_no_phrases.opus", 0.0F, -1.0F),
    /**
     * LESSON_TIMEOUT, RECOGNITION_RESTART, TTS_RESTART and SAY_COMMAND repeat the LESSON_END
     * pattern: a string id, audio flagged as expected and no default clip.
     */
    LESSON_TIMEOUT(Strings.comment_lesson_timeout, false, true),
    RECOGNITION_RESTART(Strings.comment_recognition_restart, false, true),
    TTS_RESTART(Strings.comment_tts_restart, false, true),
    SAY_COMMAND(Strings.comment_say_command, false, true),
    /**
     * The file extension is only part of the path string, and no format is stored separately.
     * .opus and .m4a entries are built by the same constructor, so changing an asset's format
     * means editing this path.
     */
    PAUSE(Strings.comment_pause, StorageFiles.FileType.ASSET, "media/comment_pause.opus", 0.0F, -1.0F),                                                                    // media/comment_pause.opus
    /**
     * PAUSE_ERROR uses the three-argument form, so it has audio flagged but no clip, unlike PAUSE
     * just above, which carries one.
     */
    PAUSE_ERROR(Strings.comment_pause_error, false, true),
    /**
     * CORRECT_ANSWER and COMMENT_CORRECT_ANSWER_INDICATOR_ADVANCED pass the same string id but
     * different asset paths. Their text resolves identically while their default clips differ.
     */
    CORRECT_ANSWER(Strings.comment_correct_answer_indicator_advanced, StorageFiles.FileType.ASSET, "media/correct_answer.m4a", 0.0F, -1.0F),                              // media/correct_answer.m4a
    /**
     * The same asset path is passed again by COMMENT_RIGHT further down. Each constant builds its
     * own AudioClip and FileInfo objects, but both point at one asset, so replacing that file
     * changes both prompts.
     */
    COMMENT_CORRECT_ANSWER_INDICATOR_ADVANCED(Strings.comment_correct_answer_indicator_advanced, StorageFiles.FileType.ASSET, "media/comment_right.m4a", 0.0F, -1.0F),     // media/comment_right.m4a
    /**
     * WRONG_ANSWER and COMMENT_WRONG_ANSWER_INDICATOR_ADVANCED likewise share one string id and
     * differ only in their asset path.
     */
    WRONG_ANSWER(Strings.comment_wrong_answer_indicator_advanced, StorageFiles.FileType.ASSET, "media/wrong_answer.m4a", 0.0F, -1.0F),                                   // media/wrong_answer.m4a
    /**
     * media/comment_wrong.m4a is also passed by COMMENT_WRONG below, so both constants play the
     * same file.
     */
    COMMENT_WRONG_ANSWER_INDICATOR_ADVANCED(Strings.comment_wrong_answer_indicator_advanced, StorageFiles.FileType.ASSET, "media/comment_wrong.m4a", 0.0F, -1.0F),      // media/comment_wrong.m4a
    /**
     * COMMENT_YES and COMMENT_NO pass -1 as the string id through the five-argument constructor.
     * getResourceId() returns -1 for them while hasAudioFile() is true and getAudioFile() holds a
     * clip.
     */
    COMMENT_YES(-1, StorageFiles.FileType.ASSET, "media/comment_yes.m4a", 0.0F, -1.0F),                                        // media/comment_yes.m4a
    COMMENT_NO(-1, StorageFiles.FileType.ASSET, "media/comment_no.m4a", 0.0F, -1.0F),                                          // media/comment_no.m4a

    /**
     * The FROM and TO halves of the possible-wrong-recognition message each carry their own string
     * id and asset. A caller assembling the full sentence has to fetch both constants.
     */
    COMMENT_POSSIBLE_WRONG_RECOGNITION_REPLACE_FROM(Strings.comment_possible_wrong_recognition_replace_from, StorageFiles.FileType.ASSET, "media/comment_possible_wrong_recognition_replace_from.m4a", 0.0F, -1.0F),
    COMMENT_POSSIBLE_WRONG_RECOGNITION_REPLACE_TO(Strings.comment_possible_wrong_recognition_replace_to, StorageFiles.FileType.ASSET, "media/comment_possible_wrong_recognition_replace_to.m4a", 0.0F, -1.0F),
    /**
     * The confirm-alternative FROM and TO pair takes no arguments, so unlike the pair above it has
     * id -1, no audio and no clip.
     */
    COMMENT_CONFIRM_ALTERNATIVE_PART_FROM,
    COMMENT_CONFIRM_ALTERNATIVE_PART_TO,

    /**
     * The three internet-connection comments (lost, speed test, restored) each have text and their
     * own m4a asset, giving audio expected true.
     */
    COMMENT_INTERNET_CONNECTION_LOST(Strings.comment_internet_connection_lost, StorageFiles.FileType.ASSET, "media/comment_internet_connection_lost.m4a", 0.0F, -1.0F),                                                // media/comment_internet_connection_lost.m4a
    COMMENT_INTERNET_CONNECTION_SPEED_TEST(Strings.comment_internet_connection_speed_test, StorageFiles.FileType.ASSET, "media/comment_internet_connection_speed_test.m4a", 0.0F, -1.0F),                  // media/comment_internet_connection_speed_test.m4a
    COMMENT_INTERNET_CONNECTION_RESTORED(Strings.comment_internet_connection_restored, StorageFiles.FileType.ASSET, "media/comment_internet_connection_restored.m4a", 0.0F, -1.0F),                          // media/comment_internet_connection_restored.m4a
    /**
     * COMMENT_LESSON_INVITATION follows the same text-plus-asset pattern as the connection
     * comments.
     */
    COMMENT_LESSON_INVITATION(Strings.comment_lesson_invitation, StorageFiles.FileType.ASSET, "media/comment_lesson_invitation.m4a", 0.0F, -1.0F),                                                          // media/comment_lesson_invitation.m4a
    /**
     * The new-material introduction comes in a full and a short form, each with its own asset
     * file.
     */
    COMMENT_NEW_MATERIAL_INTRODUCTION(Strings.comment_new_material_introduction, StorageFiles.FileType.ASSET, "media/comment_new_material_introduction.m4a", 0.0F, -1.0F),                                 // media/comment_new_material_introduction.m4a
    COMMENT_NEW_MATERIAL_INTRODUCTION_SHORT(Strings.comment_new_material_introduction_short, StorageFiles.FileType.ASSET, "media/comment_new_material_introduction_short.m4a", 0.0F, -1.0F),               // media/comment_new_material_introduction_short.m4a
    /**
     * The basket-overview comment exists only in a short form here, with its own asset path.
     */
    COMMENT_NEW_MATERIAL_BASKET_OVERVIEW_SHORT(Strings.comment_new_material_basket_overview_short, StorageFiles.FileType.ASSET, "media/comment_new_material_basket_overview_short.m4a", 0.0F, -1.0F),       // media/comment_new_material_basket_overview_short.m4a
    COMMENT_NEW_MATERIAL_EXAMINATION_FOREIGN(Strings.comment_new_material_examination_foreign, StorageFiles.FileType.ASSET, "media/comment_new_material_examination_foreign.m4a", 0.0F, -1.0F),             // media/comment_new_material_examination_foreign.m4a
    /**
     * Four short examination entries (new foreign, new native, old foreign, old native) all pass
     * media/comment_new_material_examination_short.m4a. Their string ids differ but they play one
     * shared file, so editing that asset changes all four.
     */
    COMMENT_NEW_MATERIAL_EXAMINATION_FOREIGN_SHORT(Strings.comment_new_material_examination_foreign_short, StorageFiles.FileType.ASSET, "media/comment_new_material_examination_short.m4a", 0.0F, -1.0F),   // media/comment_new_material_examination_short.m4a
    COMMENT_NEW_MATERIAL_EXAMINATION_NATIVE(Strings.comment_new_material_examination_native, StorageFiles.FileType.ASSET, "media/comment_new_material_examination_native.m4a", 0.0F, -1.0F),                   // media/comment_new_material_examination_native.m4a
    COMMENT_NEW_MATERIAL_EXAMINATION_NATIVE_SHORT(Strings.comment_new_material_examination_native_short, StorageFiles.FileType.ASSET, "media/comment_new_material_examination_short.m4a", 0.0F, -1.0F),     // media/comment_new_material_examination_short.m4a
    /**
     * The full old-material examination entries each point at their own asset, unlike their short
     * forms.
     */
    COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN(Strings.comment_old_material_examination_foreign, StorageFiles.FileType.ASSET, "media/comment_old_material_examination_foreign.m4a", 0.0F, -1.0F),                 // media/comment_old_material_examination_foreign.m4a
    COMMENT_OLD_MATERIAL_EXAMINATION_FOREIGN_SHORT(Strings.comment_old_material_examination_foreign_short, StorageFiles.FileType.ASSET, "media/comment_new_material_examination_short.m4a", 0.0F, -1.0F),       // media/comment_new_material_examination_short.m4a
    COMMENT_OLD_MATERIAL_EXAMINATION_NATIVE(Strings.comment_old_material_examination_native, StorageFiles.FileType.ASSET, "media/comment_old_material_examination_native.m4a", 0.0F, -1.0F),                       // media/comment_old_material_examination_native.m4a
    COMMENT_OLD_MATERIAL_EXAMINATION_NATIVE_SHORT(Strings.comment_old_material_examination_native_short, StorageFiles.FileType.ASSET, "media/comment_new_material_examination_short.m4a", 0.0F, -1.0F),         // media/comment_new_material_examination_short.m4a
    /**
     * The test-content comment has a full and a short form, each with a distinct string id and
     * asset.
     */
    COMMENT_TEST_CONTENT(Strings.comment_test_content, StorageFiles.FileType.ASSET, "media/comment_test_content.m4a", 0.0F, -1.0F),                                                                            // media/comment_test_content.m4a
    COMMENT_TEST_CONTENT_SHORT(Strings.comment_test_content_short, StorageFiles.FileType.ASSET, "media/comment_test_content_short.m4a", 0.0F, -1.0F),                                                            // media/comment_test_content_short.m4a
    /**
     * COMMENT_CORRECT_ANSWER_INTRODUCTION pairs its own text with its own m4a asset.
     */
    COMMENT_CORRECT_ANSWER_INTRODUCTION(Strings.comment_correct_answer_introduction, StorageFiles.FileType.ASSET, "media/comment_correct_answer_introduction.m4a", 0.0F, -1.0F),                              // media/comment_correct_answer_introduction.m4a
    /**
     * From here to COMMENT_NEW_VIDEO the assets are .opus files. The constructor treats them
     * exactly like the .m4a entries above.
     */
    COMMENT_LEARNING(Strings.comment_learning, StorageFiles.FileType.ASSET, "media/comment_learning.opus", 0.0F, -1.0F),                                                                                      // media/comment_learning.opus
    COMMENT_ADD_PHRASE_TO_COURSE(Strings.comment_add_phrase_to_course, StorageFiles.FileType.ASSET, "media/comment_add_phrase_to_course.opus", 0.0F, -1.0F),                                                                             // media/comment_add_phrase_to_course.opus
    COMMENT_KNOW_ALL(Strings.comment_know_all, StorageFiles.FileType.ASSET, "media/comment_know_all.opus", 0.0F, -1.0F),                                                                                            // media/comment_know_all.opus
    COMMENT_NEW_THEME(Strings.comment_new_theme, StorageFiles.FileType.ASSET, "media/comment_new_theme.opus", 0.0F, -1.0F),                                                                                         // media/comment_new_theme.opus
    COMMENT_NEW_VIDEO(Strings.comment_new_video, StorageFiles.FileType.ASSET, "media/comment_new_video.opus", 0.0F, -1.0F),                                                                                         // media/comment_new_video.opus

    /**
     * The answer-correctness question has a full and a short form, each with text and an asset.
     */
    QUESTION_IS_ANSWER_CORRECT(Strings.question_is_answer_correct, StorageFiles.FileType.ASSET, "media/question_is_answer_correct.m4a", 0.0F, -1.0F),                                                            // media/question_is_answer_correct.m4a
    QUESTION_IS_ANSWER_CORRECT_SHORT(Strings.question_is_answer_correct_short, StorageFiles.FileType.ASSET, "media/question_is_answer_correct_short.m4a", 0.0F, -1.0F),                                          // media/question_is_answer_correct_short.m4a
    /**
     * QUESTION_YES_OR_NO carries both text and a default clip, so callers can show it or play it.
     */
    QUESTION_YES_OR_NO(Strings.question_yes_or_no, StorageFiles.FileType.ASSET, "media/question_yes_or_no.m4a", 0.0F, -1.0F),                                                                                    // media/question_yes_or_no.m4a

    /**
     * SAY_COMMAND_INVITATION has no string id (-1) but has a clip. getResourceId() gives -1 while
     * getAudioFile() is non-null.
     */
    SAY_COMMAND_INVITATION(-1, StorageFiles.FileType.ASSET, "media/speak_invitation.m4a", 0.0F, -1.0F),                               // media/speak_invitation.m4a
    /**
     * SAY_INVITATION passes -1 through the three-argument form. Among the entries that pass -1
     * explicitly, it is the only one with audio flagged as expected and no default clip.
     */
    SAY_INVITATION(-1, false, true),
    /**
     * RECOGNITION_BUSY has text and a clip. The path passed sits under media/ like the other
     * assets.
     */
    RECOGNITION_BUSY(Strings.comment_recognition_busy, StorageFiles.FileType.ASSET, "media/recognition_busy.m4a", 0.0F, -1.0F),                                 // recognition_busy.m4a
    /**
     * RECOGNITION_INTERRUPTED and RECOGNITION_KEEPER_NOISE have id -1 and a clip each, so they
     * offer audio only.
     */
    RECOGNITION_INTERRUPTED(-1, StorageFiles.FileType.ASSET, "media/recognition_interrupted.m4a", 0.0F, -1.0F),                           // recognition_interrupted.m4a
    RECOGNITION_KEEPER_NOISE(-1, StorageFiles.FileType.ASSET, "media/recognition_keeper_noise.m4a", 0.0F, -1.0F),                         // recognition_keeper_noise.m4a
    /**
     * SIGNAL_TYPED_WRONG_TEXT is another audio-only entry: id -1 with an .opus clip.
     */
    SIGNAL_TYPED_WRONG_TEXT(-1, StorageFiles.FileType.ASSET, "media/signal_typed_wrong_text.opus", 0.0F, -1.0F),                               // media/signal_typed_wrong_text.opus

    /**
     * SINGULAR and PLURAL both use the three-argument form with the plural flag set to false, so
     * isPlural() returns false for each. Both flag audio as expected and have no clip.
     */
    SINGULAR(Strings.comment_singular, false, true),
    PLURAL(Strings.comment_plural, false, true),

    // MENU
    MENU_SELECT_COURSE(Strings.menu_select_course),
    /**
     * Menu entries use the one-argument constructor: plural false, no audio, null clip. The string
     * id is the only per-entry value.
     */
    MENU_SELECT_BOOK(Strings.menu_select_book),
    MENU_SELECT_MEDIA(Strings.menu_select_media),
    MENU_COMMANDS(Strings.menu_commands),
    MENU_VOICE_COMMANDS(Strings.menu_voice_commands),
    MENU_SELECT_THEME(Strings.menu_select_theme),
    MENU_REPORT_PROBLEM(Strings.menu_report_problem),
    MENU_ERROR_PHRASE(Strings.menu_error_phrase),
    MENU_ERROR_PROGRAM(Strings.menu_error_program),
    MENU_SETTINGS(Strings.menu_settings),
    /**
     * The settings submenu titles and their options are flat sibling constants. The grouping
     * exists only in the names, not in any field.
     */
    MENU_SETTINGS_TEXT_TO_SPEECH(Strings.menu_settings_text_to_speech),
    MENU_SETTINGS_SPEECH_RECOGNITION(Strings.menu_settings_speech_recognition),
    MENU_SETTINGS_WORK_MODE(Strings.menu_settings_work_mode),
    /**
     * Entries ending in _HINT are ordinary text constants with their own string ids, and nothing
     * here marks them as hints.
     */
    MENU_SETTINGS_WORK_MODE_HINT(Strings.menu_settings_work_mode_hint),
    MENU_SETTINGS_SPEECH_RECOGNITION_CORRECTION_HINT(Strings.menu_settings_speech_recognition_correction_hint),
    MENU_SETTINGS_WORK_MODE_KEYBOARD_TYPING_CHOICE(Strings.menu_settings_work_mode_keyboard_typing_choice),
    MENU_SETTINGS_WORK_MODE_RECORDING_CHOICE(Strings.menu_settings_work_mode_recording_choice),
    MENU_SETTINGS_WORK_MODE_RECOGNITION(Strings.menu_settings_work_mode_recognition),
    /**
     * The recognition stop-mode title is followed by three option labels (one attempt, two
     * attempts, unlimited). The option count lives in whatever code lists them, not here.
     */
    MENU_SETTINGS_RECOGNITION_STOP_MODE(Strings.menu_settings_recognition_stop_mode),
    MENU_SETTINGS_RECOGNITION_STOP_MODE_ONE_ATTEMPT(Strings.menu_settings_recognition_stop_mode_one_attempt),
    MENU_SETTINGS_RECOGNITION_STOP_MODE_TWO_ATTEMPTS(Strings.menu_settings_recognition_stop_mode_two_attempts),
    MENU_SETTINGS_RECOGNITION_STOP_MODE_UNLIMITED_ATTEMPTS(Strings.menu_settings_recognition_stop_mode_unlimited_attempts),
    MENU_SETTINGS_SPEECH_RECOGNITION_CORRECTION_ENABLED(Strings.menu_settings_speech_recognition_correction_enabled),
    /**
     * The suggestion-type setting has a title, a hint and two option labels: phrase and word.
     */
    MENU_SETTINGS_SUGGESTION_TYPE(Strings.menu_settings_suggestion_type),
    MENU_SETTINGS_SUGGESTION_TYPE_HINT(Strings.menu_settings_suggestion_type_hint),
    MENU_SETTINGS_SUGGESTION_TYPE_PHRASE(Strings.menu_settings_suggestion_type_phrase),
    MENU_SETTINGS_SUGGESTION_TYPE_WORD(Strings.menu_settings_suggestion_type_word),
    /**
     * The repetition setting has a title, a hint and an enable label for extra repetition with the
     * speaker.
     */
    MENU_SETTINGS_REPETITION(Strings.menu_settings_repetition),
    MENU_SETTINGS_REPETITION_HINT(Strings.menu_settings_repetition_hint),
    MENU_SETTINGS_ADDITIONAL_REPETITION_WITH_SPEAKER_ENABLED(Strings.menu_settings_additional_repetition_with_speaker_enabled),
    /**
     * Slow-pronunciation settings are a hint and an enable label.
     */
    MENU_SETTINGS_SLOW_PRONUNCIATION_HINT(Strings.menu_settings_slow_pronunciation_hint),
    MENU_SETTINGS_SLOW_PRONUNCIATION_ENABLED(Strings.menu_settings_slow_pronunciation_enabled),
    /**
     * The command-call setting has a title, a hint and two option labels: voice and signal.
     */
    MENU_SETTINGS_COMMAND_CALL(Strings.menu_settings_command_call),
    MENU_SETTINGS_COMMAND_CALL_HINT(Strings.menu_settings_command_call_hint),
    MENU_SETTINGS_COMMAND_CALL_VOICE(Strings.menu_settings_command_call_voice),
    MENU_SETTINGS_COMMAND_CALL_SIGNAL(Strings.menu_settings_command_call_signal),
    /**
     * These three settings entries (title, hint, app label) are plain text constants like the
     * other menu items.
     */
    MENU_SETTINGS_GOOGLE(Strings.menu_settings_google),
    MENU_SETTINGS_GOOGLE_HINT(Strings.menu_settings_google_hint),
    MENU_SETTINGS_GOOGLE_APP(Strings.menu_settings_google_app),
    /**
     * Help, refresh, ask-question and registration menu labels each map to one string id.
     */
    MENU_HELP(Strings.menu_help),
    MENU_REFRESH_PHRASE(Strings.menu_refresh_phrase),
    MENU_ASK_QUESTION(Strings.menu_ask_question),
    MENU_REGISTRATION(Strings.menu_registration),
    /**
     * The MENU_COMMON_ entries are labels for menu items on the invite, payment and
     * learning-language screens.
     */
    MENU_COMMON_INVITE_FRIEND(Strings.menu_common_invite_friend),
    MENU_COMMON_TRAINING_PAYMENT(Strings.menu_common_training_payment),
    MENU_COMMON_LEARNING_LANGUAGE(Strings.menu_common_learning_language),
    /**
     * The add-course, add-book and add-media labels sit next to each other, matching the
     * select-course, select-book and select-media labels above.
     */
    MENU_ADD_COURSE(Strings.menu_add_course),
    MENU_ADD_BOOK(Strings.menu_add_book),
    MENU_ADD_MEDIA(Strings.menu_add_media),
    /**
     * MENU_CONNECTION_SPEED_TEST is a label only. The speed-test status and error lines are
     * separate constants further down.
     */
    MENU_CONNECTION_SPEED_TEST(Strings.menu_connection_speed_test),
    /**
     * Learning-program menu labels exist for the speak, books and watch modes, followed by a
     * subtitle-size label for watch mode.
     */
    MENU_SPEAK_LEARNING_PROGRAM(Strings.menu_speak_learning_program),
    MENU_BOOKS_LEARNING_PROGRAM(Strings.menu_books_learning_program),
    MENU_WATCH_LEARNING_PROGRAM(Strings.menu_watch_learning_program),
    MENU_WATCH_SUBTITLES_SIZE_SETTINGS(Strings.menu_watch_subtitles_size_settings),
    /**
     * MENU_SHELL_SCHEDULE_EDIT is the menu label. The schedule editor's own titles and weekday
     * labels are ACTION_SHELL_ constants near the end.
     */
    MENU_SHELL_SCHEDULE_EDIT(Strings.menu_shell_schedule_edit),

    // Tutorial
    TUTORIAL_HINT,
    /**
     * TUTORIAL_HINT above takes no arguments (id -1). The auto-recording instructions have text
     * only.
     */
    TUTORIAL_AUTO_RECORDING_INSTRUCTIONS(Strings.tutorial_auto_recording_instructions),
    /**
     * The auto-typing instructions differ from the recording instructions by also carrying an
     * .opus clip, so hasAudioFile() is true for this tutorial entry only.
     */
    TUTORIAL_AUTO_TYPING_INSTRUCTIONS(Strings.tutorial_auto_typing_instructions, StorageFiles.FileType.ASSET, "media/tutorial_auto_typing_instructions.opus", 0.0F, -1.0F), // media/tutorial_auto_typing_instructions.opus

    // Hints
    HINT_MODIFY_TIME(Strings.hint_modify_time),
    /**
     * Hint entries use the one-argument constructor: text only, plural false, no audio.
     */
    HINT_TIME_CONTROL(Strings.hint_time_control),
    HINT_WORD_TRANSLATION(Strings.hint_word_translation),
    HINT_REPLAY_BUTTON(Strings.hint_replay_button),
    HINT_KNOW_BUTTON(Strings.hint_know_button),
    /**
     * There are two listen-answer hints: a general one and one for a suspected recognition
     * problem. Each has its own string id.
     */
    HINT_LISTEN_ANSWER_BUTTON(Strings.hint_listen_answer_button),
    HINT_LISTEN_ANSWER_FOR_POTENTIAL_RECOGNITION_PROBLEM_BUTTON(Strings.hint_listen_answer_for_potential_recognition_problem_button),
    HINT_RIGHT_BUTTON(Strings.hint_right_button),
    HINT_WRONG_BUTTON(Strings.hint_wrong_button),
    HINT_RIGHT_DISAGREE_BUTTON(Strings.hint_right_disagree_button),
    HINT_PROMPT(Strings.hint_prompt),
    /**
     * The mock hints (course, theme, phrase, partial recognized text, recognition language) are
     * separate text constants, each with its own id.
     */
    HINT_MOCK_COURSE(Strings.hint_mock_course),
    HINT_MOCK_THEME(Strings.hint_mock_theme),
    HINT_MOCK_PHRASE(Strings.hint_mock_phrase),
    HINT_MOCK_RECOGNIZED_TEXT_PARTIAL(Strings.hint_mock_recognized_text_partial),
    HINT_MOCK_RECOGNITION_LANGUAGE(Strings.hint_mock_recognition_language),
    /**
     * HINT_AUTO_SHOW_DISABLED is the last hint before the spoken-comment block.
     */
    HINT_AUTO_SHOW_DISABLED(Strings.hint_auto_show_disabled),

    /**
     * These comment entries reuse the command_* string ids of the matching COMMAND_ constants but
     * add a clip. COMMENT_RESUME and COMMAND_RESUME resolve the same text, yet only COMMENT_RESUME
     * reports audio.
     */
    COMMENT_RESUME(Strings.command_resume, StorageFiles.FileType.ASSET, "media/comment_resume.opus", 0.0F, -1.0F),
    COMMENT_KNOW(Strings.command_know, StorageFiles.FileType.ASSET, "media/comment_know.opus", 0.0F, -1.0F),
    COMMENT_PROMPT(Strings.command_prompt, StorageFiles.FileType.ASSET, "media/comment_prompt.opus", 0.0F, -1.0F),
    COMMENT_LISTEN_ANSWER(Strings.command_listen_answer, StorageFiles.FileType.ASSET, "media/comment_listen_answer.opus", 0.0F, -1.0F),
    /**
     * COMMENT_WRONG and COMMENT_RIGHT pass the same asset paths as the advanced wrong and right
     * indicators above, so each pair plays one shared file.
     */
    COMMENT_WRONG(Strings.command_wrong, StorageFiles.FileType.ASSET, "media/comment_wrong.m4a", 0.0F, -1.0F),
    COMMENT_RIGHT(Strings.command_right, StorageFiles.FileType.ASSET, "media/comment_right.m4a", 0.0F, -1.0F),
    /**
     * COMMENT_ORIGINAL and COMMENT_TRANSLATION reuse the command_original and command_translation
     * text ids together with their own m4a clips.
     */
    COMMENT_ORIGINAL(Strings.command_original, StorageFiles.FileType.ASSET, "media/comment_original.m4a", 0.0F, -1.0F),
    COMMENT_TRANSLATION(Strings.command_translation, StorageFiles.FileType.ASSET, "media/comment_translation.m4a", 0.0F, -1.0F),
    /**
     * Unlike the entries just above, COMMENT_NEXT uses its own comment_next string id rather than
     * command_next.
     */
    COMMENT_NEXT(Strings.comment_next, StorageFiles.FileType.ASSET, "media/comment_next.m4a", 0.0F, -1.0F),
    /**
     * COMMENT_CHOICE_CANCEL has its own text and an m4a clip.
     */
    COMMENT_CHOICE_CANCEL(Strings.comment_choice_cancel, StorageFiles.FileType.ASSET, "media/comment_choice_cancel.m4a", 0.0F, -1.0F),
    /**
     * COMMENT_REPLAY_TASK and COMMENT_REPLAY each have a distinct string id and a distinct .opus
     * asset.
     */
    COMMENT_REPLAY_TASK(Strings.comment_replay_task, StorageFiles.FileType.ASSET, "media/comment_replay_task.opus", 0.0F, -1.0F),
    COMMENT_REPLAY(Strings.comment_replay, StorageFiles.FileType.ASSET, "media/comment_replay.opus", 0.0F, -1.0F),
    /**
     * COMMENT_EXCLUDE and COMMENT_FORGOT use comment_* ids rather than the command_exclude and
     * command_forgot ids, and each has an .opus clip.
     */
    COMMENT_EXCLUDE(Strings.comment_exclude, StorageFiles.FileType.ASSET, "media/comment_exclude.opus", 0.0F, -1.0F),
    COMMENT_FORGOT(Strings.comment_forgot, StorageFiles.FileType.ASSET, "media/comment_forgot.opus", 0.0F, -1.0F),

    // ---------------
    // STATUS MESSAGES
    // ---------------
    STATUS_LOADING_LANGUAGES(Strings.loading_languages),
    /**
     * Status lines use the one-argument constructor, so each is a single non-plural text with no
     * audio. Several pass ids without a status_ prefix, such as loading_languages; the enum name
     * and the resource name need not match.
     */
    STATUS_LOADING_INVITATION_CODE(Strings.status_loading_invitation_code),
    STATUS_LOADING_DEVICE_REGISTERED_INFORMATION(Strings.status_loading_device_registered_information),
    STATUS_LOADING_PROFILE(Strings.loading_profile),
    STATUS_UPDATING_PROFILE(Strings.status_updating_profile),
    STATUS_LOADING_COURSES(Strings.loading_courses),
    /**
     * Course, book and media-list loading statuses are separate entries, so progress for each
     * content type can be reported independently.
     */
    STATUS_LOADING_COURSE_DETAILS(Strings.status_loading_course_details),
    STATUS_LOADING_BOOKS(Strings.loading_books),
    STATUS_LOADING_MEDIA_LIST(Strings.status_loading_media_list),
    STATUS_SAVING_MEDIA_LIST(Strings.status_saving_media_list),
    STATUS_LOADING_MEDIA_INFO(Strings.status_loading_media_info),
    /**
     * STATUS_DUMPING_SUBTITLES is a text-only status like its neighbours.
     */
    STATUS_DUMPING_SUBTITLES(Strings.status_dumping_subtitles),
    /**
     * The registration and authorization statuses cover registering, retrieving the authorization
     * link, loading the token, and logging in and out.
     */
    STATUS_REGISTERING(Strings.registering),
    STATUS_RETRIEVING_AUTHORIZATION_LINK(Strings.status_retrieving_authorization_link),
    STATUS_LOADING_AUTHORIZATION_TOKEN(Strings.status_loading_authorization_token),
    STATUS_LOGGING_IN(Strings.logging_in),
    STATUS_LOGGING_OUT(Strings.logging_out),
    /**
     * The lesson-flow statuses run from loading the last lesson through sending results to loading
     * the next lesson's audio and media.
     */
    STATUS_LOADING_LAST_LESSON(Strings.loading_last_lesson),
    STATUS_LOADING_EXPLANATION(Strings.loading_explanation),
    STATUS_LOADING_SPEECH_API_TOKEN(Strings.loading_speech_api_token),
    STATUS_SENDING_LESSON_RESULTS(Strings.sending_lesson_results),
    STATUS_LOADING_NEXT_LESSON(Strings.loading_next_lesson),
    STATUS_LOADING_NEXT_LESSON_AUDIO(Strings.loading_next_lesson_audio),
    STATUS_LOADING_NEXT_LESSON_MEDIA(Strings.status_loading_next_lesson_media),
    /**
     * STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING is a separate text from the plain
     * next-lesson-media status.
     */
    STATUS_LOADING_NEXT_LESSON_MEDIA_HAS_PENDING(Strings.status_loading_next_lesson_media_has_pending),
    STATUS_LOADING_PHRASE(Strings.loading_phrase),
    /**
     * The resource and dictionary loading statuses precede STATUS_INITIALIZING_RESOURCES.
     */
    STATUS_LOADING_AUDIO_RESOURCES(Strings.loading_audio_resources),
    STATUS_LOADING_TEXT_RESOURCES(Strings.loading_text_resources),
    STATUS_LOADING_RECOGNITION_ALTERNATIVES_DICTIONARIES(Strings.loading_recognition_alternatives_dictionaries),
    STATUS_LOADING_INITIAL_FORMS_DICTIONARIES(Strings.status_loading_initial_forms_dictionaries),
    STATUS_LOADING_LEARNED_WORDS_DICTIONARY(Strings.status_loading_learned_words_dictionary),
    STATUS_INITIALIZING_RESOURCES(Strings.status_initializing_resources),
    STATUS_LOADING_TRANSLATION(Strings.loading_translation),
    /**
     * STATUS_PREPARING_LESSON passes Strings.preparing, a generic id, under a lesson-specific
     * name.
     */
    STATUS_PREPARING_LESSON(Strings.preparing),

    /**
     * The two-argument form with true marks the entry as plural and leaves audio false and the
     * clip null. Traced: (id, true) becomes (id, true, false) and then (id, true, false, null).
     * These entries take their id from ActionResourceIds rather than Strings.
     */
    STATUS_SPEECH_RECOGNITION_RESTARTING(ActionResourceIds.speech_recognition_restarting, true),
    STATUS_TEXT_TO_SPEECH_RESTARTING(ActionResourceIds.text_to_speech_restarting, true),
    /**
     * The report-preparation statuses break one report into steps: advanced, awaiting pending
     * operations, saving data, saving log and packing data.
     */
    STATUS_SENDING_CONTENT_REPORT(Strings.sending_content_report),
    STATUS_SAVING_LESSON_STATE(Strings.saving_lesson_state),
    STATUS_PREPARING_REPORT(Strings.preparing_report),
    STATUS_PREPARING_REPORT_ADVANCED(Strings.preparing_report_advanced),
    STATUS_PREPARING_REPORT_AWAITING_PENDING_OPERATIONS(Strings.preparing_report_awaiting_pending_operations),
    STATUS_PREPARING_REPORT_SAVING_DATA(Strings.preparing_report_saving_data),
    STATUS_PREPARING_REPORT_SAVING_LOG(Strings.preparing_report_saving_log),
    STATUS_PREPARING_REPORT_PACKING_DATA(Strings.preparing_report_packing_data),
    STATUS_SENDING_ERROR_REPORT(Strings.sending_error_report),
    /**
     * The two percent statuses are ordinary one-argument entries, so isPlural() is false for them
     * even though they carry a number.
     */
    STATUS_SENDING_ERROR_REPORT_PERCENT(Strings.sending_error_report_percent),
    STATUS_SENDING_QUESTION_PERCENT(Strings.sending_question_percent),
    /**
     * The themes, welcome and stopping statuses are plain text constants.
     */
    STATUS_LOADING_THEMES(Strings.loading_themes),
    STATUS_WELCOME(Strings.welcome),
    STATUS_STOPPING(Strings.stopping),
    STATUS_CONTENT_ERROR_REPORT_SENT(Strings.content_error_report_sent),
    STATUS_ERROR_REPORT_SENT(Strings.error_report_sent),
    /**
     * The voice-help status has a general text and a per-command text.
     */
    STATUS_VOICE_HELP(Strings.voice_help),
    STATUS_VOICE_HELP_COMMAND(Strings.voice_help_command),
    STATUS_ALREADY_LOGGED_IN(Strings.already_logged_in_warning),
    STATUS_RECORDING_QUESTION(Strings.status_recording_question),
    STATUS_RECORDING_ANSWER(Strings.status_recording_answer),
    /**
     * The internet check has checking, not-available and available states. The next-check-in
     * variant below is the plural-flagged one.
     */
    STATUS_CHECKING_INTERNET_CONNECTION(Strings.status_checking_internet_connection),
    STATUS_INTERNET_CONNECTION_NOT_AVAILABLE(Strings.status_internet_connection_not_available),
    /**
     * STATUS_INTERNET_CONNECTION_NOT_AVAILABLE_NEXT_CHECK_IN takes its id from ActionResourceIds
     * with plural true, like the other *_NEXT_CHECK_IN entries.
     */
    STATUS_INTERNET_CONNECTION_NOT_AVAILABLE_NEXT_CHECK_IN(ActionResourceIds.status_internet_connection_not_available_next_check_in, true),
    STATUS_INTERNET_CONNECTION_AVAILABLE(Strings.status_internet_connection_available),
    /**
     * The speed-test statuses have good, average and bad result texts. Only the bad result has a
     * plural next-check-in companion.
     */
    STATUS_INTERNET_SPEED_TEST_STARTING(Strings.status_internet_speed_test_starting),
    STATUS_INTERNET_SPEED_TEST_GOOD_RESULT(Strings.status_internet_speed_test_good_result),
    STATUS_INTERNET_SPEED_TEST_AVERAGE_RESULT(Strings.status_internet_speed_test_average_result),
    STATUS_INTERNET_SPEED_TEST_BAD_RESULT(Strings.status_internet_speed_test_bad_result),
    /**
     * Plural-flagged, with its id from ActionResourceIds and no audio, following the pattern
     * described at STATUS_SPEECH_RECOGNITION_RESTARTING.
     */
    STATUS_INTERNET_SPEED_TEST_BAD_RESULT_NEXT_CHECK_IN(ActionResourceIds.status_internet_speed_test_bad_result_next_check_in, true),
    STATUS_INTERNET_SPEED_TEST_IN_PROGRESS(Strings.status_internet_speed_test_in_progress),
    /**
     * The prerequisite, voice-detection and word-info statuses are text-only.
     */
    STATUS_CHECKING_PREREQUISITES(Strings.status_checking_prerequisites),
    STATUS_DETECTING_VOICE(Strings.status_detecting_voice),
    STATUS_WORD_INFO_TRANSLATION_MISSING(Strings.status_word_info_translation_missing),
    STATUS_WORD_INFO_EXAMPLES_MISSING(Strings.status_word_info_examples_missing),
    STATUS_REMOVING_MEDIA(Strings.status_removing_media),
    STATUS_LOADING_GLOBAL_SETTINGS(Strings.status_loading_global_settings),
    STATUS_UPDATING_USER_SETTINGS(Strings.status_updating_user_settings),
    /**
     * The purchase statuses cover active, loading, acknowledging, canceling and consuming, plus
     * the tariff-loading and tariff-applied texts.
     */
    STATUS_PURCHASE_PROCESS_ACTIVE(Strings.status_purchase_process_active),
    STATUS_LOADING_PURCHASES(Strings.status_loading_purchases),
    STATUS_ACKNOWLEDGING_PURCHASE(Strings.status_acknowledging_purchase),
    STATUS_CANCELING_PURCHASE(Strings.status_canceling_purchase),
    STATUS_CONSUMING_PURCHASE(Strings.status_consuming_purchase),
    STATUS_LOADING_TARIFFS_INFORMATION(Strings.status_loading_tariffs_information),
    STATUS_TARIFF_SUCCESSFULLY_APPLIED(Strings.status_tariff_successfully_applied),
    /**
     * The shell statuses cover starting a task and loading or updating the weekly and daily
     * schedule.
     */
    STATUS_SHELL_STARTING_TASK(Strings.status_shell_starting_task),
    STATUS_SHELL_LOADING_WEEKLY_SCHEDULE(Strings.status_shell_loading_weekly_schedule),
    STATUS_SHELL_UPDATING_DAILY_SCHEDULE(Strings.status_shell_updating_daily_schedule),

    // -------------
    // ERROR MESSAGES
    // -------------
    ERROR_STATUS_INTERNET_CONNECTION(Strings.error_internet_connection),
    /**
     * Error lines use the one-argument constructor: text only, not plural, no audio.
     */
    ERROR_STATUS_LESSON(Strings.lesson_error),
    ERROR_STATUS_LESSON_RECORDING_FAILURE(Strings.error_status_lesson_recording_failure),
    ERROR_STATUS_LESSON_RECOGNITION_FAILURE_NO_INTERNET(Strings.lesson_error_recognition_failure_no_internet),
    /**
     * The recognition-failure errors split by cause: no internet, generic, a device firmware case,
     * permission, app permission and microphone in use. Each has its own string id.
     */
    ERROR_STATUS_LESSON_RECOGNITION_FAILURE(Strings.lesson_error_recognition_failure),
    ERROR_STATUS_LESSON_RECOGNITION_FAILURE_MEIZU_ROM(Strings.error_status_lesson_recognition_failure_meizu_rom),
    ERROR_STATUS_LESSON_RECOGNITION_FAILURE_PERMISSION(Strings.error_status_lesson_recognition_failure_permission),
    ERROR_STATUS_LESSON_RECOGNITION_FAILURE_GOOGLE_APP_PERMISSION(Strings.error_status_lesson_recognition_failure_google_app_permission),
    ERROR_STATUS_LESSON_RECOGNITION_FAILURE_MICROPHONE_IN_USE(Strings.error_status_lesson_recognition_failure_microphone_in_use),
    /**
     * The TTS and player failures come first, followed by data refresh, login and important-data
     * load failures.
     */
    ERROR_STATUS_LESSON_TTS_FAILURE(Strings.lesson_error_tts_failure),
    ERROR_STATUS_LESSON_PLAYER_FAILURE(Strings.lesson_error_player_failure),
    ERROR_STATUS_LESSON_PLAYER_FAILURE_GENERAL(Strings.lesson_error_player_failure_general),
    ERROR_STATUS_FAILED_TO_REFRESH_DATA(Strings.failed_to_refresh_data),
    ERROR_STATUS_FAILED_TO_LOGIN(Strings.failed_to_login),
    ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA(Strings.failed_to_load_important_data),
    /**
     * The invalid-data and insufficient-storage errors sit among the general data-loading
     * failures.
     */
    ERROR_STATUS_INVALID_DATA(Strings.error_status_invalid_data),
    ERROR_STATUS_INSUFFICIENT_STORAGE(Strings.error_status_insufficient_storage),
    ERROR_STATUS_FAILED_TO_LOAD_DATA_NETWORK_PROBLEM(Strings.failed_to_load_data_network_problem),
    /**
     * Each "failed to open settings" error names which settings screen could not be opened.
     */
    ERROR_STATUS_FAILED_TO_OPEN_SPEECH_RECOGNITION_SETTINGS(Strings.failed_to_open_speech_recognition_settings),
    ERROR_STATUS_FAILED_TO_OPEN_GOOGLE_APP_SETTINGS(Strings.failed_to_open_google_app_settings),
    ERROR_STATUS_FAILED_TO_OPEN_APP_SYSTEM_SETTINGS(Strings.failed_to_open_app_system_settings),
    /**
     * ERROR_STATUS_FAILED_TO_INITIALIZE_TEXT_TO_SPEECH passes the tts_error_couldnt_initialize id.
     */
    ERROR_STATUS_FAILED_TO_INITIALIZE_TEXT_TO_SPEECH(Strings.tts_error_couldnt_initialize),
    ERROR_STATUS_SPEECH_RECOGNITION_APP_MISSING(Strings.error_status_speech_recognition_app_missing),
    ERROR_STATUS_TEXT_TO_SPEECH_APP_MISSING(Strings.error_status_text_to_speech_app_missing),
    ERROR_STATUS_EXPRESS_LESSON_NOT_AVAILABLE(Strings.error_status_express_lesson_not_available),
    /**
     * Outdated-version and auth problems pass *_message ids rather than error_status_ ids.
     */
    ERROR_OUTDATED_APP_VERSION(Strings.outdated_app_version_message),
    ERROR_AUTH_PROBLEMS(Strings.auth_problems_message),
    /**
     * The premium-recognition errors cover payment problems, temporary unavailability and
     * forbidden access. ERROR_FINANCIAL_DATA_LOST sits between them.
     */
    ERROR_PREMIUM_RECOGNITION_PAYMENT_PROBLEMS(Strings.premium_recognition_payment_problems_message),
    ERROR_PREMIUM_RECOGNITION_TEMPORARY_UNAVAILABLE(Strings.premium_recognition_temporary_unavailable_message),
    ERROR_FINANCIAL_DATA_LOST(Strings.financial_data_lost_message),
    ERROR_PREMIUM_RECOGNITION_FORBIDDEN(Strings.premium_recognition_forbidden),
    /**
     * The registration-required, player and recording errors are plain text entries.
     */
    ERROR_REGISTRATION_REQUIRED(Strings.registration_is_required),
    ERROR_PLAYER(Strings.player_error),
    ERROR_RECORDING(Strings.recording_error),

    /**
     * ERROR_GENERAL_TITLE carries a dialog-title id rather than a message id.
     */
    ERROR_GENERAL_TITLE(Strings.error_dialog_title),

    /**
     * The volume-settings and speed-test failures and the external-storage permission error are
     * text-only.
     */
    ERROR_STATUS_FAILED_TO_ADJUST_VOLUME_SETTINGS(Strings.error_status_failed_to_adjust_volume_settings),
    ERROR_STATUS_INTERNET_SPEED_TEST_FAILURE(Strings.error_status_internet_speed_test_failure),
    ERROR_STATUS_INSUFFICIENT_PERMISSION_READ_EXTERNAL_STORAGE(Strings.error_status_insufficient_permission_read_external_storage),
    /**
     * The file selection, media info extraction and subtitle extraction errors each have their own
     * string id.
     */
    ERROR_STATUS_UNSUPPORTED_FILE_SELECTION_ERROR(Strings.error_status_unsupported_file_selection_error),
    ERROR_STATUS_FILE_SELECTION_ERROR(Strings.error_status_file_selection_error),
    ERROR_STATUS_MEDIA_INFO_EXTRACTION_ERROR(Strings.error_status_media_info_extraction_error),
    ERROR_STATUS_MEDIA_SUBTITLES_EXTRACTION_ERROR(Strings.error_status_media_subtitles_extraction_error),
    /**
     * The two missing-episode errors (previous and next) are separate constants.
     */
    ERROR_STATUS_WATCH_PREVIOUS_EPISODE_ABSENT(Strings.error_status_watch_previous_episode_absent),
    ERROR_STATUS_WATCH_NEXT_EPISODE_ABSENT(Strings.error_status_watch_next_episode_absent),
    /**
     * This error carries plural true and an ActionResourceIds id, matching the other next-check-in
     * entries.
     */
    ERROR_STATUS_INTERNET_SPEED_TEST_FAILURE_NEXT_CHECK_IN(ActionResourceIds.error_status_internet_speed_test_failure_next_check_in, true),
    ERROR_STATUS_CANT_OPEN_CUSTOM_URL(Strings.error_status_cant_open_custom_url),
    /**
     * The lesson time-limit and content-reached errors come in paid and trial variants per mode.
     * Choosing between them is left to the caller.
     */
    ERROR_STATUS_LESSON_TIME_LIMIT_REACHED_PAID(Strings.error_status_lesson_time_limit_reached_paid),
    ERROR_STATUS_LESSON_TIME_LIMIT_REACHED_TRIAL(Strings.error_status_lesson_time_limit_reached_trial),
    ERROR_STATUS_CONTENT_REACHED(Strings.error_status_common_content_reached),
    ERROR_STATUS_BOOKS_CONTENT_REACHED_PAID(Strings.error_status_books_content_reached_paid),
    ERROR_STATUS_BOOKS_CONTENT_REACHED_TRIAL(Strings.error_status_books_content_reached_trial),
    ERROR_STATUS_FILMS_CONTENT_REACHED_PAID(Strings.error_status_films_content_reached_paid),
    ERROR_STATUS_FILMS_CONTENT_REACHED_TRIAL(Strings.error_status_films_content_reached_trial),
    /**
     * The billing errors cover a pending purchase, a canceled purchase, billing not available, and
     * tariff selection disabled while payment is pending.
     */
    ERROR_STATUS_GOOGLE_PLAY_BILLING_PENDING_PURCHASE(Strings.error_status_google_play_billing_pending_purchase),
    ERROR_STATUS_GOOGLE_PLAY_BILLING_CANCELED_PURCHASE(Strings.error_status_google_play_billing_canceled_purchase),
    ERROR_STATUS_GOOGLE_PLAY_BILLING_NOT_AVAILABLE(Strings.error_status_google_play_billing_not_available),
    ERROR_STATUS_BILLING_TARIFF_SELECTION_DISABLED_PENDING_PAYMENT(Strings.error_status_billing_tariff_selection_disabled_pending_payment),
    /**
     * The payment-problem errors follow the same paid and trial split.
     */
    ERROR_STATUS_PAYMENT_PROBLEMS_PAID(Strings.error_status_payment_problems_paid),
    ERROR_STATUS_PAYMENT_PROBLEMS_TRIAL(Strings.error_status_payment_problems_trial),
    /**
     * The disk-write and next-lesson-unavailable errors are text-only.
     */
    ERROR_STATUS_DISK_WRITE(Strings.error_status_disk_write),
    ERROR_STATUS_NEXT_LESSON_NOT_AVAILABLE(Strings.error_status_next_lesson_not_available),
    /**
     * This error covers a shell task of the same type already started on another device.
     */
    ERROR_STATUS_SHELL_TASK_OF_SUCH_TYPE_ALREADY_STARTED_ON_ANOTHER_DEVICE(Strings.error_status_shell_task_of_such_type_already_started_on_another_device),

    // -------------
    // DATA MESSAGES
    // -------------
    DATA_STATUS_TARIFF_UPDATED(Strings.data_status_tariff_updated),

    // --------
    // ACTIONS
    // --------
    ACTION_THEME_SELECTION_PLACEHOLDER(Strings.theme_selection_placeholder),
    /**
     * Action entries are dialog, button and label texts. Most use the one-argument constructor,
     * and entries passing (ActionResourceIds..., true) are plural.
     */
    ACTION_LESSON_SETUP_TITLE_LESSON_DURATION(Strings.lesson_setup_title_lesson_duration),
    ACTION_LESSON_SETUP_TITLE_EXPRESS_REPETITION(Strings.lesson_setup_title_express_repetition),

    /**
     * The restart-now buttons for speech recognition and text-to-speech pair with the plural
     * restarting statuses above.
     */
    ACTION_SPEECH_RECOGNITION_RESTART_NOW(Strings.speech_recognition_restart_now),
    ACTION_TEXT_TO_SPEECH_RESTART_NOW(Strings.text_to_speech_restart_now),
    /**
     * ACTION_YES and ACTION_NO are button labels and are separate from COMMAND_YES, COMMAND_NO,
     * COMMENT_YES and COMMENT_NO.
     */
    ACTION_YES(Strings.yes),
    ACTION_NO(Strings.no),

    /**
     * The ACTION_COMMON_ entries here are shared labels used across the share, invite, logout,
     * continue and pay dialogs.
     */
    ACTION_COMMON_SHARE_TEXT_TITLE(Strings.action_common_share_text_title),
    ACTION_COMMON_USER_INVITATION_THANKS_WEB(Strings.action_common_user_invitation_thanks_web),
    ACTION_COMMON_USER_INVITATION_THANKS_MENU(Strings.action_common_user_invitation_thanks_menu),
    ACTION_COMMON_PLEASE_SPECIFY(Strings.action_common_please_specify),
    ACTION_COMMON_CONFIRM_LOGOUT(Strings.action_common_confirm_logout),
    ACTION_COMMON_CONTINUE(Strings.action_common_continue),
    ACTION_COMMON_PAY(Strings.action_common_pay),
    ACTION_COMMON_OTHER_PACKAGES(Strings.action_common_other_packages),
    ACTION_COMMON_INVITE(Strings.action_common_invite),
    ACTION_COMMON_PLUS(Strings.action_common_plus),
    /**
     * ACTION_CANCEL_STOPPING has its own string id, separate from ACTION_CANCEL.
     */
    ACTION_CANCEL_STOPPING(Strings.cancel_stopping),

    /**
     * The report-problem dialog has a title, a description input label and a recorded-audio title.
     */
    ACTION_REPORT_PROBLEM_TITLE(Strings.report_problem),
    ACTION_REPORT_PROBLEM_INPUT_PROBLEM_DESCRIPTION(Strings.problem_description),
    ACTION_REPORT_PROBLEM_RECORDED_AUDIO_TITLE(Strings.recorded_audio),

    ACTION_SELECT_THEME(Strings.select_theme),
    /**
     * Right and wrong each have a primary and an alternate label, four separate ids in all.
     */
    ACTION_RIGHT(Strings.action_right),
    ACTION_RIGHT_ALTERNATE(Strings.action_right_alternate),
    ACTION_WRONG(Strings.action_wrong),
    ACTION_WRONG_ALTERNATE(Strings.action_wrong_alternate),
    /**
     * The login texts cover the title, hints, email and key inputs, keep-login and logout.
     */
    ACTION_LOGIN(Strings.login),
    ACTION_LOGIN_HINT(Strings.login_hint),
    ACTION_REGISTRATION_HINT(Strings.registration_hint),
    ACTION_LOGIN_INPUT_EMAIL(Strings.email),
    ACTION_LOGIN_INPUT_KEY(Strings.key),
    ACTION_KEEP_LOGIN(Strings.keep_login),
    ACTION_LOGOUT(Strings.logout),
    /**
     * OK, cancel, save and delete are shared button labels.
     */
    ACTION_OK(Strings.button_ok),
    ACTION_CANCEL(Strings.action_cancel),
    ACTION_COMMON_SAVE(Strings.action_common_save),
    ACTION_COMMON_DELETE(Strings.action_common_delete),

    /**
     * The express and recording control labels (stop playing, play, stop recording, start
     * recording) each have one id.
     */
    ACTION_EXPRESS(Strings.button_express),
    ACTION_STOP_PLAYING_RECORDING(Strings.stop),
    ACTION_PLAY_RECORDING(Strings.play_recording),
    ACTION_STOP_RECORDING(Strings.stop_recording),
    ACTION_START_RECORDING(Strings.record_audio),
    /**
     * The send-report, stop-confirmation and tutorial-stop texts sit before the app-install and
     * balance actions.
     */
    ACTION_SEND_ERROR_REPORT(Strings.send_report),
    ACTION_CONFIRM_STOP_TITLE(Strings.confirm_stop_title),
    ACTION_CONFIRM_TUTORIAL_STOP_MESSAGE(Strings.action_confirm_tutorial_stop_message),
    ACTION_INSTALL_GOOGLE_APP(Strings.action_install_google_app),
    ACTION_FILL_BALANCE(Strings.action_fill_balance),
    ACTION_OPEN_APP_SYSTEM_SETTINGS(Strings.action_open_app_system_settings),
    ACTION_SPEAK_USER_INVITATION_TEXT(Strings.action_speak_user_invitation_text),

    /**
     * The tariff selection texts run from the title through current tariff, cancellation and
     * confirmation.
     */
    ACTION_TARIFF_SELECTION_TITLE(Strings.action_tariff_selection_title),
    ACTION_TARIFF_SELECTION_CURRENT_TARIFF(Strings.action_tariff_selection_current_tariff),
    ACTION_TARIFF_SELECTION_CANCEL_SUBSCRIPTION(Strings.action_tariff_selection_cancel_subscription),
    ACTION_TARIFF_SELECTION_CONFIRM_SUBSCRIPTION_CANCELLATION(Strings.action_tariff_selection_confirm_subscription_cancellation),
    ACTION_TARIFF_SELECTION_SUBSCRIPTION_CANCELED(Strings.action_tariff_selection_subscription_canceled),
    ACTION_TARIFF_SELECTION_SUBTITLE(Strings.action_tariff_selection_subtitle),
    ACTION_TARIFF_SELECTION_CONFIRM(Strings.action_tariff_selection_confirm),
    ACTION_TARIFF_INFO_TIME_PER_DAY(Strings.action_tariff_info_time_per_day),
    /**
     * The cost-per-month, minutes and hours entries are plural, with ActionResourceIds ids, so
     * isPlural() returns true for each.
     */
    ACTION_TARIFF_INFO_COST_PER_MONTH(ActionResourceIds.action_tariff_info_cost_per_month, true),
    ACTION_COMMON_MINUTES(ActionResourceIds.action_common_minutes, true),
    ACTION_COMMON_HOURS(ActionResourceIds.action_common_hours, true),

    /**
     * The appearance-theme selection dialog has a title and a confirm label.
     */
    ACTION_APPEARANCE_THEME_SELECTION_TITLE(Strings.action_appearance_theme_selection_title),
    ACTION_APPEARANCE_THEME_SELECTION_CONFIRM(Strings.action_appearance_theme_selection_confirm),

    ACTION_COMMON_BUTTON_BACK_TOOLTIP(Strings.action_common_button_back_tooltip),

    /**
     * The confirm-alternative-part title and message are text entries. The matching
     * COMMENT_CONFIRM_ALTERNATIVE_PART_ entries above have id -1.
     */
    ACTION_CONFIRM_ALTERNATIVE_PART_TITLE(Strings.confirm_alternative_part_title),
    ACTION_CONFIRM_ALTERNATIVE_PART_MESSAGE(Strings.confirm_alternative_part_message),
    /**
     * The internet status and speed check dialog titles pair with the STATUS_INTERNET_ lines.
     */
    ACTION_INTERNET_STATUS_CHECK_TITLE(Strings.action_internet_status_check_title),
    ACTION_INTERNET_SPEED_CHECK_TITLE(Strings.action_internet_speed_check_title),

    /**
     * The language and content selection dialogs each come as a title and confirm pair for another
     * language, language to learn, course, book and media.
     */
    ACTION_CONFIRM_NATIVE_LANGUAGE(Strings.action_confirm_native_language),
    ACTION_SELECT_ANOTHER_LANGUAGE(Strings.action_select_another_language),
    ACTION_SELECT_ANOTHER_LANGUAGE_TITLE(Strings.action_select_another_language_title),
    ACTION_SELECT_ANOTHER_LANGUAGE_CONFIRM(Strings.action_select_another_language_confirm),
    ACTION_SELECT_LANGUAGE_TO_LEARN_TITLE(Strings.action_select_language_to_learn_title),
    ACTION_SELECT_LANGUAGE_TO_LEARN_CONFIRM(Strings.action_select_language_to_learn_confirm),
    ACTION_SELECT_COURSE_TITLE(Strings.action_select_course_title),
    ACTION_SELECT_COURSE_CONFIRM(Strings.action_select_course_confirm),
    ACTION_SELECT_BOOK_TITLE(Strings.action_select_book_title),
    ACTION_SELECT_BOOK_CONFIRM(Strings.action_select_book_confirm),
    ACTION_SELECT_MEDIA_TITLE(Strings.action_select_media_title),
    ACTION_SELECT_MEDIA_CONFIRM(Strings.action_select_media_confirm),
    ACTION_SELECT_MEDIA_FILE_TITLE(Strings.action_select_media_file_title),
    /**
     * ACTION_CLOSE and ACTION_RETRY pass button_close and button_retry ids.
     */
    ACTION_CLOSE(Strings.button_close),
    ACTION_RETRY(Strings.button_retry),

    ACTION_NEW_USER(Strings.action_new_user),
    ACTION_EXISTING_USER(Strings.action_existing_user),
    ACTION_COMMANDS(Strings.action_commands),
    ACTION_ALL_COMMANDS(Strings.action_all_commands),
    ACTION_COMMANDS_MORE(Strings.action_commands_more),
    ACTION_ALL_COPYRIGHT(Strings.action_all_copyright),
    ACTION_LOGIN_TYPE_TITLE(Strings.action_login_type_title),
    ACTION_LOGIN_TYPE_AGREEMENT(Strings.action_login_type_agreement),

    /**
     * The answer-evaluation and exclude-confirmation texts are text-only.
     */
    ACTION_EVALUATE_ANSWER_RESULT(Strings.action_evaluate_answer_result),
    ACTION_CONFIRM_EXCLUDE(Strings.action_confirm_exclude),

    /**
     * The word-info dialog labels cover translation, examples, show-more actions and a meaning
     * line mark.
     */
    ACTION_WORD_INFO_TRANSLATION(Strings.action_word_info_translation),
    ACTION_WORD_INFO_TRANSLATION_SHOW_MORE(Strings.action_word_info_translation_show_more),
    ACTION_WORD_INFO_EXAMPLES(Strings.action_word_info_examples),
    ACTION_WORD_INFO_EXAMPLE_SHOW_MORE(Strings.action_word_info_example_show_more),
    ACTION_WORD_INFO_TRANSLATION_MEANING_LINE_MARK(Strings.action_word_info_translation_meaning_line_mark),

    /**
     * The profile edit texts cover the title, name, language to learn and success.
     */
    ACTION_PROFILE_EDIT_TITLE(Strings.action_profile_edit_title),
    ACTION_PROFILE_EDIT_NAME_TITLE(Strings.action_profile_edit_name_title),
    ACTION_PROFILE_EDIT_LANGUAGE_TO_LEARN_TITLE(Strings.action_profile_edit_language_to_learn_title),
    ACTION_PROFILE_EDIT_SUCCESS(Strings.action_profile_edit_success),

    /**
     * Most settings toggles come as enabled and disabled pairs, each state being its own constant.
     * NATIVE and NEXT_PHRASE have fewer entries here.
     */
    ACTION_COMMON_SETTINGS_FOREIGN_ENABLED(Strings.action_common_settings_foreign_enabled),
    ACTION_COMMON_SETTINGS_FOREIGN_DISABLED(Strings.action_common_settings_foreign_disabled),
    ACTION_COMMON_SETTINGS_FOREIGN_REPLAY_ENABLED(Strings.action_common_settings_foreign_replay_enabled),
    ACTION_COMMON_SETTINGS_FOREIGN_REPLAY_DISABLED(Strings.action_common_settings_foreign_replay_disabled),
    /**
     * The replay-value hint is plural, with an ActionResourceIds id.
     */
    ACTION_COMMON_SETTINGS_REPLAY_VALUE_HINT(ActionResourceIds.action_common_settings_replay_value_hint, true),
    ACTION_COMMON_SETTINGS_DELAY_ENABLED(Strings.action_common_settings_delay_enabled),
    ACTION_COMMON_SETTINGS_DELAY_DISABLED(Strings.action_common_settings_delay_disabled),
    ACTION_COMMON_SETTINGS_ADAPTIVE_DELAY_ENABLED(Strings.action_common_settings_adaptive_delay_enabled),
    ACTION_COMMON_SETTINGS_ADAPTIVE_DELAY_DISABLED(Strings.action_common_settings_adaptive_delay_disabled),
    /**
     * The delay-value hint is plural as well, unlike the delay toggles around it.
     */
    ACTION_COMMON_SETTINGS_DELAY_VALUE_HINT(ActionResourceIds.action_common_settings_delay_value_hint, true),
    ACTION_COMMON_SETTINGS_NATIVE_ENABLED(Strings.action_common_settings_native_enabled),
    ACTION_COMMON_SETTINGS_NATIVE_DISABLED(Strings.action_common_settings_native_disabled),
    ACTION_COMMON_SETTINGS_NEXT_PHRASE_ENABLED(Strings.action_common_settings_next_phrase_enabled),

    /**
     * There is one entry per appearance theme colour, seven in all from BLUE to DARK_BLUE.
     */
    ACTION_COMMON_SETTINGS_APPEARANCE_THEME_BLUE(Strings.action_common_settings_appearance_theme_blue),
    ACTION_COMMON_SETTINGS_APPEARANCE_THEME_BEIGE(Strings.action_common_settings_appearance_theme_beige),
    ACTION_COMMON_SETTINGS_APPEARANCE_THEME_PINK(Strings.action_common_settings_appearance_theme_pink),
    ACTION_COMMON_SETTINGS_APPEARANCE_THEME_GREEN(Strings.action_common_settings_appearance_theme_green),
    ACTION_COMMON_SETTINGS_APPEARANCE_THEME_WHITE(Strings.action_common_settings_appearance_theme_white),
    ACTION_COMMON_SETTINGS_APPEARANCE_THEME_GREY(Strings.action_common_settings_appearance_theme_grey),
    ACTION_COMMON_SETTINGS_APPEARANCE_THEME_DARK_BLUE(Strings.action_common_settings_appearance_theme_dark_blue),

    /**
     * The learning-program selection texts are a learning-mode label, a selection prompt and a
     * confirm label.
     */
    ACTION_COMMON_LEARNING_PROGRAM_SELECTION_LEARNING_MODE(Strings.action_common_learning_program_selection_learning_mode),
    ACTION_COMMON_LEARNING_PROGRAM_SELECTION_SELECT_LEARNING_MODE(Strings.action_common_learning_program_selection_select_learning_mode),
    ACTION_COMMON_LEARNING_PROGRAM_SELECTION_CONFIRM(Strings.action_common_learning_program_selection_confirm),

    /**
     * ACTION_COMMON_RATE_MESSAGE is a single text entry.
     */
    ACTION_COMMON_RATE_MESSAGE(Strings.action_common_rate_message),

    /**
     * The speak-mode question tooltip, teacher instructions and teacher contact texts are grouped
     * here.
     */
    ACTION_SPEAK_BUTTON_QUESTION_TOOLTIP(Strings.action_speak_button_question_tooltip),
    ACTION_SPEAK_QUESTION_TO_TEACHER_INSTRUCTIONS(Strings.action_speak_question_to_teacher_instructions),
    ACTION_SPEAK_QUESTION_TO_TEACHER_CONTACT(Strings.action_speak_question_to_teacher_contact),

    /**
     * The speak learning programs come as expert and standard, each with a name and a description.
     */
    ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_EXPERT(Strings.action_speak_settings_learning_program_expert),
    ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_EXPERT_DESCRIPTION(Strings.action_speak_settings_learning_program_expert_description),
    ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_STANDARD(Strings.action_speak_settings_learning_program_standard),
    ACTION_SPEAK_SETTINGS_LEARNING_PROGRAM_STANDARD_DESCRIPTION(Strings.action_speak_settings_learning_program_standard_description),

    /**
     * The answer-check setting has a label, a title, and three options (recording, recognition,
     * mixed), each with a description.
     */
    ACTION_LESSON_SETTINGS_ANSWER_CHECK(Strings.action_lesson_settings_answer_check),
    ACTION_LESSON_SETTINGS_ANSWER_CHECK_TITLE(Strings.action_lesson_settings_answer_check_title),
    ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECORDING(Strings.action_lesson_settings_answer_check_recording),
    ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECORDING_DESCRIPTION(Strings.action_lesson_settings_answer_check_recording_description),
    ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECOGNITION(Strings.action_lesson_settings_answer_check_recognition),
    ACTION_LESSON_SETTINGS_ANSWER_CHECK_RECOGNITION_DESCRIPTION(Strings.action_lesson_settings_answer_check_recognition_description),
    ACTION_LESSON_SETTINGS_ANSWER_CHECK_MIXED(Strings.action_lesson_settings_answer_check_mixed),
    ACTION_LESSON_SETTINGS_ANSWER_CHECK_MIXED_DESCRIPTION(Strings.action_lesson_settings_answer_check_mixed_description),

    /**
     * The words learning-volume setting has a label, a title and minimum, standard and maximum
     * options with descriptions.
     */
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME(Strings.action_words_settings_learning_volume),
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME_TITLE(Strings.action_words_settings_learning_volume_title),
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MINIMUM(Strings.action_words_settings_learning_volume_minimum),
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MINIMUM_DESCRIPTION(Strings.action_words_settings_learning_volume_minimum_description),
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME_STANDARD(Strings.action_words_settings_learning_volume_standard),
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME_STANDARD_DESCRIPTION(Strings.action_words_settings_learning_volume_standard_description),
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MAXIMUM(Strings.action_words_settings_learning_volume_maximum),
    ACTION_WORDS_SETTINGS_LEARNING_VOLUME_MAXIMUM_DESCRIPTION(Strings.action_words_settings_learning_volume_maximum_description),
    /**
     * Learning difficulty follows the same layout with easy, optimal and fast.
     */
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY(Strings.action_words_settings_learning_difficulty),
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_TITLE(Strings.action_words_settings_learning_difficulty_title),
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY(Strings.action_words_settings_learning_difficulty_easy),
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_EASY_DESCRIPTION(Strings.action_words_settings_learning_difficulty_easy_description),
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL(Strings.action_words_settings_learning_difficulty_optimal),
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_OPTIMAL_DESCRIPTION(Strings.action_words_settings_learning_difficulty_optimal_description),
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST(Strings.action_words_settings_learning_difficulty_fast),
    ACTION_WORDS_SETTINGS_LEARNING_DIFFICULTY_FAST_DESCRIPTION(Strings.action_words_settings_learning_difficulty_fast_description),
    /**
     * Memory strength follows it again with fast, optimal and strong.
     */
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH(Strings.action_words_settings_memory_strength),
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_TITLE(Strings.action_words_settings_memory_strength_title),
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST(Strings.action_words_settings_memory_strength_fast),
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_FAST_DESCRIPTION(Strings.action_words_settings_memory_strength_fast_description),
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL(Strings.action_words_settings_memory_strength_optimal),
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_OPTIMAL_DESCRIPTION(Strings.action_words_settings_memory_strength_optimal_description),
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG(Strings.action_words_settings_memory_strength_strong),
    ACTION_WORDS_SETTINGS_MEMORY_STRENGTH_STRONG_DESCRIPTION(Strings.action_words_settings_memory_strength_strong_description),

    /**
     * These are the words-mode title and subtitle, help texts and lesson report label.
     */
    ACTION_WORDS_LEARNING_MODE_SETTINGS_TITLE(Strings.action_words_learning_mode_settings_title),
    ACTION_WORDS_LEARNING_MODE_SETTINGS_SUBTITLE(Strings.action_words_learning_mode_settings_subtitle),

    ACTION_WORDS_HELP_TITLE(Strings.action_words_help_title),
    ACTION_WORDS_HELP_MAIN(Strings.action_words_help_main),

    ACTION_WORDS_LESSON_REPORT(Strings.action_words_lesson_report),
    /**
     * The three lesson-report counters are plural entries with ActionResourceIds ids, so
     * isPlural() returns true for each.
     */
    ACTION_LESSON_REPORT_PASSED_NEW_PHRASES(ActionResourceIds.action_lesson_report_passed_new_phrases, true),
    ACTION_LESSON_REPORT_REPEATED_OLD_PHRASES(ActionResourceIds.action_lesson_report_repeated_old_phrases, true),
    ACTION_LESSON_REPORT_TOTALLY_PASSED_NEW_PHRASES(ActionResourceIds.action_lesson_report_totally_passed_new_phrases, true),

    /**
     * The my-lessons menu labels for the words, write and grammar modes are scattered among their
     * modes' action entries.
     */
    MENU_WORDS_MY_LESSONS(Strings.menu_words_my_lessons),

    /**
     * The write-mode help title, help text and lesson report label are text-only.
     */
    ACTION_WRITE_HELP_TITLE(Strings.action_write_help_title),
    ACTION_WRITE_HELP_MAIN(Strings.action_write_help_main),
    ACTION_WRITE_LESSON_REPORT(Strings.action_write_lesson_report),

    MENU_WRITE_MY_LESSONS(Strings.menu_write_my_lessons),

    /**
     * The grammar video-lesson and lesson-description menu labels come before the grammar
     * my-lessons label.
     */
    MENU_GRAMMAR_VIDEO_LESSON(Strings.menu_grammar_video_lesson),
    MENU_GRAMMAR_LESSON_DESCRIPTION(Strings.menu_grammar_lesson_description),

    MENU_GRAMMAR_MY_LESSONS(Strings.menu_grammar_my_lessons),

    /**
     * The grammar help has a title and a main text.
     */
    ACTION_GRAMMAR_HELP_TITLE(Strings.action_grammar_help_title),
    ACTION_GRAMMAR_HELP_MAIN(Strings.action_grammar_help_main),

    /**
     * The books learning-program options are full, hearing training and vocabulary replenishment,
     * each with a description. The MAXIMUM_DESCRIPTION constant passes the full-description id.
     */
    ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL(Strings.action_books_settings_learning_program_full),
    ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_MAXIMUM_DESCRIPTION(Strings.action_books_settings_learning_program_full_description),
    ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING(Strings.action_books_settings_learning_program_hearing_training),
    ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING_DESCRIPTION(Strings.action_books_settings_learning_program_hearing_training_description),
    ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT(Strings.action_books_settings_learning_program_vocabulary_replenishment),
    ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT_DESCRIPTION(Strings.action_books_settings_learning_program_vocabulary_replenishment_description),
    ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_EDIT_TITLE(Strings.action_books_settings_learning_program_edit_title),
    /**
     * The books foreign and native text toggles are enabled and disabled pairs.
     */
    ACTION_BOOKS_SETTINGS_FOREIGN_TEXT_ENABLED(Strings.action_books_settings_foreign_text_enabled),
    ACTION_BOOKS_SETTINGS_FOREIGN_TEXT_DISABLED(Strings.action_books_settings_foreign_text_disabled),
    ACTION_BOOKS_SETTINGS_NATIVE_TEXT_ENABLED(Strings.action_books_settings_native_text_enabled),
    ACTION_BOOKS_SETTINGS_NATIVE_TEXT_DISABLED(Strings.action_books_settings_native_text_disabled),

    /**
     * The reader settings labels cover listening, the learning program and the auto-translation,
     * auto-learning, auto-add and auto-pause options.
     */
    ACTION_READER_SETTINGS_LISTENING(Strings.action_reader_settings_listening),
    ACTION_READER_SETTINGS_LEARNING_PROGRAM(Strings.action_reader_settings_learning_program),
    /**
     * The pause-seconds hint is plural, with an ActionResourceIds id.
     */
    ACTION_READER_SETTINGS_PAUSE_SECONDS_HINT(ActionResourceIds.action_reader_settings_pause_seconds_hint, true),
    ACTION_READER_SETTINGS_AUTO_TRANSLATION(Strings.action_reader_settings_auto_translation),
    ACTION_READER_SETTINGS_AUTO_LEARNING(Strings.action_reader_settings_auto_learning),
    ACTION_READER_SETTINGS_LEARN_BY_COMMAND(Strings.action_reader_settings_learn_by_command),
    ACTION_READER_SETTINGS_AUTO_ADD_PHRASES(Strings.action_reader_settings_auto_add_phrases),
    ACTION_READER_SETTINGS_AUTO_PAUSE_FOR_READING(Strings.action_reader_settings_auto_pause_for_reading),
    ACTION_READER_SETTINGS_AUTO_PAUSE_FOR_TRANSLATION(Strings.action_reader_settings_auto_pause_for_translation),
    ACTION_READER_SETTINGS_AUTO_PAUSE(Strings.action_reader_settings_auto_pause),
    /**
     * The reader language line toggles cover first foreign, word translation, native and second
     * foreign.
     */
    ACTION_READER_SETTINGS_FIRST_FOREIGN_ENABLED(Strings.action_reader_settings_first_foreign_enabled),
    ACTION_READER_SETTINGS_WORDS_TRANSLATION_ENABLED(Strings.action_reader_settings_words_translation_enabled),
    ACTION_READER_SETTINGS_NATIVE_ENABLED(Strings.action_reader_settings_native_enabled),
    ACTION_READER_SETTINGS_SECOND_FOREIGN_ENABLED(Strings.action_reader_settings_second_foreign_enabled),
    ACTION_READER_SETTINGS_LISTENING_HINT(Strings.action_reader_settings_listening_hint),
    /**
     * The replay learning-program hint is plural.
     */
    ACTION_READER_SETTINGS_REPLAY_LEARNING_PROGRAM_HINT(ActionResourceIds.action_reader_settings_replay_learning_program_hint, true),

    ACTION_LISTEN_USER_INVITATION_TEXT(Strings.action_listen_user_invitation_text),

    /**
     * The books help texts cover the title, replay, word button, word, menu and extra.
     */
    ACTION_BOOKS_HELP_TITLE(Strings.action_books_help_title),
    ACTION_BOOKS_HELP_REPLAY(Strings.action_books_help_replay),
    ACTION_BOOKS_HELP_WORD_BUTTON(Strings.action_books_help_word_button),
    ACTION_BOOKS_HELP_WORD(Strings.action_books_help_word),
    ACTION_BOOKS_HELP_MENU(Strings.action_books_help_menu),
    ACTION_BOOKS_HELP_EXTRA(Strings.action_books_help_extra),

    /**
     * The watch login-type title is followed by the watch player's button tooltips.
     */
    ACTION_WATCH_LOGIN_TYPE_TITLE(Strings.action_watch_login_type_title),

    ACTION_WATCH_BUTTON_MENU_TOOLTIP(Strings.action_watch_button_menu_tooltip),
    ACTION_WATCH_BUTTON_PAUSE_TOOLTIP(Strings.action_watch_button_pause_tooltip),
    ACTION_WATCH_BUTTON_PLAY_TOOLTIP(Strings.action_watch_button_play_tooltip),
    ACTION_WATCH_BUTTON_PREVIOUS_TOOLTIP(Strings.action_watch_button_previous_tooltip),
    ACTION_WATCH_BUTTON_NEXT_TOOLTIP(Strings.action_watch_button_next_tooltip),
    ACTION_WATCH_BUTTON_MORE_TOOLTIP(Strings.action_watch_button_more_tooltip),
    ACTION_WATCH_BUTTON_REPLAY_TOOLTIP(Strings.action_watch_button_replay_tooltip),
    ACTION_WATCH_BUTTON_SUBTITLES_TOOLTIP(Strings.action_watch_button_subtitles_tooltip),
    ACTION_WATCH_BUTTON_TRANSLATE_TOOLTIP(Strings.action_watch_button_translate_tooltip),
    /**
     * Fullscreen enter and exit have separate tooltips.
     */
    ACTION_WATCH_BUTTON_FULLSCREEN_ENTER_TOOLTIP(Strings.action_watch_button_fullscreen_enter_tooltip),
    ACTION_WATCH_BUTTON_FULLSCREEN_EXIT_TOOLTIP(Strings.action_watch_button_fullscreen_exit_tooltip),

    /**
     * The next and previous episode loading confirmations are separate entries.
     */
    ACTION_WATCH_CONFIRM_NEXT_EPISODE_LOADING(Strings.action_watch_confirm_next_episode_loading),
    ACTION_WATCH_CONFIRM_PREVIOUS_EPISODE_LOADING(Strings.action_watch_confirm_previous_episode_loading),

    ACTION_WATCH_SETTINGS_LISTENING(Strings.action_watch_settings_listening),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM(Strings.action_watch_settings_learning_program),
    /**
     * The overlap, fade and auto-hide hints take ActionResourceIds ids with plural true. The
     * fade-audio-only and auto-show toggles between them are one-argument text entries.
     */
    ACTION_WATCH_SETTINGS_OVERLAP_MILLISECONDS_HINT(ActionResourceIds.action_watch_settings_overlap_milliseconds_hint, true),
    ACTION_WATCH_SETTINGS_BACK_FOREIGN_OVERLAP_MILLISECONDS_HINT(ActionResourceIds.action_watch_settings_back_foreign_overlap_milliseconds_hint, true),
    ACTION_WATCH_SETTINGS_BACK_NATIVE_OVERLAP_MILLISECONDS_HINT(ActionResourceIds.action_watch_settings_back_native_overlap_milliseconds_hint, true),
    ACTION_WATCH_SETTINGS_START_SUBTITLES_OVERLAP_MILLISECONDS_HINT(ActionResourceIds.action_watch_settings_start_subtitles_overlap_milliseconds_hint, true),
    ACTION_WATCH_SETTINGS_BACK_SUBTITLES_OVERLAP_MILLISECONDS_HINT(ActionResourceIds.action_watch_settings_back_subtitles_overlap_milliseconds_hint, true),
    ACTION_WATCH_SETTINGS_FADE_MILLISECONDS_HINT(ActionResourceIds.action_watch_settings_fade_milliseconds_hint, true),
    ACTION_WATCH_SETTINGS_FADE_AUDIO_ONLY_ENABLED(Strings.action_watch_settings_fade_audio_only_enabled),
    ACTION_WATCH_SETTINGS_CONTROLS_AUTOHIDE_SECONDS_HINT(ActionResourceIds.action_watch_settings_controls_autohide_seconds_hint, true),
    ACTION_WATCH_SETTINGS_CONTROLS_AUTO_SHOW_ENABLED(Strings.action_watch_settings_controls_auto_show_enabled),
    /**
     * The skip-repetitions character-count limit is plural. The soft subtitle line-count hint
     * right after it is not.
     */
    ACTION_WATCH_SETTINGS_SKIP_REPETITIONS_CHARACTERS_COUNT_LIMIT(ActionResourceIds.action_watch_settings_skip_repetitions_characters_count_limit, true),
    ACTION_WATCH_SETTINGS_SOFT_SUBTITLES_LINES_COUNT_LIMIT_HINT(Strings.action_watch_settings_soft_subtitles_lines_count_limit_hint),
    ACTION_WATCH_SETTINGS_SUBTITLES_SIZE_HINT(ActionResourceIds.action_watch_settings_subtitles_size_hint, true),
    ACTION_WATCH_SETTINGS_LISTENING_HINT(Strings.action_watch_settings_listening_hint),
    /**
     * The watch playback and subtitle toggles come as enabled and disabled pairs, except no-pause
     * playback, which has an enabled entry only.
     */
    ACTION_WATCH_SETTINGS_NO_PAUSE_PLAYBACK_ENABLED(Strings.action_watch_settings_no_pause_playback_enabled),
    ACTION_WATCH_SETTINGS_SMOOTH_PLAYBACK_ENABLED(Strings.action_watch_settings_smooth_playback_enabled),
    ACTION_WATCH_SETTINGS_SMOOTH_PLAYBACK_DISABLED(Strings.action_watch_settings_smooth_playback_disabled),
    ACTION_WATCH_SETTINGS_FOREIGN_SUBTITLES_ENABLED(Strings.action_watch_settings_foreign_subtitles_enabled),
    ACTION_WATCH_SETTINGS_FOREIGN_SUBTITLES_DISABLED(Strings.action_watch_settings_foreign_subtitles_disabled),
    ACTION_WATCH_SETTINGS_NATIVE_SUBTITLES_ENABLED(Strings.action_watch_settings_native_subtitles_enabled),
    ACTION_WATCH_SETTINGS_NATIVE_SUBTITLES_DISABLED(Strings.action_watch_settings_native_subtitles_disabled),
    ACTION_WATCH_SETTINGS_CLEAR_FOREIGN_SUBTITLES_ENABLED(Strings.action_watch_settings_clear_foreign_subtitles_enabled),
    ACTION_WATCH_SETTINGS_CLEAR_FOREIGN_SUBTITLES_DISABLED(Strings.action_watch_settings_clear_foreign_subtitles_disabled),
    ACTION_WATCH_SETTINGS_CLEAR_NATIVE_SUBTITLES_ENABLED(Strings.action_watch_settings_clear_native_subtitles_enabled),
    ACTION_WATCH_SETTINGS_CLEAR_NATIVE_SUBTITLES_DISABLED(Strings.action_watch_settings_clear_native_subtitles_disabled),
    ACTION_WATCH_SETTINGS_APPEND_PREVIOUS_AND_NEXT_TEXT_PARTS_ENABLED(Strings.action_watch_settings_append_previous_and_next_text_parts_enabled),
    ACTION_WATCH_SETTINGS_APPEND_PREVIOUS_AND_NEXT_TEXT_PARTS_DISABLED(Strings.action_watch_settings_append_previous_and_next_text_parts_disabled),
    /**
     * The video-and-audio and audio-only labels are the two playback content options.
     */
    ACTION_WATCH_SETTINGS_VIDEO_AND_AUDIO(Strings.action_watch_settings_video_and_audio),
    ACTION_WATCH_SETTINGS_AUDIO_ONLY(Strings.action_watch_settings_audio_only),
    /**
     * The playback speed label is plural, with an ActionResourceIds id.
     */
    ACTION_WATCH_SETTINGS_PLAYBACK_SPEED(ActionResourceIds.action_watch_settings_playback_speed, true),

    /**
     * The watch learning programs have an edit title and the full, hearing training, vocabulary
     * replenishment, fast and simple variants.
     */
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_EDIT_TITLE(Strings.action_watch_settings_learning_program_edit_title),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FULL(Strings.action_watch_settings_learning_program_full),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FULL_DESCRIPTION(Strings.action_watch_settings_learning_program_full_description),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING(Strings.action_watch_settings_learning_program_hearing_training),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_HEARING_TRAINING_DESCRIPTION(Strings.action_watch_settings_learning_program_hearing_training_description),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT(Strings.action_watch_settings_learning_program_vocabulary_replenishment),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_VOCABULARY_REPLENISHMENT_DESCRIPTION(Strings.action_watch_settings_learning_program_vocabulary_replenishment_description),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FAST(Strings.action_watch_settings_learning_program_fast),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_FAST_SMOOTH(Strings.action_watch_settings_learning_program_fast_smooth),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_SIMPLE_DELAY_BETWEEN_PHRASES(Strings.action_watch_settings_learning_program_simple_delay_between_phrases),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_SIMPLE_SHOW_SUBTITLES(Strings.action_watch_settings_learning_program_simple_show_subtitles),
    ACTION_WATCH_SETTINGS_LEARNING_PROGRAM_SIMPLE_SHOW_NATIVE_SUBTITLES(Strings.action_watch_settings_learning_program_simple_show_native_subtitles),

    /**
     * The fragment custom settings have an enable toggle and plural count and duration hints from
     * ActionResourceIds.
     */
    ACTION_WATCH_FRAGMENT_CUSTOM_SETTINGS_ENABLED(Strings.action_watch_fragment_custom_settings_enabled),
    ACTION_WATCH_FRAGMENT_CUSTOM_SETTINGS_MINIMUM_CHARACTERS_COUNT(ActionResourceIds.action_watch_fragment_custom_settings_minimum_characters_count, true),
    ACTION_WATCH_FRAGMENT_CUSTOM_SETTINGS_DESIRED_CHARACTERS_COUNT(ActionResourceIds.action_watch_fragment_custom_settings_desired_characters_count, true),
    ACTION_WATCH_FRAGMENT_CUSTOM_SETTINGS_MAXIMUM_CHARACTERS_COUNT(ActionResourceIds.action_watch_fragment_custom_settings_maximum_characters_count, true),
    ACTION_WATCH_FRAGMENT_CUSTOM_SETTINGS_MAXIMUM_SUBTITLE_DURATION_WHEN_NO_END_TIMECODE(ActionResourceIds.action_watch_fragment_custom_settings_maximum_subtitle_duration_when_no_end_timecode, true),
    ACTION_WATCH_FRAGMENT_CUSTOM_SETTINGS_SOFT_MAXIMUM_EMPTY_PHRASE_DURATION(ActionResourceIds.action_watch_fragment_custom_settings_soft_maximum_empty_phrase_duration, true),
    ACTION_WATCH_FRAGMENT_CUSTOM_SETTINGS_HARD_MAXIMUM_EMPTY_PHRASE_DURATION(ActionResourceIds.action_watch_fragment_custom_settings_hard_maximum_empty_phrase_duration, true),

    /**
     * The watch invitation text and help texts are text-only.
     */
    ACTION_WATCH_USER_INVITATION_TEXT(Strings.action_watch_user_invitation_text),

    ACTION_WATCH_HELP_TITLE(Strings.action_watch_help_title),
    ACTION_WATCH_HELP_WORD(Strings.action_watch_help_word),
    ACTION_WATCH_HELP_PLAY_PAUSE(Strings.action_watch_help_play_pause),
    ACTION_WATCH_HELP_NEXT_STEP(Strings.action_watch_help_next_step),
    ACTION_WATCH_HELP_NEXT_EXCERPT(Strings.action_watch_help_next_excerpt),

    /**
     * ACTION_FILMS_HELP_EXTRA mirrors ACTION_BOOKS_HELP_EXTRA for the films mode.
     */
    ACTION_FILMS_HELP_EXTRA(Strings.action_films_help_extra),

    /**
     * The known-words selection texts cover word info, title, an absent message and know-all.
     */
    ACTION_SELECT_KNOWN_WORDS_WORD_INFO(Strings.action_select_known_words_word_info),
    ACTION_SELECT_KNOWN_WORDS_TITLE(Strings.action_select_known_words_title),
    ACTION_SELECT_KNOWN_WORDS_ABSENT(Strings.action_select_known_words_absent),
    ACTION_SELECT_KNOWN_WORDS_KNOW_ALL(Strings.action_select_known_words_know_all),

    /**
     * The media-add dialog has selection labels for subtitle and audio in both the native and the
     * learned language.
     */
    ACTION_MEDIA_ADD_NATIVE_LANGUAGE_SUBTITLE_SELECTION_LABEL(Strings.action_media_add_native_language_subtitle_selection_label),
    ACTION_MEDIA_ADD_NATIVE_LANGUAGE_AUDIO_SELECTION_LABEL(Strings.action_media_add_native_language_audio_selection_label),
    ACTION_MEDIA_ADD_LANGUAGE_TO_LEARN_SUBTITLE_SELECTION_LABEL(Strings.action_media_add_language_to_learn_subtitle_selection_label),
    ACTION_MEDIA_ADD_LANGUAGE_TO_LEARN_AUDIO_SELECTION_LABEL(Strings.action_media_add_language_to_learn_audio_selection_label),
    ACTION_MEDIA_ADD_TITLE(Strings.action_media_add_title),
    ACTION_MEDIA_ADD_UNDEFINED_LANGUAGE(Strings.action_media_add_undefined_language),
    ACTION_MEDIA_ADD_SUBTITLE_ITEM(Strings.action_media_add_subtitle_item),
    ACTION_MEDIA_ADD_AUDIO_ITEM(Strings.action_media_add_audio_item),
    /**
     * The audio track labels (mono, stereo, 5.1, 7.1, surround) pass exo_track_* string ids.
     */
    ACTION_MEDIA_ADD_AUDIO_ITEM_EXO_TRACK_MONO(Strings.exo_track_mono),
    ACTION_MEDIA_ADD_AUDIO_ITEM_EXO_TRACK_STEREO(Strings.exo_track_stereo),
    ACTION_MEDIA_ADD_AUDIO_ITEM_EXO_TRACK_SURROUND_5_POINT_1(Strings.exo_track_surround_5_point_1),
    ACTION_MEDIA_ADD_AUDIO_ITEM_EXO_TRACK_SURROUND_7_POINT_1(Strings.exo_track_surround_7_point_1),
    ACTION_MEDIA_ADD_AUDIO_ITEM_EXO_TRACK_SURROUND(Strings.exo_track_surround),
    /**
     * The no-selection and make-choice texts close the media-add group.
     */
    ACTION_MEDIA_ADD_NO_SELECTED_ITEM(Strings.action_media_add_no_selected_item),
    ACTION_MEDIA_ADD_MAKE_CHOICE(Strings.action_media_add_make_choice),

    /**
     * ACTION_MEDIA_CONFIRM_REMOVAL pairs with STATUS_REMOVING_MEDIA above.
     */
    ACTION_MEDIA_CONFIRM_REMOVAL(Strings.action_media_confirm_removal),

    /**
     * The shell texts cover login type, task selection, task completion and the application
     * selection names and descriptions.
     */
    ACTION_SHELL_LOGIN_TYPE_TITLE(Strings.action_shell_login_type_title),
    ACTION_SHELL_TASK_SELECTION_TITLE(Strings.action_shell_task_selection_title),
    ACTION_SHELL_TASK_SELECTION_EXPRESS_TASK(Strings.action_shell_task_selection_express_task),
    ACTION_SHELL_TASK_SELECTION_REMAINING_TIME(Strings.action_shell_task_selection_remaining_time),
    ACTION_SHELL_TASK_SELECTION_CONFIRM(Strings.action_shell_task_selection_confirm),
    ACTION_SHELL_TASK_SELECTION_GET_TASKS(Strings.action_shell_task_selection_get_tasks),
    ACTION_SHELL_TASK_COMPLETED(Strings.action_shell_task_completed),
    ACTION_SHELL_ALL_TASKS_COMPLETED(Strings.action_shell_all_tasks_completed),
    /**
     * Each application in the shell selection has a name entry and a description entry.
     */
    ACTION_SHELL_APPLICATION_SELECTION_GRAMMAR_APP_NAME(Strings.action_shell_application_selection_grammar_app_name),
    ACTION_SHELL_APPLICATION_SELECTION_GRAMMAR_APP_DESCRIPTION(Strings.action_shell_application_selection_grammar_app_description),
    ACTION_SHELL_APPLICATION_SELECTION_WORDS_APP_NAME(Strings.action_shell_application_selection_words_app_name),
    ACTION_SHELL_APPLICATION_SELECTION_WORDS_APP_DESCRIPTION(Strings.action_shell_application_selection_words_app_description),
    ACTION_SHELL_APPLICATION_SELECTION_WRITE_APP_NAME(Strings.action_shell_application_selection_write_app_name),
    ACTION_SHELL_APPLICATION_SELECTION_WRITE_APP_DESCRIPTION(Strings.action_shell_application_selection_write_app_description),
    ACTION_SHELL_APPLICATION_SELECTION_BOOKS_APP_NAME(Strings.action_shell_application_selection_books_app_name),
    ACTION_SHELL_APPLICATION_SELECTION_BOOKS_APP_DESCRIPTION(Strings.action_shell_application_selection_books_app_description),
    ACTION_SHELL_APPLICATION_SELECTION_FILMS_APP_NAME(Strings.action_shell_application_selection_films_app_name),
    ACTION_SHELL_APPLICATION_SELECTION_FILMS_APP_DESCRIPTION(Strings.action_shell_application_selection_films_app_description),
    ACTION_SHELL_APPLICATION_SELECTION_MOOD_APP_NAME(Strings.action_shell_application_selection_mood_app_name),
    ACTION_SHELL_APPLICATION_SELECTION_MOOD_APP_DESCRIPTION(Strings.action_shell_application_selection_mood_app_description),
    ACTION_SHELL_APPLICATION_SELECTION_TITLE(Strings.action_shell_application_selection_title),
    ACTION_SHELL_APPLICATION_SELECTION_CONFIRM(Strings.action_shell_application_selection_confirm),
    ACTION_SHELL_USER_INVITATION_TEXT(Strings.action_shell_user_invitation_text),

    /**
     * The shell help has a title and a main text.
     */
    ACTION_SHELL_HELP_TITLE(Strings.action_shell_help_title),
    ACTION_SHELL_HELP_MAIN(Strings.action_shell_help_main),

    /**
     * The schedule editor has weekly and daily titles and a changes-take-effect notice.
     */
    ACTION_SHELL_SCHEDULE_EDIT_TITLE(Strings.action_shell_schedule_edit_title),
    ACTION_SHELL_DAILY_SCHEDULE_EDIT_TITLE(Strings.action_shell_daily_schedule_edit_title),
    ACTION_SHELL_DAILY_SCHEDULE_EDIT_CHANGES_WILL_TAKE_EFFECT_TOMORROW(Strings.action_shell_daily_schedule_edit_changes_will_take_effect_tomorrow),

    /**
     * There is one weekday label constant per day, Monday to Sunday, seven in all.
     */
    ACTION_SHELL_SCHEDULE_EDIT_MONDAY(Strings.action_shell_schedule_edit_monday),
    ACTION_SHELL_SCHEDULE_EDIT_TUESDAY(Strings.action_shell_schedule_edit_tuesday),
    ACTION_SHELL_SCHEDULE_EDIT_WEDNESDAY(Strings.action_shell_schedule_edit_wednesday),
    ACTION_SHELL_SCHEDULE_EDIT_THURSDAY(Strings.action_shell_schedule_edit_thursday),
    ACTION_SHELL_SCHEDULE_EDIT_FRIDAY(Strings.action_shell_schedule_edit_friday),
    ACTION_SHELL_SCHEDULE_EDIT_SATURDAY(Strings.action_shell_schedule_edit_saturday),
    ACTION_SHELL_SCHEDULE_EDIT_SUNDAY(Strings.action_shell_schedule_edit_sunday),

    // Settings parameters
    SETTINGS_LOGIN_URL(Strings.settings_login_url),
    /**
     * Settings parameters are built by the same one-argument constructor, so they look like
     * ordinary text prompts: plural false, no audio.
     */
    SETTINGS_MAIN_WEB_PAGE_ADDRESS(Strings.settings_main_web_page_address),
    SETTINGS_ERROR_STATUS_PAYMENT_PROBLEMS_URL(Strings.settings_error_status_payment_problems_url),
    SETTINGS_ERROR_STATUS_PREMIUM_RECOGNITION_PAYMENT_PROBLEMS_URL(Strings.settings_error_status_premium_recognition_payment_problems_url),
    SETTINGS_SUPPORT_EMAIL(Strings.settings_support_email),
    SETTINGS_KEY_PHRASE(Strings.settings_key_phrase),
    SETTINGS_WEB_DOMAIN(Strings.settings_web_domain),
    SETTINGS_ANONYMOUS_REGISTRATION_URL(Strings.settings_anonymous_registration_url),

    /**
     * The learning-unit and lesson selection address entries exist per mode: watch, books,
     * grammar, words and write.
     */
    SETTINGS_WATCH_LEARNING_UNIT_SELECTION_ADDRESS(Strings.settings_watch_learning_unit_selection_address),
    SETTINGS_BOOKS_LEARNING_UNIT_SELECTION_ADDRESS(Strings.settings_books_learning_unit_selection_address),
    SETTINGS_GRAMMAR_LEARNING_UNIT_SELECTION_ADDRESS(Strings.settings_grammar_learning_unit_selection_address),
    SETTINGS_GRAMMAR_LESSON_SELECTION_ADDRESS(Strings.settings_grammar_lesson_selection_address),
    SETTINGS_WORDS_LEARNING_UNIT_SELECTION_ADDRESS(Strings.settings_words_learning_unit_selection_address),
    SETTINGS_WORDS_LESSON_SELECTION_ADDRESS(Strings.settings_words_lesson_selection_address),
    SETTINGS_WORDS_EXPERT_MODE_HINT_ADDRESS(Strings.settings_words_expert_mode_hint_address),
    SETTINGS_WRITE_LEARNING_UNIT_SELECTION_ADDRESS(Strings.settings_write_learning_unit_selection_address),
    /**
     * This is the last constant. A new one goes before it with a comma, or here with a comma
     * added, ahead of the terminating semicolon.
     */
    SETTINGS_WRITE_LESSON_SELECTION_ADDRESS(Strings.settings_write_lesson_selection_address)
    ;

    /**
     * This field holds the string id returned by getResourceId(). It is -1 for constants built
     * without an id.
     */
    int mStringResourceId;
    /**
     * Set only through the two-argument path or explicitly through the three- and four-argument
     * constructors. It is false for every text and five-argument entry.
     */
    boolean mPlural;
    /**
     * Reported by hasAudioFile(). It can be true while mDefaultAudioInfo is null, as for the
     * three-argument entries with true.
     */
    boolean mShouldHaveAssociatedAudio;
    /**
     * The default clip returned by getAudioFile(). It is non-null only for constants built with
     * the five-argument constructor.
     */
    AudioClip mDefaultAudioInfo;

    /**
     * Chains to the one-argument constructor with -1, so a no-argument constant ends with id -1,
     * plural false, no audio and a null clip.
     */
    PromptId() {
        this(-1);
    }

    /**
     * Defaults plural to false and continues down the chain.
     */
    PromptId(int stringResourceId) {
        this(stringResourceId, false);
    }

    /**
     * Defaults audio expected to false, so plural entries from ActionResourceIds report no audio.
     */
    PromptId(int stringResourceId, boolean plural) {
        this(stringResourceId, plural, false);
    }

    /**
     * Passes a null clip, which is why entries using true here report audio but return null from
     * getAudioFile().
     */
    PromptId(int stringResourceId, boolean plural, boolean shouldHaveAssociatedAudio) {
        this(stringResourceId, plural, shouldHaveAssociatedAudio, null);
    }

    /**
     * Builds the clip eagerly when the enum class initializes. Each constant gets its own FileInfo
     * and AudioClip even when paths repeat, and plural is fixed to false.
     */
    PromptId(int stringResourceId, StorageFiles.FileType fileType, String path, float start, float end) {
        this(stringResourceId, false, true, new AudioClip(new StorageFiles.FileInfo(fileType, path), start, end));
    }

    /**
     * Every other constructor ends here, so this is the only place fields are assigned.
     */
    PromptId(int stringResourceId, boolean plural, boolean shouldHaveAssociatedAudio, AudioClip defaultAudioInfo) {
        mStringResourceId = stringResourceId;
        mPlural = plural;
        mShouldHaveAssociatedAudio = shouldHaveAssociatedAudio;
        this.mDefaultAudioInfo = defaultAudioInfo;
    }

    /**
     * Returns the constant's name, so renaming a constant changes its key while reordering
     * constants leaves keys as they are.
     */
    @Override
    public String getKey() {
        return name();
    }

    /**
     * Returns false for every constant. No entry overrides it.
     */
    @Override
    public boolean isUseNameIfAbsent() {
        return false;
    }

    /**
     * Reports the flag, not the presence of a clip, so check getAudioFile() for null before using
     * it.
     */
    @Override
    public boolean hasAudioFile() {
        return mShouldHaveAssociatedAudio;
    }

    /**
     * True only for constants built with plural true, which all take their id from
     * ActionResourceIds in this enum.
     */
    @Override
    public boolean isPlural() {
        return mPlural;
    }

    /**
     * Defers to MessageTypes.hasResource with this constant, so the answer is not read from any
     * field here.
     */
    @Override
    public boolean hasResource() {
        return MessageTypes.hasResource(this);
    }

    /**
     * Returns the shared clip instance stored in the constant. It is null for every entry not
     * built by the five-argument constructor.
     */
    @Override
    public AudioClip getAudioFile() {
        return mDefaultAudioInfo;
    }

    /**
     * Returns the stored id unchanged, including -1 for constants built without one.
     */
    @Override
    public int getResourceId() {
        return mStringResourceId;
    }
}
