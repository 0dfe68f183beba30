// Stand-in for the Tencent IM SDK (legacy TIM v4 API): groups exist locally; joins always succeed.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, TIMGroupReceiveMessageOpt> recvOpts = new HashMap<>();

    public static TIMGroupManager getInstance() { return INSTANCE; }

    public static class CreateGroupParam {
        final String type;
        final String name;
        String groupId;

        public CreateGroupParam(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public CreateGroupParam setGroupId(String groupId) { this.groupId = groupId; return this; }
    }

    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        TIMGroupReceiveMessageOpt opt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) { this.opt = opt; return this; }
    }

    /**
     * The type and name go unused and no server is asked: the group is only a local conversation
     * made by getConversation, unlike the SDK, which creates the group on its server.
     */
    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        String id = param.groupId != null ? param.groupId : "group" + System.nanoTime();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, id);
        TIMManager.post(() -> cb.onSuccess(id));
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMManager.post(cb::onSuccess);
    }

    /**
     * Nothing changes here, and the group stays in lists from joinedGroups, unlike the SDK, which
     * takes the user out of the group on its server.
     */
    public void quitGroup(String groupId, TIMCallBack cb) { TIMManager.post(cb::onSuccess); }

    /** The groups the logged-in user is a member of, as the server keeps them: the chat rooms; a live room's group is no joined group. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        java.util.function.Function<String, java.util.Collection<String>> f = TIMManager.joinedGroups;
        java.util.function.Function<String, String[]> profiles = TIMManager.groupProfiles;
        if (f != null) for (String id : f.apply(TIMManager.getInstance().getLoginUser())) {
            String[] p = profiles == null ? null : profiles.apply(id);
            list.add(new TIMGroupBaseInfo(id, p == null ? "" : p[0], p == null ? "" : p[1]));
        }
        TIMManager.post(() -> cb.onSuccess(list));
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        TIMGroupSelfInfo info = new TIMGroupSelfInfo(recvOpt(groupId));
        TIMManager.post(() -> cb.onSuccess(info));
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        if (param.opt != null) recvOpts.put(param.groupId, param.opt);
        TIMManager.post(cb::onSuccess);
    }

    TIMGroupReceiveMessageOpt recvOpt(String groupId) {
        TIMGroupReceiveMessageOpt opt = recvOpts.get(groupId);
        return opt == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : opt;
    }
}
