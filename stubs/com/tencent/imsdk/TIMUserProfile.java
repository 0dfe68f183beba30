// Stand-in for the Tencent IM SDK (legacy TIM v4 API): user profile (nick name from the backend replacement's users).
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    public TIMUserProfile(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }

    public String getNickName() { return TIMManager.nickname(identifier); }

    public String getFaceUrl() { return ""; }

    public Map<String, byte[]> getCustomInfo() { return customInfo; }
}
