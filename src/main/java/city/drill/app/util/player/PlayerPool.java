/*
 * Concrete MediaPlayerManager whose players are PlayerFacade instances, each built by createPlayer
 * around the manager's controller. State changes are ignored. clone creates a fresh pool through
 * the private no-argument constructor and lets copyStateTo transfer the state.
 */
package city.drill.app.util.player;

import android.content.Context;

public class PlayerPool<PLAYER> extends MediaPlayerManager<PLAYER,
    PlayerFacade<PLAYER, AudioPlayerController<PLAYER>>, AudioPlayerController<PLAYER>, PlayResourceInfo> {

  /**
   * Called only by clone, which fills in the state afterwards.
   */
  private PlayerPool() {
  }

  @Override
  protected void onStateChanged(PlayerFacade<PLAYER, AudioPlayerController<PLAYER>> pl, PlayResourceInfo df) {
  }

  @Override
  public PlayerPool<PLAYER> clone() {
    PlayerPool<PLAYER> playerPool = new PlayerPool<>();
    this.copyStateTo(playerPool);
    return playerPool;
  }

  @Override
  protected PlayerFacade<PLAYER, AudioPlayerController<PLAYER>> createPlayer() {

    return new PlayerFacade<>(getController());
  }

  public PlayerPool(LifecycleListener listener, AudioPlayerController<PLAYER> controller,
      Context context) {
    super(listener, controller, context);
  }

  public PlayerPool(LifecycleListener listener, int volumeMixTime,
      AudioPlayerController<PLAYER> controller, Context context) {
    super(listener, volumeMixTime, controller, context);
  }
}
