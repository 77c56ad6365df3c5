/*
 * Builds a no-network dialog with a retry Button and a close ImageButton, using the same FTDialog
 * style. The builder keeps a message and two listeners. create() inflates ft_not_network_dialog,
 * sets the message if it is non-empty, and attaches each listener that was supplied with a plain
 * setOnClickListener. Tapping either control does not dismiss the dialog by itself, so the
 * listeners must call dismiss().
 */
package com.sysaro.msdk.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

public class NotNetworkDialog extends Dialog {
    public static final int BTN_STATE_CONFIRM = 1;
    public static final int BTN_STATE_CANCEL = 2;
    public NotNetworkDialog(Context context) {
        super(context);
    }

    public NotNetworkDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NotNetworkDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Unlike FTDialog.Builder, this builder never hides a button. A button without a listener
     * stays visible and does nothing when tapped.
     */
    public static class Builder{
        private Context mContext;
        private String mMessage;
        private String mConfirm;
        private DialogInterface.OnClickListener mPositiveButtonClickListener;
        private DialogInterface.OnClickListener mNegativeButtonClickListener;
        //点击状态，默认突出cancel
        private int mBtnState = BTN_STATE_CANCEL;
        // 是否可取消
        private boolean mCancelable = true;


        /**
         * Unlike FTDialog's builder, this one sets no default text. Unless setMessage is called,
         * the layout's own text is shown.
         */
        public Builder(Context context){
            mContext = context;
        }

        public Builder setMessage(String message){
            mMessage = message;
            return this;
        }

        public Builder setConfirm(String confirm){
            mConfirm = confirm;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener onClickListener){
            mPositiveButtonClickListener = onClickListener;
            return this;
        }

        /**
         * Attaches to the close ImageButton, not a text button, and reports BUTTON_NEGATIVE (-2)
         * as "which".
         */
        public Builder setCloseNegativeButton(DialogInterface.OnClickListener onClickListener){
            mNegativeButtonClickListener = onClickListener;
            return this;
        }

        /**
         * Each call builds a new dialog and inflates the layout again, so one builder can produce
         * several dialogs that share the same listeners.
         */
        public NotNetworkDialog create(){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 创建一个对话框, 设置这个对话框的样式
            final NotNetworkDialog dialog = new NotNetworkDialog(mContext, SOCommonUtil.getRes4Sty(mContext, "FTDialog"));

            // 加载 dialog 布局
            View view = inflater.inflate(SOCommonUtil.getRes4Lay(mContext, "ft_not_network_dialog"), null);

            // A null or empty message keeps the layout's default text instead of showing a blank
            // view.
            if(!(mMessage == null) && !"".equals(mMessage)){
                TextView content = view.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_tv_not_network"));
                content.setText(mMessage);
            }

            // 判断确认响应接口是否为空，不为空就为 重试按钮添加监听者
            if(mPositiveButtonClickListener != null){
                Button btn_confirm = view.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_btn_retry_connect_network"));
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the dialog as the interface and BUTTON_POSITIVE (-1) as "which".
                        // The listener is read from the builder at click time, so replacing it on
                        // the builder after create() changes what this button calls.
                        mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // 添加关闭点击事件
            if (mNegativeButtonClickListener != null){
                ImageButton btn_cancel = view.findViewById(SOCommonUtil.getRes4Id(mContext, "ft_bind_account_close_btn"));
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(view);
            return dialog;

        }

    }
}
