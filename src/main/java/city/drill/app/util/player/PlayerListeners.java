/*
 * Static hooks for progress and start events on a lifecycle listener; both bodies are empty.
 */
package city.drill.app.util.player;

public final class PlayerListeners {

  public static void onProgressUpdate(MediaPlayerManager.LifecycleListener listener, final long pos,
      final long duration) {
  }

  public static void onStarted(MediaPlayerManager.LifecycleListener listener) {
  }
}
