/*
 * Turns a lesson record's lessonData into PhraseSelectionRequests whose settings also carry each
 * request's learning program type and section type. It can be called statically or passed to Rx as
 * a Func1 through call.
 */
package city.drill.app.lesson.main.data.api.mapping;

import city.drill.app.lesson.main.data.api.lesson.LessonRecord2;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class LessonSectionMapper
        implements Func1<LessonRecord2, List<PhraseSelectionRequest>> {

    public static List<PhraseSelectionRequest> toPhraseSelectionRequests(LessonRecord2 params) {
        final List<PhraseSelectionRequest> phraseSelectionRequestList = params.lessonData;
        // A null lessonData gives an immutable empty list. Otherwise each request is rebuilt
        // rather than changed: its settings are copied through PhraseSettings.Builder with the two
        // types added. The list is collected synchronously in the original order.
        return phraseSelectionRequestList == null ?
                Collections.emptyList() :
                Observable.from(phraseSelectionRequestList)
                        .map(r -> {
                            PhraseSelectionRequest.Builder builder = new PhraseSelectionRequest.Builder(r);
                            builder.setSettings(new PhraseSettings.Builder(r.settings)
                                    .setLearningProgramType(r.learningProgramType)
                                    .setSectionType(r.sectionType)
                                    .build());
                            return builder.build();
                        })
                        .toList()
                        .toBlocking()
                        .single();
    }

    @Override
    public List<PhraseSelectionRequest> call(LessonRecord2 params) {
        return toPhraseSelectionRequests(params);
    }

}
