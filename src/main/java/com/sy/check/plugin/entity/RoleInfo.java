/*
 * Immutable holder of six role and server strings; ReportTask copies each field into the report
 * under role_id, role_name, server_id, server_name, role_level and vip_level.
 */
package com.sy.check.plugin.entity;

/**
 * The game role last passed to setRoleInfo, sent with each report.
 */
public final class RoleInfo {
    public final String roleId;
    public final String roleName;
    public final String serverId;
    public final String serverName;
    public final String roleLevel;
    public final String vipLevel;

    public RoleInfo(String roleId, String roleName, String serverId, String serverName, String roleLevel, String vipLevel) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
    }
}
