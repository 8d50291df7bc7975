/*
 * Bean for one game event: an event id plus the role and server it concerns, filled by setters and
 * read back by getters. roleId and channelServerId have no getters in this class, so here they are
 * only stored.
 */
package com.jaldabex.only.sdk;

/**
 * A game event (an EventId) with the role and server it concerns.
 */
public class EventParams {

    private String eventId;
    private String roleId;
    private String roleName;
    /**
     * A primitive, so it reads as 0 until setRoleLevel is called.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String channelServerId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setChannelServerId(String channelServerId) {
        this.channelServerId = channelServerId;
    }
}
