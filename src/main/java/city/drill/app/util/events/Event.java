/*
 * Pairs an EventType tag with an untyped payload. The type and payload checks compare by
 * reference, and toString lists the payload's elements with commas when it is an object array.
 */
package city.drill.app.util.events;

import android.text.TextUtils;

public class Event {
    EventType eventType;
    Object extra;

    public Event(EventType eventType, Object extra) {
        this.eventType = eventType;
        this.extra = extra;
    }

    /**
     * Returns event extra object.
     */
    public <T> T getExtra() {
        // This cast is unchecked, so a wrong T only fails with a ClassCastException where the
        // caller uses the result.
        return (T) extra;
    }

    public boolean isEventType(EventType eventType) {
        return this.eventType == eventType;
    }

    public boolean isExtra(Object extra) {
        return this.extra == extra;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("eventType: " + eventType);
        if (extra != null) {
            if (extra.getClass().isArray()) {
                String value = TextUtils.join(",", (Object[]) extra);
                builder.append("; extra: [" + value + "]");
            } else {
                builder.append("; extra: " + extra);
            }
        }
        builder.append("}");
        return builder.toString();
    }
}
