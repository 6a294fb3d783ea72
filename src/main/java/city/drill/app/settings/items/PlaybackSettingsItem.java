/*
 * Checkbox row for a playback scenario item that adds a playback speed and a replay count. Each
 * number lives in an IntObservable, shows a plural label at once and is clamped by
 * bindNumberRange. After 500 ms without change, it is written into a new item from the subclass
 * builder, which the base row then reports. The subtitle pair depends on replay support and
 * content kind.
 */
package city.drill.app.settings.items;

import city.drill.app.actions.PromptId;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.learning.program.ReplayItem;

import java.util.concurrent.TimeUnit;

public abstract class PlaybackSettingsItem<PLAY extends ReplayItem, BUILDER extends ReplayItem.Builder<BUILDER, PLAY, PLAY>>
    extends BaseSettingsItem<PLAY> {
  public final CharSequenceObservable playbackSpeedRelay = new CharSequenceObservable();
  public final IntObservable playbackSpeedValue = new IntObservable(0);
  public final BooleanObservable playbackSpeedSupportedRelay = new BooleanObservable();
  public final CharSequenceObservable replayValueRelay = new CharSequenceObservable();
  public final IntObservable replayValue = new IntObservable(0);
  public final BooleanObservable replaySupportedRelay = new BooleanObservable();
  /**
   * The same values under the names the slider-and-input row binding (SeekBarTextBinding) reads:
   * the slider is the playback speed, the input the replay count.
   */
  public final IntObservable progress = playbackSpeedValue, inputValue = replayValue;
  public final BooleanObservable isHintAlwaysVisible = playbackSpeedSupportedRelay, isInputAlwaysVisible = replaySupportedRelay;
  public final CharSequenceObservable label = playbackSpeedRelay, hint = replayValueRelay;

  public PlaybackSettingsItem(int position, PLAY item) {
    super(position, item);

    // Replay support wins over content kind; an item without replay that is neither foreign nor
    // native gets no subtitle binding.
    if (item.replaySupported) {
      bindActionPair(PromptId.ACTION_COMMON_SETTINGS_FOREIGN_REPLAY_ENABLED,
          PromptId.ACTION_COMMON_SETTINGS_FOREIGN_REPLAY_DISABLED);
    } else if (item.contentType == ContentKind.FOREIGN) {
      bindActionPair(PromptId.ACTION_COMMON_SETTINGS_FOREIGN_ENABLED,
          PromptId.ACTION_COMMON_SETTINGS_FOREIGN_DISABLED);
    } else if (item.contentType == ContentKind.NATIVE) {
      bindActionPair(PromptId.ACTION_COMMON_SETTINGS_NATIVE_ENABLED,
          PromptId.ACTION_COMMON_SETTINGS_NATIVE_DISABLED);
    }

    bindActions();
  }

  private void bindActions() {
    // Read once from the first item; later replacements do not refresh these flags or values.
    playbackSpeedSupportedRelay.setValue(getItem().playbackSpeedSupported);
    replaySupportedRelay.setValue(getItem().replaySupported);

    playbackSpeedValue.setValue(getItem().playbackSpeed);
    replayValue.setValue(getItem().times);

    // The label follows every value including the first. skip(1) keeps the initial value from
    // rebuilding the item, and the debounce turns 10, 11, 12 within half a second into one item
    // with speed 12.
    addDisposable(playbackSpeedValue.toFlowable2()
        .doOnNext(speed -> playbackSpeedRelay.setValue(
            MessageAccessor.getPluralMessage(
                PromptId.ACTION_WATCH_SETTINGS_PLAYBACK_SPEED,
                speed, speed)))
        .skip(1)
        .debounce(500, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .map(speed -> newBuilder(getItem()).setPlaybackSpeed(
            speed)
            .build())
        .subscribe(this::setItem));

    addDisposable(replayValue.toFlowable2()
        .doOnNext(times -> replayValueRelay.setValue(
            MessageAccessor.getPluralMessage(PromptId.ACTION_COMMON_SETTINGS_REPLAY_VALUE_HINT,
                times, times)))
        .skip(1)
        .debounce(500, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .map(times -> newBuilder(getItem()).setTimes(times)
            .build())
        .subscribe(this::setItem));

    // An out-of-range value first reaches the label and the debounce, then the clamp writes the
    // bound back. The debounce keeps the last value, so a replay count of 0 ends as an item with
    // 1.
    addDisposable(bindNumberRange(replayValue, 1, 10));
    addDisposable(bindNumberRange(playbackSpeedValue, 1, 100));
  }

  protected abstract BUILDER newBuilder(PLAY item);

  /**
   * Sets the allowed flag, which BaseSettingsItem mirrors into enabledState.
   */
  @SuppressWarnings("unchecked") @Override
  public PLAY withEnabledFlag(PLAY item, boolean enabled) {
    BUILDER builder = newBuilder(item);
    builder.setAllowed(enabled);
    return (PLAY) builder.build();
  }

  /**
   * Sets the item's enabled flag; this is what the checkbox toggles.
   */
  @SuppressWarnings("unchecked") @Override
  public PLAY withAlternateFlag(PLAY item, boolean enabled) {
    BUILDER builder = newBuilder(item);
    builder.setEnabled(enabled);
    return (PLAY) builder.build();
  }
}
