/*
 * Reads and writes one object as Moshi JSON in a file, with every byte passed through KeyedCrypto,
 * and returns the work as an RxJava 2 Maybe or Completable. The logic lives in readObjectOfType
 * and writeObject, and the other methods forward to them under other names or parameter types.
 * Nothing runs until subscription, and each subscription opens the file again, so the caller
 * chooses the thread with subscribeOn.
 */
package city.drill.app.data.model.util.moshi;

import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.io.File;
import java.lang.reflect.Type;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import timber.log.Timber;

public class ObjectDiskStorage {
    public static <T> Maybe<T> readObject(final File file, Class<T> clazz, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return readObjectOfType(file, clazz, moshi, keyedCrypto);
    }

    /**
     * Emits the decoded object. Completes empty when the file is absent, and signals an error when
     * decryption or parsing throws.
     */
    public static <T> Maybe<T> readObjectOfType(final File file, Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return Maybe.create(emitter -> {
            Timber.d("readObjectFromDisk %1$s. Thread: %2$s", file, Thread.currentThread().getName());

            if (file.exists()) {
                // Decryption wraps the raw file source before buffering, so Moshi reads the output
                // of decryptResponse. Try-with-resources closes the whole chain even when parsing
                // fails.
                try (BufferedSource src = Okio.buffer(keyedCrypto.decryptResponse(Okio.source(file)))) {
                    T object = moshi.<T>adapter(type).fromJson(src);

                    // A subscriber that has already disposed gets nothing, although the file was
                    // still read.
                    if(!emitter.isDisposed()) {
                        emitter.onSuccess(object);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                    emitter.onError(e);
                }
            } else {
                // A missing file is not treated as an error; the Maybe completes without a value.
                emitter.onComplete();
            }
        });
    }

    public static <T> Completable writeObject(final T object, final File file, final Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return Completable.create(emitter -> {
            Timber.d("saveObjectToDisk: thread: %3$s. %1$s %2$s. ", object, file, Thread.currentThread().getName());

            // Okio.sink opens the file for writing from its start, so any old contents are
            // replaced. A missing parent directory ends in onError.
            try (BufferedSink out = Okio.buffer(keyedCrypto.encryptRequest(Okio.sink(file)))) {
                moshi.adapter(type).toJson(out, object);
            } catch (Exception e) {
                Timber.e(e);
                emitter.onError(e);
                // Returning here stops onComplete from running after onError. Exceptions thrown
                // while closing the sink also land in this catch, because it belongs to the same
                // try statement.
                return;
            }

            // Reached only after the sink has closed, so the data has been flushed by the time
            // completion is signalled.
            emitter.onComplete();
        });
    }

    /** readObject as the app's Maybe. */
    public static <T> io.reactivex.Maybe<T> read(File file, Class<T> clazz, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return readObject(file, clazz, moshi, keyedCrypto);
    }

    public static <T> io.reactivex.Maybe<T> read(File file, Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return ObjectDiskStorage.<T>readObjectOfType(file, type, moshi, keyedCrypto);
    }

    /**
     * Only forwards to read with the same arguments.
     */
    public static <T> io.reactivex.Maybe<T> load(File file, Class<T> clazz, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return read(file, clazz, moshi, keyedCrypto);
    }

    /** writeObject as the app's Completable. */
    public static <T> io.reactivex.Completable write(T object, File file, Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return writeObject(object, file, type, moshi, keyedCrypto);
    }

    /**
     * Forwards through write to writeObject and adds no behavior of its own.
     */
    public static <T> io.reactivex.Completable save(T object, File file, Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return write(object, file, type, moshi, keyedCrypto);
    }
}
