// Stand-in for the Tinker hot-fix SDK.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int ERROR_LOAD_OK = 0;
    public static final int TINKER_ENABLE_ALL = 0x0F;
}
