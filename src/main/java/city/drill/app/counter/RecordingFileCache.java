/*
 * Keeps recorded files grouped by phrase and content type, together with a counter of how many
 * have been added. It answers GetRecordingsFile by zipping the current course, application part,
 * phrase, action and context, then asking CacheFiles for a file named after the counter plus
 * ".amr". The counter grows only in addRecording, so the file name handed out stays the same until
 * a recording is added. copyState and restoreState carry the counter and map to another instance;
 * getChildren empties both.
 */
package city.drill.app.counter;

import android.content.Context;

import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recording.request.GetCurrentAction;
import city.drill.app.recording.request.GetRecordingsFile;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.part.AppPart;
import city.drill.app.bus.ActionMethod;
import city.drill.app.action.model2.Action;
import city.drill.app.core.lesson.engine.action.base.request.GetApplicationPartRequest;
import city.drill.app.core.lesson.engine.action.base.request.GetContextRequest;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.util.Optional;
import city.drill.app.util.cache.CacheFiles;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class RecordingFileCache extends BaseManager<RecordingFileCache> {

    /**
     * The outer key is a copy of the phrase, the inner key is the content type, and each list
     * holds files in the order they were added.
     */
    private HashMap<PhraseTheme, HashMap<ContentType, List<File>>> mRecordings;
    /**
     * Example: after three addRecording calls, the next requested file is named "3.amr".
     */
    private int mRecordingCounter;

    public RecordingFileCache() {
        mRecordingCounter = 0;
        mRecordings = new HashMap<>();
        // Each instance registers its own handler for GetRecordingsFile.
        getBackend().register(new RecordingFileHandler());
    }

    public HashMap<PhraseTheme, HashMap<ContentType, List<File>>> getRecordings() {
        return mRecordings;
    }

    @Override
    protected RecordingFileCache createInstance() {
        return new RecordingFileCache();
    }

    class RecordingFileHandler {

        @ActionMethod
        public Maybe<File> handle(GetRecordingsFile request) {
            // The zip emits only after all five requests succeed. The phrase and action reach
            // getRecordingFile2 only for logging, because the file name depends on the counter
            // alone.
            return Single.zip(request(new GetCurrentLearningUnitRequest<Course>())
                            .map(Optional::get),
                    request(new GetApplicationPartRequest()),
                    request(new GetCurrentPhraseRequest<PhraseTheme>()).map(Optional::get),
                    request(new GetCurrentAction()),
                    request(new GetContextRequest()),
                    (course, appPart, phrase, action, context) -> getRecordingFile2(course, appPart, phrase, action, context))
                    .toMaybe();
        }
    }

    /**
     * A null map keeps the current map while the counter is still replaced.
     */
    public void restoreState(int counter, HashMap<PhraseTheme, HashMap<ContentType, List<File>>> recordings) {
        mRecordingCounter = counter;
        if (recordings != null) {
            mRecordings = recordings;
        }
    }

    @Override
    public void getChildren() {
        super.getChildren();

        mRecordingCounter = 0;
        mRecordings.clear();
    }

    public void addRecording(PhraseTheme phrase, ContentType contentType, File file) {
        // The counter is incremented before storing, so the file just recorded under name n moves
        // the next name to n + 1.
        mRecordingCounter++;
        HashMap<ContentType, List<File>> courseRecordings = mRecordings.get(phrase);
        if (courseRecordings == null) {
            courseRecordings = new HashMap<>();
            // Stores PhraseTheme.copyOf(phrase) as the key, so later calls reach this entry only
            // when their phrase equals that copy.
            mRecordings.put(PhraseTheme.copyOf(phrase), courseRecordings);
        }
        List<File> phraseRecordings = courseRecordings.get(contentType);
        if (phraseRecordings == null) {
            phraseRecordings = new ArrayList<>();
            courseRecordings.put(contentType, phraseRecordings);
        }
        phraseRecordings.add(file);
    }

    public File getRecordingFile2(Course course,
                                  AppPart appPart,
                                  PhraseTheme phrase,
                                  Action action,
                                  Context context) {
        Timber.d("getRecordingFile() called with: course = %s; phrase = %s; action = %s; context = %s",
                course,
                PhraseTheme.shortStringOf(phrase),
                action,
                context);

        // Always builds the name from the current counter, so calls made without an addRecording
        // in between return the same file name.
        return CacheFiles.getRecordingFile(
                course,
                appPart,
                mRecordingCounter + ".amr",
                context);
    }

    @Override
    public void copyState(RecordingFileCache from, RecordingFileCache to, ControllerState state) {
        super.copyState(from, to, state);
        if (from == null) {
            return;
        }

        if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
            // putAll copies references, so the inner maps and lists are shared with the source
            // rather than duplicated.
            to.mRecordings.clear();
            to.mRecordingCounter = from.mRecordingCounter;
            to.mRecordings.putAll(from.mRecordings);
        }
    }
}
