/*
 * Holds WeChat push settings: whether push is on, the follower and auth flags, a union ID, and the
 * name, link and avatar of a public account and of a WeChat profile. It can be built empty and
 * filled by setters, or filled at once by the full constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean;

import tracelog.MethodTrace;

public class PushToWeChatBean {
    private boolean mIsAuth;
    private boolean mIsFollower;
    private boolean mIsPushOn;
    /**
     * These strings are stored exactly as given and stay null until set.
     */
    private String mPublicAccountHeadImgUrl;
    private String mPublicAccountName;
    private String mPublicAccountUrl;
    private String mUnionID;
    private String mWeChatHeadImgUrl;
    private String mWeChatNickName;

    /**
     * Leaves every flag false and every string null.
     */
    public PushToWeChatBean() {
    }

    public String getPublicAccountHeadImgUrl() {
        return this.mPublicAccountHeadImgUrl;
    }

    public String getPublicAccountName() {
        return this.mPublicAccountName;
    }

    public String getPublicAccountUrl() {
        return this.mPublicAccountUrl;
    }

    public String getUnionID() {
        return this.mUnionID;
    }

    public String getWeChatHeadImgUrl() {
        return this.mWeChatHeadImgUrl;
    }

    public String getWeChatNickName() {
        return this.mWeChatNickName;
    }

    public boolean isAuth() {
        return this.mIsAuth;
    }

    public boolean isFollower() {
        return this.mIsFollower;
    }

    public boolean isPushOn() {
        return this.mIsPushOn;
    }

    /**
     * Takes a boxed Boolean. Unboxing a null argument throws NullPointerException, so callers must
     * pass a value.
     */
    public void setAuth(Boolean isAuth) {
        MethodTrace.enter(22997);
        this.mIsAuth = isAuth.booleanValue();
        MethodTrace.exit(22997);
    }

    /**
     * Like setAuth, a null argument throws NullPointerException when it is unboxed.
     */
    public void setFollower(Boolean isFollower) {
        MethodTrace.enter(22994);
        this.mIsFollower = isFollower.booleanValue();
        MethodTrace.exit(22994);
    }

    public void setPublicAccountHeadImgUrl(String publicAccounHeadImgUrl) {
        this.mPublicAccountHeadImgUrl = publicAccounHeadImgUrl;
    }

    public void setPublicAccountName(String publicAccountName) {
        this.mPublicAccountName = publicAccountName;
    }

    public void setPublicAccountUrl(String publicAccountUrl) {
        this.mPublicAccountUrl = publicAccountUrl;
    }

    public void setPushOn(boolean pushOn) {
        this.mIsPushOn = pushOn;
    }

    public void setUnionID(String unionID) {
        this.mUnionID = unionID;
    }

    public void setWeChatHeadImgUrl(String weChatHeadImgUrl) {
        this.mWeChatHeadImgUrl = weChatHeadImgUrl;
    }

    public void setWeChatNickName(String weChatNickName) {
        this.mWeChatNickName = weChatNickName;
    }

    /**
     * Takes primitive booleans, so unlike setAuth and setFollower it cannot receive null flags.
     */
    public PushToWeChatBean(boolean isPushOn, boolean isFollower, boolean isAuth, String unionID, String publicAccountName, String publicAccountUrl, String publicAccountHeadImgUrl, String weChatNickName, String weChatHeadImgUrl) {
        this.mIsPushOn = isPushOn;
        this.mIsFollower = isFollower;
        this.mIsAuth = isAuth;
        this.mUnionID = unionID;
        this.mPublicAccountName = publicAccountName;
        this.mPublicAccountUrl = publicAccountUrl;
        this.mPublicAccountHeadImgUrl = publicAccountHeadImgUrl;
        this.mWeChatNickName = weChatNickName;
        this.mWeChatHeadImgUrl = weChatHeadImgUrl;
    }
}
