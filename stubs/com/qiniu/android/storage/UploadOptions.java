// Stand-in for the Qiniu upload SDK: upload options (none are used).
package com.qiniu.android.storage;

public class UploadOptions {
}
