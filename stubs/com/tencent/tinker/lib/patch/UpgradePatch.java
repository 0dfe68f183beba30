// Stand-in for the Tinker hot-fix SDK: the patch step (dex patches cannot be applied on this host).
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
