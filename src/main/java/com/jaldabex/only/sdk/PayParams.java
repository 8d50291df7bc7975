/*
 * Holds one purchase for OnlyPay.pay to hand to the pay component: what is bought, the game's
 * order id and notify address, the buyer and token, and the server and role paying. productId,
 * productName, notifyUrl, userId, buyNum, roleId, accessToken and gameName have setters only in
 * this class.
 */
package com.jaldabex.only.sdk;

/**
 * One payment: the product and order, the price in cents, and the server and role paying.
 */
public class PayParams {

    private String productId;
    private String productName;
    /**
     * The game's own order id. ChannelTest sees it arrive at the channel as the cp order id.
     */
    private String orderId;
    private String notifyUrl;
    private String userId;
    private String extension;
    /**
     * The price in whole cents, held as an int. For example, 1999 means 19.99, which is the price
     * ChannelTest's pay test sees the channel receive.
     */
    private int priceCent;
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String accessToken;
    private String gameName;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPriceCent() {
        return priceCent;
    }

    public void setPriceCent(int priceCent) {
        this.priceCent = priceCent;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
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

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
