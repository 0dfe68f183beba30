// Stand-in for the Tencent IM SDK (legacy TIM v4 API): a group one has joined, as getGroupList lists it.
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId;

    public TIMGroupBaseInfo(String groupId) { this.groupId = groupId; }

    public String getGroupId() { return groupId; }
}
