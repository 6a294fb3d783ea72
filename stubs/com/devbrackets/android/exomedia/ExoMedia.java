// Stand-in for com.devbrackets.android.exomedia.ExoMedia.RendererType (ExoMedia, not served here).
package com.devbrackets.android.exomedia;

public class ExoMedia {
    public enum RendererType {
        AUDIO, VIDEO, CLOSED_CAPTION, METADATA
    }
}
