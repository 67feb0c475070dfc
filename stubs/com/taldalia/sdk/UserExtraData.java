// Stand-in for the TaldaLia channel framework (the host program, not served): the game role data
// the game submits.
package com.taldalia.sdk;

public class UserExtraData {
    public String roleID;
    public String roleName;
    public String serverID;
    public String serverName;
    public String roleLevel;
    public String vip;
}
