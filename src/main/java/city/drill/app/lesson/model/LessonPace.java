package city.drill.app.lesson.model;

/**
 * "Speed" of a playout: Express or Regular mode.
 */
public enum LessonPace {

	/**
	 * Standard mode.
	 */
	REGULAR,

	/**
	 * Express mode; the other value, REGULAR, is the standard mode.
	 */
	EXPRESS
}
