// Stand-in for the Xiaomi game-center SDK (not the real one): role data given to submitRoleData.
package com.xiaomi.gamecenter.sdk;

public class RoleData {
	private String level;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRoleId() {
		return roleId;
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

	@Override
	public String toString() {
		return "RoleData{level=" + level + ", roleId=" + roleId + ", roleName=" + roleName
				+ ", serverId=" + serverId + ", serverName=" + serverName + "}";
	}
}
