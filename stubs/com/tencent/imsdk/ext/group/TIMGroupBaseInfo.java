// Stand-in for the Tencent IM SDK (legacy TIM v4 API): a group one has joined, as getGroupList lists it.
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;

    public TIMGroupBaseInfo(String groupId, String groupName, String faceUrl) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getFaceUrl() { return faceUrl; }
}
