/*
 * Six kinds of press, from SINGLE to AUTO_IGNORE_STOPPED; this enum attaches no behaviour to them.
 */
package city.drill.app.k0.l.c.b.z.press;

public enum PressType {
    SINGLE,
    SINGLE_HEADSET,
    LONG,
    DOUBLE_HEADSET,
    AUTO,
    AUTO_IGNORE_STOPPED
}
