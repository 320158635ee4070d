/*
 * Shows a notice the user cannot cancel, with one button that logs the user out and restarts at
 * the login screen. On click it dismisses, resets the login flag, user id and RongIM token in
 * preferences, and posts event 26. It then clears, disconnects and logs out the RongIM session,
 * pops the activity stack, starts LoginActivity and finishes the host activity.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.ActivityStack;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;

import io.rong.imkit.RongIM;

public class UserJinyongDialog extends Dialog {
    private Activity mContext;

    private TextView tvDialogSure;

    public UserJinyongDialog(Activity mContext, int themeResId) {
        super(mContext, themeResId);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_jinyong);
        // The back key and outside touches are both turned off, so the confirm button is the only
        // way to close this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

        tvDialogSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // IS_LOGIN becomes 0 and USER_ID becomes "0" rather than being removed, so later
                // readers of these keys get logged-out values instead of missing ones.
                PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                PreferencesUtils.putString(mContext, SpParam.USER_ID, "0");
                PreferencesUtils.putString(mContext, SpParam.RONGYUN_TOKEN, "");

                EventBusUtil.sendEvent(new Event<>(26));
                RongIM.getInstance().clearConversations();
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                ActivityStack.getScreenManager().popAllActivitys();

                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                mContext.finish();
            }
        });
    }
}
