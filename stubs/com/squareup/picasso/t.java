// Stand-in for com.squareup.picasso.Picasso (Picasso, not served here), under the minified name the app also uses; Picasso extends it.
package com.squareup.picasso;

public abstract class t {
    static volatile Picasso singleton;

    /** setSingletonInstance(Picasso). */
    public static void m(t picasso) {
        if (picasso == null) {
            throw new IllegalArgumentException("Picasso must not be null.");
        }
        synchronized (t.class) {
            if (singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            singleton = (Picasso) picasso;
        }
    }
}
