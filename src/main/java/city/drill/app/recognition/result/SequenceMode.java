/*
 * Two sequencing modes, kept as plain constants with no behaviour.
 */
package city.drill.app.recognition.result;

public enum SequenceMode
{
    SEQUENTIAL,
    SEQUENTIAL_SKIP_ON_ACTION
}
