/*
 * Carries app configuration that fastjson binds from the JSON keys named in @JSONField, and
 * answers lookups on it. Given a requested type, it finds the matching login, share or pay Way and
 * reports whether certain login options exist. Login lookups go through LoginWayType, which maps
 * each option to a string way code, sort index, login type and drawable ids, and compare that code
 * with each Way's type. Pay lookups compare the decimal text of a PayType number the same way. The
 * agreement checks and the LoginWayType constants read through the SYSARO singleton's root
 * activity, so that activity must be available before either is used.
 */
package com.sysaro.msdk.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.eclipsesource.json.Json;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.SP;
import com.ixtano.util.common.SOCommonUtil;

import java.util.List;

public class AppConfigEntity {
    /**
     * Searched by getLoginWay(LoginWayType) only when loginWays is present but empty.
     */
    @JSONField(name = "share_ways")
    public List<Way> shareWays;

    @JSONField(name = "agreement_user_version")
    public int agreementUserVersion;

    @JSONField(name = "agreement_privacy_version")
    public int agreementPrivacyVersion;

    @JSONField(name = "email_support")
    public int emailSupport;

    @JSONField(name = "ai_help")
    public AIHelperEntity aiHelper;

    /**
     * getPayWay matches these against the decimal text of a PayType number, so PAY_WAY_GOOGLE
     * matches a Way whose type is "8". The list must be non-null before getPayWay or
     * getWeChatAppId is called.
     */
    @JSONField(name = "pay_ways")
    public List<Way> payWays;

    /**
     * Matched against LoginWayType way codes. getLoginWay(String) reads size() directly, so it
     * needs this list non-null, while getLoginWay(LoginWayType) and isSupportThirdWay accept null.
     */
    @JSONField(name = "login_ways")
    public List<Way> loginWays;

    /**
     * A missing or empty string means no region rule and gives 0. Any other value is parsed as a
     * decimal int, so "2" gives 2.
     */
    public int getShowAgreementRegion() {
        // 是否需要对某些地区展示协议
        if (showAgreementRegion == null || showAgreementRegion.isEmpty()){
            return 0;
        }
        // Integer.valueOf accepts an optional sign and decimal digits only; any other text throws
        // NumberFormatException out of this getter.
        return Integer.valueOf(showAgreementRegion);
    }

    /**
     * Stores the number as decimal text, so setting 2 and reading back through
     * getShowAgreementRegion gives 2 again.
     */
    public void setShowAgreementRegion(int showAgreementRegion) {
        this.showAgreementRegion = String.valueOf(showAgreementRegion);
    }

    /**
     * Bound as raw text from JSON; read it as a number through getShowAgreementRegion, which turns
     * null or empty into 0.
     */
    @JSONField(name = "show_agreement_region")
    public String showAgreementRegion;

    @JSONField(name = "channel_bind_phone")
    public int channelBindPhone;

    @JSONField(name = "force_bind_phone")
    public int forceBindPhone;

    @JSONField(name = "apps_flyer")
    public AppsFlyer appsFlyer;

    @JSONField(name = "yd")
    public Yd yd;

    public int getJp() {
        return jp;
    }

    public void setJp(int jp) {
        this.jp = jp;
    }

    public int jp;

    @JSONField(name = "need_identity")
    public int needIdentity;

    public List<String> getAgreementRegions() {
        return agreementRegions;
    }

    public void setAgreementRegions(List<String> agreementRegions) {
        this.agreementRegions = agreementRegions;
    }

    @JSONField(name = "agreement_regions")
    public List<String> agreementRegions;

    public Ace getAce() {
        return ace;
    }

    public void setAce(Ace ace) {
        this.ace = ace;
    }

    @JSONField(name = "ace")
    public  Ace ace;



    @JSONField(name = "adjust")
    public AdjustParam adjust;

    public AdjustParam getAdjust() {
        return adjust;
    }

    public void setAdjust(AdjustParam adjust) {
        this.adjust = adjust;
    }


    @JSONField(name = "customer_service")
    public CustomerService customerService;


    @JSONField(name = "nickname")
    public String nickname;

    /**
     * Bound from the data_uuid key, not from a key named after the field.
     */
    @JSONField(name = "data_uuid")
    public String gameUuid;

    @JSONField(name = "guest_support")
    public int guestSupport;

    /**
     * Element type is the same AgreementUserVersion that getAgreementUserVersionList builds from a
     * minimal-json array.
     */
    @JSONField(name = "region_agreement_user_version")
    public List<AgreementUserVersion> regionAgrUserVer;

    @JSONField(name = "web_config")
    public String webConfig;

    @JSONField(name = "payment_event")
    public int paymentEvent;

    /**
     * Leaves every list and nested object null until bound or set, so the plain getters below can
     * return null.
     */
    public AppConfigEntity() {
    }

    /**
     * Sets only the listed flags and yd. Every list, including loginWays and payWays, stays null,
     * so getPayWay and getLoginWay(String) need those lists set first.
     */
    public AppConfigEntity(int jp, int needIdentity, int emailSupport, int guestSupport, int forceBindPhone, Yd yd) {
        this.jp = jp;
        this.emailSupport = emailSupport;
        this.guestSupport = guestSupport;
        this.forceBindPhone = forceBindPhone;
        this.needIdentity = needIdentity;
        this.yd = yd;

    }

    public AppsFlyer getAppsFlyer() {
        return appsFlyer;
    }

    public void setAppsFlyer(AppsFlyer appsFlyer) {
        this.appsFlyer = appsFlyer;
    }


    public CustomerService getCustomerService() {
        return customerService;
    }

    public void setCustomerService(CustomerService customerService) {
        this.customerService = customerService;
    }

    public List<AgreementUserVersion> getRegionAgrUserVer() {
        return regionAgrUserVer;
    }

    public List<Way> getShareWays() {
        return shareWays;
    }

    public void setShareWays(List<Way> shareWays) {
        this.shareWays = shareWays;
    }

    public void setRegionAgrUserVer(List<AgreementUserVersion> regionAgrUserVer) {
        this.regionAgrUserVer = regionAgrUserVer;
    }

    /**
     * Never returns null: a missing data_uuid gives an empty string.
     */
    public String getGameUuid() {
        if(gameUuid == null){
            return "";
        }
        return gameUuid;
    }

    public void setGameUuid(String gameUuid) {
        this.gameUuid = gameUuid;
    }


    public int getAgreementUserVersion() {
        return agreementUserVersion;
    }

    public void setAgreementUserVersion(int agreementUserVersion) {
        this.agreementUserVersion = agreementUserVersion;
    }

    public int getAgreementPrivacyVersion() {
        return agreementPrivacyVersion;
    }

    public void setAgreementPrivacyVersion(int agreementPrivacyVersion) {
        this.agreementPrivacyVersion = agreementPrivacyVersion;
    }

    public int getEmailSupport() {
        return emailSupport;
    }

    public void setEmailSupport(int emailSupport) {
        this.emailSupport = emailSupport;
    }

    public int getGuestSupport() {
        return guestSupport;
    }

    public void setGuestSupport(int guestSupport) {
        this.guestSupport = guestSupport;
    }

    public int getForceBindPhone() {
        return forceBindPhone;
    }

    public void setForceBindPhone(int forceBindPhone) {
        this.forceBindPhone = forceBindPhone;
    }

    public Yd getYd() {
        return yd;
    }

    public void setYd(Yd yd) {
        this.yd = yd;
    }

    public int getNeedIdentity() {
        return needIdentity;
    }

    public void setNeedIdentity(int needIdentity) {
        this.needIdentity = needIdentity;
    }


    /**
     * Builds the agreement page link from FTUtil's zone agreement version, not from
     * agreementUserVersion. section is inserted as given, without URL encoding, so section "3"
     * ends the link with "&section=3".
     */
    public String getAgreementUrlBySectionId(String section) {
        String url = "https://passport-user-center.example";

        return String.format("%s/#/agreement?agreement_id=%s&section=%s", url, String.valueOf(FTUtil.getZoneAgreeVersion()), section);
    }

    /**
     * Compares the locally recorded version with FTUtil's zone version. A recorded 3 against zone
     * 4 gives false, while 4 against 4 or 5 against 4 gives true.
     */
    public boolean IsNewUserAgreement() {

        int userVersion = FTUtil.getAgreementUserVersion(SYSARO.getInstance().getRootActivity());
        int zoneAgreeVersion = FTUtil.getZoneAgreeVersion();

        // -1 is treated as no recorded version. This branch hands the current zone version to
        // SP.putInt under key ft_agreement_user_version and reports true without comparing.
        if(userVersion == -1 ) {
            // 本地没有记录版本时，保存当前版本
            SP.putInt(SYSARO.getInstance().getRootActivity(), "kwd_info", "ft_agreement_user_version", zoneAgreeVersion);
            return true;
        }

        // Equality counts as current, so only a recorded version below the zone version returns
        // false.
        if(userVersion >= zoneAgreeVersion) {
            return true;
        }
        return false;


    }

    public int getChannelBindPhone() {
        return channelBindPhone;
    }

    public void setChannelBindPhone(int channelBindPhone) {
        this.channelBindPhone = channelBindPhone;
    }


    public List<Way> getPayWays() {
        return payWays;
    }

    public void setPayWays(List<Way> payWays) {
        this.payWays = payWays;
    }

    public List<Way> getLoginWays() {
        return loginWays;
    }

    public void setLoginWays(List<Way> loginWays) {
        this.loginWays = loginWays;
    }
    /**
     * Turns the string code into a LoginWayType and compares that type's code with each Way type.
     * The code must be one LoginWayType defines, because getLogWayType returns null for any other.
     * Only loginWays is searched, with no shareWays fallback.
     */
    public Way getLoginWay(String loginWay) {
        int len = this.loginWays.size();
        // An empty list returns null before the code is resolved, so any code is accepted in that
        // case.
        if (len == 0) {
            return null;
        }

        LoginWayType type = LoginWayType.getLogWayType(loginWay);
        String wayCode = type.getLogWay();
        for (int i = 0; i < len; i++) {
            Way way = this.loginWays.get(i);
            if (wayCode.equals(way.getType())) {
                return way;
            }
        }
        return null;
    }

    /**
     * Returns the first Way in loginWays whose type equals the enum's code. A null loginWays
     * returns null at once without looking at shareWays.
     */
    public Way getLoginWay(LoginWayType type) {
        if (null == this.loginWays) {
            return null;
        }

        int len = this.loginWays.size();
        String wayCode = type.getLogWay();
        // A non-empty loginWays decides alone: a code missing from it returns null even if
        // shareWays holds that code.
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Way way = this.loginWays.get(i);
                if (wayCode.equals(way.getType())) {
                    return way;
                }
            }
        }else{
            // loginWays 为空时从 shareWays 中查找
            len = this.shareWays == null ? 0 : this.shareWays.size();
            if ( len > 0 ){
                for (int i = 0; i < len; i++) {
                    Way way = this.shareWays.get(i);
                    if (wayCode.equals(way.getType())) {
                        return way;
                    }
                }

            }
        }
        return null;
    }


    /**
     * The first Way whose type equals String.valueOf of the PayType number wins; PAY_WAY_XSOLLA,
     * for example, is compared as "16".
     */
    public Way getPayWay(PayType type) {
        String payCode = String.valueOf(type.getType());
        int len = this.payWays.size();

        if (len == 0) {
            return null;
        }

        for (int i = 0; i < len; i++) {
            Way way = this.payWays.get(i);
            if (payCode.equals(way.getType())) {
                return way;
            }
        }
        return null;
    }

    public String getWeChatAppId() {
        // Returns an empty string when no PAY_WAY_WECHAT_APP way exists. Otherwise it reads the
        // app id from that Way's config.
        Way way = getPayWay(PayType.PAY_WAY_WECHAT_APP);
        if (way == null) {
            return "";
        }
        return way.getConfig().getAppId();

    }

    // 获取 QQ 的AppId
    public String getQQAppId() {
        // Goes through the enum overload, so the shareWays fallback applies when loginWays is
        // empty.
        Way way = getLoginWay(LoginWayType.LOGIN_WAY_QQ);
        if (way == null) {
            return "";
        }
        return way.getConfig().getAppId();

    }

    public boolean isSupportFB() {
        // Queries the entity returned by FTUtil.getAppConfigEntity() rather than this instance.
        return FTUtil.getAppConfigEntity().getLoginWay(LoginWayType.LOGIN_WAY_FB) != null;
    }

    public boolean isSupportGoogle() {
        // Any exception during the lookup is sent as an sdk_error event and gives false.
        try {
            Way way = getLoginWay(LoginWayType.LOGIN_WAY_GOOGLE);
            if(way != null) {
                return true;
            }
        }catch (Exception e) {
            DotEventSend.customEvent(Json.object()
                    .set("event_id", "sdk_error")
                    .set("event_content", e.toString()).toString());
        }
        return false;
    }

    /**
     * True when loginWays holds at least one entry with a non-empty type other than the
     * LOGIN_WAY_GOOGLE code "5"; shareWays is not consulted. Types ["5", "1"] give true, ["5"] or
     * an empty list give false, and a null list also gives false.
     */
    public boolean isSupportThirdWay() {
        try {
            List<Way> loginWayList = getLoginWays();
            if(loginWayList == null) {
                return false;
            }

            int len = loginWayList.size();
            for (int i = 0; i < len; i++) {
                // Reads this.loginWays, the same list getLoginWays just returned, so index i stays
                // within len.
                Way way = this.loginWays.get(i);
                // Null entries and entries with a null or empty type are skipped rather than
                // counted.
                if (way != null && way.getType() != null && !way.getType().isEmpty() && !way.getType().equals(LoginWayType.LOGIN_WAY_GOOGLE.getLogWay())) {
                    return true;
                }
            }


        }catch (Exception e) {
            DotEventSend.customEvent(Json.object()
                    .set("event_id", "sdk_error")
                    .set("event_content", e.toString()).toString());
        }
        return false;
    }


    public AIHelperEntity getAiHelper() {
        return aiHelper;
    }

    public void setAiHelper(AIHelperEntity aiHelper) {
        this.aiHelper = aiHelper;
    }

    /**
     * Pay type numbers are not contiguous (8, 11, 16, 20, 30), so callers compare getType()
     * values, never ordinal().
     */
    public enum PayType {
        NO_PAYMENT(0),
        PAY_WAY_WECHAT_APP(1),
        PAY_WAY_WECHAT_PAGE(2),
        PAY_WAY_ALIPAY_APP(3),
        PAY_WAY_ALIPAY_PAGE(4),
        PAY_WAY_APPLE(5),
        PAY_WAY_GOOGLE(8),
        PAY_WAY_QOO(11),
        PAY_WAY_XSOLLA(16),
        PAY_ONE_STORE(20),
        PAY_DMM_TYPE(30);

        int mType;

        PayType(int type) {
            this.mType = type;
        }

        public int getType() {
            return mType;
        }
    }



    /**
     * The arguments are the way code, three drawable ids, login type, sort index and display name.
     * Drawables and the guest name are resolved from the root activity when the enum class is
     * first loaded, so SYSARO must already have its root activity before any constant is used.
     */
    public enum LoginWayType {
        /**
         * LOGIN_GUEST alone takes its display name from the string resource ft_guest; every other
         * constant uses fixed text.
         */
        LOGIN_GUEST("-3", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_guest_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_guest_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_guest_icon"), 96, -1, SOCommonUtil.S(SYSARO.getInstance().getRootActivity(), "ft_guest")),
        LOGIN_PASS("-2", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_passport_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_passport_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_passport_icon"), 99, -1, "passport"),
        LOGIN_PHONE("-1", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_phone_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_phone_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_phone_icon"), 98, -1, "phone"),
        LOGIN_EMAIL("0", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_passport_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_passport_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_passport_icon"), 100, -1, "email"),
        LOGIN_WAY_WX("1", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_wechat_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_wechat_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_wechat_icon"), 101, -1, "weixin"),
        LOGIN_WAY_QQ("2", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_qq_icon"),SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_qq_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_qq_icon"), 102, -1, "qq"),
        /**
         * Sort index -1 is on the first six constants; the rest use 1 to 4, with five of them
         * sharing 4.
         */
        LOGIN_WAY_APPLE("3",SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_apple_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_apple_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_apple_icon"), 103, 3, "apple"),
        LOGIN_WAY_FB("4", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "fb_again_login"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "fb_top_login"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "fb_third_logo"), 104, 2, "facebook"),
        LOGIN_WAY_GOOGLE("5", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "google_two_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "google_two_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "google_two_icon"), 105, 1, "google"),
        LOGIN_WAY_LINE("8", SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_line_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_line_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_line_icon"), 108, 4, "line"),
        /**
         * LOGIN_WAY_LINE and LOGIN_WAY_QOO share the ft_line_icon drawables, sort index 4 and the
         * name "line". They differ in code ("8" against "11") and login type (108 against 109).
         */
        LOGIN_WAY_QOO("11",SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_line_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_line_icon"), SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_line_icon"), 109, 4, "line"),
        LOGIN_WAY_KAKAO("12",SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_kakao_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_kakao_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_kakao_icon"), 112, 4, "KaKao"),
        LOGIN_WAY_NAVER("13",SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_naver_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_naver_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_naver_icon"), 113, 4, "naver"),
        /**
         * LOGIN_WAY_DMM uses the ft_naver_icon drawables for all three icons.
         */
        LOGIN_WAY_DMM("14",SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_naver_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_naver_icon"),  SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), "ft_naver_icon"), 123, 4, "dmm");

        String mWay;
        int mLoginResId;
        int mWelcomeResId;
        int mThirdResId;
        int mLoginType;
        int mSortIndex;
        String mLoginName;
        /**
         * The fifth argument goes to mLoginType and the sixth to mSortIndex. For LOGIN_WAY_GOOGLE,
         * 105 becomes the login type and 1 the sort index.
         */
        LoginWayType(String mWay, int mLoginResId, int mWelcomeResId, int mThirdResId, int mLoginType, int mSortIndex, String mLoginName) {
            this.mWay = mWay;
            this.mLoginResId = mLoginResId;
            this.mWelcomeResId = mWelcomeResId;
            this.mThirdResId = mThirdResId;
            this.mSortIndex = mSortIndex;
            this.mLoginType = mLoginType;
            this.mLoginName = mLoginName;
        }

        public int getSortIndex() {
            return mSortIndex;
        }

        /**
         * This setter, setLoginName and setLoginType change a shared enum constant, so every later
         * reader in the process sees the new value.
         */
        public void setSortIndex(int sortIndex) {
            this.mSortIndex = sortIndex;
        }

        public String getLogWay() {
            return this.mWay;
        }

        public int getResIdLogin() {
            return this.mLoginResId;
        }

        public int getResIdWe() {
            return this.mWelcomeResId;
        }

        public int getResThird() {
            return mThirdResId;
        }

        public String getLoginName() {
            return mLoginName;
        }

        public void setLoginName(String loginName) {
            this.mLoginName = loginName;
        }

        /**
         * Linear scan by exact code match; an unknown code or a null argument returns null.
         */
        public static LoginWayType getLogWayType(String way) {
            for (LoginWayType e : values()) {
                if (e.mWay.equals(way)) {
                    return e;
                }
            }

            return null;
        }

        /**
         * Matches on the current login type, so 104 gives LOGIN_WAY_FB unless setLoginType has
         * changed it. If two constants share a login type, the first in declaration order wins,
         * and no match returns null.
         */
        public static LoginWayType getLogWayType(int loginType) {
            for (LoginWayType e : values()) {
                if (e.getLoginType() == loginType) {
                    return e;
                }
            }

            return null;
        }
        public int getLoginType() {
            return mLoginType;
        }

        public void setLoginType(int loginType) {
            this.mLoginType = loginType;
        }

    }
    /**
     * A non-static inner class, so each instance belongs to an enclosing AppConfigEntity.
     */
    public class AppsFlyer {
        public String appId;

        public String secretId;

        @JSONField(name = "devKey")
        public String appKey;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getSecretId() {
            return secretId;
        }

        public void setSecretId(String secretId) {
            this.secretId = secretId;
        }
    }


    public class Ace {
        @JSONField(name = "game_key")
        public String gameKey;

        /**
         * Boxed Integer, so it can hold null where an int would hold 0.
         */
        @JSONField(name = "game_id")
        public Integer gameId;

        public String getGameKey() {
            return gameKey;
        }

        public void setGameKey(String gameKey) {
            this.gameKey = gameKey;
        }

        public Integer getGameId() {
            return gameId;
        }

        public void setGameId(Integer gameId) {
            this.gameId = gameId;
        }
    }

    public class AdjustParam {
        public String appToken;
        public String getAppToken() {
            return appToken;
        }

        public void setAppToken(String appToken) {
            this.appToken = appToken;
        }
    }
    public class Yd {
        public String appId;

        @JSONField(name = "phone_verification_business_id")
        public String phoneVerificationBusinessId;

        @JSONField(name = "product_id")
        public String productId;

        @JSONField(name = "captcha_id")
        public String captchaId;

        @JSONField(name = "reinforce_id")
        public String reinforceId;


        public Yd() {
        }

        /**
         * Fills three of the five fields; captchaId and reinforceId stay null.
         */
        public Yd(String appId, String productId, String phoneVerificationBusinessId) {
            this.appId = appId;
            this.productId = productId;
            this.phoneVerificationBusinessId = phoneVerificationBusinessId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPhoneVerificationBusinessId() {
            return phoneVerificationBusinessId;
        }

        public void setPhoneVerificationBusinessId(String phoneVerificationBusinessId) {
            this.phoneVerificationBusinessId = phoneVerificationBusinessId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setCaptchaId(String captchaId) {
            this.captchaId = captchaId;
        }

        public String getCaptchaId() {
            return captchaId;
        }

        public String getReinforceId() {
            return reinforceId;
        }

        public void setReinforceId(String reinforceId) {
            this.reinforceId = reinforceId;
        }
    }
}
