/*
 * Extends a content range request with a request number, a last reached playback position held as
 * float seconds, and a flag allowing unlimited earlier content. ContentRequestBaseBuilder holds
 * these three fields on top of the range builder, either empty or copied from an existing request,
 * and ContentRequestBuilder turns it into a ContentRequest. Each setter returns the builder cast
 * to B, so subclass builders keep their own type while chaining.
 */
package city.drill.app.lesson.model;

public class ContentRequest extends ContentRange {

    public static class ContentRequestBuilder extends ContentRequestBaseBuilder<ContentRequestBuilder, ContentRequest, ContentRequest> {

        public ContentRequestBuilder() {
        }

        public ContentRequestBuilder(ContentRequest basic) {
            super(basic);
        }

        @Override
        public ContentRequest build() {
            return new ContentRequest(this);
        }
    }
    public final Long requestNumber;
    public final float lastReachedTimePosition;
    public final boolean allowUnlimitedPreviousContent;

    @Override
    protected String describeFields() {
        return "requestNumber=" + requestNumber + ", lastReachedTimePosition=" + lastReachedTimePosition + ", allowUnlimitedPreviousContent=" + allowUnlimitedPreviousContent + ", " + super.describeFields();
    }

    /**
     * Converts seconds to whole milliseconds, truncating: 1.5 becomes 1500 and 0.0004 becomes 0.
     */
    public long getLastReachedTimeMillis() {
        return (long) (lastReachedTimePosition * 1000);
    }

    /**
     * A null builder is tolerated for these fields and gives a null request number, position 0 and
     * a false flag; the null is still passed to the range constructor first.
     */
    protected ContentRequest(ContentRequestBaseBuilder<? extends ContentRequestBaseBuilder, ? extends ContentRequest, ? extends ContentRequest> builder) {
        super(builder);
        requestNumber = builder == null ? null : builder.requestNumber;
        lastReachedTimePosition = builder == null ? 0 : builder.lastReachedTimePosition;
        allowUnlimitedPreviousContent = builder != null && builder.allowUnlimitedPreviousContent;
    }

    public static abstract class ContentRequestBaseBuilder<B extends ContentRequestBaseBuilder, T extends ContentRequest, T2 extends ContentRequest> extends ContentRangeBuilder<B, T, T2> {

        Long requestNumber;
        float lastReachedTimePosition;
        boolean allowUnlimitedPreviousContent;

        protected ContentRequestBaseBuilder() {
        }

        /**
         * Lets the range builder copy its fields first, then takes the three request fields from
         * the same request.
         */
        public ContentRequestBaseBuilder(T2 basic) {
            super(basic);
            setRequestNumber(basic.requestNumber);
            setLastReachedTimePosition(basic.lastReachedTimePosition);
            setAllowUnlimitedPreviousContent(basic.allowUnlimitedPreviousContent);
        }

        public B setAllowUnlimitedPreviousContent(boolean allowUnlimitedPreviousContent) {
            this.allowUnlimitedPreviousContent = allowUnlimitedPreviousContent;
            self();
            return (B) this;
        }

        public B setLastReachedTimePosition(float lastReachedTimePosition) {
            this.lastReachedTimePosition = lastReachedTimePosition;
            self();
            return (B) this;
        }

        public B setLastReachedTimeMillis(long lastReachedTimeMillis) {
            // Stores milliseconds as float seconds, so 2500 becomes 2.5 and
            // getLastReachedTimeMillis returns 2500 again.
            this.lastReachedTimePosition = lastReachedTimeMillis / 1000f;
            self();
            return (B) this;
        }

        public B setRequestNumber(Long requestNumber) {
            this.requestNumber = requestNumber;
            self();
            return (B) this;
        }
    }
}
