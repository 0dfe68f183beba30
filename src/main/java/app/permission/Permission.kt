/*
 * Collects grant results per permission and reports whether all were granted.
 */
package app.permission

import android.net.Uri
import java.util.HashMap

data class Permission(
    var map: HashMap<String, Boolean> = hashMapOf()
) {

    var deniedUris: Collection<Uri> = mutableListOf()

    operator fun set(permission: String, isGranted: Boolean) = put(permission, isGranted)

    fun put(permission: String, isGranted: Boolean) {
        map[permission] = isGranted
    }

    val granted: Boolean get() = allGranted()

    fun allGranted(): Boolean {
        // An empty map counts as not granted, so a result with no entries never reports success.
        return !map.containsValue(false) && !map.isEmpty()
    }
}
