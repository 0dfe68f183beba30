/*
 * Maps each supported Android manifest permission to an internal code and a request code. The
 * circular request flow finds entries by manifestPermission and reports results with requestCode.
 */
package app.permission2

/**
 * The request codes differ across all seven entries, so each one identifies a single permission in
 * a report.
 */
public enum class PermissionType(public val permissionCode: Int, public val requestCode: Int, public val manifestPermission: String) {
    CAMERA(
        1,
        2310,
        "android.permission.CAMERA"
    ),
    RECORD_AUDIO(
        2,
        2307,
        "android.permission.RECORD_AUDIO"
    ),
    ACCESS_FINE_LOCATION(
        3,
        2308,
        "android.permission.ACCESS_FINE_LOCATION"
    ),
    ALERT_WINDOW(
        4,
        2309,
        "android.permission.SYSTEM_ALERT_WINDOW"
    ),
    WRITE_EXTERNAL_STORAGE(
        5,
        2305,
        "android.permission.WRITE_EXTERNAL_STORAGE"
    ),
    READ_PHONE_STATE(
        6,
        2306,
        "android.permission.READ_PHONE_STATE"
    ),
    NOTIFICATION(
        7,
        2312,
        "android.permission.ACCESS_NOTIFICATION_POLICY"
    )
}
