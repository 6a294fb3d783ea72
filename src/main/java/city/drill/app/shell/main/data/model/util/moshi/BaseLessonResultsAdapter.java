/*
 * Lets Moshi write any LessonResult by returning it as a plain Object, so it is serialized by its
 * runtime class; reading one always throws.
 */
package city.drill.app.shell.main.data.model.util.moshi;

import city.drill.app.lesson.model.LessonResult;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public class BaseLessonResultsAdapter {
	@FromJson
	LessonResult fromJson(Object lesson) {
		throw new UnsupportedOperationException();
	}

	@ToJson
	Object toJson(LessonResult lesson) {
		return lesson;
	}
}
