// Stand-in for okhttp3.ResponseBody (OkHttp 3), under the minified name the app uses; wraps a real body.
// CONVERTERS lets Retrofit hand out m.d0 / m.ResponseBody bodies and send m.b0 / m.RequestBody bodies.
package m;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class d0 extends ResponseBody {
    d0(okhttp3.ResponseBody real) {
        super(real);
    }

    /** ResponseBody.create(MediaType, String). */
    public static d0 create(v contentType, String content) {
        return new d0(okhttp3.ResponseBody.create(contentType == null ? null : contentType.real, content));
    }

    /** Retrofit converters for the stand-in body types; add before the Moshi converter. */
    public static final retrofit2.Converter.Factory CONVERTERS = new retrofit2.Converter.Factory() {
        @Override
        public retrofit2.Converter<okhttp3.ResponseBody, ?> responseBodyConverter(
                Type type, Annotation[] annotations, retrofit2.Retrofit retrofit) {
            if (type != d0.class && type != ResponseBody.class) return null;
            for (Annotation annotation : annotations) {
                if (annotation instanceof retrofit2.http.Streaming) return d0::new;
            }
            return body -> {
                try {
                    return new d0(okhttp3.ResponseBody.create(body.contentType(), body.bytes()));
                } finally {
                    body.close();
                }
            };
        }

        @Override
        public retrofit2.Converter<?, okhttp3.RequestBody> requestBodyConverter(Type type,
                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, retrofit2.Retrofit retrofit) {
            if (!(type instanceof Class) || !RequestBody.class.isAssignableFrom((Class<?>) type)) return null;
            return (RequestBody body) -> body.real();
        }
    };
}
