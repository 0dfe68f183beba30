// Stand-in for the Tencent IM SDK (legacy TIM v4 API): new-message listener.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> list);
}
