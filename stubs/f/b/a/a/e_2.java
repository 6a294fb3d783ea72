// Stand-in for com.devbrackets.android.exomedia.ExoMedia.RendererType (ExoMedia, not served here), under the minified name the app uses.
package f.b.a.a;

public enum e_2 {
    AUDIO, VIDEO, CLOSED_CAPTION, METADATA
}
