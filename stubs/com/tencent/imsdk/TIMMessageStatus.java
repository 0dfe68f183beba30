// Stand-in for the Tencent IM SDK (legacy TIM v4 API).
package com.tencent.imsdk;

public enum TIMMessageStatus { Invalid, Sending, SendSucc, SendFail, HasDeleted, HasRevoked }
