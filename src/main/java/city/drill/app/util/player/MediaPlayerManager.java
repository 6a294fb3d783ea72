package city.drill.app.util.player;

/**
 * The player-pool base under the name its subclasses and listeners use; all the work is in
 * {@link ErrorHandler}, including the nested {@link ErrorHandler.LifecycleListener} that callers
 * name as MediaPlayerManager.LifecycleListener.
 */
public abstract class MediaPlayerManager<PLAYER, PLAYER_WRAPPER extends PlayerFacade<PLAYER, PLAYER_CONTROLLER>,
        PLAYER_CONTROLLER extends PlayerController<PLAYER>, PLAY_RESOURCE_INFO extends PlayResourceInfo>
        extends ErrorHandler<PLAYER, PLAYER_WRAPPER, PLAYER_CONTROLLER, PLAY_RESOURCE_INFO> {

    protected MediaPlayerManager() {
    }

    public MediaPlayerManager(LifecycleListener lifecycleListener, PLAYER_CONTROLLER controller, android.content.Context context) {
        super(lifecycleListener, controller, context);
    }

    public MediaPlayerManager(LifecycleListener lifecycleListener, int stream, PLAYER_CONTROLLER controller, android.content.Context context) {
        super(lifecycleListener, stream, controller, context);
    }

    public MediaPlayerManager(LifecycleListener lifecycleListener, int poolSize, int stream, PLAYER_CONTROLLER controller,
                              android.content.Context appContext) {
        super(lifecycleListener, poolSize, stream, controller, appContext);
    }

    /** Hook for subclasses when a player's state changes; does nothing by default. */
    protected void onStateChanged(PLAYER_WRAPPER player, PlayResourceInfo playResourceInfo) {
    }
}
