/*
 * Shows the chosen region's agreement entries as a checkable list and lets the user accept them
 * before login goes on. initView first checks that app config with agreement regions is present;
 * if not, it closes the login activity and dispatches an APP_CONFIG request instead of building
 * the screen. Otherwise it parses the region's agreement HTML into SecondAgreementStruct entries,
 * binds them through AgreeAdapter, and registers an AGREEMENT_CHENGE observer that recomputes the
 * all-agree checkbox and the enter button's look whenever a row toggles. The enter click stores
 * the agreed version and starts login, but only when every required entry is checked.
 */
package com.sysaro.msdk.ui.relative.downloadAgree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.entity.AgreementUserVersion;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.SP;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.observer.Observer;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgreementsUpdateRelative extends BaseRelative {

    AgreeAdapter mAgreeAdapter;
    /**
     * Entries for the chosen region; row cells write mIsCheck into these same objects, and the
     * observer, allAgreeClick and enterClick read them back.
     */
    List<SecondAgreementStruct> mSecondAgreementStructsList;

    public AgreementsUpdateRelative(Context context) {
        super(context);
    }

    public AgreementsUpdateRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgreementsUpdateRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AgreementsUpdateRelative(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
    }

    /**
     * 网络请求
     */
    @Override
    public void sendPost() {

    }

    /**
     * 初始化UI
     */
    @Override
    public void initView() {

        try {
            // A missing config, missing agreement regions, or any exception while reading them all
            // take one path: close the activity, mark the config as not local, dispatch the
            // APP_CONFIG request with the common params, and return without building the list.
            if (FTUtil.getAppConfigEntity()==null||FTUtil.getAppConfigEntity().getAgreementRegions() == null) {
                ((LoginActivity) getActivity()).removeActivity();
                //本地没配置
                SYSARO.getInstance().isLocalConfig = false;
                JsonObject jsonObject = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
                ObserverManager.getInstance().DispatchObservers(URLConf.CommonURL.APP_CONFIG.getRequestObserverName(), jsonObject, SYSARO.getInstance().getMiddleRelative());
                return;
            }
        } catch (Exception e) {
            ((LoginActivity) getActivity()).removeActivity();
            //本地没配置
            SYSARO.getInstance().isLocalConfig = false;
            // Same recovery as above, for exceptions thrown while reading the config.
            JsonObject jsonObject = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());
            ObserverManager.getInstance().DispatchObservers(URLConf.CommonURL.APP_CONFIG.getRequestObserverName(), jsonObject, SYSARO.getInstance().getMiddleRelative());
            return;
        }
        // The list must exist before updateAgreeList hands it to the adapter and before the
        // observer below iterates it.
        initSecondAgreementStructData();
        updateAgreeList();

        // Row cells dispatch this signal with no payload after each toggle, so the observer
        // recomputes both flags from the list itself.
        ObserverManager.getInstance().RegisterObserver("AGREEMENT_CHENGE", new Observer(this) {

            @Override
            public void Invoke(Signal signal) {
                // One entry with mIsMustChecked set and mIsCheck clear is enough to keep the enter
                // button grey; with an empty list both flags stay true.
                boolean isMustChecked = true;
                for (int i = 0; i < mSecondAgreementStructsList.size(); i++) {
                    SecondAgreementStruct secondAgreementStruct = mSecondAgreementStructsList.get(i);
                    if (secondAgreementStruct.mIsMustChecked && !secondAgreementStruct.mIsCheck) {
                        isMustChecked = false;
                        break;
                    }
                }

                // Entries with mIsp count as satisfied, since their row checkbox is hidden; e.g.
                // [checked, unchecked mIsp] gives true, while [unchecked, plain] gives false.
                boolean isAllChecked = true;
                for (int i = 0; i < mSecondAgreementStructsList.size(); i++) {
                    SecondAgreementStruct secondAgreementStruct = mSecondAgreementStructsList.get(i);
                    if (!secondAgreementStruct.mIsCheck && !secondAgreementStruct.mIsp) {
                        isAllChecked = false;
                        break;
                    }
                }

                ((CheckBox)findViewById(SOCommonUtil.getRes4Id(getActivity(),"ft_re_btn_agreement_update_ch"))).setChecked(isAllChecked);

                updateEnterBtn(isMustChecked);
            }
        });

        // The show event goes to both trackers with the same JSON payload holding only the kid.
        SYSARO.getInstance().trackAppsFlyerEvent("af_sdk_agreement_show",
                Json.object().add("kid",FTUtil.getKid(getActivity())).toString());

        SYSARO.getInstance().firebaseEvent("af_sdk_agreement_show",
                Json.object().add("kid",FTUtil.getKid(getActivity())).toString());
    }

    /**
     * Picks the agreement content whose region equals the zone saved under ft_choose_zone (empty
     * string when nothing is saved) and parses it with getCheckBox. If no region matches, the
     * first configured region's content is used, so the region version list needs at least one
     * element.
     */
    public void initSecondAgreementStructData() {
        List<AgreementUserVersion> regionAgrUserVer = FTUtil.getAppConfigEntity().getRegionAgrUserVer();
        String localRegion = SP.getString(getActivity(), "kwd_info", "ft_choose_zone", "");
        for (AgreementUserVersion region : regionAgrUserVer) {
            if (region.region.equals(localRegion)) {
                mSecondAgreementStructsList = getCheckBox(region.content);
                break;
            }
        }
        if (mSecondAgreementStructsList == null) {
            mSecondAgreementStructsList = getCheckBox(regionAgrUserVer.get(0).content);
        }
    }

    /**
     * 移除View
     */
    @Override
    public void removeView() {

    }

    @Override
    public void initListener() {
        // Both clickable views route to onClick below, which tells them apart by resource id.
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_agreement_update_all_agree")));
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_agreement_update_enter")));
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one; allAgreeClick notifies
     * whichever adapter is stored here.
     */
    public void updateAgreeList() {
        mAgreeAdapter = new AgreeAdapter(getActivity(), mSecondAgreementStructsList);
        ListView listView = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_list_agreement_update_user"));
        listView.setAdapter(mAgreeAdapter);
        listView.setVisibility(View.VISIBLE);
        mAgreeAdapter.notifyDataSetChanged();
    }

    /**
     * Splits agreement HTML into entries by the tags p, m and o, giving each tag type a fixed set
     * of constructor flags. Matches are grouped by tag, not by position: all p bodies come first,
     * then m, then o, so content ordered o "A", p "B", m "C" yields B, C, A. Content with none of
     * these tags returns an empty list.
     */
    public static List<SecondAgreementStruct> getCheckBox(String content) {
        // Adds a color attribute to each anchor that has an href, so an opening tag a href="u"
        // becomes a href="u" color= "red", with the closing bracket kept last.
        content = content.replaceAll("(<a)\\s+(href\\s?=\\s?\".*?\")(>)", "$1 $2 color= \"red\"$3");
        List<SecondAgreementStruct> secondAgreementStructs = new ArrayList<>();
        // The class [\\S|\\s] matches any character including newlines, and the lazy +? ends each
        // match at the nearest closing tag after at least one character.
        Pattern pattern = Pattern.compile("<p>([\\S|\\s]+?)</p>");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            System.out.println(matcher.group(1));
            // p entries pass the flags false, false, true; m entries pass true, false, false; o
            // entries pass all false.
            SecondAgreementStruct info = new SecondAgreementStruct(matcher.group(1), false, false, true);
            secondAgreementStructs.add(info);
        }
        pattern = Pattern.compile("<m>([\\S|\\s]+?)</m>");
        matcher = pattern.matcher(content);
        while (matcher.find()) {
            System.out.println(matcher.group(1));
            SecondAgreementStruct info = new SecondAgreementStruct(matcher.group(1), true, false, false);
            secondAgreementStructs.add(info);
        }

        pattern = Pattern.compile("<o>([\\S|\\s]+?)</o>");
        matcher = pattern.matcher(content);
        while (matcher.find()) {
            System.out.println(matcher.group(1));
            SecondAgreementStruct info = new SecondAgreementStruct(matcher.group(1), false, false, false);
            secondAgreementStructs.add(info);
        }

        return secondAgreementStructs;
    }


    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name on each click and compared with the clicked view's
        // id.
        if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_re_agreement_update_all_agree")) {
            allAgreeClick(v);
        } else if (v.getId() == SOCommonUtil.getRes4Id(getActivity(), "ft_agreement_update_enter")) {
            enterClick(v);
        }
    }

    /**
     * Re-checks required entries itself, because updateEnterBtn only changes the button's look and
     * the button still takes clicks when grey.
     */
    public void enterClick(View v) {
        boolean isMustChecked = true;
        for (int i = 0; i < mSecondAgreementStructsList.size(); i++) {
            SecondAgreementStruct secondAgreementStruct = mSecondAgreementStructsList.get(i);
            if (secondAgreementStruct.mIsMustChecked && !secondAgreementStruct.mIsCheck) {
                isMustChecked = false;
                break;
            }
        }

        if (!isMustChecked) {
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.getRes4Str(getActivity(), "ft_tip_agreement_must_agree"));
            return;
        }

        //当前版本存入本地
        FTUtil.setAgreementUserVersion(SYSARO.getInstance().getRootActivity(),FTUtil.getZoneAgreeVersion());
        ((LoginActivity) getActivity()).removeActivity();
        // Login runs against the root activity, after the agreed zone version was stored and the
        // login activity closed.
        SYSARO.getInstance().login(SYSARO.getInstance().getRootActivity());

        SYSARO.getInstance().trackAppsFlyerEvent("af_sdk_agreement_agree",
                Json.object().add("kid",FTUtil.getKid(getActivity())).toString());

        SYSARO.getInstance().firebaseEvent("af_sdk_agreement_agree",
                Json.object().add("kid",FTUtil.getKid(getActivity())).toString());

        // The host app's callback is told the agreement step passed, after login was started and
        // both events sent.
        SYSARO.getInstance().getCallback().userAgreementPass();
    }

    /**
     * Toggles the all-agree checkbox found inside the clicked view and copies its new state into
     * every entry, including mIsp ones whose boxes are hidden. The adapter refresh makes each
     * visible row rebind its checkbox, and the enter button follows the new state, so unchecking
     * all turns it grey.
     */
    public void allAgreeClick(View v) {
        CheckBox allAgreeCheckBox = v.findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_agreement_update_ch"));
        Boolean isCheck = !allAgreeCheckBox.isChecked();
        allAgreeCheckBox.setChecked(isCheck);
        for (SecondAgreementStruct t : mSecondAgreementStructsList) {
            t.mIsCheck = isCheck;
        }
        mAgreeAdapter.notifyDataSetChanged();
        updateEnterBtn(isCheck);
    }

    /**
     * true gives the pink background with white text, false the grey background with the
     * second-download text colour; only appearance changes.
     */
    public void updateEnterBtn(boolean isAllCheck) {
        TextView  enterButton = findViewById(SOCommonUtil.getRes4Id(getActivity(),"ft_agreement_update_enter"));
        String bg = isAllCheck ? "ft_bg_tv_pink_select" : "ft_bg_tv_gray";
        String textColor = isAllCheck ? "ft_white" : "ft_second_download_color";
        enterButton.setBackgroundResource(SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), bg));
        enterButton.setTextColor(SOCommonUtil.Color(getActivity(), textColor));
    }
}
