/*
 * Chapter content for books that adds a chapter number and folds it into the settings description
 * and into a short summary with the phrase count.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.ChapterContent;

public class MarkupChapter extends ChapterContent<BookLessonSet, BookTheme> {
	public long chapterNumber;

	@Override
	protected String describeSettings() {
		return "chapterNumber=" + this.chapterNumber + ", " + super.describeSettings();
	}

	public String describeChapter() {
		// A null phrase list counts as 0 phrases, so the summary is safe to print before the
		// phrases are set.
		return "MarkupChapter{chapterNumber=" + this.chapterNumber + ", settings=" + this.settings + ", phrases.size=" + (this.phrases == null ? 0 : this.phrases.size()) + "}";
	}

	protected MarkupChapter() {
		// Passes null to the parent constructor. chapterNumber starts at 0 until it is assigned.
		super(null);
	}
}
