/*
 * Moshi factory and adapter that read and write AbstractLesson as one of three concrete classes,
 * chosen by a type name: the LISTEN part name selects WordsLessonSession, the WATCH part name
 * selects LessonSource, and "LESSON" selects TimedCourse. Each Subtype is handed the Moshi
 * instance so it can obtain the adapter for its class, and the matching itself is done by
 * SubtypeAdapter.
 */
package city.drill.app.shell.main.data.model.util.moshi;

import city.drill.app.part.AppPart;
import city.drill.app.json.adapter.SubtypeAdapter;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.features.speak.lesson.timed.model.TimedCourse;
import city.drill.app.feature.learning.words.core.session.WordsLessonSession;
import city.drill.app.lesson.media2.LessonSource;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Types;

public class LessonResultsAdapter extends SubtypeAdapter<AbstractLesson> {
	// Picks the concrete lesson class by its type name; only handles unannotated AbstractLesson.
	public static final JsonAdapter.Factory FACTORY = (type, annotations, moshi) -> {
		// Returning null tells Moshi this factory does not handle the request, so annotated uses
		// fall through to other factories.
		if (!annotations.isEmpty()) return null;
		// Compares the raw type exactly, so requests for a concrete subclass such as TimedCourse
		// are left to their own adapters.
		if (Types.getRawType(type) != AbstractLesson.class) return null;
		// nullSafe lets a JSON null read as a null lesson and a null lesson write as JSON null,
		// without reaching the subtype lookup.
		return new LessonResultsAdapter(
				new Subtype<>(AppPart.LISTEN.getName(), WordsLessonSession.class, moshi),
				new Subtype<>(AppPart.WATCH.getName(), LessonSource.class, moshi),
				new Subtype<>("LESSON", TimedCourse.class, moshi)
		).nullSafe();
	};
	public LessonResultsAdapter(final Subtype... subtypes) {
		super(subtypes);
	}
}
