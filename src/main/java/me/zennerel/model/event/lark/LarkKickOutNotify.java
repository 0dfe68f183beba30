/*
 * Kick-out notice holding only a content string.
 */
package me.zennerel.model.event.lark;

public class LarkKickOutNotify {

    public String content;
}
