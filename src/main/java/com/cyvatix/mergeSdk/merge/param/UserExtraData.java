/*
 * Describes a role event from the game, such as creating a role or entering a server, as plain
 * string fields, each with a getter and setter. The game supplies some fields and the SDK or the
 * server fills in others, so one instance is written by several parties. Nothing here validates a
 * field or checks dataType against a known set of codes.
 */
package com.cyvatix.mergeSdk.merge.param;

/**
 * 角色扩展数据：游戏在创建角色、进入游戏、升级等时提交（dataType 区分，"5" 为进入游戏后交给开放平台插件）。
 */
public class UserExtraData {

    /**
     * A String rather than an int, so type codes are carried as text such as "5" instead of as
     * numbers.
     */
    private String dataType;        // 提交类型
    private String userID;          // 聚合用户id（SDK填写）
    private String userName;        // 渠道用户名（SDK填写）
    private String roleID;
    private String roleName;
    /**
     * The level is also a string, so comparing levels requires parsing them first.
     */
    private String roleLevel;
    private String roleCTime;       // 角色创建时间（服务器返回）
    private String serverID;
    private String serverName;
    private String payLevel;
    private String extension;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Prints every field in quotes, so an unset field shows as 'null', for example
     * serverID='null'.
     */
    @Override
    public String toString() {
        return "UserExtraData{" +
                "dataType='" + dataType + '\'' +
                ", userID='" + userID + '\'' +
                ", userName='" + userName + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCTime='" + roleCTime + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", payLevel='" + payLevel + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }
}
