package city.drill.app.trainer.lesson.main.presentation.event;

import city.drill.app.bus.StickyMessage;

/**
 * Posted on the bus to make the lesson clock show the current time at once, without waiting for
 * the next periodic update.
 */
public class TimeUpdateEvent extends StickyMessage {
}
