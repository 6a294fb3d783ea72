/*
 * Groups lesson text by role: plain TextSpan lists plus four MessageGroup sections, each with its
 * own lastSoundActionDate. The getters read those dates without failing when a group is missing.
 * toString prints every part, using empty brackets for absent lists.
 */
package city.drill.app.data.api.model;

import android.text.TextUtils;

import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;
import org.threeten.bp.ZonedDateTime;

import java.util.List;

public class LessonContent {
    public List<TextSpan> commands;
    public List<TextSpan> commandDescriptions;
    public List<TextSpan> menuItems;
    public List<TextSpan> hints;
    public List<TextSpan> statuses;
    public List<TextSpan> errors;
    public List<TextSpan> actions;
    public List<TextSpan> plurals;
    public List<TextSpan> settings;
    public List<TextSpan> languages;

    /**
     * Maps the JSON key "messagesList"; the annotations on signalsList and tutorialHints below
     * give keys equal to their field names.
     */
    @Json(name = "messagesList")
    public MessageGroup messages;

    @Json(name = "signalsList")
    public MessageGroup signalsList;

    @Json(name = "tutorialHints")
    public MessageGroup tutorialHints;

    /**
     * Has no annotation, so it maps to the key "relatedMessages".
     */
    public MessageGroup relatedMessages;

    /**
     * Returns null both when the group is absent and when it has no date, so a null result does
     * not say which case applies; the three getters below work the same way.
     */
    public ZonedDateTime getMessagesDate() {
        return messages == null ? null : messages.lastSoundActionDate;
    }

    public ZonedDateTime getRelatedMessagesDate() {
        return relatedMessages == null ? null : relatedMessages.lastSoundActionDate;
    }

    public ZonedDateTime getSignalsDate() {
        return signalsList == null ? null : signalsList.lastSoundActionDate;
    }

    public ZonedDateTime getTutorialHintsDate() {
        return tutorialHints == null ? null : tutorialHints.lastSoundActionDate;
    }

    /**
     * True only when the group exists and has a date, so it matches getRelatedMessagesDate() !=
     * null.
     */
    public boolean hasRelatedMessagesDate() {
        return relatedMessages != null && relatedMessages.lastSoundActionDate != null;
    }

    public boolean hasSignalsDate() {
        return signalsList != null && signalsList.lastSoundActionDate != null;
    }

    public boolean hasTutorialHintsDate() {
        return tutorialHints != null && tutorialHints.lastSoundActionDate != null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ClassNames.simpleName(LessonContent.class) + "{");
        sb.append("messages=").append(messages);
        sb.append(", signalsList=").append(signalsList);
        sb.append(", tutorialHints=").append(tutorialHints);
        // A null list and an empty list both print as "commands=[]", so the output cannot tell
        // them apart; the lists below behave the same way.
        sb.append(", commands=[").append(commands == null ? "" : TextUtils.join(", ", commands)).append(']');
        sb.append(", commandDescriptions=[").append(commandDescriptions == null ? "" : TextUtils.join(", ", commandDescriptions)).append(']');
        sb.append(", menuItems=[").append(menuItems == null ? "" : TextUtils.join(", ", menuItems)).append(']');
        sb.append(", hints=[").append(hints == null ? "" : TextUtils.join(", ", hints)).append(']');
        sb.append(", statuses=[").append(statuses == null ? "" : TextUtils.join(", ", statuses)).append(']');
        sb.append(", errors=[").append(errors == null ? "" : TextUtils.join(", ", errors)).append(']');
        sb.append(", actions=[").append(actions == null ? "" : TextUtils.join(", ", actions)).append(']');
        sb.append(", plurals=[").append(plurals == null ? "" : TextUtils.join(", ", plurals)).append(']');
        sb.append(", settings=[").append(settings == null ? "" : TextUtils.join(", ", settings)).append(']');
        sb.append(", languages=[").append(languages == null ? "" : TextUtils.join(", ", languages)).append(']');
        // relatedMessages is printed last, after the lists, although it is declared with the other
        // groups.
        sb.append(", relatedMessages=").append(relatedMessages);
        sb.append("}");
        return sb.toString();
    }
}
