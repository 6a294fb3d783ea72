/*
 * Holds one language's texts, plural forms and audio, keyed by each MessageType's string key.
 * Audio is kept twice, as an AudioClip with second offsets and as a MediaClip for playback, and
 * the builder writes both together. Lookups that take an Object dispatch on whether it is a
 * MessageType or a raw string key.
 */
package city.drill.app.actions;

import city.drill.app.action.model.MediaClip;
import city.drill.app.data.api.model.TextSpan;
import city.drill.app.util.StorageFiles;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class MessageStore {

    /**
     * Every map is keyed by MessageType.getKey() rather than by the type object, so distinct types
     * reporting the same key share one entry and the later put replaces the earlier.
     */
    private Map<String, String> mMessages = new HashMap<>();
    private Map<String, PluralText> mPlurals = new HashMap<>();
    private Map<String, AudioClip> mAudioFiles = new HashMap<>();
    /**
     * Playback form of the same audio as mAudioFiles; the builder fills both for a key, but
     * putAudioFile and putPlayback each touch only their own map.
     */
    private Map<String, MediaClip> mAudioFiles2 = new HashMap<>();

    @SuppressWarnings("WeakerAccess")
    public void putPlayback(MessageType actionType, MediaClip mediaClip){
        mAudioFiles2.put(actionType.getKey(),mediaClip);
    }

    @SuppressWarnings("WeakerAccess")
    public void putAudioFile(MessageType actionType, AudioClip audioCut){
        mAudioFiles.put(actionType.getKey(), audioCut);
    }

    public void putMessage(MessageType actionType, String text) {
        mMessages.put(actionType.getKey(), text);
    }

    public void putPlural(MessageType actionType, PluralText pluralText) {
        mPlurals.put(actionType.getKey(), pluralText);
    }

    public AudioClip getAudioFile(MessageType actionType) {
        return mAudioFiles.get(actionType.getKey());
    }

    public MediaClip getPlayback(MessageType actionType) {
        return mAudioFiles2.get(actionType.getKey());
    }

    public MediaClip getPlaybackFor(Object action) {
        return action==null ? null : action instanceof MessageType ? getPlayback((MessageType) action) : getPlaybackByKey((String)action);
    }

    public MediaClip getPlaybackByKey(String key) {
        return mAudioFiles2.get(key);
    }

    public String getMessage(MessageType actionType) {
        return mMessages.get(actionType.getKey());
    }

    public String getMessageFor(Object message) {
        // Only the string path falls back: a raw key with no stored text returns the key itself,
        // while a MessageType with none returns null.
        return message==null ? null : message instanceof MessageType ? getMessage((MessageType) message) : getMessageOrDefault((String)message);
    }

    public String getMessageOrDefault(String actionKey) {
        final String message = mMessages.get(actionKey);
        return message==null ? actionKey : message;
    }

    public PluralText getPlural(MessageType actionType) {
        return mPlurals.get(actionType.getKey());
    }

    public static class MessageStoreBuilder {

        /**
         * build() hands out this same instance, so later add calls still change a store already
         * returned.
         */
        MessageStore mProgramMessages = new MessageStore();

        public MessageStoreBuilder addAudioFile(MessageType key, AudioClip cut) {
            mProgramMessages.putAudioFile(key, cut);
            // A null clip writes null into both maps, replacing any earlier audio for that key.
            mProgramMessages.putPlayback(key, cut==null ? null : new MediaClip(cut));
            return this;
        }

        public MessageStoreBuilder addAudioRange(MessageType key, StorageFiles.FileType fileType, String filePath, float start,
                float stop) {
            mProgramMessages.putAudioFile(key, new AudioClip(new StorageFiles.FileInfo(fileType, filePath), start, stop));
            // Second offsets become whole milliseconds by truncation: start 1.25 and stop 2.5
            // become 1250 and 2500.
            mProgramMessages.putPlayback(key, new MediaClip(new StorageFiles.FileInfo(fileType, filePath),
                    (long)(start*1000), (long)(stop*1000)));
            return this;
        }

        public MessageStoreBuilder addMessageEntry(TextSpan textSpan) {
            mProgramMessages.putMessage(textSpan.type, textSpan.text);
            return this;
        }


        public MessageStoreBuilder addMessage(MessageType type, String text) {
            mProgramMessages.putMessage(type, text);
            return this;
        }

        public MessageStoreBuilder addPlural(MessageType type, PluralText text) {
            mProgramMessages.putPlural(type, text);
            return this;
        }

        public MessageStore build() {
            return mProgramMessages;
        }
    }
}
