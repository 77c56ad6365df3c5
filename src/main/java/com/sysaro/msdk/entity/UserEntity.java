/*
 * Holds one user account as exchanged in JSON, with Gson and fastjson annotations mapping wire
 * keys to fields. Most members are plain accessors, but a few getters derive values: the login way
 * defaults to password login, the numeric login type falls back to 0, identity need combines the
 * app config flag with the real-auth flag, and the display name picks a masked account, phone or
 * email by login way. The getters that go through AppConfigEntity.LoginWayType read the raw
 * loginWay field, not the defaulted getter.
 */
package com.sysaro.msdk.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.util.FTUtil;
import com.google.gson.annotations.SerializedName;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.string.SOStringUtil;

public class UserEntity extends BaseEntity {

    private static final long serialVersionUID = 4675978759093728994L;
    /**
     * Has no annotation, so Gson reads and writes it under its own field name has_update_pwd.
     */
    private String has_update_pwd;
    private String username;
    private String password;
    private String phone ;
    private String email;
    /**
     * Read by getNeedIdentity, where 0 counts as not yet real-name verified.
     */
    private int hasRealAuth;
    private boolean needIdentity;
    private String identityNo;
    /**
     * Starts at 0 whenever the JSON leaves it out or the two-argument constructor is used.
     */
    private int isDelete =0;
    private RoleEntity roleEntity;

    /**
     * Backs the isFirst field, which is declared further down.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    @SerializedName("has_set_username")
    @JSONField(name = "has_set_username")
    private int hasSetUsername;

    @SerializedName(value = "loginWay")
    @JSONField(name = "loginWay")
    private String loginWay;

    /**
     * Named idToken in Java but carried under the JSON key token, so search the wire data for
     * token.
     */
    @SerializedName(value = "token")
    @JSONField(name = "token")
    private String idToken;

    /**
     * These annotations bind to nonce below despite the blank line between them.
     */
    @SerializedName(value = "nonce")
    @JSONField(name = "nonce")

    private String nonce;

    @SerializedName(value = "register")
    @JSONField(name = "register")
    private int register;
    @SerializedName(value = "is_guest")
    @JSONField(name = "is_guest")
    private int isGuest;

    @SerializedName("channel")
    @JSONField(name = "channel")
    private String channel;
    /**
     * Kept as raw text; nothing here parses it or compares it with the clock.
     */
    @SerializedName("token_expiration_time")
    @JSONField(name = "token_expiration_time")
    private String tokenExpirationTime;

    public int getHasSetUsername() {
        return hasSetUsername;
    }

    public void setHasSetUsername(int hasSetUsername) {
        this.hasSetUsername = hasSetUsername;
    }

    /**
     * 是否首次登录
     */
    private boolean isFirst;

    public String getTokenExpirationTime() {
        return tokenExpirationTime;
    }

    public void setTokenExpirationTime(String tokenExpirationTime) {
        this.tokenExpirationTime = tokenExpirationTime;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Uses the fields directly, so a null loginWay prints as null here while getLoginWay reports
     * password login; channel, nonce, realName, roleEntity and the token expiry are not listed.
     */
    @Override
    public String toString() {
        return "UserEntity [username=" + username + ", password=" + password + ", phone=" + phone + ", has_update_pwd=" + has_update_pwd+",email="+email +",loginWay="+loginWay+",idToken="+idToken+",nickname="+nickname + ", is_guest="+isGuest+", is_official="+isOfficial+ ", has_real_auth="+hasRealAuth+",isDelete="+isDelete+"]";
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }


    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getHas_update_pwd() {
        return has_update_pwd;
    }

    public void setHas_update_pwd(String has_update_pwd) {
        this.has_update_pwd = has_update_pwd;
    }

    public UserEntity() {
    }

    /**
     * Sets only these three fields, so loginWay stays null and getLoginWay then reports password
     * login.
     */
    public UserEntity(String username, String password,String phone) {
        super();
        this.username = username;
        this.password = password;
        this.phone = phone;
    }
    public int getHasRealAuth() {
        return hasRealAuth;
    }
    public void setHasRealAuth(int hasRealAuth) {
        this.hasRealAuth = hasRealAuth;
    }
    public String getIdentityNo() {
        return identityNo;
    }
    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }
    public int getIsGuest() {
        return isGuest;
    }
    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Falls back to the password login type's way string when loginWay is null; getLoginType,
     * getShowName and the resource getters read the field itself and do not see this default.
     */
    public String getLoginWay() {
        if (loginWay != null){
            return loginWay;
        }else {
            return AppConfigEntity.LoginWayType.LOGIN_PASS.getLogWay();
        }
    }

    /**
     * Returns 0 when the lookup finds no type for loginWay, for example when it is null or
     * unrecognised, instead of throwing.
     */
    public int getLoginType() {
        AppConfigEntity.LoginWayType loginWayType = AppConfigEntity.LoginWayType.getLogWayType(loginWay);
        return loginWayType != null ? loginWayType.getLoginType() : 0;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }
    /**
     * Computed on each call instead of reading the needIdentity field; for example config flag 1
     * with hasRealAuth 0 gives true, while hasRealAuth 1 or a config flag of 0 gives false.
     */
    public boolean getNeedIdentity(){
        return FTUtil.getAppConfigEntity().getNeedIdentity()==1 && hasRealAuth == 0;
    }

    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private String nickname;

    /**
     * loginWay must map to a known type here: switching on a null enum throws
     * NullPointerException, so default only catches known types not named in the cases.
     */
    public String getShowName(){

        String result;

        AppConfigEntity.LoginWayType type = AppConfigEntity.LoginWayType.getLogWayType(loginWay);
        switch (type){
            // 账户密码登录
            case LOGIN_PASS:
                result = SOStringUtil.maskAccount(getUsername());
                break;
            // 手机号登录
            case LOGIN_PHONE:
                result = SOStringUtil.maskPhone(getPhone());
                break;
            // 邮箱登录
            case LOGIN_EMAIL:
                result = SOStringUtil.maskMail(getEmail());
                break;
            // 游客登录
            case LOGIN_GUEST:
                // Guests have no account field to mask, so a fixed text looked up by the name
                // ft_guest_login through the root activity is shown.
                result = SOCommonUtil.getRes4StrChar(SYSARO.getInstance().getRootActivity(), "ft_guest_login");
                break;
            default:
                // Any other known login type shows the unmasked nickname, which may be null.
                result = getNickname();
        }

        return result;
    }

    /**
     * Like getShowName, this dereferences the lookup result, so loginWay has to map to a known
     * type.
     */
    public int getResIdLogin(){
        return AppConfigEntity.LoginWayType.getLogWayType(loginWay).getResIdLogin();
    }

    public int getResIdWe(){
        return AppConfigEntity.LoginWayType.getLogWayType(loginWay).getResIdWe();
    }

    /**
     * Only fastjson gets the key real_name; Gson falls back to the field name realName.
     */
    @JSONField(name = "real_name")
    private String realName;

    @SerializedName(value = "is_official")
    @JSONField(name = "is_official")
    private int isOfficial;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public RoleEntity getRoleEntity() {
        return roleEntity;
    }

    public void setRoleEntity(RoleEntity roleEntity) {
        this.roleEntity = roleEntity;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
