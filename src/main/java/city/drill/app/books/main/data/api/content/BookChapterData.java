/*
 * Request data for book content that adds a chapter number to ContentRequest.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.ContentRequest;

public class BookChapterData extends ContentRequest {
    /**
     * Boxed, so it may be null, and describeFields() then prints "chapterNumber=null".
     */
    public Long chapterNumber;

    @Override
    protected String describeFields() {
        StringBuilder builder = new StringBuilder();

        builder
                .append("chapterNumber=").append(chapterNumber)
                .append(", ").append(super.describeFields());

        return builder.toString();
    }

    protected BookChapterData() {
        // Passes null to the ContentRequest constructor.
        super(null);
    }
}
