/*
 * Reads and writes one object as KeyedCrypto-wrapped Moshi JSON and returns RxJava 1 Observables.
 * The logic lives in readObjectOfType and writeObject, and the rest forward to them. Both methods
 * defer all file work until subscription, and each subscriber repeats that work on its own
 * subscribing thread.
 */
package city.drill.app.data.model.util.moshi;

import city.drill.app.util.RxUtils;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import java.io.File;
import java.lang.reflect.Type;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import timber.log.Timber;

/**
 * Same file format as ObjectDiskStorage, returned as rx.Observable instead.
 */
public class RxObjectDiskStorage {
    public static <T> rx.Observable<T> readObject(final File file, Class<T> clazz, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return readObjectOfType(file, clazz, moshi, keyedCrypto);
    }

    public static <T> rx.Observable<T> readObjectOfType(final File file, Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        // defer runs this lambda once per subscriber. There is no catch here, so anything the
        // lambda throws is handled by RxUtils.wrapThrowing.
        return rx.Observable.defer(RxUtils.wrapThrowing(() -> {
            Timber.d("readObjectFromDisk %1$s. Thread: %2$s", file, Thread.currentThread().getName());

            if (file.exists()) {
                try (BufferedSource src = Okio.buffer(keyedCrypto.decryptResponse(Okio.source(file)))) {
                    T object = moshi.<T>adapter(type).fromJson(src);
                    // The stream is closed before the returned rx.Observable gets a subscriber.
                    return rx.Observable.just(object);
                }
            } else {
                // A missing file gives rx.Observable.empty() instead of an error.
                return rx.Observable.empty();
            }
        }));
    }

    public static <T> rx.Observable<File> writeObject(final T object, final File file, final Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        // fromCallable runs once per subscriber and passes any exception from opening, encoding or
        // closing to onError.
        return rx.Observable.fromCallable(() -> {
            Timber.d("saveObjectToDisk: thread: %3$s. %1$s %2$s. ", object, file, Thread.currentThread().getName());

            try (BufferedSink out = Okio.buffer(keyedCrypto.encryptRequest(Okio.sink(file)))) {
                moshi.adapter(type).toJson(out, object);
            }

            // The File is emitted only after the sink has closed, so subscribers receive it once
            // the data is flushed.
            return file;
        });
    }

    /**
     * Alias of readObject. Only a Class overload is offered here, so a generic Type must go
     * through readObjectOfType.
     */
    public static <T> rx.Observable<T> read(File file, Class<T> clazz, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return readObject(file, clazz, moshi, keyedCrypto);
    }

    /**
     * Alias of writeObject with the same arguments and result.
     */
    public static <T> rx.Observable<File> write(T object, File file, Type type, com.squareup.moshi.Moshi moshi, KeyedCrypto keyedCrypto) {
        return writeObject(object, file, type, moshi, keyedCrypto);
    }
}
