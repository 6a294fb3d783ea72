// Stand-in for android.support.v4.media.MediaMetadataCompat (androidx.media): holds a media item's metadata.
package android.support.v4.media;

import android.os.Bundle;

/** Metadata of the playing item, as key/value pairs. */
public class MediaMetadataCompat {

    final Bundle bundle;

    MediaMetadataCompat(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public long getLong(String key) {
        return bundle.getLong(key, 0);
    }

    /** Builds metadata. */
    public static final class Builder {

        private final Bundle bundle = new Bundle();

        public Builder() {
        }

        /**
         * Unlike the library builder, no key is checked against its metadata type, so nothing
         * throws here.
         */
        public Builder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public MediaMetadataCompat build() {
            return new MediaMetadataCompat(bundle);
        }
    }
}
