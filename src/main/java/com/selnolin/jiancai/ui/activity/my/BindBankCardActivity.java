/*
 * Collects a cardholder name, bank name and card number, checks them, and posts them with action
 * MyBrank to add a bank card or change an existing one. initView reads the mode and the optional
 * original card from the launch bundle and sets the title and prefilled fields. onClick checks the
 * fields in order and stops at the first failure with a toast, then hands the values to save. save
 * sends the original card's id only in edit mode, which is the only difference between the two
 * requests, and closes the screen when the server call succeeds.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.MyBankCardBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

// 绑定/修改银行卡：type 1 添加，2 修改（myBankCardBean 为原卡）
public class BindBankCardActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etName;
    private EditText etBankName;
    private EditText etBankNum;
    private Button btnSure;

    /**
     * Mode from the bundle: 2 means edit, and any other value behaves as add.
     */
    private int type = 1;
    /**
     * The card being edited, or null when adding; its bank name, number and id are read.
     */
    private MyBankCardBean.DataBean myBankCardBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bankcard;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etName = (EditText) findViewById(R.id.et_name);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        etBankNum = (EditText) findViewById(R.id.et_bank_num);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // Falls back to add (1) when the launcher passed no "type".
        type = getBundle().getInt("type", 1);
        myBankCardBean = (MyBankCardBean.DataBean) getBundle().getSerializable("myBankCardBean");

        // Both conditions must hold, so a type 2 launch without a card gets the add title and
        // empty fields.
        if (type == 2 && myBankCardBean != null) {
            changeTitle("修改银行卡");
            // Only bank name and number are prefilled; the holder name must always be typed again.
            etBankName.setText(myBankCardBean.getBrankName());
            etBankNum.setText(myBankCardBean.getBrankNum());
        } else {
            changeTitle("添加银行卡");
        }

        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Name and bank name are only trimmed at the ends, but the card number loses every
                // space, so grouped input such as "1234 5678 9012 3456" becomes 16 digits.
                String name = etName.getText().toString().trim();
                String bankName = etBankName.getText().toString().trim();
                String bankNum = etBankNum.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入持卡人姓名");
                    return;
                }
                if (TextUtils.isEmpty(bankName)) {
                    showToast("请输入开户银行");
                    return;
                }
                // matches tests the whole string, so only 12 to 19 digits pass: 16 digits passes,
                // while 11 digits, letters or a hyphen fail.
                if (!bankNum.matches("\\d{12,19}")) {
                    showToast("请输入正确的银行卡号");
                    return;
                }
                save(name, bankName, bankNum);
                break;
        }
    }

    private void save(String name, String bankName, String bankNum) {
        try {
            // mRequest is the field inherited from BaseActivity and is rebuilt on every submit.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyBrank");
            // Falls back to uid "0" when no user id is stored in preferences.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            if (type == 2 && myBankCardBean != null) {
                // Only edit mode carries the original card's id.
                mRequest.add("id", myBankCardBean.getId());
            }
            mRequest.add("name", name);
            mRequest.add("brankName", bankName);
            mRequest.add("brankNum", bankNum);

            // The listener parses the reply as an EmptyBean; the parsed body is not used, and
            // doWork only reports success and leaves.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    // The message depends on type alone, not on whether an original card was
                    // passed.
                    showToast(type == 2 ? "修改成功" : "绑定成功");
                    finish();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    // Adds nothing beyond the superclass behaviour.
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
