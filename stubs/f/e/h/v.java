// Stand-in for com.google.protobuf.Parser (protobuf-lite), under the minified name the app uses; extends the real interface.
package f.e.h;

public interface v<T> extends com.google.protobuf.Parser<T> {
}
