/*
 * Pops up a wrap-content menu of four actions, and each one closes the popup first. The first
 * action hands off to a caller-set OnClick callback, and the invitation-code action opens
 * CompanyInviteCodeActivity. The other two open web screens, passing a URL built from ServerUrl as
 * the "url" extra.
 */
package com.dratatec.renzi.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.ui.CompanyInviteCodeActivity;
import com.dratatec.renzi.ui.WebActivity;
import com.dratatec.renzi.ui.WebViewActivity;

public class SaoyisaoWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context context;
    private TextView tv_saoyisao, tv_invitation_code, tv_new_approval, tv_my_business_card;
    /**
     * Stays null until setOnClickListener is called; the first entry then only closes the popup.
     */
    private OnClick onClick;

    public SaoyisaoWindow(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.window_saoyisao, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        tv_saoyisao = (TextView) view.findViewById(R.id.tv_saoyisao);
        tv_invitation_code = (TextView) view.findViewById(R.id.tv_invitation_code);
        tv_new_approval = (TextView) view.findViewById(R.id.tv_new_approval);
        tv_my_business_card = (TextView) view.findViewById(R.id.tv_my_business_card);

        tv_saoyisao.setOnClickListener(this);
        tv_invitation_code.setOnClickListener(this);
        tv_new_approval.setOnClickListener(this);
        tv_my_business_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_saoyisao:
                dismiss();
                if (onClick!=null){
                    onClick.onClickSaoyiSao();
                }
                break;
            case R.id.tv_invitation_code:
                dismiss();
                context.startActivity(new Intent(context, CompanyInviteCodeActivity.class));
                break;
            case R.id.tv_new_approval://新建审批
                dismiss();
                // The approval screen gets its address from ServerUrl.APPROVE, together with an
                // int "type" extra of 4.
                String approveUrl = ServerUrl.APPROVE.getUrl();
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", approveUrl);
                intent.putExtra("type", 4);
                context.startActivity(intent);
                break;
            case R.id.tv_my_business_card:
                dismiss();
                Intent card = new Intent(context, WebViewActivity.class);
                // The card page is the path "/#/app/mycard" appended to the ServerUrl.COMPACT
                // base, opened with "isShowTitle" set to true.
                card.putExtra("url", ServerUrl.COMPACT.getUrl() + "/#/app/mycard");
                card.putExtra("isShowTitle", true);
                context.startActivity(card);
                break;
            default:
                break;
        }
    }
    public void setOnClickListener(OnClick onClick){
        this.onClick = onClick;
    }
    public interface OnClick{
        void onClickSaoyiSao();
    }
}
