package app.tinker.report

import android.content.Context
import com.tencent.tinker.lib.listener.DefaultPatchListener

/** Checks a received patch (TinkerManager hands it over) before the patch service applies it: Tinker's checks. */
class TinkerPatchListener(context: Context) : DefaultPatchListener(context)
