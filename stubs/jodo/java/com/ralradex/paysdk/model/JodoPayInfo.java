/*
 * Stand-in for the Jodo login and payment SDK (com.ralradex.paysdk), which is not available here:
 * the order that the pay view is shown for.
 */
package com.ralradex.paysdk.model;

/**
 * Plain holder with no checks: unset strings stay null and unset numbers stay 0. The stub
 * showPayView reads only cporderid from it.
 */
public class JodoPayInfo {
    private String serverid;
    private String servername;
    private String rolename;
    private int rolelevel;
    private double price;
    private String ext;
    private String cporderid;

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

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public int getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(int rolelevel) {
        this.rolelevel = rolelevel;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCporderid() {
        return cporderid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }
}
