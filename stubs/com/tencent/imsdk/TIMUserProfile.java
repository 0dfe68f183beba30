// Stand-in for the Tencent IM SDK (legacy TIM v4 API): user profile (nick name and avatar from the backend replacement's users).
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMUserProfile {
    private final String identifier;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    public TIMUserProfile(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }

    public String getNickName() { return TIMManager.nickname(identifier); }

    public String getFaceUrl() {
        java.util.function.Function<String, String> f = TIMManager.faces;
        String url = f == null || identifier == null ? null : f.apply(identifier);
        return url == null ? "" : url;
    }

    public Map<String, byte[]> getCustomInfo() { return customInfo; }
}
