package me.zennerel.model.thirdparty

/** The RESULT extra that a platform's entry activity hands back for a share. */
enum class RESULT(val value: Int) {
    SUCCESS(0),
    CANCEL(1),
    ERROR(2)
}
