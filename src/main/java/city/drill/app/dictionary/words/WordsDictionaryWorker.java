/*
 * Supplies BaseDictionaryWorker with the requery conditions, update tweak, database file, schema
 * and thread name for a store of Dictionary rows and their DictionaryItem children. Each hook is a
 * one-line override: dictionary conditions filter on LEARNING_LANGUAGE and TRANSLATION_LANGUAGE,
 * while item conditions filter on TEXT, the owning DICTIONARY, SCHEDULED_FOR_REMOVAL or
 * SYNCHRONIZED_WITH_SERVER. The file and the thread name both point at the unlearned-words store.
 */
package city.drill.app.dictionary.words;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.dictionary.model.DictionaryEntry;
import city.drill.app.dictionary.Dictionary;
import city.drill.app.dictionary.DictionaryItem;
import city.drill.app.dictionary.DictionarySchema;
import city.drill.app.feature.reader.words.files.WordDatabaseFiles;

import io.requery.meta.EntityModel;
import io.requery.query.Expression;
import io.requery.query.Update;
import io.requery.query.LogicalCondition;
import io.requery.reactivex.ReactiveScalar;

import java.io.File;
import java.util.List;

@ForApplication
public class WordsDictionaryWorker extends BaseDictionaryWorker<Dictionary, DictionaryItem> {
    public WordsDictionaryWorker(@ForApplication Context context) {
        super(Dictionary.class, DictionaryItem.class, context);
    }

    @Override
    protected LogicalCondition<? extends Expression<String>, ?> createWordQuery(String str) {
        return Dictionary.LEARNING_LANGUAGE.eq(str);
    }

    @Override
    protected LogicalCondition<? extends Expression<Boolean>, ?> createSynchronizedQuery(boolean flag) {
        return DictionaryItem.SCHEDULED_FOR_REMOVAL.eq(flag);
    }

    @Override
    protected Update<ReactiveScalar<Integer>> configureFetchOptions(Update<ReactiveScalar<Integer>> query) {
        query.set(DictionaryItem.SYNCHRONIZED_WITH_SERVER, Boolean.TRUE);
        return query;
    }

    @Override
    protected LogicalCondition<? extends Expression<Boolean>, ?> createNotSynchronizedQuery(boolean flag) {
        return DictionaryItem.SYNCHRONIZED_WITH_SERVER.eq(flag);
    }

    @Override
    protected File getDatabaseFile() {
        return WordDatabaseFiles.getUnlearnedWordsDatabase(context);
    }

    @Override
    protected LogicalCondition<? extends Expression<String>, ?> createWordItemQuery(String str) {
        return DictionaryItem.TEXT.eq(str);
    }

    @Override
    protected LogicalCondition<? extends Expression<String>, ?> createWordsInQuery(List<String> list) {
        return DictionaryItem.TEXT.in(list);
    }

    @Override
    protected LogicalCondition<? extends Expression<String>, ?> createDictionaryQuery(String str) {
        return Dictionary.TRANSLATION_LANGUAGE.eq(str);
    }

    @Override
    protected LogicalCondition<? extends Expression<? extends DictionaryEntry>, ?> createItemQuery(Dictionary dictionary) {
        return DictionaryItem.DICTIONARY.eq(dictionary);
    }

    @Override
    protected EntityModel getSerializer() {
        return DictionarySchema.SCHEMA;
    }

    @Override
    protected String getThreadName() {
        return "UnlearnedWordsDictionaryWorker";
    }
}
