package city.drill.app.util.player;

/**
 * Controller type used by {@link DefaultPlayerManager}
 */
public interface AudioPlayerController<PLAYER>
	extends PlayerController<PLAYER> {
}
