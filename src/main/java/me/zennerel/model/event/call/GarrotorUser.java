package me.zennerel.model.event.call;

import java.util.List;

/**
 * The matched user that a GarrotorCreatedNotify carries.
 */
public class GarrotorUser {
    public int userId;
    public String name;
    public String nickname;
    public String avatar;
    public int gender;
    public String birthday;
    public String city;
    public int relationship;
    public boolean fresh;
    public boolean vip;
    public List<GarrotorLabel> labels;

    public boolean isFresh() {
        return fresh;
    }

    public boolean isVIP() {
        return vip;
    }

    /**
     * A label of the matched user; matched marks the ones both users share.
     */
    public static class GarrotorLabel {
        public String name;
        public int scope;
        public boolean matched;
    }
}
