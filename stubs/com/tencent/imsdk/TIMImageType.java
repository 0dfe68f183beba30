// Stand-in for the Tencent IM SDK (legacy TIM v4 API).
package com.tencent.imsdk;

public enum TIMImageType { Original, Thumb, Large }
