// Stand-in for the Tencent IM SDK (legacy TIM v4 API).
package com.tencent.imsdk;

public enum TIMMessagePriority { High, Normal, Low }
