package city.drill.app.webresult;

/**
 * Fixed set of five result kinds, including NONE, carried by WebResult.
 */
public enum WebResultCode {

    PAY,

    INVITE,

    SELECT_LEARNING_UNIT,

    PLAY_LESSON_VIDEO,

    NONE;
}
