// Stand-in for the Tencent IM SDK (legacy TIM v4 API): image element. Its sizes all point at the
// local file that was set (no cloud transcoding here).
package com.tencent.imsdk;

import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.File;
import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path = "";

    public TIMElemType getType() { return TIMElemType.Image; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> list = new ArrayList<>();
        if (path == null || path.isEmpty()) return list;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        String url = path.contains("://") ? path : Uri.fromFile(new File(path)).toString();
        for (TIMImageType t : TIMImageType.values()) list.add(new TIMImage(t, url, o.outWidth, o.outHeight));
        return list;
    }
}
