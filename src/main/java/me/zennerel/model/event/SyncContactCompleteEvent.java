package me.zennerel.model.event;

/**
 * @class
 * @description 通讯录同步完成事件
 */
public class SyncContactCompleteEvent {
}
