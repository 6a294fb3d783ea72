package city.drill.app.dictionary.words;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.dictionary.model.DictionaryEntry;
import city.drill.app.dictionary.Dictionary;
import city.drill.app.dictionary.DictionaryItem;
import city.drill.app.dictionary.DictionarySchema;
import city.drill.app.feature.reader.words.files.WordDatabaseFiles;

import j.d.r.g_2;
import j.d.t.i_2;
import j.d.t.j0;
import j.d.t.r;
import j.d.u.d_2;

import java.io.File;
import java.util.List;

/**
 * Binds the generic dictionary worker to the unlearned-words database, pairing Dictionary rows
 * with their DictionaryItem rows. The base class decides when each query hook below is used.
 */
@ForApplication
public class WordsDictionaryWorker extends BaseDictionaryWorker<Dictionary, DictionaryItem> {
    public WordsDictionaryWorker(@ForApplication Context context) {
        super(Dictionary.class, DictionaryItem.class, context);
    }

    @Override
    protected r<? extends i_2<String>, ?> createWordQuery(String str) {
        return Dictionary.LEARNING_LANGUAGE.J(str);
    }

    @Override
    protected r<? extends i_2<Boolean>, ?> createSynchronizedQuery(boolean flag) {
        return DictionaryItem.SCHEDULED_FOR_REMOVAL.J(flag);
    }

    @Override
    protected j0<d_2<Integer>> configureFetchOptions(j0<d_2<Integer>> query) {
        // Fetches are always narrowed to items already synchronized with the server, so callers
        // that pass a query in get back only server-confirmed rows.
        query.p(DictionaryItem.SYNCHRONIZED_WITH_SERVER, Boolean.TRUE);
        return query;
    }

    @Override
    protected r<? extends i_2<Boolean>, ?> createNotSynchronizedQuery(boolean flag) {
        return DictionaryItem.SYNCHRONIZED_WITH_SERVER.J(flag);
    }

    @Override
    protected File getDatabaseFile() {
        // Every query built here runs against this file; pointing it elsewhere would move all
        // reads and writes.
        return WordDatabaseFiles.getUnlearnedWordsDatabase(context);
    }

    @Override
    protected r<? extends i_2<String>, ?> createWordItemQuery(String str) {
        return DictionaryItem.TEXT.J(str);
    }

    @Override
    protected r<? extends i_2<String>, ?> createWordsInQuery(List<String> list) {
        return DictionaryItem.TEXT.v(list);
    }

    @Override
    protected r<? extends i_2<String>, ?> createDictionaryQuery(String str) {
        return Dictionary.TRANSLATION_LANGUAGE.J(str);
    }

    @Override
    protected r<? extends i_2<? extends DictionaryEntry>, ?> createLearningWordRequest(Dictionary dictionary) {
        return DictionaryItem.DICTIONARY.J(dictionary);
    }

    @Override
    protected g_2 getSerializer() {
        return j.d.r.a.view(DictionarySchema.SCHEMA, g_2.class);
    }

    @Override
    protected String getThreadName() {
        // This name only labels the worker's thread.
        return "UnlearnedWordsDictionaryWorker";
    }
}
