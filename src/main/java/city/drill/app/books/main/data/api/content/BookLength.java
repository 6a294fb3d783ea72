/*
 * Holds two long lengths on top of the base lesson timing, built through a generic self-typed
 * builder chain. A builder starts empty or copies every field of an existing instance: the
 * superclass fields first, then the two lengths. Setters chain by returning the builder cast to
 * the concrete type B. The protected constructor lets the superclass read its own builder fields
 * and then copies the two lengths into final fields, so an instance can't change after it is
 * built.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.LessonTiming;

public class BookLength extends LessonTiming {
	public final long bookLength;
	public final long previousChaptersLength;

	@Override
	protected String describeFields() {
		// The own fields come before the superclass text, so a subclass that also overrides this
		// puts its fields first.
		return "bookLength=" + this.bookLength + ", previousChaptersLength=" + this.previousChaptersLength
			+ ", " + super.describeFields();
	}


	/**
	 * B is the returned builder type, T the built type, and T2 the type the copy constructor
	 * accepts, so a subclass builder can be seeded from a plain BookLength.
	 */
	public abstract static class BookLengthBuilder<B extends BookLengthBuilder, T extends BookLength, T2 extends BookLength> extends LessonTiming.LessonTimingBuilder<B, T, T2> {
		protected long bookLength;
		protected long previousChaptersLength;

		protected BookLengthBuilder() {
		}

		public BookLengthBuilder(T2 original) {
			super(original);
			// Runs after super(original), so the base fields are already copied when the lengths
			// are set.
			setBookLength(original.bookLength);
			setPreviousChaptersLength(original.previousChaptersLength);
		}

		public B setBookLength(long bookLength) {
			this.bookLength = bookLength;
			self();
			// The unchecked cast gives chained calls the concrete builder type that B names.
			return (B) this;
		}

		public B setPreviousChaptersLength(long previousChaptersLength) {
			this.previousChaptersLength = previousChaptersLength;
			self();
			return (B) this;
		}
	}

	protected BookLength(BookLengthBuilder<? extends BookLengthBuilder, ? extends BookLength, ? extends BookLength> builder) {
		super(builder);
		this.bookLength = builder.bookLength;
		this.previousChaptersLength = builder.previousChaptersLength;
	}

	/**
	 * Fixes all three type parameters to BookLength, so build returns a plain BookLength.
	 */
	public static class DefaultBookLengthBuilder extends BookLengthBuilder<DefaultBookLengthBuilder, BookLength, BookLength> {
		public BookLength build() {
			return new BookLength(this);
		}

		public DefaultBookLengthBuilder(BookLength timing) {
			super(timing);
		}

		public DefaultBookLengthBuilder() {
		}
	}
}
