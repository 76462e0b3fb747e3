/*
 * Carries a purchase from the game into the payment flow as mutable fields, each with a getter and
 * setter. Product, role, server and pricing fields come from the game, while the order ids,
 * usExtension and userName are filled in on the SDK side. price is a float in yuan, and ratio is
 * an int that must be non-zero. No setter here enforces either rule, and no field is checked for
 * null or range.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * 支付参数：游戏填写商品与角色信息，MergeSDK 下单后补充订单号和扩展数据。
 */
public class PayParams {

    /**
     * The meaning of this field changes over the object's life, so code that reads it must know
     * whether ordering has happened yet. mergeOrderID keeps the server's id separately.
     */
    private String orderID;         // 订单号（游戏订单号，下单后为聚合订单号）
    private String mergeOrderID;    // 聚合订单号（wdPay(params, false) 按它取订单）
    /**
     * A float, so amounts such as 0.1 yuan are not exact. A price of 6.0 here corresponds to 600
     * fen in OrderParams.money.
     */
    private float price;            // 金额，单位元
    /**
     * Defaults to 0 when unset, and nothing here forces a count of at least one.
     */
    private int buyNum;             // 购买个数
    /**
     * Defaults to 0 when never set, which is exactly the value the field note forbids, so callers
     * must set it explicitly.
     */
    private int ratio;              // 兑换比例，不能为0
    private String productID;       // 道具id
    private String productName;     // 道具名称
    private String roleID;          // 角色id
    private String roleName;        // 角色名
    private String roleLevel;       // 角色等级
    private String serverID;        // 区服id
    private String serverName;      // 区服名称
    private String vip;             // 角色vip信息
    private String payLevel;        // 付费等级
    private String payNotifyUrl;    // 支付回调地址
    private String extension;       // 透传扩展数据
    private String usExtension;     // 服务器下发的渠道扩展数据
    private String userName;        // 渠道用户名

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getMergeOrderID() {
        return mergeOrderID;
    }

    public void setMergeOrderID(String mergeOrderID) {
        this.mergeOrderID = mergeOrderID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUsExtension() {
        return usExtension;
    }

    public void setUsExtension(String usExtension) {
        this.usExtension = usExtension;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Lists all eighteen fields, with strings quoted and numbers bare, for example price=6.0,
     * buyNum=1.
     */
    @Override
    public String toString() {
        return "PayParams{" +
                "orderID='" + orderID + '\'' +
                ", mergeOrderID='" + mergeOrderID + '\'' +
                ", price=" + price +
                ", buyNum=" + buyNum +
                ", ratio=" + ratio +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vip='" + vip + '\'' +
                ", payLevel='" + payLevel + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", extension='" + extension + '\'' +
                ", usExtension='" + usExtension + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
