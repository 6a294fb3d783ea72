// Stand-in for android.support.v4.media.session.PlaybackStateCompat (androidx.media).
package android.support.v4.media.session;

import android.os.SystemClock;

/** A playback state: state, position, speed and the allowed actions. */
public final class PlaybackStateCompat {

    public static final long ACTION_STOP = 1L;
    public static final long ACTION_PAUSE = 1L << 1;
    public static final long ACTION_PLAY = 1L << 2;
    public static final long ACTION_PLAY_PAUSE = 1L << 9;

    public static final int STATE_NONE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    public static final long PLAYBACK_POSITION_UNKNOWN = -1;

    private final int state;
    private final long position;
    private final float speed;
    private final long actions;
    private final long updateTime;

    PlaybackStateCompat(int state, long position, float speed, long actions, long updateTime) {
        this.state = state;
        this.position = position;
        this.speed = speed;
        this.actions = actions;
        this.updateTime = updateTime;
    }

    public int getState() {
        return state;
    }

    public long getPosition() {
        return position;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public long getActions() {
        return actions;
    }

    public long getLastPositionUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        // This stub's text gives only state, position, speed and actions; the androidx class also
        // lists buffered position, update time, error and custom actions.
        return "PlaybackState {state=" + state + ", position=" + position + ", speed=" + speed
                + ", actions=" + actions + "}";
    }

    /** Builds a playback state. */
    public static final class Builder {

        private int state;
        private long position;
        private float speed;
        private long actions;
        private long updateTime;

        public Builder() {
        }

        public Builder setState(int state, long position, float playbackSpeed) {
            this.state = state;
            this.position = position;
            this.speed = playbackSpeed;
            this.updateTime = SystemClock.elapsedRealtime();
            return this;
        }

        public Builder setActions(long actions) {
            this.actions = actions;
            return this;
        }

        /**
         * Only these five values are kept; the androidx builder also carries buffered position,
         * error, custom actions and extras.
         */
        public PlaybackStateCompat build() {
            return new PlaybackStateCompat(state, position, speed, actions, updateTime);
        }
    }
}
