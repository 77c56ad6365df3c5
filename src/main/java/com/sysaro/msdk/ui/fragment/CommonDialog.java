/*
 * A DialogFragment whose texts, width, callback and bundle Builder writes straight into its fields
 * before it is shown. onCreateView fills the title, content and button texts and wires both
 * buttons. onStart applies the optional width, and showDialog adds the fragment through a
 * transaction. Builder sets setCancelable(false), so the two buttons are the only way the user
 * closes it, and mCallBack must be set before a click happens.
 */
package com.sysaro.msdk.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sysaro.msdk.callback.CommonDialogCallBack;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODensityUtil;

/**
 * Two-button dialog (left = cancel, right = confirm) on the ft_layout_dialog layout. A click closes
 * the dialog and reports the button to the callback with this dialog and the builder's bundle.
 * Built through Builder and shown on a plain Activity with showDialog.
 */
public class CommonDialog extends DialogFragment {
    private String mTitle;
    private String mContent;
    private String mLeftText;
    private String mRightText;
    /**
     * Width in dp; 0 or less keeps the size the style and layout give.
     */
    private int mWidthDp;
    private CommonDialogCallBack mCallBack;
    /**
     * Handed back unchanged to both callback methods.
     */
    private Bundle mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the look comes from the FTDialog style, found by name at runtime.
        setStyle(STYLE_NO_TITLE, SOCommonUtil.getRes4Sty(getActivity(), "FTDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        View layout = inflater.inflate(SOCommonUtil.getRes4Lay(context, "ft_layout_dialog"), container, false);
        ((TextView) layout.findViewById(SOCommonUtil.getRes4Id(context, "ft_tv_dialog_title"))).setText(mTitle);
        ((TextView) layout.findViewById(SOCommonUtil.getRes4Id(context, "ft_tv_dialog_content"))).setText(mContent);
        Button left = layout.findViewById(SOCommonUtil.getRes4Id(context, "ft_btn_dialog_cancel"));
        Button right = layout.findViewById(SOCommonUtil.getRes4Id(context, "ft_btn_dialog_confirm"));
        left.setText(mLeftText);
        right.setText(mRightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, allowing state loss, so the close goes through even when the
                // activity has already saved its state.
                dismissAllowingStateLoss();
                mCallBack.onClickLeft(CommonDialog.this, mData);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                mCallBack.onClickRight(CommonDialog.this, mData);
            }
        });
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog window exists, so its layout can be set. A width of 300 dp becomes
        // 300 × density px, and the height wraps the content.
        if (mWidthDp > 0) {
            getDialog().getWindow().setLayout(SODensityUtil.dip2px(getActivity(), mWidthDp),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Added without the state check, so the game activity may show it while paused behind an SDK
     * screen.
     */
    public void showDialog(Activity activity) {
        // The tag "CommonDialog" lets the fragment be looked up later with findFragmentByTag.
        activity.getFragmentManager().beginTransaction().add(this, "CommonDialog").commitAllowingStateLoss();
    }

    /**
     * Each setter writes into the one CommonDialog the builder holds, so build returns that same
     * instance and a builder yields only one dialog.
     */
    public static class Builder {
        private CommonDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonDialog();
            mDialog.setCancelable(false);
        }

        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mDialog.mContent = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            mDialog.mLeftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            mDialog.mRightText = rightText;
            return this;
        }

        public Builder setWidthDp(int widthDp) {
            mDialog.mWidthDp = widthDp;
            return this;
        }

        public Builder setCallBack(CommonDialogCallBack callBack, Bundle data) {
            mDialog.mCallBack = callBack;
            mDialog.mData = data;
            return this;
        }

        public CommonDialog build() {
            return mDialog;
        }
    }
}
