package city.drill.app.dictionary.words;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.dictionary.model.DictionaryEntry;
import city.drill.app.dictionary.cache.Dictionary;
import city.drill.app.dictionary.cache.DictionaryItem;
import city.drill.app.dictionary.cache.LearnedWordsSchema;
import city.drill.app.feature.reader.words.files.WordDatabaseFiles;

import j.d.r.g_2;
import j.d.t.i_2;
import j.d.t.j0;
import j.d.t.r;

import java.io.File;
import java.util.List;

/**
 * Learned-words store stored in learned_words.db. Items flagged for removal count as
 * "synchronized" for the base class queries.
 */
@ForApplication
public class LearnedWordsDictionaryWorker extends BaseDictionaryWorker<Dictionary, DictionaryItem> {
	public	LearnedWordsDictionaryWorker(@ForApplication Context context) {
		super(Dictionary.class, DictionaryItem.class, context);
	}

	@Override
	protected r<? extends i_2<String>, ?> createWordQuery(String learningLanguage) {
		return j.d.r.a.view(Dictionary.LEARNING_LANGUAGE, j.d.r.u.class).J(learningLanguage);
	}

	@Override
	protected r<? extends i_2<Boolean>, ?> createSynchronizedQuery(boolean synchronized2) {
		// Maps the base synchronized filter to the removal flag, so createSynchronizedQuery(false)
		// selects items not flagged for removal.
		return j.d.r.a.view(DictionaryItem.SCHEDULED_FOR_REMOVAL, j.d.r.q_2.class).J(synchronized2);
	}

	@Override
	protected j0<j.d.u.d_2<Integer>> configureFetchOptions(j0<j.d.u.d_2<Integer>> options) {
		// Updated items are flagged as synchronized with the server
		options.p(DictionaryItem.SYNCHRONIZED_WITH_SERVER, true);
		return options;
	}

	@Override
	protected r<? extends i_2<Boolean>, ?> createNotSynchronizedQuery(boolean synchronized2) {
		return j.d.r.a.view(DictionaryItem.SYNCHRONIZED_WITH_SERVER, j.d.r.q_2.class).J(synchronized2);
	}

	@Override
	protected File getDatabaseFile() {
		return WordDatabaseFiles.getLearnedWordsDatabase(context);
	}

	@Override
	protected r<? extends i_2<String>, ?> createWordItemQuery(String word) {
		return j.d.r.a.view(DictionaryItem.TEXT, j.d.r.u.class).J(word);
	}

	@Override
	protected r<? extends i_2<String>, ?> createWordsInQuery(List<String> words) {
		return j.d.r.a.view(DictionaryItem.TEXT, j.d.r.u.class).v(words);
	}

	@Override
	protected r<? extends i_2<String>, ?> createDictionaryQuery(String translationLanguage) {
		return j.d.r.a.view(Dictionary.TRANSLATION_LANGUAGE, j.d.r.u.class).J(translationLanguage);
	}

	@Override
	protected r<? extends i_2<? extends DictionaryEntry>, ?> createItemQuery(Dictionary entity) {
		return j.d.r.a.view(DictionaryItem.DICTIONARY, j.d.r.q_2.class).J(entity);
	}


	@Override
	protected g_2 getSerializer() {
		return j.d.r.a.view(LearnedWordsSchema.SCHEMA, g_2.class);
	}

	@Override
	protected String getThreadName() {
		// The thread name makes the store thread easy to spot in dumps.
		return "LearnedWordsDictionaryWorker";
	}

}
