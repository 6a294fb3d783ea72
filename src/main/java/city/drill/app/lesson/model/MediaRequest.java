/*
 * Content range request that also carries a media length. It is built through MediaRequestBuilder,
 * whose copy constructor duplicates an existing request, including that length.
 */
package city.drill.app.lesson.model;

public class MediaRequest extends ContentRange {

	public static class MediaRequestBuilder extends ContentRangeBuilder<MediaRequestBuilder, MediaRequest, MediaRequest> {

		long mediaLength;

		public MediaRequestBuilder() {
		}

		public MediaRequestBuilder(MediaRequest basic) {
			super(basic);
			mediaLength = basic.mediaLength;
		}

		@Override
		public MediaRequest build() {
			return new MediaRequest(this);
		}

		/**
		 * Returns this builder without a cast, since this builder is not generic over its own
		 * type.
		 */
		public MediaRequestBuilder setMediaLength(long mediaLength) {
			this.mediaLength = mediaLength;
			self();
			return this;
		}
	}

	public final long mediaLength;

	@Override
	protected String describeFields() {
		return "mediaLength=" + mediaLength + ", " + super.describeFields();
	}

	protected MediaRequest(MediaRequestBuilder builder) {
		super(builder);
		mediaLength = builder.mediaLength;
	}

}
