/*
 * Writes a set of files into one zip archive stored at compression level 0 and reports progress as
 * whole percentages. compressFiles wraps this in an Observable that emits (percent, target) pairs
 * and then completes. The files are iterated twice, once to total their sizes and once to copy
 * them, so the Iterable must be re-iterable. Files that do not exist are skipped in both passes.
 */
package city.drill.app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import timber.log.Timber;

public class FileZipper {

    private static void zipFiles(File target, Iterable<File> files, final Action1<Integer> progress) throws IOException {
        // Entry names already used in this archive, so that equal file names from different
        // directories get distinct entries.
        Set<String> fileNames = new HashSet<>();
        ZipOutputStream output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
        try {
            byte[] data = new byte[2048];
            int count;
            // Level 0 writes the data without compression.
            output.setLevel(0);
            long totalSize = 0;
            // The first pass sums the sizes of the existing files, which becomes the denominator
            // for progress.
            for (File file : files) {
                if (!file.exists())
                    continue;
                totalSize+=file.length();
            }
            long sizeProcessed = 0;
            int percentComplete = -1;
            for (File file : files) {
                Timber.d("Compress: adding: " + file);
                if (!file.exists())
                    continue;
                FileInputStream fi = new FileInputStream(file);
                BufferedInputStream buffer = new BufferedInputStream(fi, data.length);
                String zipEntryName = file.getName();
                // Repeats get underscores appended: a second and third "a.txt" become "a.txt_" and
                // "a.txt__".
                while (fileNames.contains(zipEntryName)) {
                    zipEntryName += '_';
                }
                fileNames.add(zipEntryName);
                ZipEntry entry = new ZipEntry(zipEntryName);
                output.putNextEntry(entry);
                while ((count = buffer.read(data, 0, data.length)) != -1) {
                    output.write(data, 0, count);
                    sizeProcessed+=count;
                    // For example, 1024 of 4096 bytes gives 25. Division only happens after a
                    // non-empty read, so all-empty inputs never divide by a zero total.
                    int newPercentComplete = (int)(sizeProcessed * 100 / totalSize);
                    // Progress is reported only when the integer percent changes, at most once per
                    // percent.
                    if (newPercentComplete != percentComplete) {
                        percentComplete = newPercentComplete;
                        progress.call(percentComplete);
                    }
                }

		        buffer.close();
            }
        } catch (Throwable x) {
            try {
                output.close();
            } catch (Throwable ignored) {
                // ignore
            }
            throw x;
        }
        output.close();
    }


    public static Observable<Pair<Integer, File>> compressFiles(final File target, final Iterable<File> files) {

        // The zipping runs on whatever thread subscribes, so callers choose the thread through
        // their scheduler.
        return Observable.create(new Observable.OnSubscribe<Pair<Integer, File>>() {
            @Override
            public void call(final Subscriber<? super Pair<Integer, File>> child) {
                Timber.d("compress: Thread name %1$s", Thread.currentThread().getName());
                try {
                    zipFiles(target, files, percentComplete -> {
						// Progress is capped at 99 so that 100 is emitted only after the archive
						// has been fully written and closed.
						child.onNext(new Pair<>(Math.min(99, percentComplete), target));
                    });
                    child.onNext(new Pair<>(100, target));
                    child.onCompleted();
                } catch (IOException e) {
                    child.onError(e);
                }

            }
        });
    }
}
