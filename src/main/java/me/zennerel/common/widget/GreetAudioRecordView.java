/*
 * Records a short voice greeting, plays it back, and reports the outcome to an
 * AudioRecordListener. Everything is driven by recordState: 0 idle, 1 recording, 2 recorded, 3
 * playing back; each button click moves to the next state through onButtonClick. Recording writes
 * the file with RecordFileWriter, or, when a speech recognizer is in use, feeds its PCM buffers
 * into an Mp3Encoder while collecting recognized text. LimitHandler counts recorded seconds once
 * per second and stops at maxDuration. TickHandler counts the time text down during playback. A
 * ring progress bar fills over maxDuration while recording and drains from the saved position
 * during playback; savedProgress carries that position between the two.
 */
package me.zennerel.common.widget;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.qiniu.android.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import app.permission.PermissionExtKt;
import app.ui.util.ToastKt;
import app.callstate.CallBusyGuard;
import app.callstate.Core;
import app.audio.AudioPlayer;
import k.a.c.constant.AsrProvider;
import app.agora.AgoraManager;
import app.settings.AppSettings;
import app.download.FileManager;
import app.download.Md5Util;
import app.voice.speech.Mp3Encoder;
import app.voice.speech.RecordFileWriter;

import me.zennerel.core.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GreetAudioRecordView extends FrameLayout {

    private TextView hintText;
    private TextView timeText;
    private ImageView actionImage;
    private FrameLayout startButton;
    private RingProgressBar progressBar;
    // left and right icon animations
    private ImageView leftStartView;
    private ImageView leftAnimView;
    private AnimationDrawable leftAnimation;
    private ImageView rightStartView;
    private ImageView rightAnimView;
    private AnimationDrawable rightAnimation;
    private RecordFileWriter fileRecorder;

    private AudioRecordListener listener;
    private Context context;
    /**
     * Playback countdown; it holds the view only weakly, so queued ticks do not keep the view
     * alive.
     */
    private final Handler tickHandler = new TickHandler(this);
    /**
     * Created in initView after maxDuration is read from attributes; release sets it to null, and
     * every use checks for null.
     */
    private Handler limitHandler;
    // 1: discover style, otherwise IM style
    private int useCase = 1;
    // minimum recording duration in seconds
    private int minDuration = 3;
    // maximum recording duration in seconds
    private int maxDuration = 60;
    // recorded seconds
    private int recordSeconds;
    // the play time is counted down
    private int playbackSeconds;
    /**
     * Changed by button clicks, the limit handler, player callbacks and recognizer callbacks;
     * updateUi renders each value.
     */
    private int recordState;
    /**
     * True from startRecording until stopRecording; LimitHandler only counts while it is set, and
     * onStop uses it to finish a recording in progress.
     */
    private boolean recording;
    /**
     * Both message codes are 0, but each is only sent to and removed from its own handler, so they
     * do not interfere.
     */
    private static final int KEY_RECORDING_TICK = 0;
    private static final int KEY_RECORDING_LIMIT = 0;
    private File recordFile;
    private AudioPlayer player = AudioPlayer.AudioPlayerCompanion.getInstance();
    // speech recognition engine
    private int asrEngine = 0;
    private SpeechRecognizer speechRecognizer;
    /**
     * Encoder used on the recognizer path; it gets recordFile in startRecording and receives
     * buffers from onVolumeChanged.
     */
    private Mp3Encoder audioRecorder = new Mp3Encoder();
    /**
     * Recognized text, set when the last recognizer result arrives.
     */
    private String audioContent = "";
    /**
     * Recognizer audio save path: one fixed file in the external cache dir, reused by every
     * recording.
     */
    private File translateTempFile = null;
    /**
     * Collects the text of partial results; it is cleared when a new speech segment begins.
     */
    private StringBuilder resultBuilder = new StringBuilder();
    /**
     * Shared by the fill and countdown animations; cancelProgressAnimation sets it to null, so the
     * next start builds a new one.
     */
    private ValueAnimator progressAnimator = null;
    /**
     * Bar position at the moment recording or playback stopped; state 2 restores it and the
     * countdown starts from it.
     */
    private Float savedProgress = 0f;

    public GreetAudioRecordView(Context context) {
        super(context);
        this.context = context;
        initView(null, 0);
    }

    public GreetAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs, 0);
    }

    public GreetAudioRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs, defStyle);
    }

    public void setOnAudioRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public String getAudioContent() {
        // The fallback text is stored in audioContent, so later calls also return it rather than
        // an empty string.
        if (audioContent.isEmpty()) {
            audioContent = getContext().getString(R.string.base_recording_content_empty);
        }
        return audioContent;
    }

    public int getDuration() {
        return recordSeconds;
    }

    /**
     * Returns null before the first recording and after reset deletes the file.
     */
    public String getRecordFilePath() {
        if (recordFile != null && recordFile.exists()) {
            return recordFile.getAbsolutePath();
        }
        return null;
    }

    // unit for seconds, such as "second" and "s".
    public String getTimeUnit() {
        return useCase == 1 ? getContext().getString(R.string.base_second): "s";
    }

    /**
     * Attribute defaults (1, 3, 60) match the field defaults, so a view built without attrs
     * behaves the same. initListener is an instance field initializer, so it is already assigned
     * when the constructor body calls this method.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GreetAudioRecordView, defStyle, 0);
            useCase = a.getInt(R.styleable.GreetAudioRecordView_useCase, 1);
            minDuration = a.getInt(R.styleable.GreetAudioRecordView_minDuration, 3);
            maxDuration = a.getInt(R.styleable.GreetAudioRecordView_maxDuration, 60);
            a.recycle();
        }
        // Load layout
        if (useCase == 1) {
            LayoutInflater.from(getContext()).inflate(R.layout.discover_widget_greet_audio_record, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.im_widget_greet_audio_record, this, true);
        }
        startButton = findViewById(R.id.fl_audio_start);
        timeText = findViewById(R.id.tv_audio_time);
        actionImage = findViewById(R.id.iv_start_audio);
        hintText = findViewById(R.id.tv_audio_start);
        progressBar = findViewById(R.id.rpv_progress);

        leftStartView = findViewById(R.id.iv_greeting_left_start);
        leftAnimView = findViewById(R.id.iv_greeting_left_animation);
        rightStartView = findViewById(R.id.iv_greeting_right_start);
        rightAnimView = findViewById(R.id.iv_greeting_right_animation);

        // recordFile is still null here; startRecording passes the real file with setRecordFile
        // before start.
        fileRecorder = new RecordFileWriter(recordFile);
        limitHandler = new LimitHandler(this, maxDuration);
        setupClickListener();

        speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
        asrEngine = AppSettings.INSTANCE.getAsrMode();
    }

    private void setupClickListener() {
        startButton.setOnClickListener(v -> {
            onButtonClick();
            // Reports the click to the analytics SDK after the click has been handled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Intended for the host's stop. Playback is aborted back to state 2, and a running recording
     * is finished as if the button had been pressed.
     */
    public void onStop() {
        // currently listening to the voice
        if (player.isPlaying()) {
            abortRecording();
        }
        // a recording is in progress: stop it
        if (recording) {
            // Goes through onButtonClick to finish the recording as a state-1 click would; the
            // permission checks do not apply in state 1.
            startButton.performClick();
        }
    }

    /**
     * Pauses playback and returns to state 2 with the full duration, so the next play counts down
     * from the start again. In state 2, updateUi also restores the bar and cancels the countdown.
     */
    public void abortRecording() {
        player.pause();
        recordState = 2;
        playbackSeconds = recordSeconds;
        updateUi();
        showStartIcons();
        tickHandler.removeMessages(KEY_RECORDING_TICK);
        AgoraManager.INSTANCE.muteRemoteAudio();
    }

    public void onButtonClick() {
        // Permissions are skipped in state 1, so stopping a recording always works even if a
        // permission was revoked meanwhile.
        if (recordState != 1 && !checkPermissions()) {
            return;
        }
        if (recordState == 3) {
            abortRecording();
        } else if (recordState == 2) {
            playRecord(getRecordFilePath());
        } else if (recordState == 1) {
            // Runs before the state change and updateUi, so the file is closed before it is
            // reported and savedProgress holds the stopped position when state 2 restores it.
            stopRecording();
            // Example: with minDuration 3, a 2-second recording is discarded, returns to state 0
            // and clears the bar; 3 seconds or more is kept.
            if (recordSeconds < minDuration) {
                recordState = 0;
                ToastKt.toastShort(getContext(), R.string.recoard_too_short);
                // checkPermissions rejects a null listener, so a listener was present when this
                // recording started.
                listener.onRecordCancelled();
                progressBar.resetProgress();
            } else {
                recordState = 2;
                listener.onRecordFinished(getRecordFilePath(), recordSeconds);
            }
            updateUi();
        } else if (recordState == 0) {
            // The animation starts before recording; if startRecording fails, its stopRecording
            // call cancels it again.
            startProgressAnimation();
            startRecording();
        }
    }

    /**
     * Restarts a linear fill from 0 to 1 lasting maxDuration seconds, so with 60 it takes 60000 ms
     * and the ring is full exactly when the limit handler stops recording.
     */
    private void startProgressAnimation() {
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofFloat(progressBar,"progress", 0.0f, 1.0f);
            progressAnimator.setInterpolator(new LinearInterpolator());
        }
        progressAnimator.setFloatValues(0f, 1f);
        progressAnimator.setDuration(maxDuration*1000);
        progressAnimator.start();
    }

    /**
     * Drains the ring linearly from savedProgress to 0 over duration seconds. Example: stopping
     * after 15 s of a 60 s limit leaves 0.25, which then drains over 15000 ms of playback.
     */
    private void startCountdownAnimation(int duration) {
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofFloat(progressBar,"progress", savedProgress, 0f);
            progressAnimator.setInterpolator(new LinearInterpolator());
        }
        progressAnimator.setFloatValues(savedProgress, 0f);
        progressAnimator.setDuration(duration*1000);
        progressAnimator.start();
    }

    /**
     * Creates a new file and resets the seconds. It then starts either the file writer or the
     * speech recognizer, sets state 1 only on success, and schedules the first limit tick one
     * second later.
     */
    private void startRecording() {
        showAnimations();
        createFiles();
        recordSeconds = 0;
        recording = true;
        // File-writer path: used when recognition is closed, the Baidu provider is selected, or no
        // recognizer exists.
        if (asrEngine == AsrProvider.CLOSED.getValue() || asrEngine == AsrProvider.BAIDU.getValue() || speechRecognizer == null) {
            try {
                fileRecorder.setRecordFile(recordFile);
                fileRecorder.start();
                if (limitHandler != null) {
                    limitHandler.sendEmptyMessageDelayed(KEY_RECORDING_LIMIT, 1000);
                }
                recordState = 1;
            } catch (Exception e) {
                // On any start failure the animation is cancelled and the state falls back to 0;
                // updateUi below shows the idle view.
                stopRecording();
                recordState = 0;
                ToastKt.toastShort(getContext(), R.string.audio_record_failed);
            }
        } else {
            // createFiles ignores creation errors, so the recognizer path checks for the file
            // here; on failure the state stays 0.
            if (!recordFile.exists()) {
                stopRecording();
                ToastKt.toastShort(getContext(), R.string.audio_create_file_failed);
                updateUi();
                return;
            }
            // The encoder is pointed at the file and initialized before listening starts, so the
            // first buffers from onVolumeChanged have a target.
            audioRecorder.setRecordFile(recordFile);
            audioRecorder.init();
            configureRecognizer();
            int ret = speechRecognizer.startListening(recognizerListener);
            // A nonzero return from startListening means the session did not start.
            if (ret != 0) {
                stopRecording();
                recordState = 0;
                ToastKt.toastShort(getContext(), R.string.audio_record_failed);
            } else {
                if (limitHandler != null) {
                    limitHandler.sendEmptyMessageDelayed(KEY_RECORDING_LIMIT, 1000);
                }
                recordState = 1;
            }
        }
        updateUi();
    }

    /**
     * With an empty url only the icon animations start and the state is unchanged. Otherwise
     * playback enters state 3, whose updateUi starts the ring countdown, and TickHandler updates
     * the seconds text.
     */
    private void playRecord(String url) {
        showAnimations();
        if (!TextUtils.isEmpty(url)) {
            // Completion and error end playback the same way: back to state 2 with the full
            // duration restored.
            player.setOnCompletionListener(player -> {
                showStartIcons();
                tickHandler.removeMessages(KEY_RECORDING_TICK);
                playbackSeconds = recordSeconds;
                recordState = 2;
                updateUi();
                AgoraManager.INSTANCE.muteRemoteAudio();
            });
            player.setOnErrorListener((player, what, extra) -> {
                showStartIcons();
                tickHandler.removeMessages(KEY_RECORDING_TICK);
                playbackSeconds = recordSeconds;
                recordState = 2;
                updateUi();
                AgoraManager.INSTANCE.muteRemoteAudio();
                return false;
            });
            // State 3 is set only after play is called, so the countdown in updateUi runs from
            // playbackSeconds as set by the last recording or stop.
            player.play(url, recordSeconds, false, true);
            recordState = 3;
            updateUi();
            tickHandler.sendEmptyMessageDelayed(KEY_RECORDING_TICK, 1000);
        }
    }

    private void showAnimations() {
        leftStartView.setVisibility(View.GONE);
        rightStartView.setVisibility(View.GONE);
        leftAnimView.setVisibility(View.VISIBLE);
        rightAnimView.setVisibility(View.VISIBLE);
        // The layouts must give these views animation-list drawables, or the casts fail.
        leftAnimation = (AnimationDrawable)leftAnimView.getDrawable();
        leftAnimation.start();
        rightAnimation = (AnimationDrawable)rightAnimView.getDrawable();
        rightAnimation.start();
    }

    private void showStartIcons() {
        leftStartView.setVisibility(View.VISIBLE);
        rightStartView.setVisibility(View.VISIBLE);
        leftAnimView.setVisibility(View.GONE);
        rightAnimView.setVisibility(View.GONE);
        // Both are null until showAnimations has run once.
        if (leftAnimation != null && rightAnimation != null) {
            leftAnimation.stop();
            rightAnimation.stop();
        }
    }

    private void updateUi() {
        switch (recordState) {
            // haven't started recording
            case 0 :
                timeText.setText("0" + getTimeUnit());
                actionImage.setImageResource(useCase ==1?R.drawable.discover_greet_start_record_selector:R.drawable.im_greet_start_record_selector);
                hintText.setVisibility(View.VISIBLE);
                break;
            case 1:
                timeText.setText(recordSeconds + getTimeUnit());
                actionImage.setImageResource(useCase ==1?R.drawable.discover_greet_stop_record_selector:R.drawable.im_greet_stop_record_selector);
                hintText.setVisibility(View.INVISIBLE);
                break;
            // there is a recording
            case 2:
                timeText.setText(recordSeconds + getTimeUnit());
                actionImage.setImageResource(useCase ==1?R.drawable.discover_greet_play_audio_selector:R.drawable.im_greet_play_audio_selector);
                hintText.setVisibility(View.INVISIBLE);
                // restore the saved progress
                progressBar.setProgress(savedProgress);
                cancelProgressAnimation();
                break;
            // playing back the recording
            case 3 :
                timeText.setText(recordSeconds + getTimeUnit());
                actionImage.setImageResource(useCase ==1?R.drawable.discover_greet_stop_record_selector:R.drawable.im_greet_stop_record_selector);
                hintText.setVisibility(View.INVISIBLE);
                // count the progress down during playback
                startCountdownAnimation(playbackSeconds);
                break;
            default:break;
        }
    }

    /**
     * Captures the bar position into savedProgress, then drops the animator so the next animation
     * is built fresh.
     */
    private void cancelProgressAnimation() {
        savedProgress = progressBar.getProgress();
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Ends the recognizer session, encoder, player and both handler queues. fileRecorder and
     * limitHandler become null, and later calls check for that.
     */
    public void release() {
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
        audioRecorder.finish();
        player.reset();
        tickHandler.removeMessages(KEY_RECORDING_TICK);
        fileRecorder = null;
        if(limitHandler != null) {
            limitHandler.removeMessages(KEY_RECORDING_LIMIT);
        }
        limitHandler = null;
    }

    /**
     * Called from the button, the limit handler, start failures and recognizer callbacks; each
     * step checks or tolerates parts that are not running.
     */
    public void stopRecording() {
        showStartIcons();
        recording = false;
        audioRecorder.finish();
        if (speechRecognizer != null && speechRecognizer.isListening()) {
            speechRecognizer.stopListening();
        }
        if (fileRecorder != null) {
            fileRecorder.stop();
        }
        if (limitHandler != null) {
            // stop counting
            limitHandler.removeMessages(KEY_RECORDING_LIMIT);
        }
        // Cancelling here also stores the stopped bar position into savedProgress.
        cancelProgressAnimation();
    }

    /**
     * Discards the recording entirely: stops playback, clears counters and bar, deletes the file,
     * notifies the listener and shows the idle view.
     */
    public void reset() {
        abortRecording();
        recordSeconds = 0;
        playbackSeconds = 0;
        progressBar.resetProgress();
        recordState = 0;
        deleteRecordFile();
        listener.onRecordCancelled();
        updateUi();
    }

    /**
     * Checks in order: listener present, audio permission, storage permission, then whether a call
     * state allows recording; only the first missing permission is reported per click.
     */
    private boolean checkPermissions() {
        if (listener == null) {
            ToastKt.toastShort(getContext(), R.string.audio_record_failed);
            return false;
        }
        Application application = Core.INSTANCE.getApplication();
        if (!PermissionExtKt.isPermissionGranted(application, Manifest.permission.RECORD_AUDIO)) {
            listener.onPermissionNeeded(Manifest.permission.RECORD_AUDIO);
            return false;
        }
        if (!PermissionExtKt.isPermissionGranted(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener.onPermissionNeeded(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return CallBusyGuard.INSTANCE.canEnterLive();
    }

    private void createFiles() {
        // Names each new recording with the MD5 hex of the current time in milliseconds, without
        // an extension, so every recording gets its own file.
        recordFile = new File(FileManager.getChatAudioDir(), Md5Util.md5HexString(String.valueOf(System.currentTimeMillis())));
        if (!recordFile.exists()) {
            try {
                recordFile.createNewFile();
            } catch (IOException e) {
            }
        }
        translateTempFile = new File(context.getExternalCacheDir(), "translate_temp.pcm");
        if (!translateTempFile.exists()) {
            try {
                translateTempFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    private void deleteRecordFile() {
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
    }

    private void configureRecognizer() {
        // Clears earlier parameters with null before setting this session's cloud engine, JSON
        // results, Mandarin Chinese, endpoint timeouts, punctuation and PCM audio save path.
        speechRecognizer.setParameter("params", null);
        //Set the speech engine
        speechRecognizer.setParameter("engine_type", "cloud");
        // set return result format
        speechRecognizer.setParameter("result_type","json");
        // set the recognized language
        speechRecognizer.setParameter("language","zh_cn");
        // set the accent
        speechRecognizer.setParameter("accent","mandarin");
        // set the head endpoint detection
        speechRecognizer.setParameter("vad_bos","9999");
        // set the tail endpoint detection
        speechRecognizer.setParameter("vad_eos","9999");
        // set the punctuation mark
        speechRecognizer.setParameter("asr_ptt","1");
        // set the audio format and the audio save path
        speechRecognizer.setParameter("audio_format","pcm");
        speechRecognizer.setParameter("asr_audio_path", translateTempFile.getAbsolutePath());
    }

    /**
     * Shows a toast when the recognizer reports a nonzero init code.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                ToastKt.toastShort(context, R.string.create_failed_xf);
            }
        }
    };

    /**
     * Expects results shaped like {"ws":[{"cw":[{"w":...}]}]} and joins the first candidate word
     * of each entry; for example "hel" and "lo" give "hello". A parse error returns whatever was
     * joined before it.
     */
    private String parseResult(String json) {
        StringBuilder result = new StringBuilder();
        if (StringUtils.isNullOrEmpty(json)) {
            return result.toString();
        }
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject root = new JSONObject(tokener);
            JSONArray wsArray = root.getJSONArray("ws");
            for(int i = 0; i < wsArray.length(); i++) {
               JSONArray cwArray =  wsArray.getJSONObject(i).getJSONArray("cw");
               JSONObject wordObj = cwArray.getJSONObject(0);
               String word = wordObj.getString("w");
               result.append(word);
            }
        } catch (Exception e) {

        }

        return result.toString();
    }

    RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            resultBuilder.delete(0, resultBuilder.length());
        }

        // Volume change, called every time the volume changes
        @Override
        public void onVolumeChanged(int volume, byte[] buffer) {
            // On the recognizer path these buffers are the only audio that reaches recordFile,
            // through the encoder.
            audioRecorder.enqueuePcm(buffer);
        }

        // Recording ends
        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, int arg0, int arg1, Bundle bundle) {
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Partial results are appended; only the last one ends the recording, and only once at
            // least minDuration seconds have passed. Otherwise the state stays as it was.
            if (recognizerResult != null && recognizerResult.getResultString() != null) {
                String text = parseResult(recognizerResult.getResultString());
                resultBuilder.append(text);
                if (isLast) {
                    // Accepts minDuration or more, matching the button.
                    if (recordSeconds >= minDuration) {
                        // The bar is captured before updateUi restores it in state 2;
                        // stopRecording then cancels the animation and captures the same position
                        // again.
                        savedProgress = progressBar.getProgress();
                        recordState = 2;
                        updateUi();
                        stopRecording();
                        // Assigned before the listener call, so getAudioContent inside
                        // onRecognizeResult returns this result.
                        audioContent = resultBuilder.toString();
                        listener.onRecognizeResult(isLast);
                    }
                }
            }
        }

        // Session error callback
        @Override
        public void onError(SpeechError error) {
            stopRecording();
            // Only error code 10118 with more than minDuration seconds keeps the recording as
            // finished; any other error, or a shorter recording, is discarded back to state 0.
            if (error.getErrorCode() == 10118 && recordSeconds > minDuration) {
                savedProgress = progressBar.getProgress();
                recordState = 2;
                listener.onRecordFinished(getRecordFilePath(), recordSeconds);
            } else {
                recordState = 0;
                progressBar.resetProgress();
                listener.onRecordCancelled();
            }
            updateUi();
        }
    };

    /**
     * Callbacks are made on the handler and recognizer threads that drive this view.
     */
    public interface AudioRecordListener {
        void onRecordCancelled();
        // recording finished with its file path and duration
        void onRecordFinished(String filePath, int duration);

        /**
         * Called with true once the final recognized text is available through getAudioContent.
         */
        void onRecognizeResult(boolean finished);
        // a required permission is missing
        void onPermissionNeeded(String permission);
    }

    /**
     * Each tick lowers playbackSeconds by one and shows it, rescheduling while it is above 0;
     * starting from 5 it shows 4, 3, 2, 1, 0 and stops.
     */
    private static class TickHandler extends Handler {

        WeakReference<GreetAudioRecordView> viewRef;

        TickHandler(GreetAudioRecordView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GreetAudioRecordView view = viewRef.get();
            if (view != null) {
                view.playbackSeconds--;
                view.timeText.setText(view.playbackSeconds + view.getTimeUnit());
                if(view.playbackSeconds > 0) {
                    sendEmptyMessageDelayed(KEY_RECORDING_TICK, 1000);
                }
            }
        }
    }

    /**
     * Once per second while recording, adds one to recordSeconds. When it reaches maxSeconds the
     * recording is stopped and, if still in state 1, reported as finished. With 60, the 60th tick
     * ends it.
     */
    private static class LimitHandler extends Handler {

        int maxSeconds;
        WeakReference<GreetAudioRecordView> viewRef;

        LimitHandler(GreetAudioRecordView view, int duration) {
            viewRef = new WeakReference<>(view);
            maxSeconds = duration;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GreetAudioRecordView view = viewRef.get();
            if (view != null) {
                if (view.recording) {
                    if (++view.recordSeconds >= maxSeconds) {
                        view.stopRecording();
                        view.recording = false;
                        // Skipped if a recognizer callback has already moved the state on.
                        if (view.recordState == 1) {
                            view.recordState = 2;
                            view.playbackSeconds = view.recordSeconds;
                            // recording ends
                            view.listener.onRecordFinished(view.getRecordFilePath(), view.recordSeconds);
                        }
                        view.updateUi();
                    } else if (view.recordState == 1){
                        // update ui when recording
                        view.playbackSeconds = view.recordSeconds;
                        view.timeText.setText(view.recordSeconds + view.getTimeUnit());
                    }
                    // A message queued after stopping finds recording false on its next run, which
                    // ends the chain.
                    sendEmptyMessageDelayed(KEY_RECORDING_LIMIT, 1000);
                }
            }
        }
    }

}
