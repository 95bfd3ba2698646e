/*
 * Pairs an access token string with a TPAccount through plain getters and setters. Both values
 * stay null until their setter is called.
 */
package com.jaltatia.cloudrouter.entity;

public class LoginEntity {
    private String accessToken;
    private TPAccount account;

    public String getAccessToken() {
        return accessToken;
    }

    public TPAccount getAccount() {
        return account;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccount(TPAccount account) {
        this.account = account;
    }
}
