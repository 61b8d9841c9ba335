package com.example.audiorecordmp3demo.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records voice notes from the microphone into {@code <external storage>/<dirPath>/<millis>.mp3},
 * or under the app's own external files folder when the shared one cannot be written. The
 * audio is AAC in an ADTS stream, which MediaRecorder can write and MediaPlayer plays whatever
 * the name; the ".mp3" name is what the app's attachment lists use to tell voice notes apart.
 * While recording, a listener gets the loudness and the elapsed time every 100 ms; when it ends,
 * the listener gets the length and the file, and the recorder's handler gets message 2. Failures
 * reach the listener's onError and the handler as a negative message code.
 */
public class RecorderAndPlayUtil {

    private static final String TAG = "RecorderAndPlayUtil";
    private static final long UPDATE_INTERVAL = 100;

    /** Follows a recording as it goes and when it ends. */
    public interface OnAudioStatusUpdateListener {
        /** Loudness in decibels (0 for silence) and milliseconds recorded so far. */
        void onUpdate(int db, long time);

        /** The recording ended after time milliseconds; upload is what stopRecording was given. */
        void onStop(long time, String filePath, boolean upload);

        /** The recording could not be started or broke off. */
        void onError();
    }

    private final File mDir;
    private final File mFallbackDir;
    private final Recorder mRecorder = new Recorder();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnAudioStatusUpdateListener mListener;
    private String mRecorderPath;
    private long mStartTime;

    private final Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (mRecorder.isRecording()) {
                if (mListener != null) {
                    mListener.onUpdate(getVolume(), SystemClock.elapsedRealtime() - mStartTime);
                }
                mMainHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public RecorderAndPlayUtil(Context context, String dirPath) {
        mDir = new File(Environment.getExternalStorageDirectory(), dirPath);
        File appDir = context.getExternalFilesDir(null);
        mFallbackDir = appDir != null ? new File(appDir, dirPath) : null;
    }

    public Recorder getRecorder() {
        return mRecorder;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Starts a new recording into a new file; does nothing while one is running.
     */
    public void startRecording() {
        if (mRecorder.isRecording()) {
            return;
        }
        File dir = usableDir(mDir) ? mDir : mFallbackDir;
        if (!usableDir(dir)) {
            fail(Recorder.ERROR_CREATE_FILE, null);
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".mp3");
        mRecorderPath = file.getAbsolutePath();
        try {
            mRecorder.start(mRecorderPath);
        } catch (IOException | RuntimeException e) {
            fail(Recorder.ERROR_INIT, e);
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mMainHandler.postDelayed(mUpdateTask, UPDATE_INTERVAL);
    }

    /**
     * Ends the running recording; does nothing when none is running. With upload false the
     * recording is being thrown away, so its file is deleted.
     */
    public void stopRecording(boolean upload) {
        if (!mRecorder.isRecording()) {
            return;
        }
        mMainHandler.removeCallbacks(mUpdateTask);
        long time = SystemClock.elapsedRealtime() - mStartTime;
        if (!mRecorder.stop()) {
            // Stopped before any audio was written: there is nothing to keep.
            time = 0;
            upload = false;
        }
        if (!upload) {
            new File(mRecorderPath).delete();
        }
        mRecorder.send(Recorder.MSG_STOPPED, (int) time);
        if (mListener != null) {
            mListener.onStop(time, mRecorderPath, upload);
        }
    }

    /**
     * The file of the current or last recording, or null before the first one.
     */
    public String getRecorderPath() {
        return mRecorderPath;
    }

    /**
     * The loudest moment since the last call, in decibels (0 to about 90); 0 when not recording.
     */
    public int getVolume() {
        int amplitude = mRecorder.getMaxAmplitude();
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
    }

    private static boolean usableDir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    private void fail(int code, Exception e) {
        Log.e(TAG, "recording failed: " + code, e);
        mRecorder.send(code, 0);
        if (mListener != null) {
            mListener.onError();
        }
    }

    /**
     * The MediaRecorder behind the util, and the handler that hears how it went: message 2 when a
     * recording ends (arg1 = its length in ms), -2 when the file cannot be made, -3 when the
     * microphone cannot be opened and -4 when the recording breaks off.
     */
    public class Recorder {
        public static final int MSG_STOPPED = 2;
        public static final int ERROR_CREATE_FILE = -2;
        public static final int ERROR_INIT = -3;
        public static final int ERROR_RECORDING = -4;

        private MediaRecorder mMediaRecorder;
        private Handler mHandler;

        public void setHandle(Handler handler) {
            mHandler = handler;
        }

        boolean isRecording() {
            return mMediaRecorder != null;
        }

        void start(String path) throws IOException {
            MediaRecorder recorder = new MediaRecorder();
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(64000);
                recorder.setOutputFile(path);
                recorder.setOnErrorListener((mr, what, extra) -> mMainHandler.post(() -> {
                    if (mMediaRecorder == mr) {
                        mMainHandler.removeCallbacks(mUpdateTask);
                        release();
                        fail(ERROR_RECORDING, null);
                    }
                }));
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                recorder.release();
                throw e;
            }
            mMediaRecorder = recorder;
        }

        /**
         * Stops and releases the recorder; false when it had not recorded anything yet.
         */
        boolean stop() {
            boolean ok = true;
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
            release();
            return ok;
        }

        int getMaxAmplitude() {
            try {
                return mMediaRecorder != null ? mMediaRecorder.getMaxAmplitude() : 0;
            } catch (RuntimeException e) {
                return 0;
            }
        }

        private void release() {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        void send(int what, int arg1) {
            if (mHandler != null) {
                Message.obtain(mHandler, what, arg1, 0).sendToTarget();
            }
        }
    }
}
