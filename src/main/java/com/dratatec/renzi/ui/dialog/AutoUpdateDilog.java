/*
 * Builds a non-cancelable update prompt with a description, an update button and a second button
 * whose label and action depend on an integer state. Builder collects the message, state, download
 * URL and callback, and create() inflates the layout, applies them and wires both buttons. The
 * update button closes the dialog and passes the URL to download(). The other button closes it
 * and, only when the state is 2, asks the callback to exit the app.
 */
package com.dratatec.renzi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatec.renzi.R;

/**
 * 功能描述：升级提示框
 */
public class AutoUpdateDilog extends Dialog {
    public AutoUpdateDilog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        //更新说明
        private String upMsg;
        //是否强制升级
        private int upState;
        //下载url
        private String upUrl;
        private AffirmUpdateApkCallBack dowcallBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUpMsg(String upMsg) {
            this.upMsg = upMsg;
            return this;
        }

        public Builder setUpState(int upState) {
            this.upState = upState;
            return this;
        }

        public Builder setUpUrl(String upUrl) {
            this.upUrl = upUrl;
            return this;
        }

        public Builder setUpaffirmListener(AffirmUpdateApkCallBack affirmUpdateApkCallBack) {
            this.dowcallBack = affirmUpdateApkCallBack;
            return this;
        }

        public AutoUpdateDilog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_up_layout, null);
            TextView tv_msg = view.findViewById(R.id.d_tv_up_desc);
            TextView tv_exit = view.findViewById(R.id.d_tv_ignore);
            TextView tv_up = view.findViewById(R.id.d_tv_up);
            AutoUpdateDilog dialog = new AutoUpdateDilog(context, R.style.Dialog);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With both flags off, neither an outside touch nor the back key closes the dialog, so
            // it ends only through one of its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // A null or empty message keeps whatever text the layout already holds.
            if (!TextUtils.isEmpty(upMsg)) {
                tv_msg.setText(upMsg);
            }

            // States 1 and 2 each set their own label for the second button; any other value,
            // including the default 0 when setUpState is never called, keeps the layout's label.
            switch (upState) {
                case 1:
                    tv_exit.setText("忽略");
                    break;
                case 2:
                    tv_exit.setText("退出");
                    break;
                default:
                    break;
            }

            // The builder's values are copied here, so setter calls made afterwards do not change
            // a dialog already built, and each create() call returns a new dialog.
            final String url = upUrl;
            final int state = upState;
            final AffirmUpdateApkCallBack callBack = dowcallBack;
            tv_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.download(url);
                    }
                }
            });
            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    switch (state) {
                        case 2:
                            // Only state 2 reaches exitApp; for any other state this button just
                            // dismisses.
                            if (callBack != null) {
                                callBack.exitApp();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            return dialog;
        }
    }

    public interface AffirmUpdateApkCallBack {
        void download(String url);

        void exitApp();
    }
}
