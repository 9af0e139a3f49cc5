/*
 * Turns a press on the button into a voice recording: a down touch starts a MediaRecorder writing
 * to a new cache file, moves switch between the recording and would-cancel states, and an up or
 * cancel touch stops it and reports to the AudioRecordListener. While it records, a tick that
 * posts itself again updates the length text and the wave icon. Both views and both listeners are
 * used without checks, so all four setters must be called before the first touch. A non-null
 * recorder field means a recording is running, and moves and stops both test it.
 */
package com.lanralor.im.chat.view.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.lanralor.im.chat.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Hold to record a voice message (AAC in an .m4a file of the cache dir); slide up by more than 50dp
 * and release to cancel. Recordings under a second are dropped. States told to the state listener:
 * 2 pressed, 3 recording, 4 released here would cancel, 5 idle.
 */
public class AudioRecorderButton extends AppCompatButton {
    /**
     * The shortest recording kept, in milliseconds; a release 999 ms after the start counts as too
     * short.
     */
    private static final long MIN_LENGTH = 1000;
    private AudioRecordListener recordListener;
    private RecordStateListener stateListener;
    private TextView voiceLength;
    private VoicePlayingIcon voiceImage;
    private MediaRecorder recorder;
    private RandomAccessFile output;
    private File file;
    private long startTime;
    /**
     * Starts at 5 (idle); setState notifies only on a change, so setting the same state again
     * sends nothing.
     */
    private int state = 5;

    /**
     * Posts itself again every 200 ms until stopRecording removes it, so the icon steps five times
     * a second. The text shows whole seconds, e.g. 2750 ms elapsed shows 2.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            voiceLength.setText(getResources().getString(R.string.audio_length, String.valueOf(seconds)));
            voiceImage.next();
            postDelayed(this, 200);
        }
    };

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioRecordListener listener) {
        recordListener = listener;
    }

    public void setChangeStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setVoiceLength(TextView view) {
        voiceLength = view;
    }

    public void setVoiceImage(VoicePlayingIcon view) {
        voiceImage = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setState(2);
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Y is measured from the button's top, so a finger above it is negative; at
                    // density 3 the cancel line is at -150 px.
                    setState(event.getY() < -50 * getResources().getDisplayMetrics().density ? 4 : 3);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system cancel always discards the recording; after an up, the state left by
                // the last move decides.
                stopRecording(state == 4 || event.getAction() == MotionEvent.ACTION_CANCEL);
                setState(5);
                break;
            default:
                break;
        }
        return true;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            stateListener.onStateChanged(newState);
        }
    }

    private void startRecording() {
        try {
            // The millisecond time in the name gives each press its own file. The recorder writes
            // through the RandomAccessFile's descriptor.
            file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
            output = new RandomAccessFile(file, "rw");
            recorder = new MediaRecorder();
            // MediaRecorder needs its source, then its format, then its encoder and output, then
            // prepare and start, in this order.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // The failed setup is torn down and reported, and the state goes back to idle, so the
            // later up touch finds no recorder and does nothing.
            release();
            file.delete();
            recordListener.onError();
            setState(5);
            return;
        }
        // Timing starts only after start() succeeds, so setup time does not count toward
        // MIN_LENGTH.
        startTime = SystemClock.elapsedRealtime();
        setState(3);
        recordListener.onStart();
        tick.run();
    }

    private void stopRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // The tick is removed first so it stops touching the views once recording ends.
        removeCallbacks(tick);
        boolean longEnough = SystemClock.elapsedRealtime() - startTime >= MIN_LENGTH;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Thrown when nothing was recorded.
            stopped = false;
        }
        release();
        // Kept, long enough and cleanly stopped gives onFinish. Otherwise the file is deleted:
        // long enough but failed to stop gives onError, a short release gives onCancel(true), and
        // a cancel gives onCancel(false) whatever the length.
        if (!cancel && longEnough && stopped) {
            recordListener.onFinish(file.getPath());
            return;
        }
        file.delete();
        if (!cancel && longEnough) {
            recordListener.onError();
        } else {
            recordListener.onCancel(!cancel);
        }
    }

    /**
     * Both fields end up null, so a second call does nothing.
     */
    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
            // The recording is already on disk.
        }
        output = null;
    }

    public interface AudioRecordListener {
        void onStart();

        void onError();

        /**
         * isTooShort is true only for a release outside the cancel zone that comes before
         * MIN_LENGTH.
         */
        void onCancel(boolean isTooShort);

        /** Gets the path of the recorded file. */
        void onFinish(String audioPath);
    }

    public interface RecordStateListener {
        void onStateChanged(int state);
    }
}
