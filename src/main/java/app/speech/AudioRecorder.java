package app.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 오디오 녹음을 담당하는 클래스
 */
public class AudioRecorder {
    // 가능한 sampleRate 중 첫번째로 작동하는 sampleRate를 사용함
    private static final int[] SAMPLE_RATES = new int[]{16000, 11025, 22050, 44100};

    private final AudioRecorderCallback listener;
    /**
     * Fair, so stop() can take the lock between loop iterations; the recording loop holds it
     * across each blocking read and releases it only briefly.
     */
    private final ReentrantLock lock = new ReentrantLock(true);// 재진입이 가능한 lock(fair lock)
    private AtomicBoolean dismissRequested = new AtomicBoolean(false);
    private AtomicBoolean stopRequested = new AtomicBoolean(false);
    private int speechTimeoutMs;
    private float rmsThreshold;
    private AudioRecord recorder;
    /**
     * Long.MAX_VALUE means no speech segment is open; any other value is the time of the last loud
     * buffer and marks an open segment.
     */
    private long lastSpeechTime = Long.MAX_VALUE;
    private byte[] buffer;
    private Thread recordingThread;

    /**
     * @param listener 콜백 함수
     */
    public AudioRecorder(AudioRecorderCallback listener) {
        this.listener = listener;
    }

    /**
     * Fires onSpeechEnd only if a segment is open, so each onSpeechStart gets exactly one end even
     * when stop() and dismiss() both run.
     */
    private void endSpeech() {
        timber.log.Timber.d("_dismiss");
        if (lastSpeechTime != Long.MAX_VALUE) {
            lastSpeechTime = Long.MAX_VALUE;
            listener.onSpeechEnd();
        }
        timber.log.Timber.d("dismissed");
    }

    private AudioRecord createAudioRecord() {
        timber.log.Timber.d("createAudioRecord");
        // Rates are tried in array order and the first that initializes wins, so 16000 is
        // preferred.
        for (final int sampleRate : SAMPLE_RATES) {
            final int sizeInBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // An unsupported rate is skipped without creating an AudioRecord.
            if (sizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
                continue;
            }
            final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, sizeInBytes);
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                // The read buffer matches the minimum buffer size, so each read returns at most
                // sizeInBytes bytes.
                buffer = new byte[sizeInBytes];
                return audioRecord;
            } else {
                // Released at once so a failed instance does not hold the microphone while the
                // next rate is tried.
                audioRecord.release();
            }
        }
        // No rate worked; prepare() turns this into an IllegalStateException.
        return null;
    }

    /**
     * 현재 진행 중인 음성 구간을 끝냄 (녹음은 계속됨)
     */
    public void dismiss() {
        timber.log.Timber.d("dismiss");
        // Only raises a flag; the recording thread ends the segment after its next read, under the
        // lock.
        dismissRequested.set(true);
    }

    /**
     * @return 현재 작동하는 recorder의 sample rate를 반환
     */
    public int getSampleRate() {
        if (recorder != null) {
            return recorder.getSampleRate();
        }
        return 0; // Stopped
    }

    /**
     * stop()을 호출한 뒤 AudioRecord 인스턴스를 새로 만듦 (녹음은 시작하지 않음).
     * 사용 가능한 sample rate가 없으면 IllegalStateException을 던짐.
     * <p>
     * The {@link AudioRecorderCallback} is notified of incoming speech, start and end.
     * {@link AudioRecorderCallback#onSpeechStart()} is notified when incoming sound is above the given rmsThreshold.
     * {@link AudioRecorderCallback#onVoice(byte[], int, float)} is notified when there is an ongoing speech in the incoming audio.
     * {@link AudioRecorderCallback#onSpeechEnd()} is notified when the sound is below the given rmsThreshold for speechTimeoutMs ms.
     * Note that start and end calls are always balanced: start cannot be called twice in a row, or called without a final end call.
     * </p>
     */
    public void prepare() {
        timber.log.Timber.d("prepare");
        // Ends any running thread and releases the old recorder before a new one replaces it.
        stop();
        recorder = createAudioRecord();
        if (recorder == null) {
            throw new IllegalStateException("Cannot instantiate VoiceRecorder");
        }
    }

    /**
     * Releases the AudioRecord.
     */
    public void release() {
        // Ends the recording thread but does not end a speech segment; stop() does both.
        stopRequested.set(true);
        lock.lock();
        try {
            if (recordingThread != null) {
                recordingThread.interrupt();
                recordingThread = null;
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        } finally {
            lock.unlock();
        }
    }

    public void start(float rmsThreshold) {
        // Uses a default speech timeout of 2000 ms.
        startWithTimeout(2000, rmsThreshold);
    }

    /**
     * AudioRecord.startRecording을 호출하고 새 thread에서 녹음 task를 실행
     * 참고: prepare()가 호출되지 않았거나 이미 녹음 중이면 IllegalStateException을 던짐
     *
     * @param speechTimeoutMs 음성 끝나고 몇 ms 후에 타임아웃 할 것인지
     * @param rmsThreshold    이보다 낮으면 음성이 아닌 것으로 간주되는 데시벨 레벨
     */
    public void startWithTimeout(int speechTimeoutMs, float rmsThreshold) {
        timber.log.Timber.d("start: speechTimeout=%d; rmsThreshold=%f", speechTimeoutMs, rmsThreshold);
        // A non-null recordingThread means recording already started; stop() clears it, so a
        // second start without stop throws.
        if (recorder != null && recordingThread == null) {
            // Flags left set by a previous stop() or dismiss() are cleared before the new thread
            // reads them.
            dismissRequested.set(false);
            stopRequested.set(false);
            this.speechTimeoutMs = speechTimeoutMs;
            this.rmsThreshold = rmsThreshold;
            recorder.startRecording();
            recordingThread = new Thread(new RecordingTask());
            recordingThread.start();
        } else {
            throw new IllegalStateException(
                    "The voice recorder is not prepared. Make sure to call the prepare() method first");
        }
    }

    /**
     * Stops recording audio.
     */
    public void stop() {
        timber.log.Timber.d("stop");
        // Set before taking the lock: the loop holds the lock during its read, and this flag makes
        // it exit right after that read instead of reading again.
        stopRequested.set(true);
        lock.lock();
        try {
            // Runs on the caller's thread, so onSpeechEnd may arrive here rather than from the
            // recording thread.
            endSpeech();
            if (recordingThread != null) {
                recordingThread.interrupt();
                recordingThread = null;
            }
            if (recorder != null) {
                // An IllegalStateException here is ignored and the recorder reference is still
                // dropped.
                try {
                    recorder.stop();
                    recorder.release();
                } catch (IllegalStateException e) {
                    timber.log.Timber.e(e, null);
                }
                recorder = null;
            }
            buffer = null;
        } finally {
            lock.unlock();
        }
        timber.log.Timber.d("stopped");
    }

    /**
     * Audio Callback methods.
     */
    public interface AudioRecorderCallback {
        void onSpeechStart();

        void onVoice(byte[] data, int size, float desibelLevel);

        void onSpeechEnd();

        /**
         * Called when the recorder is hearing silence.
         *
         * @param data A byte array of audio binary data
         * @param size the number of valid bytes
         */
        void onSilence(byte[] data, int size, float desibelLevel);
    }

    private class RecordingTask implements Runnable {

        @Override
        public void run() {

            while (true) {
                lock.lock();
                try {
                    if (Thread.currentThread().isInterrupted()) { // 현재 작동했던 task가 중단하기를 요청했다면
                        break;
                    }
                    // Blocks while holding the lock; a caller of stop() waits for this read to
                    // finish.
                    final int size = recorder.read(buffer, 0, buffer.length);
                    // Dismissal is handled before the stop check, so a pending dismiss still ends
                    // the segment in the last iteration.
                    if (dismissRequested.get()) {
                        dismissRequested.set(false);
                        endSpeech();
                    }
                    // Audio from the read during which stop() was called is dropped without a
                    // callback.
                    if (stopRequested.get()) {
                        break;
                    }
                    final float desibelLevel = LevelMeter.computeLevelDb(buffer, size); // Measure the voice level in decibel
                    if (desibelLevel >= rmsThreshold) { // 음성이 들어오고 있을 때
                        if (lastSpeechTime == Long.MAX_VALUE) { // speech recognition이 현재 실행되고 있지 않다면
                            listener.onSpeechStart(); // 콜백 함수 실행
                        }
                        listener.onVoice(buffer, size, desibelLevel);
                        lastSpeechTime = System.currentTimeMillis();// 마지막으로 음성 인식 작동된 시간 update
                    } else if (lastSpeechTime != Long.MAX_VALUE) { // rmsThreshold보다 적은 데시벨이 들어오는데 speech recognition이 작동중이라면
                        // Quiet buffers inside a segment are still sent as voice, so short pauses
                        // do not split the speech.
                        listener.onVoice(buffer, size, desibelLevel); //이것도 음성으로 취급하여 params 전송
                        // With the default 2000 ms, the segment ends on the first quiet buffer
                        // read more than 2 s after the last loud one; recording keeps going.
                        if (System.currentTimeMillis() - lastSpeechTime > speechTimeoutMs) { // 마지막 음성 인식을 한 시간이 speechTimeout 보다 크면
                            lastSpeechTime = Long.MAX_VALUE; // 마지막 음성 인식 시간을 설정값으로 reset
                            listener.onSpeechEnd(); // 녹음은 중지되지 않음
                        }
                    } else { // rmsThreshold보다 부족한 데시벨이 들어오는데 speech recognition이 작동중이지 않다면
                        // Only reached when no segment is open.
                        listener.onSilence(buffer, size, desibelLevel); // 침묵 구간 콜백
                    }
                } finally {
                    lock.unlock();
                }
            }
        }
    }

}
