/*
 * A StickyMessage without fields that marks the start of a chapter. Its description is the bare
 * name.
 */
package city.drill.app.lesson.request.event;

import city.drill.app.bus.StickyMessage;

public class ChapterStartedEvent extends StickyMessage {
    
    public ChapterStartedEvent() {
        super();
    }
    
    @Override
    public String toString() {
        return "ChapterStartedEvent{" +
                "}";
    }
    
}
