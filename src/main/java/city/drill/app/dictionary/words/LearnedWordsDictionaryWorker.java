/*
 * Binds the base dictionary worker to the learned-words schema: Dictionary rows matched by
 * learning and translation language, and DictionaryItem rows matched by their text. The data is
 * stored in learned_words.db in the persistent directory, and the work runs on a thread named
 * after the class. Two flag columns give the base queries their meaning: SYNCHRONIZED_WITH_SERVER
 * false marks words still to add, and SCHEDULED_FOR_REMOVAL true marks words still to remove.
 */
package city.drill.app.dictionary.words;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.dictionary.model.DictionaryEntry;
import city.drill.app.dictionary.cache.Dictionary;
import city.drill.app.dictionary.cache.DictionaryItem;
import city.drill.app.dictionary.cache.LearnedWordsSchema;
import city.drill.app.feature.reader.words.files.WordDatabaseFiles;

import io.requery.meta.EntityModel;
import io.requery.query.Expression;
import io.requery.query.Update;
import io.requery.query.LogicalCondition;

import java.io.File;
import java.util.List;

@ForApplication
public class LearnedWordsDictionaryWorker extends BaseDictionaryWorker<Dictionary, DictionaryItem> {
	public	LearnedWordsDictionaryWorker(@ForApplication Context context) {
		super(Dictionary.class, DictionaryItem.class, context);
	}

	@Override
	protected LogicalCondition<? extends Expression<String>, ?> createWordQuery(String learningLanguage) {
		return Dictionary.LEARNING_LANGUAGE.eq(learningLanguage);
	}

	@Override
	protected LogicalCondition<? extends Expression<Boolean>, ?> createSynchronizedQuery(boolean synchronized2) {
		return DictionaryItem.SCHEDULED_FOR_REMOVAL.eq(synchronized2);
	}

	@Override
	protected Update<io.requery.reactivex.ReactiveScalar<Integer>> configureFetchOptions(Update<io.requery.reactivex.ReactiveScalar<Integer>> options) {
		// Updated items are flagged as synchronized with the server
		options.set(DictionaryItem.SYNCHRONIZED_WITH_SERVER, true);
		// Returns the same Update it was given, now carrying the SET clause.
		return options;
	}

	@Override
	protected LogicalCondition<? extends Expression<Boolean>, ?> createNotSynchronizedQuery(boolean synchronized2) {
		return DictionaryItem.SYNCHRONIZED_WITH_SERVER.eq(synchronized2);
	}

	@Override
	protected File getDatabaseFile() {
		return WordDatabaseFiles.getLearnedWordsDatabase(context);
	}

	@Override
	protected LogicalCondition<? extends Expression<String>, ?> createWordItemQuery(String word) {
		return DictionaryItem.TEXT.eq(word);
	}

	@Override
	protected LogicalCondition<? extends Expression<String>, ?> createWordsInQuery(List<String> words) {
		return DictionaryItem.TEXT.in(words);
	}

	@Override
	protected LogicalCondition<? extends Expression<String>, ?> createDictionaryQuery(String translationLanguage) {
		return Dictionary.TRANSLATION_LANGUAGE.eq(translationLanguage);
	}

	@Override
	protected LogicalCondition<? extends Expression<? extends DictionaryEntry>, ?> createItemQuery(Dictionary entity) {
		return DictionaryItem.DICTIONARY.eq(entity);
	}


	@Override
	protected EntityModel getSerializer() {
		return LearnedWordsSchema.SCHEMA;
	}

	@Override
	protected String getThreadName() {
		return "LearnedWordsDictionaryWorker";
	}

}
