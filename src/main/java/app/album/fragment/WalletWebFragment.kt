/*
 * Hosts a WebView for wallet pages and connects it to native image picking, cropping and
 * uploading. The view code builds the WebView, onViewCreated installs its clients, and
 * onActivityCreated adds the "android" JS bridge and loads the URL with the user id appended. The
 * page can use the bridge to open other pages, push a new balance to WalletActivity, or start the
 * album picker. Picked or cropped images are uploaded and passed back to the page through
 * receiveImg. Page file inputs go through the system chooser instead, and their pending callback
 * is answered in onActivityResult under request code 9004.
 */
package app.album.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.cache.base.BaseWebViewClient
import app.cache.base.DialogHostFragment
import app.cache.base.WebJsBridge
import app.ui.util.LogUtil
import app.album.util.setupWithSettings
import app.ui.util.startCrop
import app.callstate.Core
import app.callstate.UserSession
import app.album2.AlbumPicker
import app.download.ImageUploader
import app.rx.RxTransformers
import app.permission2.circularRequestExternalStoragePermission
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.yalantis.ucrop.UCrop
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.R
import me.zennerel.model.data.media.Image
import org.json.JSONObject

class WalletWebFragment : DialogHostFragment() {

    companion object Factory {

        /**
         * The url may be null; onActivityCreated then shows the network error image instead of
         * loading anything.
         */
        fun newInstance(url: String?): WalletWebFragment {
            return WalletWebFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    /**
     * Built in onCreateView and torn down in onDestroyView, so it is null outside the view's
     * lifetime and every use is null-safe.
     */
    private var webView: WebView? = null

    /**
     * The page's pending file-input callback. It must be answered once and then cleared so the
     * WebView can open another chooser.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Target for a photo taken through the chooser's camera entries. It is used as the result when
     * the returned intent carries no image.
     */
    private var cameraImageUri: Uri? = null

    /**
     * Holds upload subscriptions and the error timer; clearing it in onDestroyView stops them from
     * touching a destroyed view.
     */
    private val disposables = CompositeDisposable()

    /** 标识上传的是哪种图片 */
    private var pickerType = -1

    /**
     * Runs only under an AppCompatActivity and only after storage permission is granted. Otherwise
     * the pending file callback is left unanswered here.
     */
    private fun openImageChooser() {
        activity?.let { activityWeak ->
            if (activityWeak is AppCompatActivity) {
                activityWeak.circularRequestExternalStoragePermission {
                    // 用于保存调用相机拍照后所生成的文件
                    val path =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

                    if (!path.exists()) {
                        path.mkdirs()
                    }

                    val timeStamp = System.currentTimeMillis()

                    val file = File(path, "IMG_$timeStamp.jpg")
                    // The authority is the package name plus ".provider", e.g. "com.x" gives
                    // "com.x.provider"; the manifest must declare a provider with that authority.
                    cameraImageUri = FileProvider.getUriForFile(activityWeak, "${activityWeak.packageName}.provider", file)

                    // 跳转到图片选择器

                    val cameraIntents = ArrayList<Intent>()
                    val captureIntent =
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val packageManager =
                        context?.packageManager
                    packageManager?.let { pm ->
                        val resList: List<ResolveInfo>? = pm.queryIntentActivities(captureIntent, 0)
                        resList?.let {
                            // One explicit camera intent is built for each app that can capture.
                            // Each one writes to cameraImageUri and is granted write access to it.
                            for (res in resList) {
                                val packageName = res.activityInfo.packageName
                                val intent = Intent(captureIntent)
                                intent.component =
                                    ComponentName(
                                        res.activityInfo.packageName,
                                        res.activityInfo.name
                                    )
                                intent.setPackage(packageName)
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                cameraIntents.add(intent)
                            }
                            val i = Intent(Intent.ACTION_GET_CONTENT)
                            i.addCategory(Intent.CATEGORY_OPENABLE)
                            i.type = "image/*"

                            //创建图片选择器
                            val chooserIntent = Intent.createChooser(i, "Image Chooser")
                            // Camera intents are offered next to the gallery picker in the same
                            // chooser; request code 9004 routes the result back to
                            // onActivityResult.
                            chooserIntent.putExtra(
                                Intent.EXTRA_INITIAL_INTENTS,
                                cameraIntents.toTypedArray()
                            )

                            startActivityForResult(chooserIntent, 9004)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity as? WalletActivity
        // If the host is not a WalletActivity, the method returns here: no bridge is added and no
        // URL is loaded.
        webView?.addJavascriptInterface(JsBridge(activity ?: return), "android")
        val url = arguments?.getString("url")
        if (url.isNullOrEmpty()) {
            view?.findViewById<ImageView>(R.id.iv_network_error)?.visibility =
                View.VISIBLE
        } else {
            // The uid is appended with "?", e.g. "pay" for user 42 becomes "pay?uid=42".
            val mUrl = "$url?uid=${UserSession.getCurrentUserId()}"
            LogUtil.logInfo("webview loadUrl : $mUrl")
            webView?.let { webView ->
                SensorsDataAutoTrackHelper.loadUrl(webView, mUrl)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chooser path: the callback is answered with null on cancel so the page is not left
        // waiting.
        if (requestCode == 9004) {
            if (resultCode != Activity.RESULT_OK) {
                this.filePathCallback?.onReceiveValue(null)
                this.filePathCallback = null
                return
            }
            if (this.filePathCallback == null) {
                return
            }
            // Items are gathered from multi-select clip data and from the single data string; both
            // sources may add entries.
            var results: MutableList<Uri>? = ArrayList()

            if (data != null) {

                val clipData = data.dataString
                val imageData = data.clipData
                imageData?.let { clipDataMe ->
                    for (i in 0 until clipDataMe.itemCount) {
                        val item = clipDataMe.getItemAt(i)
                        results?.add(item.uri)
                    }
                }
                clipData?.let {
                    Uri.parse(it)?.let { uri ->
                        results?.add(uri)
                    }
                }
            }
            // A camera capture with EXTRA_OUTPUT usually returns no data, so the pre-made camera
            // file is used when nothing else was found.
            if (results.isNullOrEmpty()) {
                cameraImageUri?.let {
                    results?.add(it)
                }
            }

            filePathCallback?.onReceiveValue(results?.toTypedArray())
            filePathCallback = null
        } else if (requestCode == 9001) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return
            }
            val type = AlbumPicker.ImagePicker.getFunctionType(data)
            if (type == -1) {
                return
            }
            // Kept because the later crop result does not carry the type, and the upload needs it.
            this.pickerType = type
            val paths =
                AlbumPicker.ImagePicker.getAlbumResult(data)

            paths?.let {
                if (it.isEmpty()) {
                    return
                }
                // suppose the index is 0
                // 对拍照的结果进行裁剪
                if (AlbumPicker.ImagePicker.isCrop(data)) {
                    it.forEach { path ->
                        val uri = Uri.fromFile(File(path))
                        startCrop(
                            uri,
                            AlbumPicker.ImagePicker.getWidth(data).toFloat(),
                            AlbumPicker.ImagePicker.getHeight(data).toFloat()
                        )
                    }
                } else {
                    it.forEach { _ ->
                        uploadImage(it[0], type)
                    }
                }
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {
            // The crop result path: an output with no path is reported to the user instead of
            // being uploaded.
            if (data == null || UCrop.getOutput(data)?.path.isNullOrBlank()) {
                showMessage(getString(R.string.get_image_error))
                return
            }
            val resultUri = UCrop.getOutput(data) ?: return

            resultUri.path?.let {
                // 超过最大限制
                val maxSize = AlbumPicker.ImagePicker.getMaxSize(data)
                // maxSize counts units of 1024 bytes, e.g. maxSize 500 rejects files over 512000
                // bytes; zero or below disables the check.
                if (maxSize > 0 && File(it).length() > 1024 * maxSize) {
                    setStatus(R.string.image_is_too_large)
                    return
                }
                uploadImage(it, pickerType)
            }

        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.common_fragment_wallet_web, container, false)
        val rootLayout: FrameLayout = rootView.findViewById(R.id.fl_content)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Built with the application context rather than the activity, then inserted at index 0 so
        // the layout's other children draw above it.
        webView = WebView(Core.getAppContext())
        webView?.layoutParams = layoutParams
        rootLayout.addView(webView, 0)

        return rootView
    }

    override fun onDestroyView() {
        // Cleared first so a pending error timer or upload callback cannot run against the view
        // being torn down.
        disposables.clear()
        (webView?.parent as? ViewGroup)?.run {
            webView?.let { this.removeView(it) }
        }
        webView?.run {
            stopLoading()
            clearHistory()
            removeAllViews()
            destroy()
        }
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onActivityCreated, so settings and clients are in place before
        // the URL load starts there.
        webView?.setupWithSettings()
        webView?.webViewClient = WalletWebViewClient()
        webView?.webChromeClient = WalletChromeClient()
    }

    private fun evaluateJs(js: String) {
        // The script's return value is not needed, so it goes to a callback that discards it.
        webView?.evaluateJavascript(js, EmptyValueCallback)
    }

    /**
     * For example, url "a", name "b" and type 2 produce receiveImg("a","b",2).
     */
    private fun callReceiveImage(url: String, name: String, functionType: Int) {
        // Quote the values as JS string literals so they cannot break out of the call
        evaluateJs("receiveImg(${JSONObject.quote(url)},${JSONObject.quote(name)},$functionType)")
    }

    /**
     * Runs on the transformer's schedulers. The subscription joins disposables, so clearing them
     * drops any result that arrives after the view is gone.
     */
    private fun uploadImage(path: String, type: Int) {
        ImageUploader.uploadImage(path, type)
            .compose(RxTransformers.getSchedulerTransformer())
            .subscribe(object : Observer<Image> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onComplete() {}

                override fun onNext(t: Image) {
                    // Null fields are sent as empty strings, and the original picker type goes
                    // back with them so the page knows which image it was.
                    callReceiveImage(t.imageUrl.orEmpty(), t.name.orEmpty(), type)
                }

                override fun onError(e: Throwable) {
                    showMessage(getString(R.string.common_upload_failed))
                }
            })
    }

    private object EmptyValueCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            // Nothing to do.
        }
    }

    private inner class JsBridge(act: WalletActivity) : WebJsBridge<WalletActivity>(act) {

        override fun openWebView(url: String, hideTitleBar: Boolean) {
            // The uid is appended the same way as in the initial load, and the title bar switch is
            // the inverse of hideTitleBar.
            val mUrl = "$url?uid=${UserSession.getCurrentUserId()}"
            val activity = getActivity()
            val intent = Intent(activity, WebViewActivity::class.java).apply {
                putExtra("url", mUrl)
                putExtra("titleBarSwitch", !hideTitleBar)
            }
            activity?.startActivity(intent)
        }


        @JavascriptInterface
        override fun syncWallet(accountId: Long, balance: Long) {
            // Only the balance is forwarded; accountId is not used.
            activity?.updateBalance(balance)
        }


        override fun onUploadImage(
            functionType: Int,
            crop: Boolean,
            width: Int,
            height: Int,
            maxSize: Long
        ) {
            // The picker is limited to a single image and carries the page's crop, size and type
            // settings. Request code 9001 routes its result back to this fragment's
            // onActivityResult.
            this.runOnActivity { act ->
                val picker = AlbumPicker.ImagePicker.create()
                picker.setChoose(1)
                picker.setMaxSelect(1)
                picker.setFrom(this.javaClass.name)
                picker.setFunctionType(functionType)
                picker.setCrop(crop)
                picker.setMaxSize(maxSize)
                picker.setWidth(width)
                picker.setHeight(height)
                picker.startFromFragment(this@WalletWebFragment, act, 9001)
            }
        }
    }

    private inner class WalletWebViewClient : BaseWebViewClient() {

        override fun getContext(): Context? {
            return this@WalletWebFragment.context
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            // The WebView is hidden at once, and the error image appears only after the 5-second
            // timer, which joins disposables so it is cancelled if the view goes first.
            super.onReceivedError(view, errorCode, description, failingUrl)
            webView?.visibility = View.GONE
            disposables.add(
                Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(t: Long) {
                            // 5秒后执行展示网络错误 View
                            this@WalletWebFragment.view?.findViewById<ImageView>(R.id.iv_network_error)?.visibility =
                                View.VISIBLE
                        }
                    })
            )
        }
    }

    private inner class WalletChromeClient : WebChromeClient() {

        /**
         * A still-pending earlier callback is answered with null before the new one is stored, so
         * no request is left unanswered. Returning true tells the WebView this method handles the
         * chooser.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            if (this@WalletWebFragment.filePathCallback != null) {
                this@WalletWebFragment.filePathCallback?.onReceiveValue(null)
                this@WalletWebFragment.filePathCallback = null
            }
            this@WalletWebFragment.filePathCallback = filePathCallback
            openImageChooser()
            return true
        }
    }
}
