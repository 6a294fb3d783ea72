/*
 * Two content modes, new material and repetition, with no behaviour.
 */
package city.drill.app.recognition.result;

public enum ContentMode
{

    NEW_MATERIAL,

    REPETITION

}
