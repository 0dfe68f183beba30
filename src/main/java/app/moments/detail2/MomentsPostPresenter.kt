/*
 * Runs the screen for writing and publishing a moment, which can hold text, a topic, up to nine
 * photos, a voice clip, mentioned friends, a location and an anonymous flag. publishMoment checks
 * the input and then passes control along a chain. uploadImagesAndPost uploads only the photos
 * that have no cached key yet. uploadAudioAndPost then runs when a record file exists, and
 * publishMomentContent sends the request and on success broadcasts a CreateMomentEvent and closes
 * the screen. Voice input goes through either a VoiceRecognizer or a TimedRecorder, chosen in
 * initPostFromIntent, so that method must run before any recording call. The paths share
 * recordFile, audioUrl, friends, topicId and locationEnabled, and they register their
 * subscriptions in the inherited disposables.
 */
package app.moments.detail2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.baidu.location.BDLocation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import app.cache.base.BasePresenter
import app.callstate.Core
import app.callstate.UserSession
import k.a.c.constant.AsrProvider
import k.a.c.constant.isIflytekSupported
import app.album2.AlbumPicker
import app.download.FileManager
import app.download.ImageUploader
import app.download.Md5Util
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.moments.MomentsSettings
import app.moments.detail.PostPhotoAdapter
import app.network2.LocationProvider
import app.permission2.requestPermissionWithGuideAndSetting
import app.rx.RxBus
import app.rx.RxTransformers
import app.service.ServiceRegistry
import app.settings.AppSettings
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.stringOrDefault
import app.voice.speech.TimedRecorder
import app.voice.speech.VoiceRecognizer
import me.zennerel.common.activity.PostPreviewActivity
import me.zennerel.model.data.media.ImageUploadIndex
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.SpanUser
import me.zennerel.model.data.user.Friend
import me.zennerel.model.event.moments.CreateMomentEvent
import me.zennerel.model.exception.PwError
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsPostActivity
import me.zennerel.moments.edit_topic.EditMomentTopicActivity

/**
 * The init block builds imageAdapter from view!!, so the activity must be attached when the
 * presenter is constructed.
 */
class MomentsPostPresenter(activity: MomentsPostActivity) : BasePresenter<MomentsPostActivity>(activity) {
    /**
     * Set from the current user in init, and kept across recreation under the bundle key "uid".
     */
    var userId = 0
    /**
     * province and city come from the latest BDLocation. requestLocation asks for a new fix only
     * while both are empty.
     */
    private var province: String? = null
    private var city: String? = null
    /**
     * Kept so that cancelLocationRequest can stop the running location subscription.
     */
    private var locationDisposable: Disposable? = null
    /**
     * Captured from imageAdapter.getAddPosition() when publishing starts, and reported in every
     * tracking call.
     */
    private var imageCount = 0
    private var spanUsers: ArrayList<SpanUser>? = null
    var anonymous = false
    /**
     * Created by createRecordFile. Whether this file exists decides if the canPost check and the
     * publish chain treat the post as having audio.
     */
    private var recordFile: File? = null
    private var speechRecognizer: VoiceRecognizer? = null
    private var audioRecorder: TimedRecorder? = null
    /**
     * The pending 500 ms timer from startRecordTimer. At most one is kept, because each start
     * disposes the previous one.
     */
    private var pollTimer: Disposable? = null
    /**
     * -1 means no topic id. publishMomentContent then sends null instead.
     */
    private var topicId = -1
    var topic: String = ""
    private var from: String = ""
    /**
     * Starts from MomentsSettings.isGuideEnabled() and is written back there after a successful
     * post. It is cleared on a location failure or cancel.
     */
    private var locationEnabled = true
    /**
     * This same list is handed to PostPhotoAdapter, so it reflects the adapter's photos, including
     * its add placeholder.
     */
    private val selectedImages = ArrayList<String>()
    /**
     * Maps a local image path to its upload key. It survives failed attempts, so a retry uploads
     * only the paths that still have no key.
     */
    private val uploadedKeys = HashMap<String, String>()
    var friends = ArrayList<Friend>()
    /**
     * Holds the recognizer's text result. It is shown through setVoiceText and sent as voiceUrl,
     * and the TimedRecorder path clears it.
     */
    private var audioUrl: String = ""
    /**
     * This default is always replaced by AppSettings.asrMode in init.
     */
    private var asrType = AsrProvider.IFLYTEK.value
    var avatar: String = UserSession.currentAvatar.stringOrDefault()
    private val defaultTopic: String
    private val imageAdapter: PostPhotoAdapter

    /**
     * Used only for tracking. A topic equal to defaultTopic gives "default", otherwise topicId > 0
     * gives "official", and anything else, such as -1 or 0, gives "user_defined".
     */
    fun getTopicType(): String {
        if (defaultTopic == topic) {
            return "default"
        }
        return if (topicId > 0) "official" else "user_defined"
    }

    /**
     * Prefers city, then province, then "". For example, city "" and province "X" give "X".
     */
    val locationText: String
        get() = if (!city.isNullOrEmpty()) city!! else if (!province.isNullOrEmpty()) province!! else ""

    /**
     * Passed to the adapter as its change callback, so the publish button follows photo edits.
     */
    fun refreshImages() {
        view?.updatePublishButton()
    }

    /**
     * Without a launching intent the screen is closed at once and no recorder or location work is
     * set up.
     */
    fun initPostFromIntent() {
        val activity = view
        val intent = activity?.intent
        if (null == intent) {
            activity?.finish()
            return
        }

        // Only the "topic_feed" origin preloads a topic text. Every other origin clears the topic
        // display.
        when (intent.getStringExtra("from")) {
            "topic_feed" -> {
                topic = intent.getStringExtra("topic_content").stringOrDefault()
                view?.setTopic(topic)
            }
            else -> {
                view?.setTopic(null)
            }
        }

        from = intent.getStringExtra("from") ?: ""
        view?.setUpPhoto(imageAdapter)
        readTopicId(intent)
        // Exactly one voice engine is created. The recognizer is used for ALL or IFLYTEK, and
        // TimedRecorder for any other mode. Every later recording call null-checks the engine it
        // uses.
        if (asrType == AsrProvider.ALL.value || asrType == AsrProvider.IFLYTEK.value) {
            speechRecognizer = VoiceRecognizer(
                {
                    // This first callback clears the voice duration and ends the recording UI.
                    view?.finishRecording()
                    view?.setVoice(duration = 0)
                },
                { textResult: String, type: Int, duration: Int ->
                    if (type == VoiceRecognizer.STATE_STOPPED || type == VoiceRecognizer.STATE_IDLE) {
                        audioUrl = textResult
                        view?.setVoice(duration = if (duration > 60) 60 else duration)
                        view?.setVoiceText(audioUrl)
                        view?.resetRecord()
                    } else if (type == VoiceRecognizer.STATE_CANCELLED) {
                        // A cancelled recognition deletes the partial recording, so publishing
                        // will not upload it.
                        val recordFile: File? = recordFile
                        if (null != recordFile && recordFile.exists()) {
                            recordFile.delete()
                        }
                    }
                },
                { type: Int, _: String, duration: Int ->
                    LogUtil.logError("AudioRecognizer error: $type")
                    // Start and file errors delete the recording and show a toast. A result error
                    // keeps the audio and its duration but clears the text. Every error then
                    // resets the record control.
                    if (type == VoiceRecognizer.ERROR_START || type == VoiceRecognizer.ERROR_FILE) {
                        val recordFile: File? = recordFile
                        if (null != recordFile && recordFile.exists()) {
                            recordFile.delete()
                        }
                        view?.toast(view?.getString(R.string.moments_record_failed))
                    } else if (type == VoiceRecognizer.ERROR_RESULT) {
                        audioUrl = ""
                        view?.setVoice(duration = duration)
                        view?.setVoiceText(audioUrl)
                    }
                    view?.resetRecord()
                }
            )
        } else {
            // Records into recordFile when one exists, otherwise into a fixed "post_record" file
            // in the moment audio directory. The callback receives the recorded time.
            audioRecorder = TimedRecorder(recordFile ?: File(FileManager.getMomentAudioDir(), "post_record")) { time: Int ->
                if (time < 2) {
                    view?.toast(view?.getString(R.string.moments_record_time_too_short))
                    view?.setVoice(duration = 0)
                    val recordFile: File? = recordFile
                    if (null != recordFile && recordFile.exists()) {
                        recordFile.delete()
                    }
                } else {
                    audioUrl = ""
                    view?.setVoice(duration = if (time > 60) 60 else time)
                    view?.setVoiceText(audioUrl)
                    view?.resetRecord()
                }
            }
        }

        // When location is off, the view is put into its fetching-location state instead of
        // requesting a fix.
        if (locationEnabled) {
            requestLocation()
        } else {
            view?.showFetchingLocation()
        }
    }

    /**
     * Reports the "bounce" outcome with "feed_post", using the current form state.
     */
    fun trackPostEvent() {
        SensorsTracker.trackExpressFeed(null, getTopicType(), topic, view?.getContentText(), imageCount, view?.getVoiceDuration().intOrDefault(),
                isIflytekSupported(asrType), audioUrl, locationEnabled, anonymous, "bounce", "feed_post", from)
    }

    fun createRecordFile(): Boolean {
        // The file name is the MD5 hex of the current millisecond time, inside the moment audio
        // directory.
        recordFile = File(FileManager.getMomentAudioDir(), Md5Util.md5HexString(System.currentTimeMillis().toString()))
        try {
            // Only an IOException makes this return false. If the file already exists, the method
            // still returns true.
            recordFile?.createNewFile()
            view?.setVoice(recordFile?.absolutePath.stringOrDefault())
        } catch (e: IOException) {
            return false
        }
        return true
    }

    /**
     * Runs on press in recognizer mode. It zeroes the shown duration and cancels any recognition
     * in progress. Without a recognizer it only resets the record control.
     */
    fun startSpeechRecognizer() {
        view?.setVoice(duration = 0)
        if (null != speechRecognizer) {
            speechRecognizer?.cancelRecognition()
        } else {
            view?.resetRecord()
        }
    }

    /**
     * Runs on release in recognizer mode. Stopping lets the recognizer deliver its result to the
     * callbacks set up in initPostFromIntent.
     */
    fun stopSpeechRecognizer() {
        if (null != speechRecognizer) {
            speechRecognizer?.stopListening()
        } else {
            view?.resetRecord()
        }
    }

    /**
     * Starts the recognizer on the current record file, or on "" when createRecordFile has not
     * run.
     */
    fun finishSpeechRecognition() {
        speechRecognizer?.setRecordPath(recordFile?.absolutePath ?: "")
        speechRecognizer?.startListening()
    }

    fun pickImages() {
        // The adapter's photos without its add tile, used to work out how many more can be picked.
        val urls: List<String> = imageAdapter.getPhotoUrlsWithoutAdd()
        val activity = view
        if (activity != null) {
            val picker = AlbumPicker.create()
            picker.setChoose(1)
            // Keeps the total at nine. For example, three photos already added allow six more.
            picker.setMaxSelect(9 - urls.size)
            picker.setSingle(1)
            picker.setFrom("express_feed")
            // Request code 2 is handled by onActivityResult, which adds the picked paths to the
            // adapter.
            picker.start(activity, 2)
        }
    }

    /**
     * Recognizer mode starts a fresh recognition. Recorder mode first stops any recording and
     * deletes its file.
     */
    fun onRecordPress() {
        if (isIflytekSupported(asrType)) {
            startSpeechRecognizer()
        } else {
            cancelRecording()
        }
    }

    /**
     * Recognizer mode stops listening. Recorder mode finishes the TimedRecorder.
     */
    fun onRecordRelease() {
        if (isIflytekSupported(asrType)) {
            stopSpeechRecognizer()
        } else {
            cancelAudioRecorder()
        }
    }

    /**
     * Disposing first keeps only one pending timer. It fires once after 500 ms on the main thread
     * and calls onRecordRelease.
     */
    fun startRecordTimer() {
        disposeRecordTimer()
        pollTimer = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(aLong: Long) {
                        onRecordRelease()
                    }
                })
    }

    /**
     * Recognizer mode begins listening on recordFile. Recorder mode starts the TimedRecorder.
     */
    fun onRecordStart() {
        if (isIflytekSupported(asrType)) {
            finishSpeechRecognition()
        } else {
            startAudioRecorder()
        }
    }

    /**
     * Sends "" when the topic is still the add-topic prompt text. The result comes back under
     * request code 1.
     */
    fun openTopicEditor(topic: String) {
        val activity = view
        if (null != activity) {
            val intent = Intent(activity, EditMomentTopicActivity::class.java)
            intent.putExtra("topic_content",
                    if (activity.getText(R.string.moments_add_topic).equals(topic)) "" else topic)
            activity.startActivityForResult(intent, 1)
        }
    }

    fun updateAtFriends(atFriendList: ArrayList<Friend>) {
        // The loop iterates over a copy because friends is changed inside it.
        val friendList = ArrayList<Friend>()
        friendList.addAll(friends)
        for (friend in friendList) {
            // Friends no longer selected are removed from both the text and the list.
            if (!atFriendList.contains(friend)) {
                view?.removeAtUser(friend)
                friends.remove(friend)
            }
        }
        // Afterwards friends holds only the newly selected entries. For example, old [A,B] and new
        // [B,C] give [C], and only C is passed to setAtUser.
        for (atFriend in atFriendList) {
            if (!friends.contains(atFriend)) {
                friends.add(atFriend)
            } else {
                friends.remove(atFriend)
            }
        }
        // The mention spans are built from friends with the c17 color and an empty fallback list.
        spanUsers = ArrayList(friends.size)
        for (friend in friends) {
            spanUsers!!.add(SpanUser(friend.name.stringOrDefault(), friend.userId, view?.resources?.getColor(R.color.zennerel_color_c17).intOrDefault()))
        }
        view?.setAtUser(spanUsers.listOrDefault())
        // The list now refers to the same instance the caller passed in, not a copy.
        friends = atFriendList
    }

    /**
     * The result returns under REQUEST_CODE_EDIT_PREVIEW and may replace the adapter's photos.
     */
    fun openImagePreview(position: Int) {
        val previewIntent = Intent(view, PostPreviewActivity::class.java)
        previewIntent.putExtra("selected_images", imageAdapter.getPhotoUrlsWithoutAdd())
        previewIntent.putExtra("position", position)
        view?.startActivityForResult(previewIntent, REQUEST_CODE_EDIT_PREVIEW)
    }

    /**
     * Keeps the input order and drops any path that has no cached upload key.
     */
    fun toUploadedKeys(images: ArrayList<String>): ArrayList<String> {
        val uploads = ArrayList<String>()
        for (image in images) {
            val uploadedUrl = uploadedKeys[image]
            uploadedUrl?.let { uploads.add(it) }
        }
        return uploads
    }

    fun uploadImagesAndPost(content: String?, images: ArrayList<String>) {
        val filePaths = ArrayList<String>()
        // Only paths without a cached key are uploaded, so a retry skips photos uploaded earlier.
        for (image in images) {
            if (uploadedKeys[image] == null) {
                filePaths.add(image)
            }
        }
        // When every photo already has a key, it goes straight on to the audio upload or the
        // publish step.
        if (filePaths.isEmpty()) {
            val recordFile: File? = recordFile
            if (null != recordFile && recordFile.exists()) {
                uploadAudioAndPost(content, toUploadedKeys(images))
            } else {
                publishMomentContent(content, toUploadedKeys(images), null, null, 0)
            }
            return
        }
        ImageUploader.uploadFiles(filePaths, 6)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<ImageUploadIndex>() {
                    override val defaultErrorMessage: String
                        get() = view?.getString(R.string.moments_upload_failed).stringOrDefault()

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(model: ImageUploadIndex) {
                        // Each emitted index is cached as path to key, so onComplete can map every
                        // photo.
                        uploadedKeys[model.filePath] = model.key
                    }

                    // Runs after all uploads. Audio is uploaded next when a recording exists,
                    // otherwise the post is published.
                    override fun onComplete() {
                        val recordFile: File? = recordFile
                        if (null != recordFile && recordFile.exists()) {
                            uploadAudioAndPost(content, toUploadedKeys(images))
                        } else {
                            publishMomentContent(content, toUploadedKeys(images), null, null, 0)
                        }
                    }

                    // Ends the loading state and tracks "fail". The observer's default message is
                    // the upload-failed string.
                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        SensorsTracker.trackExpressFeed(null, getTopicType(), topic, view?.getContentText(), imageCount, view?.getVoiceDuration().intOrDefault(),
                                isIflytekSupported(asrType), audioUrl, locationEnabled, anonymous, "fail", null, from)
                    }
                })
    }

    fun uploadAudioAndPost(content: String?, images: ArrayList<String>?) {
        // Uploads the current record file. Each emitted key starts the publish step with audioUrl
        // and the shown duration.
        ImageUploader.uploadFile(recordFile?.absolutePath, 7)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(audioKey: String) {
                        publishMomentContent(content, images, audioKey, audioUrl, view?.getVoiceDuration().intOrDefault())
                    }

                    // Any error ends the loading state, shows the upload-failed toast and tracks
                    // "fail".
                    override fun onError(e: Throwable) {
                        view?.dismissLoading()
                        view?.toast(view?.getString(R.string.moments_upload_failed))
                        SensorsTracker.trackExpressFeed(null, getTopicType(), topic, view?.getContentText(), imageCount, view?.getVoiceDuration().intOrDefault(),
                                isIflytekSupported(asrType), audioUrl, locationEnabled, anonymous, "fail", null, from)
                    }

                    override fun onComplete() {}
                })
    }

    fun publishMoment(textContent: String) {
        // Rejects the post when there is no text, no existing recording and no photo.
        if (!canPost(textContent)) {
            view?.toast(view?.getString(R.string.moments_speak_anything))
            return
        }
        if (textContent.isNotEmpty()) {
            val recordFile: File? = recordFile
            // The whitespace check applies only to text-only posts. A photo or a recording lets
            // blank text through.
            if ((null == recordFile || !recordFile.exists()) && imageAdapter.getAddPosition() <= 0) {
                // Strip all whitespace to catch posts that contain nothing but blanks
                val content = Pattern.compile("[\\s\t\r\n]+")
                        .matcher(textContent.trim()).replaceAll("")
                // For example, " \n\t " becomes "" and is refused.
                if (content.isEmpty()) {
                    view?.toast(view?.getString(R.string.moments_emoji_and_content_can_not_empty))
                    return
                }
            }
        }

        // The loading state is shown before any upload, and every failure path dismisses it.
        view?.showAnimLoading(false)
        // getAddPosition() is treated as the photo count. A value of 0 or less skips image upload.
        imageCount = imageAdapter.getAddPosition()
        if (imageCount > 0) {
            val photoAdded = ArrayList<String>()
            photoAdded.addAll(selectedImages)
            // The adapter's add placeholder is taken out of the copy so it is never uploaded.
            photoAdded.remove(imageAdapter.addPlaceholder)
            uploadImagesAndPost(textContent, photoAdded)
        } else {
            val recordFile: File? = recordFile
            if (null != recordFile && recordFile.exists()) {
                uploadAudioAndPost(textContent, null)
            } else {
                publishMomentContent(textContent, null, null, null, 0)
            }
        }
    }

    /**
     * True when any of these holds: the text is non-empty, the record file exists, or the
     * adapter's add position is above 0.
     */
    fun canPost(momentContent: String): Boolean {
        return !TextUtils.isEmpty(momentContent) ||
                null != recordFile && recordFile?.exists()!! ||
                imageAdapter.getAddPosition() > 0
    }

    fun publishMomentContent(content: String?, images: ArrayList<String>?, audioKey: String?, voiceUrl: String?, duration: Int) {
        // Turns the -1 sentinel into null. Any other id is sent unchanged, including 0.
        val postTopicId: Int? = if (topicId == -1) null else topicId
        // With location on but no city or province known, an empty string is sent rather than
        // null.
        val location = if (locationEnabled) locationText else null
        // The mention list sent to the server has names and ids only, without the display color.
        val atUser = ArrayList<SpanUser>(friends.size)
        for (friend in friends) {
            atUser.add(SpanUser(friend.name.stringOrDefault(), friend.userId))
        }
        ApiRepository.publishMoment(postTopicId, topic, content, images, audioKey, voiceUrl, duration, location, anonymous, avatar, atUser)
                .subscribe(object : ToastErrorObserver<Moment>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    // Ends the loading state and tracks "fail". The message shown comes from
                    // ToastErrorObserver.
                    override fun onApiError(error: PwError) {
                        view?.dismissLoading()
                        SensorsTracker.trackExpressFeed(null, getTopicType(), topic, view?.getContentText(), imageCount, view?.getVoiceDuration().intOrDefault(),
                                isIflytekSupported(asrType), audioUrl, locationEnabled, anonymous, "fail", null, from)
                    }

                    override fun onNext(moment: Moment) {
                        view?.dismissLoading()
                        // Saves the current location choice as the starting value for the next
                        // post.
                        MomentsSettings.setGuideEnabled(locationEnabled)
                        // Announces the new moment on RxBus so subscribers can add it.
                        RxBus.getDefault().post(CreateMomentEvent(moment))
                        SensorsTracker.trackExpressFeed(moment.momentId, getTopicType(), topic, view?.getContentText(), imageCount, view?.getVoiceDuration().intOrDefault(),
                                isIflytekSupported(asrType), audioUrl, locationEnabled, anonymous, "express", null, from)
                        view?.showToastResource(R.string.moment_post_success)
                        view?.finish()
                        // After this screen finishes, the main screen is opened from the topmost
                        // AppCompatActivity with 1, if there is one.
                        val topActivity = Core.getTopActivity() as? AppCompatActivity
                        if (topActivity != null) {
                            ServiceRegistry.mainService?.openMainFromActivity(topActivity, 1)
                        }
                    }
                })
    }

    /**
     * Only userId is kept across recreation. All other form state lives in the view or is rebuilt.
     */
    fun saveInstanceState(outState: Bundle) {
        outState.putInt("uid", userId)
    }

    fun restoreInstanceState(savedInstanceState: Bundle) {
        userId = savedInstanceState.getInt("uid")
    }

    /**
     * Besides the inherited subscriptions, the recognizer is cancelled and released, and the field
     * is nulled so it cannot be reused.
     */
    override fun clearDisposables() {
        super.clearDisposables()
        if (null != speechRecognizer) {
            speechRecognizer?.cancelAndDestroy()
            speechRecognizer = null
        }
    }

    fun onVolumeChange(gender: Int) {
        // no-op
    }

    fun readTopicId(intent: Intent) {
        // A missing extra leaves -1, which means no topic.
        topicId = intent.getIntExtra("topic_id", -1)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Cancelled results and results without data are ignored for every request code.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return
        }
        when (requestCode) {
            1 -> {
                // A topic chosen without an id resets topicId to -1, so it is sent as a user
                // topic.
                topicId = if (intent.hasExtra("topic_id")) {
                    intent.getIntExtra("topic_id", -1)
                } else {
                    -1
                }
                topic = intent.getStringExtra("topic_content").stringOrDefault()
                view?.setTopic(topic)
            }
            2 -> {
                val imagePaths: ArrayList<String>? = AlbumPicker.getAlbumResult(intent)
                // An empty pick leaves the photos untouched.
                if (imagePaths.isNullOrEmpty()) {
                    return
                }
                imageAdapter.addPhotos(imagePaths)
                view?.updatePublishButton()
            }
            REQUEST_CODE_EDIT_PREVIEW -> {
                val selectedImages = intent.getStringArrayListExtra("selected_images")
                // An unchanged count is taken as no edit. Only a changed size replaces the
                // adapter's photos.
                if (null == selectedImages || selectedImages.size == imageAdapter.getAddPosition()) {
                    return
                }
                imageAdapter.setPhotos(selectedImages)
                view?.updatePublishButton()
            }
            REQUEST_CODE_AT_FRIENDS -> {
                // Cast without a check, so a result without "MomentFriendList" would throw here.
                val selectedFriends = intent.getParcelableArrayListExtra<Friend>("MomentFriendList") as ArrayList<Friend>
                updateAtFriends(selectedFriends)
            }
            else -> {}
        }
    }

    /**
     * Drops friends whose mention span was deleted from the text. For example, friends A and B
     * with only A's span left removes B.
     */
    fun removeDeletedAtUsers(edit: EditText) {
        val content = edit.text
        val spanUsers = content.getSpans(0, content.length, SpanUser::class.java)
        val span = ArrayList<SpanUser>()
        // When the span count equals the friend count, nothing is considered deleted.
        if (spanUsers.size == friends.size) {
            return
        }
        for (element in spanUsers) {
            span.add(element)
        }
        val friendList = ArrayList<Friend>()
        friendList.addAll(friends)
        // A copy is iterated because friends is modified inside the loop.
        for (friend in friendList) {
            var found = false
            for (spanUser in span) {
                // Spans are matched to friends by userId, not by object identity.
                if (spanUser.userId == friend.userId) {
                    found = true
                    break
                }
            }
            if (!found) {
                friends.remove(friend)
            }
        }
    }

    /**
     * True when the text holds at least one SpanUser span.
     */
    fun hasAtUsers(edit: EditText): Boolean {
        val spanUsers = edit.text.getSpans(0, edit.text.length, SpanUser::class.java)
        return spanUsers.size != 0
    }

    /**
     * Turns location off for this post. It uses the same view state as initPostFromIntent does
     * when location is disabled.
     */
    fun cancelLocationRequest() {
        locationDisposable?.dispose()
        locationDisposable = null
        locationEnabled = false
        view?.showFetchingLocation()
    }

    /**
     * Runs on press in recorder mode. It stops any recording, zeroes the duration and deletes the
     * file.
     */
    fun cancelRecording() {
        audioRecorder?.finishRecording()
        view?.setVoice(duration = 0)
        val recordFile = recordFile
        if (null != recordFile && recordFile.exists()) {
            recordFile.delete()
        }
    }

    fun cancelAudioRecorder() {
        audioRecorder?.finishRecording()
    }

    fun startAudioRecorder() {
        // Rebinds the recorder to the newest record file when one exists, then starts it.
        recordFile?.let { audioRecorder?.setRecordFile(it) }
        audioRecorder?.startRecording()
        view?.finishRecording()
    }

    /**
     * Once the file is gone, canPost and the publish chain no longer treat the post as having
     * audio, even though recordFile still points at the path.
     */
    fun deleteRecordFile() {
        val recordFile = recordFile
        if (null != recordFile && recordFile.exists()) {
            recordFile.delete()
        }
        view?.updatePublishButton()
    }

    fun disposeRecordTimer() {
        pollTimer?.dispose()
        pollTimer = null
    }

    fun requestLocation() {
        // A fix is requested only when nothing is cached. Otherwise the cached city or province is
        // shown again and location is turned back on.
        if (province.isNullOrEmpty() && city.isNullOrEmpty()) {
            val activity = view
            if (activity != null) {
                // The permission helper gets two callbacks. One calls requestLocation again, and
                // the other starts observing the location.
                activity.requestPermissionWithGuideAndSetting(Manifest.permission.ACCESS_FINE_LOCATION,
                        { requestLocation() },
                        {
                            LocationProvider.observeLocation(Core.getAppContext())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Observer<BDLocation> {
                                        override fun onSubscribe(d: Disposable) {
                                            // The subscription is stored for cancelLocationRequest
                                            // and registered for cleanup.
                                            locationDisposable = d
                                            disposables.add(locationDisposable!!)
                                            locationEnabled = true
                                            view?.showComputingLocation()
                                        }

                                        override fun onNext(bdLocation: BDLocation) {
                                            SensorsTracker.trackLocation(bdLocation.longitude, bdLocation.latitude)
                                            // Both values are replaced on each fix. A fix with
                                            // neither value counts as a failure and turns location
                                            // off.
                                            province = bdLocation.province
                                            city = bdLocation.city
                                            if (province.isNullOrEmpty() && city.isNullOrEmpty()) {
                                                locationEnabled = false
                                                view?.setLocation(view?.getString(R.string.moments_location_failed).stringOrDefault())
                                                return
                                            }
                                            view?.setLocation(locationText)
                                        }

                                        // On failure, location is turned off, so publishing sends
                                        // no location.
                                        override fun onError(e: Throwable) {
                                            locationEnabled = false
                                            view?.setLocation(view?.getString(R.string.moments_location_failed).stringOrDefault())
                                        }

                                        override fun onComplete() {}
                                    })
                        })
            }
        } else {
            locationEnabled = true
            view?.showComputingLocation()
            view?.setLocation(locationText)
        }
    }

    companion object {
        /**
         * Request codes 1 and 2 are used as literals for the topic editor and the album picker.
         * These two constants cover the preview and the friend picker.
         */
        private const val REQUEST_CODE_EDIT_PREVIEW = 3
        const val REQUEST_CODE_AT_FRIENDS = 4
    }

    init {
        // withPWUser supplies the current user, whose id becomes userId.
        withPWUser {
            userId = it.userId
            onVolumeChange(it.gender)
        }

        defaultTopic = MomentsSettings.getDefaultTopic()
        locationEnabled = MomentsSettings.isGuideEnabled()
        // This decides which voice engine initPostFromIntent creates and how the record callbacks
        // route.
        asrType = AppSettings.asrMode
        // The callbacks are, in order: open a preview at an index, pick more photos, and refresh
        // the publish button.
        imageAdapter = PostPhotoAdapter(view!!, selectedImages,
                { index: Int -> openImagePreview(index) },
                { pickImages() },
                { refreshImages() }
        )
    }
}
