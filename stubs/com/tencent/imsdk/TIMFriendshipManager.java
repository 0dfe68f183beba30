// Stand-in for the Tencent IM SDK (legacy TIM v4 API): profiles carry the backend replacement's nick name and avatar.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() { return INSTANCE; }

    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : ids) list.add(new TIMUserProfile(id));
        TIMManager.post(() -> cb.onSuccess(list));
    }

    /** The profile kept on the device (here: the backend replacement's nick name and avatar). */
    public TIMUserProfile queryUserProfile(String id) { return new TIMUserProfile(id); }
}
