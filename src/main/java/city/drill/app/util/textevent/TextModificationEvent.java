/*
 * Carries one text edit as a sticky bus message: the range [dstart, dend) of dest is replaced by
 * the range [start, end) of source, and the edit is tagged as typed or suggested. buildResult
 * applies that edit and returns the resulting string.
 */
package city.drill.app.util.textevent;

import city.drill.app.bus.StickyMessage;

public class TextModificationEvent extends StickyMessage {

    public final String source;
    public final int start;
    public final int end;
    public final String dest;
    public final int dstart;
    public final int dend;

    public final ChangeSource type;

    public TextModificationEvent(String source, int start, int end, String dest, int dstart, int dend, ChangeSource type) {
        this.source = source;
        this.start = start;
        this.end = end;
        this.dest = dest;
        this.dstart = dstart;
        this.dend = dend;
        this.type = type;
    }

    /**
     * Joins the dest prefix, the source slice and the dest suffix. For example, dest "cat" with
     * dstart 1 and dend 2, and source "o" with start 0 and end 1, gives "c" + "o" + "t" = "cot".
     */
    public String buildResult() {
        StringBuilder sb = new StringBuilder();
        sb.append(dest.subSequence(0, dstart));
        sb.append(source.subSequence(start, end));
        // When dend is at or past the end of dest, no suffix is appended.
        if (dend < dest.length()) {
            sb.append(dest.subSequence(dend, dest.length()));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "TextModificationEvent{" +
                "source=" + source +
                ", start=" + start +
                ", end=" + end +
                ", dest=" + dest +
                ", dstart=" + dstart +
                ", dend=" + dend +
                ", type=" + type +
                '}';
    }

    public enum ChangeSource {
        TYPED,
        SUGGESTED
    }

}
