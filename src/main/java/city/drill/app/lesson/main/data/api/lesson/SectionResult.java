/*
 * Summary of one completed section: time, repetition counts, program, section and each phrase's
 * progress. It is serialized with Moshi under sectionId and program. sectionTime is an Integer, so
 * it may be null.
 */
package city.drill.app.lesson.main.data.api.lesson;

import android.text.TextUtils;

import city.drill.app.recognition.result.ExerciseType;
import city.drill.app.util.ClassNames;

import com.squareup.moshi.Json;

import java.util.Collections;
import java.util.List;

public class SectionResult {

	@Json(name = "sectionId")
	public SectionType sectionType;

	@Json(name = "program")
	public ExerciseType learningProgramType;

	final Integer sectionTime;

	final float averageRepetitionsCount, totalRepetitionsCount;

	public final List<PhraseProgress> result;

	public SectionResult(Integer sectionTime, float averageRepetitionsCount, float totalRepetitionsCount, ExerciseType programType, SectionType sectionType, List<PhraseProgress> result) {
		this.sectionTime = sectionTime;
		this.averageRepetitionsCount = averageRepetitionsCount;
		this.totalRepetitionsCount = totalRepetitionsCount;
		this.learningProgramType = programType;
		this.sectionType = sectionType;
		// unmodifiableList is a view: callers cannot change it, but changes to the passed list
		// still show through; null stays null.
		this.result = result == null ? null : Collections.unmodifiableList(result);
	}

	public Integer getSectionTime() {
		return sectionTime;
	}

	@Override public String toString() {
		String result = ClassNames.getName(SectionResult.class) + "{";
		result += "sectionTime=" + sectionTime;
		result += ", averageRepetitionsCount=" + averageRepetitionsCount;
		result += ", totalRepetitionsCount=" + totalRepetitionsCount;
		result += ", learningProgramType=" + learningProgramType;
		result += ", sectionType=" + sectionType;

		// Entries are joined by their own toString, e.g. result=[a, b]; a null list prints as
		// empty brackets.
		result += ", result=[" + (this.result == null ? "" : TextUtils.join(", ", this.result)) + ']';

		result += "}";
		return result;
	}
}
