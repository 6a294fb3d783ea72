package city.drill.app.util.http;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Okio;
import n.x;

public class FileRequestBodies {
    /**
     * Returns a new request body that transmits the content of {@code file}.
     *
     * @param contentType the content type
     * @param file        File with content to be sent
     * @param timeout     timeout passed to the file source
     */
    public static RequestBody fromFile(final MediaType contentType, final File file,
                              final n.v timeout) {
        // Fails when the body is built, not later when it is written.
        if (file == null) throw new NullPointerException("content == null");

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The length is read again on each call, so a file that changes between calls
                // gives a different value.
                return file.length();
            }

            @Override
            public void writeTo(final BufferedSink sink) throws IOException {
                // Starts as null so the finally block still runs cleanly if opening the file
                // throws.
                x source = null;
                try {
                    // The source is limited to the file length taken at this moment.
                    source = x.a(Okio.source(file), timeout, file.length());
                    sink.writeAll(source);
                } finally {
                    // Closes the source whether or not the write succeeded.
                    okhttp3.internal.Util.closeQuietly(source);
                }
            }
        };
    }
}
