/*
 * User profile decoded from JSON with Moshi: public mutable fields are filled by name, and @Json
 * renames the keys that differ. Feature-specific sections are held as separate extra objects.
 * Getters exist only for registration, email, name and profile image; other fields are read
 * directly. toString renders every field for debugging.
 */
package city.drill.app.data.api.model;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BooksProfileExtra;
import city.drill.app.grammar.main.data.api.extras.GrammarProfileDataExtra;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.WatchProfileDataExtra;
import city.drill.app.words.main.data.api.model.WordsProfileDataExtra;
import city.drill.app.write.main.data.api.extra.WriteProfileDataExtra;

import com.squareup.moshi.Json;

import java.util.List;

public class ProfileData {
    /**
     * Stays false, the Java default, when the key is absent from the JSON.
     */
    public boolean registered;
    /**
     * The JSON key _id fills userId.
     */
    @Json(name = "_id")
    public String userId;
    public String name;
    public String email;
    public String profileImageUrl;
    public String learningLanguage;
    public List<String> languagesToLearn;
    /**
     * The listen section fills the books extra; no field is named after listen.
     */
    @Json(name = "listen")
    public BooksProfileExtra booksData;
    public List<Course> courses;
    public List<BookItem> books;
    /**
     * The watch, words, write and grammar keys each map to their own extra object, and a missing
     * key leaves that field null.
     */
    @Json(name = "watch")
    public WatchProfileDataExtra watchData;

    @Json(name = "words")
    public WordsProfileDataExtra wordsData;

    @Json(name = "write")
    public WriteProfileDataExtra writeData;

    @Json(name = "grammar")
    public GrammarProfileDataExtra grammarData;
    public List<IdentifiedLessonSettings> videos;

    public boolean isRegistered() {
        return registered;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    @Override
    public String toString() {
        // Nested sections and lists print through their own toString, and null ones print as null.
        final StringBuilder sb = new StringBuilder();
        sb.append("ProfileData{");
        sb.append("registered=").append(registered);
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", profileImageUrl='").append(profileImageUrl).append('\'');
        sb.append(", learningLanguage='").append(learningLanguage).append('\'');
        sb.append(", languagesToLearn=").append(languagesToLearn);
        sb.append(", booksData=").append(booksData);
        sb.append(", courses=").append(courses);
        sb.append(", books=").append(books);
        sb.append(", watchData=").append(watchData);
        sb.append(", wordsData=").append(wordsData);
        sb.append(", writeData=").append(writeData);
        sb.append(", grammarData=").append(grammarData);
        sb.append(", videos=").append(videos);
        sb.append('}');
        return sb.toString();
    }
}
