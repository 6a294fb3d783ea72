/*
 * Turns a stream of text edits into a stream of TypingState snapshots for typing toward a known
 * hint. typeTrackStatus merges several sources of state-changing functions and folds them with
 * scan from the initial state until a finished state appears. These sources are the start markers,
 * sound playback failures, start and end input timeouts, an external interrupt and the correction
 * stream. The correction stream compares each edited text with the hint, marks letters,
 * auto-appends hint characters and pushes TimedHints into a PublishProcessor, which
 * delayedSuggestions turns back into SUGGESTED edits. A second processor carries sounds to play,
 * and a playback that ends in error turns the state to ERROR.
 */
package city.drill.app.util.typing;

import android.os.SystemClock;

import city.drill.app.action.model.ProcessState;
import city.drill.app.util.LruCache;
import city.drill.app.util.StringUtils;
import city.drill.app.util.player.DefaultPlayerManager;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.textevent.TextModificationEvent;
import city.drill.app.util.typing2.KeyAction;
import city.drill.app.util.typing2.LetterStatus;
import city.drill.app.util.typing2.TypingState;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class TypingTracker {

    /**
     * Suggests deleting everything from the first wrong index to the end: the event keeps result's
     * prefix up to that index, covers the range up to result's length and inserts nothing. Nothing
     * is pushed when the index already equals the text length, since there is nothing to erase.
     */
    private void emitEraseHint(final int firstWrongStringIndex, final String result, final long eraseTimeout, final PublishProcessor<TimedHint> hintsReplaySubject) {
        if (firstWrongStringIndex < result.length()) {
            hintsReplaySubject.onNext(new TimedHint(new TextModificationEvent("", 0, 0, result.substring(0, firstWrongStringIndex), firstWrongStringIndex, result.length(), TextModificationEvent.ChangeSource.SUGGESTED), eraseTimeout));
        }
    }

    /**
     * Suggests the single hint letter at the first wrong index in place of everything from that
     * index onward. For example, hint "cat" and text "cx" give index 1, inserted "a" and prefix
     * "c". Once the index reaches the hint length, the whole hint is matched and no hint is
     * pushed.
     */
    private void emitNextHint(final long suggestTyping, final int firstWrongStringIndex, final String result, final String hint, final PublishProcessor<TimedHint> hintsReplaySubject) {
        if (firstWrongStringIndex < hint.length()) {
            final String nextHint = hint.substring(firstWrongStringIndex, firstWrongStringIndex + 1);
            final String prevPart = result.substring(0, firstWrongStringIndex);
            hintsReplaySubject.onNext(new TimedHint(new TextModificationEvent(nextHint,
                    0,
                    1,
                    prevPart,
                    firstWrongStringIndex,
                    result.length(),
                    TextModificationEvent.ChangeSource.SUGGESTED
            ), suggestTyping));
        }
    }

    /**
     * Returns the position of the first WRONG status, or the number of statuses when none is
     * wrong: [CORRECT, WRONG, WRONG] gives 1 and [CORRECT, CORRECT] gives 2.
     */
    public static int firstWrongIndex(final TypingState state) {
        int idx;
        idx = state.letterStatuses.indexOf(LetterStatus.WRONG);
        if (idx == -1)
            idx = state.letterStatuses.size();
        return idx;
    }

    public static class WordSplitter {
        /**
         * Shared by all callers and threads, so every access is wrapped in synchronized on this
         * object; it holds ten entries. Two concurrent misses on one key may both compute and put
         * it, which only repeats work.
         */
        public static final LruCache<String, String[]> cache = new LruCache<>(10);
        /**
         * A separator run is built from bracketed or parenthesized groups, digit runs,
         * punctuation, quote, dash and whitespace characters, and hyphens followed by one of those
         * or the end. So "well-known" stays one word, while "word - next" splits into two. The
         * outer + makes consecutive separators one match.
         */
        static final Pattern pattern = Pattern.compile("(\\[[^\\[\\]]*\\]|\\([^\\(\\)]*\\)|\\d+|([!?\u00bf,;\\.\u2026\\s:\"\u201c\u201d\u00ab\u00bb\u201e\u201c\\(\\)\u2014\u2013]|-(?=([!?\u00bf,;\\.\u2026\\s:\"\u201c\u201d\u00ab\u00bb\u201e\u201c\\(\\)\u2014\u2013]|$))))+");

        public static String[] split(final String s) {
            // Normalizing before the lookup lets strings that normalize alike share one cache
            // entry.
            final String normalizedString = StringUtils.normalize(s);

            String[] parts;
            synchronized (cache) {
                parts = cache.get(normalizedString);
            }
            if (parts == null) {
                // removeEmpty drops empty pieces, such as the leading one pattern.split yields
                // when the string starts with a separator.
                parts = StringUtils.removeEmpty(pattern.split(normalizedString));
                synchronized (cache) {
                    cache.put(normalizedString, parts);
                }
            }
            return parts;
        }
    }


    /**
     * Pairs a suggested edit with the delay, in milliseconds, before delayedSuggestions applies
     * it.
     */
    static class TimedHint {
        public final TextModificationEvent suggestion;
        public final long delay;

        TimedHint(final TextModificationEvent s, final long delay) {
            this.suggestion = s;
            this.delay = delay;
        }
    }


    // Length of the rest of the hint's word starting at the given index; spaces inside [...] do not end the word.
    private int findWordLength(final String hint, final int firstWrongStringIndex) {
        // The loop stops at the first part whose StringUtils.indexOfPart position is not before
        // the index, using the hint length as the position past the last part. wordBeginIndex then
        // becomes the previous part's saved position plus its length, or 0 for the first part, and
        // wordEndIndex keeps the found position. An index before wordBeginIndex returns 0.
        final String[] words = WordSplitter.split(hint);
        int wordEndIndex = 0;
        int cursor = 0;
        int wordBeginIndex = cursor;
        int i = 0;
        for (int length = words.length; i <= length; ++i) {
            if (i == words.length) {
                wordEndIndex = hint.length();
            } else {
                wordEndIndex = StringUtils.indexOfPart(hint, words, i);
            }
            if (wordEndIndex < firstWrongStringIndex) {
                wordBeginIndex = wordEndIndex;
                continue;
            }
            if (i == 0)
                wordBeginIndex = 0;
            else
                wordBeginIndex = wordBeginIndex + words[i - 1].length();
            if (firstWrongStringIndex < wordBeginIndex)
                return 0;
            break;
        }
        // Counts characters from the index up to wordEndIndex. An unbracketed space stops the
        // count, while '[' keeps spaces from stopping it until ']'; "[the]" counts 5: '[' 1, "the"
        // 3, ']' 1. The count only covers positions below wordEndIndex, which never exceeds the
        // hint length, so the caller's hint.subSequence stays in range.
        cursor = wordBeginIndex;
        int encounteredOpenedSquareParen = 0;
        int autoAppendedWordLength = 0;
        while (cursor < wordEndIndex) {
            if (cursor >= firstWrongStringIndex) {
                final char c = hint.charAt(cursor);
                // The bracket marker is a flag, not a depth: a second '[' does not deepen it, and
                // the first ']' clears it.
                if (c == ' ' && encounteredOpenedSquareParen == 0) {
                    break;
                } else if (c == '[') {
                    ++autoAppendedWordLength;
                    encounteredOpenedSquareParen = 1;
                    ++cursor;
                    continue;
                } else if (c == ']') {
                    encounteredOpenedSquareParen = 0;
                }
                ++autoAppendedWordLength;
            }
            ++cursor;
        }
        return autoAppendedWordLength;
    }


    /**
     * Plays the track at most twice, taking statuses up to and including the first non-ERROR one,
     * and the last status taken decides. If it is not ERROR, the Maybe completes empty and the
     * state is untouched; otherwise the function sets ERROR with that playback's message. If no
     * status is emitted at all, lastOrError fails and the error reaches the merged state stream.
     */
    protected Maybe<Function<TypingState, TypingState>> recoverFromError(PlayResourceInfo playbackResult, DefaultPlayerManager simpleAudioPlayerManager) {
        return simpleAudioPlayerManager.playTrack(playbackResult)
                .repeat(2L)
                .takeUntil(playbackStatus -> (playbackStatus.state != ProcessState.ERROR))
                .lastOrError()
                .filter(playback -> (playback.state == ProcessState.ERROR))
                .map(playback -> (prevState) -> {
                    final TypingState.Builder builder = new TypingState.Builder(prevState);
                    builder.setState(ProcessState.ERROR);
                    builder.setErrorMessage(playback.message);
                    return builder.build();
                });
    }


    /**
     * ERASE and SUGGEST_NEXT push a hint; any other action pushes nothing.
     */
    protected void emitForAction(final KeyAction action, final int firstWrongStringIndex, final String inputString, final long typingTimeout, final TypingState prevState, final PublishProcessor<TimedHint> hintsReplaySubject) {
        if (action == KeyAction.ERASE)
            emitEraseHint(firstWrongStringIndex, inputString, typingTimeout, hintsReplaySubject);
        else if (action == KeyAction.SUGGEST_NEXT)
            emitNextHint(typingTimeout, firstWrongStringIndex, inputString, prevState.hint, hintsReplaySubject);
    }

    /**
     * Takes the first wrong index and the text from a whole state; it is used once at start with
     * the initial state and the start correction timeout.
     */
    protected void emitForState(final KeyAction action, final long typingTimeout, final TypingState prevState, final PublishProcessor<TimedHint> hintsReplaySubject) {
        final int firstWrongStringIndex = firstWrongIndex(prevState);
        final String inputString = prevState.text;
        emitForAction(action, firstWrongStringIndex, inputString, typingTimeout, prevState, hintsReplaySubject);
    }

    public Flowable<TypingState> typeTrackStatus(long startInputTimeout, long endInputTimeout, long startCorrectionTimeout, final long nextCorrectionTimeout, KeyAction correctionType, PlayResourceInfo invitationSoundInfo, final PlayResourceInfo typedWrongTextSoundInfo, final TypingState initialState, Flowable<TextModificationEvent> resultProvider, final DefaultPlayerManager simpleAudioPlayerManager, io.reactivex.Completable interruptCompletable) {
        timber.log.Timber.d("typeTrackStatus() called with: startInputTimeout = %s; endInputTimeout = %s; startCorrectionTimeout = %s; nextCorrectionTimeout = %s; correctionType = %s; invitationSoundInfo = %s; typedWrongTextSoundInfo = %s; initialState = %s; resultProvider = %s; simpleAudioPlayerManager = %s; interruptCompletable = %s", startInputTimeout, endInputTimeout, startCorrectionTimeout, nextCorrectionTimeout, correctionType, invitationSoundInfo, typedWrongTextSoundInfo, initialState, resultProvider, simpleAudioPlayerManager, interruptCompletable);

        // A PublishProcessor drops items pushed before anyone subscribes. So the pushes of the
        // invitation sound and the initial hint sit in mergeWith completables, which run only
        // after the consuming side of the same merge has subscribed.
        PublishProcessor<TimedHint> hintsReplaySubject = PublishProcessor.create();
        PublishProcessor<PlayResourceInfo> infosReplaySubject = PublishProcessor.create();
        final List<Flowable<Function<TypingState, TypingState>>> actions = new ArrayList<>();

        // These first two functions are emitted at once, moving the state to STARTING and then to
        // OPERATING with startTime set, which later feeds initialSilenceDuration.
        actions.add(Flowable.just(prevInputState -> {
            final TypingState.Builder builder = new TypingState.Builder(prevInputState);
            builder.setState(ProcessState.STARTING);
            return builder.build();
        }));

        actions.add(Flowable.just(prevInputState -> {
            final TypingState.Builder builder = new TypingState.Builder(prevInputState);
            builder.setStartTime(SystemClock.elapsedRealtime());
            builder.setState(ProcessState.OPERATING);
            return builder.build();
        }));

        // switchMapMaybe means a newly pushed sound, such as the wrong-text sound, stops watching
        // the previous playback.
        actions.add(
                infosReplaySubject.switchMapMaybe(playbackResult ->
                        recoverFromError(playbackResult, simpleAudioPlayerManager)
                ).mergeWith(
                        io.reactivex.Completable.fromAction(() -> infosReplaySubject.onNext(invitationSoundInfo))
                ));

        // A negative timeout leaves this check out, and the same holds for endInputTimeout below.
        if (startInputTimeout >= 0) {
            actions.add(startInputTimeout(startInputTimeout, resultProvider).toFlowable());
        }

        if (endInputTimeout >= 0) {
            actions.add(interruptAfterEndInput(endInputTimeout, resultProvider));
        }

        actions.add(interruptExternally(interruptCompletable));

        // The runnable pushes into the sound processor, which the third action above already
        // subscribed to.
        actions.add(correctionStream(startCorrectionTimeout, nextCorrectionTimeout, correctionType, initialState, resultProvider, hintsReplaySubject, () -> infosReplaySubject.onNext(typedWrongTextSoundInfo)));

        final Flowable<Function<TypingState, TypingState>> step = Flowable.merge(actions);

        // scan applies each function to the latest state. takeUntil emits the first finished state
        // and completes, cancelling every merged source, including pending timers and playbacks.
        return step.scan(initialState, (s, a) -> a.apply(s)).startWith(initialState).doOnNext(s -> timber.log.Timber.d("Typing state %s", s)).takeUntil(s -> { return s.state.isFinished(); });
    }

    /**
     * skip(1) keeps the first event out of the debounce, so the silence timer starts only with the
     * second event. Each later event restarts the timer, and once the delay passes with no new
     * event, the state becomes INTERRUPTED_INTERNALLY.
     */
    protected Flowable<Function<TypingState, TypingState>> interruptAfterEndInput(long finishAfterInitialSilenceDelay, Flowable<TextModificationEvent> userModifiedText) {
        return userModifiedText.skip(1L).debounce(finishAfterInitialSilenceDelay, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(unused -> (Function<TypingState, TypingState>) prevInputState -> {
                    final TypingState.Builder builder = new TypingState.Builder(prevInputState);
                    builder.setState(ProcessState.INTERRUPTED_INTERNALLY);
                    return builder.build();
                }).doOnNext(s -> timber.log.Timber.d("Stopping because of end input timeout"));
    }

    /**
     * Emits one INTERRUPTED_EXTERNALLY function when interruptCompletable completes; if it errors
     * instead, the error reaches the merged state stream.
     */
    protected Flowable<Function<TypingState, TypingState>> interruptExternally(io.reactivex.Completable interruptCompletable) {
        return interruptCompletable.andThen(
                Flowable.just((Function<TypingState, TypingState>) prevInputState -> {
                    final TypingState.Builder builder = new TypingState.Builder(prevInputState);
                    builder.setState(ProcessState.INTERRUPTED_EXTERNALLY);
                    return builder.build();
                }).doOnNext(s -> timber.log.Timber.d("Stopping because of externally requested")));
    }

    /**
     * Races a delayed interruption against the first text event, and whichever signals first wins
     * while the other is cancelled. An edit before the delay wins with an empty Maybe and changes
     * nothing; otherwise the state becomes INTERRUPTED_INTERNALLY.
     */
    protected Maybe<Function<TypingState, TypingState>> startInputTimeout(long trackingInitialDelay, Flowable<TextModificationEvent> userModifiedText) {
        return Maybe.ambArray(
                Maybe.just((Function<TypingState, TypingState>) prevInputState -> {
                    final TypingState.Builder builder = new TypingState.Builder(prevInputState);
                    builder.setState(ProcessState.INTERRUPTED_INTERNALLY);
                    return builder.build();
                })
                        .doOnSuccess(s -> timber.log.Timber.d("Stopping because of start input timeout"))
                        .delaySubscription(trackingInitialDelay, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                userModifiedText.firstElement()
                        .ignoreElement().toMaybe()
        );
    }

    /**
     * The stream is seeded with a SUGGESTED event carrying the initial text with nothing inserted,
     * so the initial text is evaluated before any typing. The mergeWith then pushes the first
     * hint, timed by startCorrectionTimeout.
     */
    protected Flowable<Function<TypingState, TypingState>> correctionStream(long startCorrectionTimeout, long nextCorrectionTimeout, KeyAction suggestTyping, TypingState initialInputState, Flowable<TextModificationEvent> userModifiedText, PublishProcessor<TimedHint> hintsReplaySubject, Runnable wrongTypedTextSoundPlayer) {
        return Flowable.merge(userModifiedText,
                delayedSuggestions(userModifiedText, hintsReplaySubject).startWith(new TextModificationEvent("", 0, 0, initialInputState.text, 0, 0, TextModificationEvent.ChangeSource.SUGGESTED))
        ).mergeWith(
                io.reactivex.Completable.fromAction(() -> emitForState(suggestTyping, startCorrectionTimeout, initialInputState, hintsReplaySubject))
        )
                .map(
                        textModificationEvent -> (prevState) -> {
                            // Rebuilds the text and statuses from the event, then trims statuses
                            // that would run past the new text.
                            final StringBuilder newString = new StringBuilder(textModificationEvent.buildResult());
                            final List<LetterStatus> ls = prevState.applyEvent(textModificationEvent);
                            if (ls.size() > newString.length()) {
                                // drop statuses beyond the new text length
                                for (int i = ls.size() - 1; i >= newString.length(); --i) {
                                    timber.log.Timber.d("removing excess status %s", ls.remove(i));
                                }
                            }
                            // newPos is the length of the prefix matching the hint ignoring case,
                            // capped at the hint length: hint "Cat" with text "cax" gives 2, and
                            // with "cats" gives 3.
                            int newPos = newString.length();
                            for (int i = 0; i < newString.length(); ++i) {
                                if (i >= prevState.hint.length() || Character.toLowerCase(prevState.hint.charAt(i)) != Character.toLowerCase(newString.charAt(i))) {
                                    newPos = i;
                                    break;
                                }
                            }
                            // The matched prefix is replaced by the hint's own characters, so
                            // "cax" becomes "Cax".
                            newString.delete(0, newPos);
                            newString.insert(0, prevState.hint.substring(0, newPos));
                            // Only when the whole text matches are hint characters appended, as
                            // many as findWordLength returns, each marked AUTO_APPENDED; newPos
                            // then moves past them.
                            if (newPos >= newString.length()) {
                                final int wordLen = findWordLength(prevState.hint, newPos);
                                if (wordLen > 0) {
                                    newString.insert(newPos, prevState.hint.subSequence(newPos, newPos + wordLen).toString());
                                    for (int i = 0; i < wordLen; ++i) {
                                        ls.add(newPos + i, LetterStatus.AUTO_APPENDED);
                                    }
                                    newPos += wordLen;
                                }
                            }

                            // Positions from the event's dstart up to newPos are promoted from
                            // TYPED to CORRECT; earlier positions keep their statuses.
                            for (int i = textModificationEvent.dstart; i < newPos; ++i) {
                                if (ls.get(i) == LetterStatus.TYPED) { // only typed letters become CORRECT, other statuses are kept
                                    ls.set(i, LetterStatus.CORRECT);
                                }
                            }

                            // Every position from newPos to the end becomes WRONG, so
                            // firstWrongIndex of the new state equals newPos.
                            for (int i = newPos; i < newString.length(); ++i) {
                                ls.set(i, LetterStatus.WRONG);
                            }

                            // This runs inside the reducer, so each applied edit queues a fresh
                            // hint timed by nextCorrectionTimeout, and the switchMap in
                            // delayedSuggestions drops any pending hint.
                            emitForAction(suggestTyping, newPos, newString.toString(), nextCorrectionTimeout, prevState, hintsReplaySubject);
                            long currentTime = SystemClock.elapsedRealtime();
                            final TypingState.Builder builder = new TypingState.Builder(prevState)
                                    .setLetterStatuses(ls)
                                    .setText(newString.toString())
                                    .setState(newPos == prevState.hint.length() ? ProcessState.COMPLETED : prevState.state);

                            // Only TYPED edits count as user activity. The first one sets
                            // initialSilenceDuration to the time since startTime, a stored 0
                            // meaning not yet measured. Any TYPED edit that leaves a WRONG letter
                            // plays the wrong-text sound.
                            if (textModificationEvent.type == TextModificationEvent.ChangeSource.TYPED) {
                                builder.setInitialSilenceDuration(prevState.initialSilenceDuration == 0 ? (currentTime - prevState.startTime) : prevState.initialSilenceDuration);
                                builder.setLastTypeEventTime(currentTime);
                                if (ls.contains(LetterStatus.WRONG)) {
                                    wrongTypedTextSoundPlayer.run();
                                }
                            }
                            return builder.build();
                        }
                );
    }

    /**
     * Each hint emits its suggestion after its delay on the main thread. With a positive delay, a
     * user edit arriving first wins the race and the hint is dropped; with zero or less,
     * Maybe.never lets nothing preempt it. A newer hint cancels a pending one through
     * switchMapMaybe.
     */
    protected Flowable<TextModificationEvent> delayedSuggestions(Flowable<TextModificationEvent> userModifiedText, PublishProcessor<TimedHint> hintsReplaySubject) {
        return hintsReplaySubject.switchMapMaybe(timedHint -> Maybe.ambArray(
                Maybe.fromCallable(() -> timedHint.suggestion)
                        .delaySubscription(timedHint.delay, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                (timedHint.delay > 0) ? (userModifiedText.firstElement().ignoreElement().toMaybe()) : (Maybe.never())
        ));
    }

}
