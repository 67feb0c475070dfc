package com.sy.check.plugin.core;

import com.sy.check.plugin.entity.RoleInfo;

/**
 * Holds the current role; lastKey is the joined role fields, so an unchanged role is not rebuilt.
 */
public final class RoleInfoHolder {
    public static RoleInfoHolder instance;

    public String lastKey = "";

    public RoleInfo roleInfo;
}
