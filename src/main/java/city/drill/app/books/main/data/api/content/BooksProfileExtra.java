package city.drill.app.books.main.data.api.content;

import java.util.List;

/**
 * For storing additional profile values
 */
public class BooksProfileExtra {

    /**
     * Date of the books global settings
     */
    public org.threeten.bp.ZonedDateTime booksGlobalSettingsDate;
    /**
     * detailed information about user learned words dictionary
     */
    public List<DictionaryInfo> learnedWordsDictionaryInfo;
    /**
     * detailed information about user unlearned words dictionary
     */
    public List<DictionaryInfo> unlearnedWordsDictionaryInfo;

    @Override
    public String toString() {
        return "BooksProfileDataExtra{" +
                "booksGlobalSettingsDate=" + booksGlobalSettingsDate +
                ", learnedWordsDictionaryInfo=" + learnedWordsDictionaryInfo +
                ", unlearnedWordsDictionaryInfo=" + unlearnedWordsDictionaryInfo +
                '}';
    }
}
