/*
 * Holds a list of TextSpan items together with the date of the group's last sound action;
 * MessageGroupBuilder supplies the values.
 */
package city.drill.app.data.api.model;

import android.text.TextUtils;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ListUtils;

import org.threeten.bp.ZonedDateTime;

import java.util.List;

public class MessageGroup {
    public final ZonedDateTime lastSoundActionDate;
    public final List<TextSpan> items;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ClassNames.simpleName(MessageGroup.class) + "{");
        // The date is wrapped in quotes, so a missing date prints as 'null'.
        sb.append("lastSoundActionDate='").append(lastSoundActionDate).append("'");
        // A null items list prints as empty brackets, the same as an empty list.
        sb.append(", items=[").append(items == null ? "" : TextUtils.join(", ", items)).append(']');
        sb.append("}");
        return sb.toString();
    }

    private MessageGroup(MessageGroupBuilder builder) {
        lastSoundActionDate = builder.lastSoundActionDate;
        items = ListUtils.copyOf(builder.items);
    }

    public static final class MessageGroupBuilder {
        private ZonedDateTime lastSoundActionDate;
        private List<TextSpan> items;

        public MessageGroup build() {
            return new MessageGroup(this);
        }

        public MessageGroupBuilder setItems(List<TextSpan> items) {
            this.items = items;
            return this;
        }
    }
}
