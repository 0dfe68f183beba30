// Stand-in for the Tencent IM SDK (legacy TIM v4 API).
package com.tencent.imsdk;

public enum TIMLogLevel { OFF, ERROR, WARN, INFO, DEBUG }
