/*
 * Shows each region's agreement text as a list of tickable segments, lets the user pick a region,
 * and lets them continue only once every required segment is ticked. initView first checks the app
 * config; if it is missing or throws, it closes the LoginActivity and requests the config again
 * instead of building the screen. Otherwise it builds the ZoneAdapter, parses every region's
 * content into mSecondAgreementStructsMap, registers an "AGREEMENT_CHENGE" observer that refreshes
 * the select-all box and enter button, then picks the starting zone and renders it. Clicks go
 * through onClick to selectZoneClick, allAgreeClick and enterClick, which all read and mutate the
 * same per-zone segment lists.
 */
package com.sysaro.msdk.ui.relative.downloadAgree;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.conf.URLConf;
import com.sysaro.msdk.dotEvent.DotEventSend;
import com.sysaro.msdk.entity.AgreementUserVersion;
import com.sysaro.msdk.preventClick.NoDoubleCallback;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.sysaro.msdk.ui.activity.LoginActivity;
import com.sysaro.msdk.ui.relative.BaseRelative;
import com.sysaro.msdk.util.FTUtil;
import com.sysaro.msdk.util.SP;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;
import com.ixtano.util.observer.Observer;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;
import com.ixtano.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadSecondAgreeRelative extends BaseRelative {


    /**
     * Supplies the region names; mRegion is a row index into its getZones list.
     */
    ZoneAdapter mZoneAdapter;
    AgreeAdapter mAgreeAdapter;
    /**
     * Starts at 0, which getCurrentZone uses as an index into getRegionAgrUserVer before replacing
     * it with a zone index (or -1 when no zone matches).
     */
    int mRegion = 0;
    /**
     * Region key of the zone on screen, used as the key into mSecondAgreementStructsMap by every
     * tick and enter check.
     */
    String mZone = "";
    View.OnClickListener mOnClickListener;
    /**
     * Region key to parsed segments; the lists are mutated in place when ticked, so ticks stay
     * with a zone until resetAgreeUserVersion clears them.
     */
    Map<String, List<SecondAgreementStruct>> mSecondAgreementStructsMap;

    public DownloadSecondAgreeRelative(Context context) {
        super(context);
    }

    public DownloadSecondAgreeRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadSecondAgreeRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DownloadSecondAgreeRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void removeView() {

    }


    @Override
    public void initListener() {
        ListView nZoneList = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_list_choose_zone"));
        nZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The zone being left is unticked before switching, so returning to it later
                // starts from nothing ticked and the enter button can safely be greyed.
                resetAgreeUserVersion(mZone);
                mRegion = position;
                mZone = mZoneAdapter.getZones().get(mRegion);
                updateUIZone(mZoneAdapter.getZones().get(mRegion));
                updateEnterBtn(false);
                DotEventSend.customEvent(Json.object().set("event_id", mZoneAdapter.getZones().get(mRegion)).set("event_content", mZoneAdapter.getZones().get(mRegion)).toString());
            }
        });


        RelativeLayout mSecondDownloadChooseZone = findViewById(
                SOCommonUtil.getRes4Id(getActivity(), "ft_re_second_download_choose_zone"));


        NoDoubleClickUtils.setOnClickListener(this, mSecondDownloadChooseZone, new NoDoubleCallback() {
            @Override
            public void onCallback(Object o) {

                // Only sends analytics; the event id gets "_open" or "_close" from the zone
                // toggle's state when the callback runs.
                String zoneType = ((CheckBox) (findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_ch_btn_again_account_select")))).isChecked() ? "_open" : "_close";
                DotEventSend.customEvent(Json.object().set("event_id", "cl_ft_re_second_download_choose_zone" + zoneType).set("event_content", "ft_re_second_download_choose_zone").toString());

            }
        });



        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_second_download_all_agree")),  new NoDoubleCallback() {
            @Override
            public void onCallback(Object o) {

                // Analytics only; the suffix comes from the select-all checkbox state when the
                // callback runs.
                String zoneType = ((CheckBox) (findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_second_download_ch")))).isChecked() ? "_select" : "_unselect";
                DotEventSend.customEvent(Json.object().set("event_id", "cl_ft_re_btn_second_download_all_agree" + zoneType).set("event_content", "ft_re_btn_second_download_all_agree").toString());

            }
        });
        // Registered without an analytics callback, unlike the two views above.
        NoDoubleClickUtils.setOnClickListener(this,
                findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_sencond_download_enter")));
    }


    /**
     * Unticks the select-all box and every segment of pZone, or of the fallback list
     * getZoneAgreementStruct returns for an unknown zone.
     */
    public void resetAgreeUserVersion(String pZone) {
        ((CheckBox) findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_second_download_ch"))).setChecked(false);
        for (SecondAgreementStruct pSecondAgreementStruct : getZoneAgreementStruct(pZone)) {
            pSecondAgreementStruct.setCheck(false);
        }
    }


    /**
     * The region label and dropdown are touched only when showAgreementRegion is 1; the segment
     * list is refreshed in every case.
     */
    public void updateUIZone(String pZone) {
        // 显示国家区域
        if (FTUtil.getAppConfigEntity().getShowAgreementRegion() == 1) {
            updateZone(pZone);
        }
        // 更新列表信息
        updateAgreeList(pZone);
    }

    /**
     * The label text is the string resource named by the zone key; unchecking the toggle keeps it
     * in step with the now hidden dropdown, so the next selectZoneClick opens it.
     */
    public void updateZone(String pZone) {
        TextView nChooseCountry = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_tv_second_download_country"));
        nChooseCountry.setText(SOCommonUtil.getRes4StrChar(getActivity(), pZone));
        ListView nZoneList = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_list_choose_zone"));
        nZoneList.setVisibility(View.INVISIBLE);
        CheckBox checkBox = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_ch_btn_again_account_select"));
        checkBox.setChecked(false);
    }

    public void updateAgreeList(String pZone) {
        List<SecondAgreementStruct> nSecondAgreementStructs = getZoneAgreementStruct(pZone);
        // A new adapter each time, wrapping the zone's list held in mSecondAgreementStructsMap,
        // so ticks made in the list persist per zone.
        mAgreeAdapter = new AgreeAdapter(getActivity(), nSecondAgreementStructs);
        ListView nAgreeList = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_list_download_second_user"));
        nAgreeList.setAdapter(mAgreeAdapter);
        nAgreeList.setVisibility(View.VISIBLE);
        mAgreeAdapter.notifyDataSetChanged();
    }

    /**
     * 解析协议正文各段
     */
    public static List<SecondAgreementStruct> getCheckBox(String pText) {
        // Adds a color attribute to links whose href is followed directly by ">": <a href="x">
        // becomes <a href="x" color= "red">.
        pText = pText.replaceAll("(<a)\\s+(href\\s?=\\s?\".*?\")(>)", "$1" + " " + "$2" + " color= \"red\"" + "$3");
        List<SecondAgreementStruct> nList = new ArrayList<>();
        // Three passes, one per tag, so the result is grouped by tag rather than in text order:
        // "<m>A</m><p>B</p>" yields [B, A]. <p> segments get mIsp true, <m> segments are required,
        // <o> segments are optional; the lazy match spans newlines and stops at the first closing
        // tag. Text with none of these tags yields an empty list.
        Pattern p = Pattern.compile("<p>([\\S|\\s]+?)</p>");
        Matcher m = p.matcher(pText);
        while (m.find()) {
            System.out.println(m.group(1));
            SecondAgreementStruct nSecondAgreementStruct = new SecondAgreementStruct(m.group(1), false, false, true);
            nList.add(nSecondAgreementStruct);
        }
        p = Pattern.compile("<m>([\\S|\\s]+?)</m>");
        m = p.matcher(pText);
        while (m.find()) {
            System.out.println(m.group(1));
            SecondAgreementStruct nSecondAgreementStruct = new SecondAgreementStruct(m.group(1), true, false, false);
            nList.add(nSecondAgreementStruct);
        }

        p = Pattern.compile("<o>([\\S|\\s]+?)</o>");
        m = p.matcher(pText);
        while (m.find()) {
            System.out.println(m.group(1));
            SecondAgreementStruct nSecondAgreementStruct = new SecondAgreementStruct(m.group(1), false, false, false);
            nList.add(nSecondAgreementStruct);
        }
        return nList;
    }

    /**
     * Flips the toggle and shows the dropdown only while it is checked; INVISIBLE keeps the list's
     * layout space.
     */
    public void selectZoneClick(View pView) {
        ListView nZoneList = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_list_choose_zone"));
        CheckBox checkBox = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_ch_btn_again_account_select"));

        boolean nIsChecked = !checkBox.isChecked();
        checkBox.setChecked(nIsChecked);
        if (nIsChecked) {
            nZoneList.setVisibility(View.VISIBLE);
        } else {
            nZoneList.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnClick(View.OnClickListener pOnClickListener) {
        mOnClickListener = pOnClickListener;
    }

    /**
     * Dispatches by comparing against ids resolved by name; any other view id is ignored.
     */
    @Override
    public void onClick(View pView) {
        int nViewID = pView.getId();
        if (nViewID == SOCommonUtil.getRes4Id(getActivity(), "ft_re_second_download_choose_zone")) {
            selectZoneClick(pView);
        } else if (nViewID == SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_second_download_all_agree")) {
            allAgreeClick(pView);
        } else if (nViewID == SOCommonUtil.getRes4Id(getActivity(), "ft_sencond_download_enter")) {
            enterClick(pView);
        }

    }

    /**
     * A zone with no required segments, or an empty list, passes straight through.
     */
    public void enterClick(View pView) {
        List<SecondAgreementStruct> nSecondAgreementStructs = getZoneAgreementStruct(mZone);
        boolean nIsAgree = true;
        for (int i = 0; i < nSecondAgreementStructs.size(); i++) {
            SecondAgreementStruct nSecondAgreementStruct = nSecondAgreementStructs.get(i);
            if (nSecondAgreementStruct.isMustChecked() && !nSecondAgreementStruct.isCheck()) {
                nIsAgree = false;
                break;
            }
        }
        if (nIsAgree) {
            // 保存历史数据
            SP.putString(getActivity(), "kwd_info", "ft_choose_zone", mZone);
            // 存版本号
            if (SYSARO.getInstance().isLocalConfig()) {
                // A local config has no server version, so -1 is stored; otherwise the accepted
                // zone's version is stored.
                FTUtil.setAgreementUserVersion(SYSARO.getInstance().getRootActivity(), -1);
            } else {
                FTUtil.setAgreementUserVersion(SYSARO.getInstance().getRootActivity(), FTUtil.getZoneAgreeVersion(mZone));
            }

            // Replaces any listener given to setOnClick with the SDK's download click listener
            // before calling it with this view.
            mOnClickListener = SYSARO.getInstance().getDownloadClick();
            if (null != mOnClickListener) {
                mOnClickListener.onClick(this);
            }
            ((LoginActivity) getActivity()).removeActivity();
            SYSARO.getInstance().trackAppsFlyerEvent("af_sdk_agreement_agree", Json.object()
                    .add("kid", FTUtil.getKid(getActivity())).toString());
            SYSARO.getInstance().firebaseEvent("af_sdk_agreement_agree", Json.object()
                    .add("kid", FTUtil.getKid(getActivity())).toString());
            SYSARO.getInstance().getCallback().userAgreementPass();
        } else {
            // The toast is the only feedback; no segment state is changed.
            SOToastUtil.toastShow(getActivity(), SOCommonUtil.getRes4Str(getActivity(), "ft_tip_agreement_must_agree"));
        }
    }

    /**
     * pView is the clicked container, and the checkbox is looked up inside it. Every segment,
     * including <p> ones, takes the new state; since that ticks all required ones too, the enter
     * button is enabled exactly when the box becomes checked. mAgreeAdapter must already exist,
     * which updateAgreeList in initView ensures.
     */
    public void allAgreeClick(View pView) {
        CheckBox checkBox = pView.findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_second_download_ch"));
        Boolean isCheck = !checkBox.isChecked();
        checkBox.setChecked(isCheck);
        List<SecondAgreementStruct> nSecondAgreementStructs = getZoneAgreementStruct(mZone);
        for (SecondAgreementStruct nSecondAgreementStruct : nSecondAgreementStructs) {
            nSecondAgreementStruct.setCheck(isCheck);
        }
        mAgreeAdapter.notifyDataSetChanged();
        updateEnterBtn(isCheck);
    }

    @Override
    public void initView() {
        try {
            // Returns before any adapter, map or observer is set up, so none of the other methods
            // may run after this path.
            if(FTUtil.getAppConfigEntity()==null || FTUtil.getAppConfigEntity().getAgreementRegions() == null){
                ((LoginActivity) getActivity()).removeActivity();
                // 系统错误 重新调用app_config
                JsonObject requestParam = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());

                SYSARO.getInstance().isLocalConfig = false;
                ObserverManager.getInstance().DispatchObservers(
                        URLConf.CommonURL.APP_CONFIG.getRequestObserverName(),
                        requestParam,
                        SYSARO.getInstance().getMiddleRelative()
                );
                return;
            }
        }catch (Exception e){

            ((LoginActivity) getActivity()).removeActivity();
            // 系统错误 重新调用app_config
            JsonObject requestParam = FTUtil.getCommonParams(SYSARO.getInstance().getRootActivity());

            SYSARO.getInstance().isLocalConfig = false;
            ObserverManager.getInstance().DispatchObservers(
                    URLConf.CommonURL.APP_CONFIG.getRequestObserverName(),
                    requestParam,
                    SYSARO.getInstance().getMiddleRelative()
            );

            return;
        }

        mZoneAdapter = new ZoneAdapter(getActivity());
        ListView nZoneList = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_list_choose_zone"));
        nZoneList.setAdapter(mZoneAdapter);
        mZoneAdapter.notifyDataSetChanged();
        initSecondAgreementStructData();
        // Registered before the first render so ticks made in the list are reflected right away.
        ObserverManager.getInstance().RegisterObserver("AGREEMENT_CHENGE", new Observer(this) {
            @Override
            public void Invoke(Signal signal) {

                String nZone = mZone;
                if(null ==nZone) {
                    return;
                }
                List<SecondAgreementStruct> nSecondAgreementStructs = getZoneAgreementStruct(nZone);
                // mustAgree checks only required segments, while allAgree skips mIsp segments: for
                // [unticked <p>, ticked <m>, ticked <o>], both end up true.
                boolean allAgree = true;//是否全部选中
                boolean mustAgree = true;//必须是否选中
                for (int j = 0; j < nSecondAgreementStructs.size(); j++) {
                    SecondAgreementStruct nSecondAgreementStruct = nSecondAgreementStructs.get(j);
                    if (nSecondAgreementStruct.isMustChecked() && !nSecondAgreementStruct.isCheck()) {
                        mustAgree = false;
                        break;
                    }
                }

                // 判断全选
                for (int i = 0; i < nSecondAgreementStructs.size(); i++) {
                    SecondAgreementStruct nSecondAgreementStruct = nSecondAgreementStructs.get(i);
                    if (!nSecondAgreementStruct.isCheck() && !nSecondAgreementStruct.mIsp) {
                        allAgree = false;
                        break;
                    }
                }

                // 改变全选空格
                ((CheckBox) findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_btn_second_download_ch"))).setChecked(allAgree);
                updateEnterBtn(mustAgree);
            }
        });

        // Runs after the adapter and map exist, because getCurrentZone reads both.
        showAgreementRegion();
        mZone = getCurrentZone();
        updateUIZone(mZone);

        SYSARO.getInstance().trackAppsFlyerEvent("af_sdk_agreement_show", Json.object()
                .add("kid", FTUtil.getKid(getActivity())).toString());
        SYSARO.getInstance().firebaseEvent("af_sdk_agreement_show", Json.object()
                .add("kid", FTUtil.getKid(getActivity())).toString());
    }


    /**
     * With regions shown, a region code longer than two characters means "use the system country";
     * otherwise the code itself is looked up in the zone list, and an unmatched value falls back
     * to the first zone. For zones ["FR", "DE"] and region "DE", mRegion becomes 1 and "DE" is
     * returned. With regions hidden, the system country is used if it has parsed segments, else
     * the first config entry's region.
     */
    public String getCurrentZone() {
        AgreementUserVersion agreementUserVersion = FTUtil.getAppConfigEntity().getRegionAgrUserVer().get(mRegion);

        String region = agreementUserVersion.region;

        if (FTUtil.getAppConfigEntity().getShowAgreementRegion() == 1) {
            if (region.length() > 2) {// 系统语言
                String sysCountry = SOCommonUtil.getCountry(getActivity());
                mRegion = getCountryIndex(sysCountry);
            } else {//国家code
                mRegion = getCountryIndex(agreementUserVersion.region);
            }
            if (mRegion < 0) {//没有匹配到 使用默认值
                return  mZoneAdapter.getZones().get(0);
            }
            return mZoneAdapter.getZones().get(mRegion);
        }else{ // 如果local 没有 就选择第一个国家展示
            String sysCountry = SOCommonUtil.getCountry(getActivity());
            List<SecondAgreementStruct> secondAgreementStructs = mSecondAgreementStructsMap.get(sysCountry);
            if (secondAgreementStructs == null) {
                return agreementUserVersion.region;


            }else{
                return  sysCountry;
            }

        }

    }

    /**
     * With the region picker hidden, its description and row are hidden and this view's height is
     * set to 246.5dp. The fade-in is posted so it starts after the view is attached and laid out,
     * animating alpha from 0 to 1 over 1000 ms.
     */
    public void showAgreementRegion() {

        // 全部input_list  没有 国家显示  缩小整体 和国家显示部提升窗口
        if (FTUtil.getAppConfigEntity().getShowAgreementRegion() == 0) {
            TextView nSecondDownloadChooseZoneDescr = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_second_download_choose_zone_descr"));
            nSecondDownloadChooseZoneDescr.setVisibility(INVISIBLE);
            RelativeLayout nSecondDownloadChooseZone = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_re_second_download_choose_zone"));
            nSecondDownloadChooseZone.setVisibility(INVISIBLE);
            SODensityUtil.dip2px(getActivity(), 313f);
            this.getLayoutParams().height = SODensityUtil.dip2px(getActivity(), 246.5f);
        }
        post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = ObjectAnimator.ofFloat(DownloadSecondAgreeRelative.this, "alpha", 0f, 1f);
                anim.setDuration(1000);
                anim.start();
            }
        });

    }

    @Override
    public void sendPost() {

    }

    /**
     * An unknown zone falls back to the first config entry's list; the result is null only if that
     * region is missing from the map too.
     */
    public List<SecondAgreementStruct> getZoneAgreementStruct(String pZone) {
        List<SecondAgreementStruct> nSecondAgreementStructs = mSecondAgreementStructsMap.get(pZone);

        if (nSecondAgreementStructs == null) {
            AgreementUserVersion agreementUserVersion = FTUtil.getAppConfigEntity().getRegionAgrUserVer().get(0);
            nSecondAgreementStructs = mSecondAgreementStructsMap.get(agreementUserVersion.region);
        }

        return nSecondAgreementStructs;
    }


    /**
     * Exact, case-sensitive linear search; -1 when the zone is absent.
     */
    public int getCountryIndex(String pCountry) {
        List<String> nList = mZoneAdapter.getZones();
        for (int i = 0; i < nList.size(); i++) {
            if (nList.get(i).equals(pCountry))
                return i;
        }
        return -1;
    }


    /**
     * Only changes the button's look; enterClick re-checks the required segments itself, so a
     * stale look cannot let the user through.
     */
    public void updateEnterBtn(boolean isEnable) {
        String color;
        String drawable;
        if (isEnable) {
            drawable = "ft_bg_tv_pink_select";
            color = "ft_white";
        } else {
            drawable = "ft_bg_tv_gray";
            color = "ft_second_download_color";
        }
        TextView nTextView = findViewById(SOCommonUtil.getRes4Id(getActivity(), "ft_sencond_download_enter"));
        nTextView.setBackgroundResource(SOCommonUtil.getRes4Dra(SYSARO.getInstance().getRootActivity(), drawable));
        nTextView.setTextColor(SOCommonUtil.Color(getActivity(), color));


    }

    /**
     * Rebuilds the whole map, dropping earlier ticks; if two config entries share a region, the
     * later one's segments replace the earlier.
     */
    public void initSecondAgreementStructData() {
        mSecondAgreementStructsMap = new HashMap<>();
        List<AgreementUserVersion> userVersion = FTUtil.getAppConfigEntity().getRegionAgrUserVer();
        for (int i = 0; i < userVersion.size(); i++) {
            AgreementUserVersion agreementUserVersion = userVersion.get(i);
            List<SecondAgreementStruct> nSecondAgreementStructs = getCheckBox(agreementUserVersion.content);
            mSecondAgreementStructsMap.put(agreementUserVersion.region, nSecondAgreementStructs);
        }
    }
}
