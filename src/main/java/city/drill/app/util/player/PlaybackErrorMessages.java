/*
 * Turns an Android MediaPlayer error code into a user-facing string from the app's string
 * resources. Each listed MEDIA_ERROR constant has its own resource. Any other code yields
 * unlocalized text, so 42 becomes "Not recognized code 42".
 */
package city.drill.app.util.player;

import android.content.Context;
import android.media.MediaPlayer;

import city.drill.app.resources.strings.StringIds;

public class PlaybackErrorMessages {

  /**
   * The Context is used only for resource lookup; the default branch does not touch it.
   */
  public static String getErrorMessage(Context context, int code) {
    String msg;
    switch (code) {
      case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
        msg = context.getString(StringIds.media_player_error_not_valid_for_progressive_playback);
        break;
      case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
        msg = context.getString(StringIds.media_player_error_server_died);
        break;
      case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
        msg = context.getString(StringIds.media_player_error_unsupported);
        break;
      case MediaPlayer.MEDIA_ERROR_IO:
        msg = context.getString(StringIds.media_player_error_io);
        break;
      case MediaPlayer.MEDIA_ERROR_MALFORMED:
        msg = context.getString(StringIds.media_player_error_malformed);
        break;
      case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
        msg = context.getString(StringIds.media_player_error_timeout);
        break;
      case MediaPlayer.MEDIA_ERROR_UNKNOWN:
        msg = context.getString(StringIds.media_player_error_unknkown);
        break;
      default:
        msg = "Not recognized code " + code;
    }
    return msg;
  }
}
