/*
 * Live event holding a room's status snapshot: result code, state, guests, ads, scores, flags and
 * owner levels, all as public fields.
 */
package me.zennerel.model.event.live;

import java.util.ArrayList;

import me.zennerel.model.data.live.Extensions;
import me.zennerel.model.data.live.LiveGuest;
import me.zennerel.model.data.live.LiveRoomAds;

public class LiveStatus implements ILiveEvent {
    public int code;
    public String msg;
    public int type;
    public int state;
    public ArrayList<LiveGuest> linkers;
    public ArrayList<LiveRoomAds> liveAds;
    public LiveGuest guard; // 情侣资料
    public long giftValue;  // 礼物钻石数
    public long liveVoiceScore;
    public int guestNumber; // 用户数
    public int expire;
    public Extensions extensions;
    /**
     * Four boolean flags in one declaration, each defaulting to false.
     */
    public boolean isLinked, isVIP, isFame, isManager;

    public int lordanorLevel;
    public int cpLevel;
    public String cardImage;
    public int ownerVoiceLevel;
    public String rankText;
    /**
     * Boxed Boolean, so hasTeam can be null besides true or false; unboxing it without a check
     * throws NullPointerException.
     */
    public Boolean hasTeam;
    public int ownerTeamSeq;
    public String banWords; // 弹幕敏感禁词
    public int linkApplyCount;

    public long promotionScore;
    public boolean isFresh;

}
