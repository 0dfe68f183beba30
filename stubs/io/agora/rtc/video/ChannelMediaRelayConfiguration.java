// Stand-in for the Agora RTC SDK 3.x: relay destinations by channel name.
package io.agora.rtc.video;

import java.util.HashMap;
import java.util.Map;

public class ChannelMediaRelayConfiguration {
    private final Map<String, ChannelMediaInfo> destInfos = new HashMap<>();

    public void setDestChannelInfo(String channelName, ChannelMediaInfo info) { destInfos.put(channelName, info); }

    public Map<String, ChannelMediaInfo> getDestChannelMediaInfos() { return destInfos; }
}
