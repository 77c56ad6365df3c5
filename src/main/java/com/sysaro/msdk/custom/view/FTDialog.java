/*
 * Builds a styled two-button dialog from text and listeners. The Builder setters only store
 * values. create() makes a new FTDialog, inflates the layout, fills in or hides views depending on
 * what was set, highlights one button according to mBtnState, attaches the listeners through
 * NoDoubleClickUtils, applies cancelability, and sets the content last. Each create() call returns
 * a new dialog, so one builder can produce several.
 */
package com.sysaro.msdk.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysaro.msdk.preventClick.NoDoubleClickUtils;
import com.ixtano.util.common.SOCommonUtil;

/**
 * Themed two-button dialog. Build it through Builder, which applies the FTDialog style and the
 * ft_layout_dialog layout.
 */
public class FTDialog extends Dialog {

    /**
     * Values for setButtonState. Any other value highlights neither button, because create()
     * checks only these two with no else branch.
     */
    public static final int BTN_STATE_CONFIRM = 1;
    public static final int BTN_STATE_CANCEL = 2;

    public FTDialog(Context context) {
        super(context);
    }

    public FTDialog(Context context, int theme) {
        super(context, theme);
    }

    protected FTDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builder only collects text and listeners, and nothing is inflated until create(). The title
     * starts as the ft_dialog_tip string, and the cancel button starts highlighted.
     */
    public static class Builder{
        /**
         * Used both to inflate the layout and to look up every resource by name, so it must be
         * able to reach this SDK's resources.
         */
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mConfirm;
        private String mCancel;
        private OnClickListener mPositiveButtonClickListener;
        private OnClickListener mNegativeButtonClickListener;
        //点击状态，默认突出cancel
        private int mBtnState = BTN_STATE_CANCEL;
        // 是否可取消
        private boolean mCancelable = true;


        public Builder(Context context){
            mContext = context;
            // Default title. Passing null or "" to setTitle later leaves the layout's own title
            // text in place, because create() skips empty titles.
            mTitle = SOCommonUtil.S(context, "ft_dialog_tip");
        }

        public Builder setTitle(String title){
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message){
            mMessage = message;
            return this;
        }

        public Builder setConfirm(String confirm){
            mConfirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel){
            mCancel = cancel;
            return this;
        }

        public Builder setPositiveButton(OnClickListener onClickListener){
            mPositiveButtonClickListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener onClickListener){
            mNegativeButtonClickListener = onClickListener;
            return this;
        }

        /**
         * Chooses which button create() paints with white or pink text on the pink border
         * background.
         */
        public Builder setButtonState(int buttonState){
            mBtnState = buttonState;
            return this;
        }

        /**
         * With false, the back key and outside touches cannot close the dialog, so a button
         * listener has to call dismiss().
         */
        public Builder setCancelable(boolean cancelable){
            mCancelable = cancelable;
            return this;
        }

        /**
         * Views are looked up by resource name on each use, so a missing id makes findViewById
         * return null and the following call fails.
         */
        public FTDialog create(){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 创建一个对话框, 设置这个对话框的样式
            final FTDialog ftDialog = new FTDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "FTDialog"));

            // 加载 dialog 布局
            View layout = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "ft_layout_dialog"), null);
            // A null or empty title or message leaves that TextView as the layout defines it,
            // instead of clearing it.
            if(!(mTitle == null) && !"".equals(mTitle)){
                TextView title = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_tv_dialog_title"));
                title.setText(mTitle);
            }
            if(!(mMessage == null) && !"".equals(mMessage)){
                TextView content = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_tv_dialog_content"));
                content.setText(mMessage);
            }
            if(!(mConfirm == null) && !"".equals(mConfirm)){
                Button btn_confirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_confirm"));
                btn_confirm.setText(mConfirm);
            }
             else {
                // Without confirm text the button is hidden, not left blank. A positive listener
                // is still attached below, but a hidden button cannot be tapped.
                Button btn_confirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_confirm"));
                btn_confirm.setVisibility(View.GONE);
            }
            if(!(mCancel == null) && !"".equals(mCancel)){
                Button btn_cancel = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_cancel"));
                btn_cancel.setText(mCancel);
            }
             else {
                Button btn_cancel = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_cancel"));
                btn_cancel.setVisibility(View.GONE);
            }
            // The highlight is applied even to a hidden button. With the default CANCEL state and
            // no cancel text, the cancel button is gone and the confirm button stays
            // unhighlighted, so no visible button stands out.
            if (mBtnState == BTN_STATE_CONFIRM) {
                Button btn_confirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_confirm"));
                btn_confirm.setTextColor(mContext.getResources().getColor(android.R.color.white));
                btn_confirm.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "ft_bg_border_tv_pink"));
            }
            else if (mBtnState == BTN_STATE_CANCEL){
                Button btn_cancel = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_cancel"));
                btn_cancel.setTextColor(mContext.getResources().getColor(SOCommonUtil.getRes4Col(mContext, "ft_pink")));
                btn_cancel.setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "ft_bg_border_tv_pink"));
            }
            // 判断确认响应接口是否为空，不为空就为 弹出框的confirm 部分添加监听者
            if(mPositiveButtonClickListener != null){
                Button btn_confirm = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_confirm"));
                NoDoubleClickUtils.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button passes -1 as "which" and the cancel button passes -2.
                        // Neither click dismisses the dialog, so the listener must call dismiss().
                        mPositiveButtonClickListener.onClick(ftDialog, BUTTON_POSITIVE);
                    }
                }, btn_confirm);
            }
            // 添加取消点击事件
            if (mNegativeButtonClickListener != null){
                Button btn_cancel = layout.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_dialog_cancel"));
                NoDoubleClickUtils.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read from the builder when the click happens, not
                        // copied at create(). Calling setNegativeButton on the same builder
                        // afterwards changes what this button invokes.
                        mNegativeButtonClickListener.onClick(ftDialog, BUTTON_NEGATIVE);
                    }
                }, btn_cancel);
            }
            //添加是否可以取消
            ftDialog.setCancelable(mCancelable);

            // Runs after every view in the layout has been configured, so the dialog shows the
            // finished state.
            ftDialog.setContentView(layout);
            return ftDialog;

        }

    }
}
