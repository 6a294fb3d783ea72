/*
 * Book length whose clone goes through its builder: the builder copies every field of this
 * instance and then builds a new ExtendedBookLength.
 */
package city.drill.app.books.main.data.api.content;

public class ExtendedBookLength extends BookLength {

	protected ExtendedBookLength(ExtendedBookLengthBuilder builder) {
		super(builder);
	}

	@Override
	public ExtendedBookLength clone() {
		// Copying through the builder carries the base timing fields and both lengths into the new
		// object.
		return new ExtendedBookLengthBuilder(this).build();
	}

	/**
	 * T2 is BookLength, so any BookLength can seed this builder and be turned into an
	 * ExtendedBookLength.
	 */
	public static class ExtendedBookLengthBuilder extends BookLengthBuilder<ExtendedBookLengthBuilder, ExtendedBookLength, BookLength> {
		public ExtendedBookLength build() {
			return new ExtendedBookLength(this);
		}

		public ExtendedBookLengthBuilder(BookLength timing) {
			super(timing);
		}

		public ExtendedBookLengthBuilder() {
		}
	}
}
