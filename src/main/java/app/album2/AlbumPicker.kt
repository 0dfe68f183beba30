/*
 * Collects album-picker options into a Bundle through chained setters, then launches
 * AlbumCompatActivity for a result with that Bundle as its extras from inside the
 * storage-permission helper's callback. The companion object creates instances and reads the same
 * keys back out of an Intent with fixed defaults, so each key string must stay identical on both
 * sides. A picker is used by calling create(), then any setters in any order, then start or
 * startFromFragment.
 */
package app.album2

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.permission2.requestPermissionWithGuideAndSetting
import me.zennerel.common.activity.AlbumCompatActivity

class AlbumPicker {
    /**
     * Shared by every setter and both launch methods; a setter overwrites that key's earlier
     * value, and nothing clears the Bundle after a launch, so a reused picker keeps its earlier
     * options.
     */
    private val args: Bundle = Bundle()

    fun setFunctionType(functionType: Int): AlbumPicker {
        args.putInt("function_type", functionType)
        return this
    }

    fun setHeight(height: Int): AlbumPicker {
        args.putInt("height", height)
        return this
    }

    fun setMaxSelect(maxSelect: Int): AlbumPicker {
        args.putInt("max_select", maxSelect)
        return this
    }

    fun setSingle(isSingle: Int): AlbumPicker {
        args.putInt("isSingle", isSingle)
        return this
    }

    fun setWidth(width: Int): AlbumPicker {
        args.putInt("width", width)
        return this
    }

    fun setFrom(from: String): AlbumPicker {
        args.putString("from", from)
        return this
    }

    fun setChoose(choose: Int): AlbumPicker {
        args.putInt("choose", choose)
        return this
    }

    fun setCrop(isCrop: Boolean): AlbumPicker {
        args.putBoolean("isCrop", isCrop)
        return this
    }

    fun setMaxSize(maxSize: Long): AlbumPicker {
        args.putLong("maxSize", maxSize)
        return this
    }

    fun start(activity: AppCompatActivity, requestCode: Int) {
        // The first callback calls start again with the same activity and request code, repeating
        // the permission request on that path; the second builds the intent from args and launches
        // it.
        activity.requestPermissionWithGuideAndSetting(Manifest.permission.WRITE_EXTERNAL_STORAGE, {
            start(activity, requestCode)
        }, {
            val intent = Intent(activity, AlbumCompatActivity::class.java)
            intent.putExtras(args)
            activity.startActivityForResult(intent, requestCode)
        })
    }

    /**
     * Same flow as start, but the result is requested through the fragment so that it is delivered
     * there; the activity still asks for the permission and serves as the intent's context.
     */
    fun startFromFragment(fragment: Fragment, activity: AppCompatActivity, requestCode: Int) {
        activity.requestPermissionWithGuideAndSetting(Manifest.permission.WRITE_EXTERNAL_STORAGE, {
            startFromFragment(fragment, activity, requestCode)
        }, {
            val intent = Intent(activity, AlbumCompatActivity::class.java)
            intent.putExtras(args)
            fragment.startActivityForResult(intent, requestCode)
        })
    }


    companion object ImagePicker {
        fun create() = AlbumPicker()

        /**
         * Defaults apply when a key is absent: function type -1, max select 1, the other numbers 0
         * and crop false, while getFrom returns null.
         */
        fun getFunctionType(intent: Intent) = intent.getIntExtra("function_type", -1)
        fun getHeight(intent: Intent) = intent.getIntExtra("height", 0)
        fun getMaxSelect(intent: Intent) = intent.getIntExtra("max_select", 1)
        fun getSingle(intent: Intent) = intent.getIntExtra("isSingle", 0)
        fun getWidth(intent: Intent) = intent.getIntExtra("width", 0)
        fun getFrom(intent: Intent) = intent.getStringExtra("from")
        fun getChoose(intent: Intent) = intent.getIntExtra("choose", 0)
        fun isCrop(intent: Intent) = intent.getBooleanExtra("isCrop", false)
        fun getMaxSize(intent: Intent) = intent.getLongExtra("maxSize", 0)
        /** Whether the picked photos go back uncompressed (no size limit applies then). */
        fun isImagePickerOriginal(intent: Intent) = intent.getBooleanExtra("original", false)

        /**
         * These keys have no setter in this class, so they are read from intents filled elsewhere;
         * getAlbumResult also accepts a null intent and then returns null.
         */
        fun getSelectedPhotos(intent: Intent) = intent.getStringArrayListExtra("selected_photos")
        fun getAlbumResult(intent: Intent?) = intent?.getStringArrayListExtra("album_result")
        fun isSendMode(intent: Intent) = intent.getBooleanExtra("is_send_mode", false)
    }
}
