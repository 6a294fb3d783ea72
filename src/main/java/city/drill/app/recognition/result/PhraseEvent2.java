package city.drill.app.recognition.result;

import city.drill.app.action.core.PauseType;

/**
 * Reasons an action may pause or stop (the same constants as the unused
 * recognition.session.result.RecognitionAlternative, under the name the callers use). As a PauseType, each constant is passed on as a pause
 * cause.
 */
public enum PhraseEvent2 implements PauseType
{
	AUTO, MANUAL,
	MANUAL_LONG,
	MANUAL_STOP, ERROR, ERROR_TEXT_TO_SPEECH, ERROR_PLAYER, SECTION_END,
	SECTION_TIMEOUT, RECOGNITION_REPAIR, RECOGNITION_RESTART, TIMEOUT_TEXT_TO_SPEECH, REPAIR,

	MENU_OPENING, COMMANDS_OPENING, CLOCK_OPENING, PHRASE_EXCLUDE_CONFIRMATION,

	ENSURE_PAUSED,

	RESULT_CONFIRMATION, RESULT_AWAITING,

	RESUME_RESULT_AWAITING, PAUSE_FOR_ACTION,

	//tutorial
	TUTORIAL_COMPLETED, TUTORIAL_PAUSED, TUTORIAL_INTERRUPTED, TUTORIAL_PAUSE_FOR_ACTION, VOICE_HELP_DONE,
	ACTIVATE_WORD_TRANSLATION,

	CONNECTION_SPEED_TEST,
	;
}
