/*
 * Chooses the AudioPlayerController implementation for each player kind and creates a new
 * controller on every call; after the switch it falls back to AndroidPlayerController.
 */
package city.drill.app.util.player;

import android.content.Context;

public enum PlayerType {
  MEDIA_PLAYER, EM_AUDIO_PLAYER;

  public AudioPlayerController createPlayer(Context context) {
    switch (this) {
      case MEDIA_PLAYER:
        //noinspection unchecked
        return new AndroidPlayerController(context);

      case EM_AUDIO_PLAYER:
        //noinspection unchecked
        return new EmAudioPlayerAdapter(context);
    }
    //noinspection unchecked
    return new AndroidPlayerController(context);
  }
}
