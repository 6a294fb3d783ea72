/*
 * Holds an immutable snapshot of a typing session: per-letter statuses, text, hint, process state,
 * an error message and timing values. Instances are made only through Builder, which starts empty
 * or copies an existing state. applyEvent computes a new status list from a TextModificationEvent
 * without touching this state, and a caller can pass that list to Builder.setLetterStatuses. The
 * status list is indexed like the event's dest text.
 */
package city.drill.app.util.typing2;

import city.drill.app.action.model.ProcessState;
import city.drill.app.util.textevent.TextModificationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypingState {
    public final List<LetterStatus> letterStatuses;
    public final String text;
    public final String hint;
    public final ProcessState state;
    public final String errorMessage;
    public final long initialSilenceDuration;
    public final long sessionDuration;
    public final long startTime;
    public final long lastTypeEventTime;

    /**
     * Splices the status list the same way buildResult splices text: it keeps the statuses before
     * dstart, adds one status per inserted source character, then keeps the statuses from dend on.
     * For example, [TYPED, SUGGESTED, TYPED] with dstart 1, dend 2, start 0, end 2 and type TYPED
     * gives [TYPED, TYPED, TYPED, TYPED]. A dstart larger than the list size makes subList throw.
     */
    public List<LetterStatus> applyEvent(TextModificationEvent event) {
        final List<LetterStatus> newStatuses = new ArrayList<>();
        newStatuses.addAll(letterStatuses.subList(0, event.dstart));
        LetterStatus newStatus = event.type == TextModificationEvent.ChangeSource.TYPED ? LetterStatus.TYPED : LetterStatus.SUGGESTED;
        for (int i = event.start; i < event.end; i++) {
            newStatuses.add(newStatus);
        }
        // A dend past the end of the list means there is no tail, so nothing is appended and
        // nothing throws.
        if (event.dend < letterStatuses.size()) {
            newStatuses.addAll(letterStatuses.subList(event.dend, letterStatuses.size()));
        }
        return newStatuses;
    }

    @Override
    public String toString() {
        return "TypingState{" +
                "state=" + state +
                ", letterStatuses=" + letterStatuses +
                ", text='" + text + '\'' +
                ", hint='" + hint + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", initialSilenceDuration=" + initialSilenceDuration +
                ", sessionDuration=" + sessionDuration +
                ", startTime=" + startTime +
                ", lastTypeEventTime=" + lastTypeEventTime +
                '}';
    }

    private TypingState(Builder builder) {
        // The wrapper is a read-only view of the builder's own list, so later setLetterStatuses
        // calls on the same builder show through in this state.
        letterStatuses = Collections.unmodifiableList(builder.letterStatuses);
        text = builder.text;
        hint = builder.hint;
        state = builder.state;
        errorMessage = builder.errorMessage;
        initialSilenceDuration = builder.initialSilenceDuration;
        sessionDuration = builder.sessionDuration;
        startTime = builder.startTime;
        lastTypeEventTime = builder.lastTypeEventTime;
    }

    public static final class Builder {
        private final List<LetterStatus> letterStatuses = new ArrayList<>();
        /**
         * Defaults are empty text and hint, COMPLETED state, a null error message and zero for
         * every time value.
         */
        private String text = "";
        private String hint = "";
        private ProcessState state = ProcessState.COMPLETED;
        private String errorMessage;
        private long initialSilenceDuration;
        private long sessionDuration;
        private long startTime;
        private long lastTypeEventTime;

        /**
         * Copies the list elements into the builder's own list, so edits through the builder leave
         * the source state's list unchanged.
         */
        public Builder(TypingState typingState) {
            letterStatuses.addAll(typingState.letterStatuses);
            text = typingState.text;
            hint = typingState.hint;
            state = typingState.state;
            errorMessage = typingState.errorMessage;
            initialSilenceDuration = typingState.initialSilenceDuration;
            sessionDuration = typingState.sessionDuration;
            startTime = typingState.startTime;
            lastTypeEventTime = typingState.lastTypeEventTime;
        }

        public Builder() {
        }

        public TypingState build() {
            return new TypingState(this);
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        /**
         * Lets callers read the pending state before calling build.
         */
        public ProcessState getState() {
            return state;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInitialSilenceDuration(long initialSilenceDuration) {
            this.initialSilenceDuration = initialSilenceDuration;
            return this;
        }

        public Builder setLastTypeEventTime(long lastTypeEventTime) {
            this.lastTypeEventTime = lastTypeEventTime;
            return this;
        }

        /**
         * Replaces the contents instead of keeping the reference, so the caller may change its
         * list afterwards without affecting this builder.
         */
        public Builder setLetterStatuses(List<LetterStatus> letterStatuses) {
            this.letterStatuses.clear();
            this.letterStatuses.addAll(letterStatuses);
            return this;
        }

        public Builder setSessionDuration(long sessionDuration) {
            this.sessionDuration = sessionDuration;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setState(ProcessState state) {
            this.state = state;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }
}
