package city.drill.app.dictionary.words;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reader's learned-words dictionary, kept in requery entities per language pair and synchronised with the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LearnedWordsDictionaryWorkerTest {
    private final LearnedWordsDictionaryWorker worker = new LearnedWordsDictionaryWorker(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        worker.closeStoreCompletable().blockingAwait();
    }

    @Test
    public void wordsStoredForALanguagePairAreFoundOnlyThere() {
        worker.replaceDictionary("en", "ru", Arrays.asList("house", "tree", "river"), org.threeten.bp.ZonedDateTime.now()).blockingAwait();

        assertEquals(Arrays.asList("house", "river"),
                worker.getDictionaryWords("en", "ru", Arrays.asList("house", "river", "cloud")).blockingGet());
        assertEquals(null, worker.getDictionaryWords("de", "ru", Collections.singletonList("house")).blockingGet());
    }

    @Test
    public void removalOfASynchronisedWordWaitsForTheServerWhileAnUnsentOneGoesAtOnce() {
        // replaceDictionary stores the server's words as active, i.e. already synchronised; a word added
        // on the device is stored inactive (unsent) until markWordsSynchronized.
        worker.replaceDictionary("en", "ru", Collections.singletonList("house"), org.threeten.bp.ZonedDateTime.now()).blockingAwait();
        worker.addIfNecessaryOrUnscheduleFromRemoval2("en", "ru", "tree").blockingAwait();
        worker.markWordsSynchronized("en", "ru", Collections.singletonList("house")).blockingAwait();
        assertEquals(Collections.singletonList("tree"), worker.getNotSynchronizedWordsToAdd("en", "ru").blockingGet());

        worker.scheduleWordForRemovalOrRemoveIfNotYetSynchronized("en", "ru", "house").blockingAwait();
        worker.scheduleWordForRemovalOrRemoveIfNotYetSynchronized("en", "ru", "tree").blockingAwait();

        assertEquals(Collections.singletonList("house"), worker.getNotSynchronizedWordsToRemove("en", "ru").blockingGet());
        // A word flagged for removal is no longer listed; the unsent one is gone, so nothing is found.
        assertEquals(null, worker.getDictionaryWords("en", "ru", Arrays.asList("house", "tree")).blockingGet());
        assertEquals(null, worker.getNotSynchronizedWordsToAdd("en", "ru").blockingGet());
    }
}
