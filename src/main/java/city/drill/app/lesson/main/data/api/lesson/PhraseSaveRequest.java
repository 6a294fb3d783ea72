/*
 * Immutable record of a phrase recording to save. toString prints the fields without a class name.
 */
package city.drill.app.lesson.main.data.api.lesson;

import java.io.File;

public class PhraseSaveRequest {
    public final int phraseId;

    public final long themeId;

    public final String fileName;

    public final String text;

    public PhraseSaveRequest(int phraseId, long themeId, String fileName, String text) {
        this.phraseId = phraseId;
        this.themeId = themeId;
        this.fileName = fileName;
        this.text = text;
    }

    @Override public String toString() {
        String result = "";
        result += "themeId=" + themeId;
        result += ", phraseId=" + phraseId;
        result += ", fileName=" + fileName;
        result += ", text=" + text;
        return result;
    }


    /**
     * Keeps only the file's name, not its directory; a null file gives a null fileName, and text
     * is always null on this path.
     */
    public PhraseSaveRequest(PhraseTheme phrase, File recordFile) {
        this(phrase.phraseId, phrase.themeId, (recordFile == null) ? null : recordFile.getName(), null);
    }
}
