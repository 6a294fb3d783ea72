// Stand-in for okhttp3.RequestBody (OkHttp 3), under the minified name the app uses (see m.RequestBody).
package m;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public abstract class b0 extends RequestBody {
    /** RequestBody.create(MediaType, String): UTF-8 unless the media type names a charset. */
    public static b0 create(v contentType, String content) {
        java.nio.charset.Charset charset = contentType == null ? StandardCharsets.UTF_8
                : contentType.b(StandardCharsets.UTF_8);
        byte[] bytes = content.getBytes(charset);
        return new b0() {
            @Override
            public v contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(n.g_2 sink) throws IOException {
                sink.k0(new okio.Buffer().write(bytes));
            }
        };
    }
}
