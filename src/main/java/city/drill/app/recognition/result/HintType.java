/*
 * Four hint kinds, NONE among them, as plain constants.
 */
package city.drill.app.recognition.result;

public enum HintType
{
    NONE,
    PHRASE,
    STATUS,
    HINT
}
