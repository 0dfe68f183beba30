/*
 * Carries a friend-info update: action_code selects one of the two actions, and noteName holds the
 * new name for a note-name update.
 */
package me.zennerel.model.event.user;

public class UpdateInfoEvent {
    public static final int ACTION_UPDATE_NOTENAME = 1;  //更新备注名string
    public static final int ACTION_UPDATE_DELETE_FRIEND = 2;  //删除好友
    public  String noteName;
    public  int action_code;

    public UpdateInfoEvent(String noteName, int action_code){
        this.noteName=noteName;
        this.action_code=action_code;
    }
    public UpdateInfoEvent(){}
}
