/*
 * String constants for game events; each constant's value equals its own name, so it can be passed
 * directly wherever an event id string is taken.
 */
package com.jaldabex.only.sdk;

public interface EventId {

    String EVENT_ID_ENTER_GAME = "EVENT_ID_ENTER_GAME";//进入游戏
    String EVENT_ID_VIP = "EVENT_ID_VIP";//VIP
    String EVENT_ID_ROLE_LEVEL_UPGRADE = "EVENT_ID_ROLE_LEVEL_UPGRADE";//升级
    String EVENT_ID_INVITE_FRIEND = "EVENT_ID_INVITE_FRIEND";//邀请好友
    String EVENT_ID_FRIEND_RANK = "EVENT_ID_FRIEND_RANK";//好友排名
    String EVENT_ID_SHARED = "EVENT_ID_SHARED";//分享

}
