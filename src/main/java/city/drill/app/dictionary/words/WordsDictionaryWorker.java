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
        return j.d.r.a.view(Dictionary.LEARNING_LANGUAGE, j.d.r.u.class).J(str);
    }

    @Override
    protected r<? extends i_2<Boolean>, ?> createSynchronizedQuery(boolean flag) {
        return j.d.r.a.view(DictionaryItem.SCHEDULED_FOR_REMOVAL, j.d.r.q_2.class).J(flag);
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
        return j.d.r.a.view(DictionaryItem.SYNCHRONIZED_WITH_SERVER, j.d.r.q_2.class).J(flag);
    }

    @Override
    protected File getDatabaseFile() {
        // Every query built here runs against this file; pointing it elsewhere would move all
        // reads and writes.
        return WordDatabaseFiles.getUnlearnedWordsDatabase(context);
    }

    @Override
    protected r<? extends i_2<String>, ?> createWordItemQuery(String str) {
        return j.d.r.a.view(DictionaryItem.TEXT, j.d.r.u.class).J(str);
    }

    @Override
    protected r<? extends i_2<String>, ?> createWordsInQuery(List<String> list) {
        return j.d.r.a.view(DictionaryItem.TEXT, j.d.r.u.class).v(list);
    }

    @Override
    protected r<? extends i_2<String>, ?> createDictionaryQuery(String str) {
        return j.d.r.a.view(Dictionary.TRANSLATION_LANGUAGE, j.d.r.u.class).J(str);
    }

    @Override
    protected r<? extends i_2<? extends DictionaryEntry>, ?> createItemQuery(Dictionary dictionary) {
        return j.d.r.a.view(DictionaryItem.DICTIONARY, j.d.r.q_2.class).J(dictionary);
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
