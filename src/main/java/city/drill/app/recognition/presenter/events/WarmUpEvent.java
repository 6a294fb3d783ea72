/*
 * Sticky message with no fields; its type alone is the signal.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.bus.StickyMessage;

public class WarmUpEvent extends StickyMessage {
}
