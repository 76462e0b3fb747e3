/*
 * Holds one order as plain mutable fields, each with a getter and setter, except isClientPay,
 * which can be set but not read back here. Amounts are floats in fen, while the product, role,
 * server and callback details are strings. No setter validates, trims or rejects anything, so the
 * object carries exactly what it was given. toString prints every field, including the channel
 * login data.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * 下单参数：absSDK 由 PayParams 组装，SDKVerify 提交到服务器（uspay / usorder）。
 */
public class OrderParams {

    /**
     * An int that stays 0 until setUid is called, so an unset uid cannot be told apart from a real
     * 0.
     */
    private int uid;                // 聚合用户id
    private int nums;               // 购买个数
    /**
     * Unlike PayParams.price, which is in yuan, this is in fen, and nothing here converts between
     * them. A 6 yuan item should arrive as 600.
     */
    private float money;            // 单价，单位分
    /**
     * Stored independently of money and nums, and no code here multiplies them, so whoever fills
     * the order keeps total consistent. For example, money 600 with nums 2 gives total 1200.
     */
    private float total;            // 总价，单位分
    /**
     * A String flag, not a boolean. It has no getter, so toString is the only place in this class
     * that reads it back.
     */
    private String isClientPay;     // 是否客户端发起支付
    private String gameOrder;       // 游戏订单号
    private String mergeOrder;      // 聚合订单号（查询订单用）
    /**
     * The remaining string fields start as null and keep whatever value their setters receive,
     * null included.
     */
    private String productID;
    private String productName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String payLevel;
    private String notifyUrl;
    private String extension;
    private String ysdkLoginData;   // 渠道登录数据

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setIsClientPay(String isClientPay) {
        this.isClientPay = isClientPay;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
    }

    public String getMergeOrder() {
        return mergeOrder;
    }

    public void setMergeOrder(String mergeOrder) {
        this.mergeOrder = mergeOrder;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getYsdkLoginData() {
        return ysdkLoginData;
    }

    public void setYsdkLoginData(String ysdkLoginData) {
        this.ysdkLoginData = ysdkLoginData;
    }

    /**
     * Quotes every string field, so a null field prints as 'null', which looks the same as the
     * literal text null, while an empty string prints as ''.
     */
    @Override
    public String toString() {
        return "OrderParams{" +
                "uid=" + uid +
                ", nums=" + nums +
                ", money=" + money +
                ", total=" + total +
                ", isClientPay='" + isClientPay + '\'' +
                ", gameOrder='" + gameOrder + '\'' +
                ", mergeOrder='" + mergeOrder + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", payLevel='" + payLevel + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", extension='" + extension + '\'' +
                ", ysdkLoginData='" + ysdkLoginData + '\'' +
                '}';
    }
}
