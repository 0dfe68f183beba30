/*
 * Two lookup tables, each indexed by an enum ordinal, turn a share platform or a share result into
 * a small case number, so a switch can branch on table[value.ordinal()].
 */
package app.album;

import k.a.c.constant.SharePlatform;
import k.a.c.constant.ShareResult;

/**
 * Maps share enum ordinals to switch case indices.
 */
public final class ShareSwitchMap {
    public static final int[] sharePlatformMap = new int[SharePlatform.values().length];
    public static final int[] shareResultMap;

    static {
        sharePlatformMap[SharePlatform.WECHAT.ordinal()] = 1;
        sharePlatformMap[SharePlatform.PENYOUQUAN.ordinal()] = 2;
        sharePlatformMap[SharePlatform.QQ.ordinal()] = 3;
        sharePlatformMap[SharePlatform.QZONE.ordinal()] = 4;
        sharePlatformMap[SharePlatform.WEIBO.ordinal()] = 5;
        sharePlatformMap[SharePlatform.CLIPPER.ordinal()] = 6;
        // Each table is sized from its enum's own value count, so every ordinal is a valid index;
        // a constant not assigned here reads 0, which no case uses.
        shareResultMap = new int[ShareResult.values().length];
        shareResultMap[ShareResult.SUCCESS.ordinal()] = 1;
        shareResultMap[ShareResult.FAILED.ordinal()] = 2;
        shareResultMap[ShareResult.CANCEL.ordinal()] = 3;
    }
}
