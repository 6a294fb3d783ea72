/*
 * Immutable scenario item that holds a content type, a display type and two append flags, made
 * through the nested Builder. The Builder's copy constructor lets callers clone an item, change
 * one field and build a new item, as the step rules do. createAction turns the item into a
 * navigation action from three of its fields. equals and describeState also take in the parent's
 * state.
 */
package city.drill.app.learning.program;

import city.drill.app.core.lesson.impl.player.session.factory.LessonSessionFactory;
import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;
import city.drill.app.util.ObjectUtils;

public class TextPartItem extends ScenarioItem {
    public final ContentType contentType;
    public final ActiveLearningPositionType displayType;
    public final boolean appendPreviousAndNextTextParts;
    public final boolean appendPreviousAndNextTextPartsSupported;

    @Override
    protected String describeState() {
        // The parent's state comes last, after this item's four fields.
        return "contentType=" + contentType
                + ", displayType=" + displayType
                + ", appendPreviousAndNextTextParts=" + appendPreviousAndNextTextParts
                + ", appendPreviousAndNextTextPartsSupported=" + appendPreviousAndNextTextPartsSupported
                + ", " + super.describeState();
    }

    @Override
    public Action createAction(LearningProgram learningProgram, Command.CommandBuilder commandBuilder) {
        // Only the content type, the append flag and the display type shape the action. The
        // Supported flag, the program and the command builder play no part here.
        return LessonSessionFactory.createForNavigation(contentType, appendPreviousAndNextTextParts, displayType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Reached only once super.equals has accepted o; the cast on the next line then treats o
        // as a TextPartItem.
        if (!super.equals(o)) return false;
        TextPartItem that = (TextPartItem) o;
        return ObjectUtils.areEqual(contentType, that.contentType)
                && ObjectUtils.areEqual(displayType, that.displayType)
                && appendPreviousAndNextTextParts == that.appendPreviousAndNextTextParts
                && appendPreviousAndNextTextPartsSupported == that.appendPreviousAndNextTextPartsSupported;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 and each true flag adds 1. For example, two null types with both
        // flags true give 0, 0, 1, then 31*1+1 = 32.
        int result = contentType != null ? contentType.hashCode() : 0;
        result = 31 * result + (displayType != null ? displayType.hashCode() : 0);
        result = 31 * result + (appendPreviousAndNextTextParts ? 1 : 0);
        result = 31 * result + (appendPreviousAndNextTextPartsSupported ? 1 : 0);
        return result;
    }

    private TextPartItem(Builder builder) {
        super(builder);
        // Each value is read from the builder once, so later setter calls on the same builder do
        // not change this item.
        contentType = builder.contentType;
        displayType = builder.displayType;
        appendPreviousAndNextTextParts = builder.appendPreviousAndNextTextParts;
        appendPreviousAndNextTextPartsSupported = builder.appendPreviousAndNextTextPartsSupported;
    }


    /**
     * Until set, the two types start as null and both flags start as false.
     */
    public static final class Builder extends ScenarioItem.Builder<Builder, TextPartItem, TextPartItem> {
        private ContentType contentType;
        private ActiveLearningPositionType displayType;
        private boolean appendPreviousAndNextTextParts;
        private boolean appendPreviousAndNextTextPartsSupported;

        public Builder() {
        }

        public Builder setAppendPreviousAndNextTextParts(boolean appendPreviousAndNextTextParts) {
            this.appendPreviousAndNextTextParts = appendPreviousAndNextTextParts;
            return this;
        }

        public Builder setAppendPreviousAndNextTextPartsSupported(boolean appendPreviousAndNextTextPartsSupported) {
            this.appendPreviousAndNextTextPartsSupported = appendPreviousAndNextTextPartsSupported;
            return this;
        }

        @Override public TextPartItem build() {
            return new TextPartItem(this);
        }

        public Builder setContentType(ContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setDisplayType(ActiveLearningPositionType displayType) {
            this.displayType = displayType;
            return this;
        }

        /**
         * Copies this level's four fields and passes the item to the parent builder, so build()
         * gives an equal item unless a setter is called first.
         */
        public Builder(TextPartItem textPartItem) {
            super(textPartItem);
            this.contentType = textPartItem.contentType;
            this.displayType = textPartItem.displayType;
            this.appendPreviousAndNextTextParts = textPartItem.appendPreviousAndNextTextParts;
            this.appendPreviousAndNextTextPartsSupported = textPartItem.appendPreviousAndNextTextPartsSupported;
        }
    }
}
