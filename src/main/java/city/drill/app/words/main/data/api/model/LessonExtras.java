/*
 * Immutable set of extra lesson fields: learning unit id, theme number and count of passed new
 * phrases. Instances are built only through the nested builder.
 */
package city.drill.app.words.main.data.api.model;

public class LessonExtras {
	public final String learningUnitId;
	public final long themeNumber;
	public final int passedNewPhrases;

	@Override
	public String toString() {
		return  "LessonExtras{" +
				"learningUnitId=" + learningUnitId +
				", themeNumber=" + themeNumber +
				", passedNewPhrases=" + passedNewPhrases +
				'}';
	}

	/**
	 * Copies every field from the builder, so changing the builder later does not affect this
	 * instance.
	 */
	private LessonExtras(LessonExtrasBuilder builder) {
		this.learningUnitId = builder.learningUnitId;
		this.themeNumber = builder.themeNumber;
		this.passedNewPhrases = builder.passedNewPhrases;
	}

	public static final class LessonExtrasBuilder {
		private String learningUnitId;
		private long themeNumber;
		private int passedNewPhrases;

		public LessonExtrasBuilder() {
		}

		/**
		 * Only the learning unit id has a setter. With a new builder, themeNumber and
		 * passedNewPhrases stay 0 unless they are copied from an existing instance through the
		 * copy constructor.
		 */
		public LessonExtras.LessonExtrasBuilder setLearningUnitId(
				String learningUnitId) {
			this.learningUnitId = learningUnitId;
			return this;
		}

		/**
		 * Starts from an existing LessonExtras so one field can be changed and a new instance
		 * built, for example copy, then setLearningUnitId, then build.
		 */
		public LessonExtrasBuilder(LessonExtras lessonExtras) {
			this.learningUnitId = lessonExtras.learningUnitId;
			this.themeNumber = lessonExtras.themeNumber;
			this.passedNewPhrases = lessonExtras.passedNewPhrases;
		}

		public LessonExtras build() {
			return new LessonExtras(this);
		}
	}
}
