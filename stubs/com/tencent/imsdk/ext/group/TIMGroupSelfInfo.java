// Stand-in for the Tencent IM SDK (legacy TIM v4 API): own membership info in a group.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

public class TIMGroupSelfInfo {
    private final TIMGroupReceiveMessageOpt recvOpt;

    public TIMGroupSelfInfo(TIMGroupReceiveMessageOpt recvOpt) { this.recvOpt = recvOpt; }

    public TIMGroupReceiveMessageOpt getRecvOpt() { return recvOpt; }
}
