/*
 * Pairs an admin name with its password; both are set once in the constructor and only read
 * afterwards, as no setters exist.
 */
package com.jaltatia.cloudrouter.bean;

public class AdminNameAndPwdBean {
    private String mAdminName;
    private String mAdminPwd;

    public AdminNameAndPwdBean(String adminName, String adminPwd) {
        this.mAdminName = adminName;
        this.mAdminPwd = adminPwd;
    }

    public String getAdminName() {
        return this.mAdminName;
    }

    public String getAdminPwd() {
        return this.mAdminPwd;
    }
}
