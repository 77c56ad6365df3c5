/*
 * A row of the agreement list built by AgreeAdapter: init runs once when the row is inflated and
 * wires the agree tap, and update rebinds the row to an entry on every getView. The entry's HTML
 * is shown with clickable links that open through an ACTION_VIEW intent, and its checkbox mirrors
 * mIsCheck. Tapping the agree area toggles the checkbox, writes the new state into the shared
 * entry, and dispatches AGREEMENT_CHENGE so AgreementsUpdateRelative recomputes its all-agree box
 * and enter button.
 */
package com.sysaro.msdk.ui.relative.downloadAgree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.msdk.SYSARO;
import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.html.BaseSpanInfo;
import com.ixtano.util.html.HtmlParse;
import com.ixtano.util.html.SpannedStructClick;
import com.ixtano.util.html.UrlSpanInfo;
import com.ixtano.util.observer.ObserverManager;
import com.ixtano.util.observer.Signal;

public class DownloadAgreeCellRelative extends RelativeLayout implements View.OnClickListener {

    private Activity mContext;
    private AgreeAdapter mAgreeAdapter;
    private SecondAgreementStruct mSecondAgree;
    /**
     * Set only in init, so a recycled row keeps the position from its first binding.
     */
    private int mPosition;

    public DownloadAgreeCellRelative(Context context) {
        super(context);
    }

    public DownloadAgreeCellRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAgreeCellRelative(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadAgreeCellRelative(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
    }

    public void init(Activity context, AgreeAdapter agreeAdapter, SecondAgreementStruct secondAgree, int position) {
        mContext = context;
        mAgreeAdapter = agreeAdapter;
        mSecondAgree = secondAgree;
        mPosition = position;
        initListener();
    }

    public AgreeAdapter getAgreeAdapter() {
        return mAgreeAdapter;
    }

    public SecondAgreementStruct getSecondAgree() {
        return mSecondAgree;
    }

    public int getPosition() {
        return mPosition;
    }

    public void initListener() {
        NoDoubleClickUtils.setOnClickListener(this, findViewById(SOCommonUtil.getRes4Id(mContext, "ft_re_btn_second_download_privacy_agree_2")), false);
    }

    public void update(final SecondAgreementStruct data) {
        final Activity activity = SYSARO.getInstance().getRootActivity();
        // Replacing the entry here makes a recycled row's clicks act on the entry it now shows,
        // not the one it was inflated for.
        mSecondAgree = data;
        TextView text = this.findViewById(SOCommonUtil.getRes4Id(activity, "ft_tv_second_download_privacy_descr"));
        // Only URL spans react to taps; each opens an ACTION_VIEW intent, and when starting it
        // throws, for example with no app to handle the link, the exception is caught and logged.
        HtmlParse.parseStringToHtml(mSecondAgree.mAgreement).addSpannedEvent(text, new SpannedStructClick() {
            @Override
            public void onClick(BaseSpanInfo spanStruct) {
                if (spanStruct instanceof UrlSpanInfo) {
                    try {
                        Uri uri = Uri.parse(((UrlSpanInfo) spanStruct).mUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.d(getClass().getName(), " no find Browser");
                    }
                }
            }
        });
        CheckBox cb = this.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_re_btn_second_download_privacy_ch"));
        cb.setChecked(data.mIsCheck);
        // Entries with mIsp hide the checkbox with INVISIBLE, which keeps its layout space in the
        // row.
        if (data.mIsp) {
            cb.setVisibility(View.INVISIBLE);
        } else {
            cb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == SOCommonUtil.getRes4Id(mContext, "ft_re_btn_second_download_privacy_agree_2")) {
            CheckBox cb = findViewById(SOCommonUtil.getRes4Id(mContext, "ft_re_btn_second_download_privacy_ch"));
            // The new state is taken from the checkbox, which matches the entry because update set
            // the box from mIsCheck.
            boolean isCheck = !cb.isChecked();
            cb.setChecked(isCheck);
            mSecondAgree.mIsCheck = isCheck;
            // The signal carries no data, so listeners read the entries themselves.
            ObserverManager.getInstance().DispatchObservers(new Signal("AGREEMENT_CHENGE", null));
        }
    }

}
