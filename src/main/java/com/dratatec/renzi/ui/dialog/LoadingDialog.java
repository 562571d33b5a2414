/*
 * Shows a loading dialog whose message comes from the text field when the dialog is created, sized
 * to 85% of the screen width but never wider than 800 pixels. The back key dismisses it, and every
 * other key goes to the default dialog handling.
 */
package com.dratatec.renzi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;

public class LoadingDialog extends Dialog {
    private Context context;
    private String text;//显示的文字
    LinearLayout lWidthly;
    public TextView content;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        this.context = context;

    }

    public LoadingDialog(Context context, String text) {
        super(context, R.style.loading_dialog);
        this.context = context;
        this.text = text;
    }

    /**
     * Only the stored value changes here, and onCreate reads it once, so after creation the shown
     * message is not updated; later changes must go through the public content view.
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);// 加载对话框布局文件
        lWidthly = (LinearLayout) findViewById(R.id.loading_width_ly);
        content = (TextView) findViewById(R.id.toas_text);
        // Appending "" makes a null text show as the string "null" instead of passing null to the
        // view.
        content.setText(text + "");
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lWidthly.getLayoutParams(); //取控件当前的布局参数
        int widthtmp = (int) (ScreenUtil.getScreenWidth(context) * 0.85);
        int right = 800;
        // Example: a 1080-wide screen gives 918, which is capped to 800; a 720-wide screen gives
        // 612, which is kept.
        linearParams.width = widthtmp <= right ? widthtmp : right;// 宽度取屏幕宽度的85%，最大800
        lWidthly.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        // On API 14 and below the container also gets a plain white background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            lWidthly.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Returning true after dismiss consumes the back press, so the default handling does not
        // run as well.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            dismiss();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
