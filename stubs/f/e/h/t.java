// Stand-in for com.google.protobuf.MessageLiteOrBuilder (protobuf-lite), under the minified name the app uses; extends the real interface.
package f.e.h;

public interface t extends com.google.protobuf.MessageLiteOrBuilder {
}
