/*
 * Holds, as a mutable bean, the role the game reports through createRole, loginRole, upgradeRole
 * and setGameRole. Each field has a plain getter and setter. Every value is stored as a string, so
 * numeric data such as levels is passed as text.
 */
package com.sysaro.msdk.entity;

/**
 * The game role the game reports (all values as text).
 */
public class RoleEntity {
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * Like the other fields, the level is text, so a caller comparing levels must parse them
     * first.
     */
    private String rolelevel;
    private String viplevel;
    private String remainder;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public String getRemainder() {
        return remainder;
    }

    public void setRemainder(String remainder) {
        this.remainder = remainder;
    }
}
