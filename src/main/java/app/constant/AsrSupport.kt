package app.constant

import k.a.c.constant.AsrProvider

/** Whether this ASR mode recognises speech with iFlytek (alone or with the others). */
fun Int.isAsrSupportIflytek(): Boolean = this == AsrProvider.ALL.value || this == AsrProvider.IFLYTEK.value
