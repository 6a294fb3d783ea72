/*
 * Captures the arguments of one pending playback setup and hands them back to
 * MediaPlayerManager.onSeekCompleted later, acting as a PlainConsumer callback. All fields are
 * final and set once in the constructor. The AtomicBoolean is shared by reference, so any change
 * its owner makes after construction is what onSeekCompleted sees.
 */
package city.drill.app.util.player;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerSetupCallback implements PlainConsumer {

  public final MediaPlayerManager parent;
  public final AtomicBoolean cancelled;
  public final long startTime;
  public final long endTime;
  public final PlayerFacade holder;
  public final long position;
  public final boolean loop;
  public final float volume;
  public final long duration;
  public final PlayerController.ErrorListener errorListener;
  public final long seekPosition;
  public final float speed;

  public PlayerSetupCallback(MediaPlayerManager parent,
      AtomicBoolean cancelled,
      long startTime,
      long endTime,
      PlayerFacade holder, long position,
      boolean loop,
      float volume,
      long duration,
      PlayerController.ErrorListener errorListener, long seekPosition, float speed) {
    this.parent = parent;
    this.cancelled = cancelled;
    this.startTime = startTime;
    this.endTime = endTime;
    this.holder = holder;
    this.position = position;
    this.loop = loop;
    this.volume = volume;
    this.duration = duration;
    this.errorListener = errorListener;
    this.seekPosition = seekPosition;
    this.speed = speed;
  }


  /**
   * The consumed value is cast to PlayerFacade and passed last; any other non-null type throws
   * ClassCastException.
   */
  @Override
  public final void accept(Object value) {
    parent.onSeekCompleted(this.cancelled, this.startTime, this.endTime,
        this.holder, this.position, this.loop, this.volume, this.duration,
        this.errorListener, this.seekPosition, this.speed,
        (PlayerFacade) value);
  }
}
