/*
 * Lets a user join an in-stock group buy by entering a quantity, a remark and a delivery address.
 * initView reads the group id and unit price from the launch bundle, and a text watcher keeps the
 * total label in step with the typed quantity. The address is picked in AddressManagerActivity and
 * read back in onActivityResult. On submit, the quantity and address are checked and cantuan posts
 * User_Join_PT; on success, the returned id and the displayed total go to PayActivity and this
 * screen closes.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AddressListBean;
import com.selnolin.jiancai.bean.UserPinTuanCommitBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.mall.AddressManagerActivity;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.utils.BigDecimalUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 用户现货参团页面
 */
public class UserCanTuanActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etNum;
    private LinearLayout llChooseAddress;
    private TextView tvAddress;
    private EditText etRemark;
    private TextView tvPrice;
    private Button btnSure;

    private Bundle bundle;
    private AddressListBean.DataBean addressBean;

    private String id;//拼团id
    private String price;//团价
    private String remark;//备注
    private String num;//参团数量
    /**
     * Starts empty, so the submit check rejects the form until onActivityResult stores the id of a
     * chosen address.
     */
    private String address_id = "";//地址id

    /**
     * Request code for the address picker; onActivityResult acts only on results that carry it.
     */
    private static final int CHOOSE_ADDRESS = 1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_xianhuo_cantuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etNum = (EditText) findViewById(R.id.et_num);
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        id = bundle.getString("ID");
        price = bundle.getString("PRICE");

        changeTitle("用户参团");

        // Per-unit figure used for the total: the bundle price multiplied by 0.2 at two decimals,
        // so a PRICE of "50.00" gives "10.00". It is computed once, when the view is set up.
        final String showPrice = BigDecimalUtils.mul(price,"0.2",2);

        // The quantity field gets EditInputFilter, and the watcher below passes whatever text
        // remains straight to mul.
        InputFilter[] filters = {new EditInputFilter()};
        etNum.setFilters(filters);
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the total on every edit: with showPrice "10.00" and quantity "3" the
                // label reads "30.00". Clearing the field shows 0.00 instead of calling mul with
                // empty text.
                if (!TextUtils.isEmpty(s.toString())){
                    LogUtils.e("showPrice:" + showPrice);
                    tvPrice.setText(BigDecimalUtils.mul(showPrice,s.toString(),2));
                } else {
                    tvPrice.setText("0.00");
                }
            }
        });

        ivBack.setOnClickListener(this);
        llChooseAddress.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choose_address:
                Intent intent = new Intent(mContext, AddressManagerActivity.class);
                // FUNCTION "1" is passed to the address manager, and its result comes back to
                // onActivityResult under CHOOSE_ADDRESS.
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.btn_sure:
                // Trimmed values are stored in fields because cantuan reads num and remark from
                // them when it builds the request.
                num = etNum.getText().toString().trim();
                remark = etRemark.getText().toString().trim();
                // The checks run in order, so an empty quantity is reported before a missing
                // address; the request is sent only when both pass.
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入拼团数量");
                    return;
                }
                if (TextUtils.isEmpty(address_id)) {
                    showToast("请选择收货地址");
                    return;
                }
                cantuan();
                break;
        }
    }

    private void cantuan() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "User_Join_PT");
            // The user id falls back to "0" when none is stored in preferences.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("id", id);
            mRequest.add("addressId", address_id);
            // SelfCount carries the trimmed quantity text; the total shown on screen is not part
            // of the request.
            mRequest.add("SelfCount", num);
            mRequest.add("remark", remark);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserPinTuanCommitBean>(mContext, true, UserPinTuanCommitBean.class) {
                @Override
                public void doWork(UserPinTuanCommitBean jsonBean, String jsons) {
                    try {
                        showToast(jsonBean.getMsg());

                        // The payment amount is read from the price label, so it is the value the
                        // watcher last computed. The returned data id fills both PAY_ID and
                        // ORDER_SN.
                        Bundle bundle = new Bundle();
                        bundle.putString("TYPE", "6");
                        bundle.putString("PAY_ID", jsonBean.getData().getId());
                        bundle.putString("ORDER_SN", jsonBean.getData().getId());
                        bundle.putString("PRICE", tvPrice.getText().toString());
                        startBundleActivity(PayActivity.class, bundle);
                        // Finishing here removes this form from the back stack once the payment
                        // screen opens.
                        finish();
                    } catch (Exception e) {}
                }

                @Override
                public void onFinally(JSONObject jsonObject, String what, boolean isSuccess) {
                    super.onFinally(jsonObject, what, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for the address request is handled. A null AddressInfo leaves the
        // previous address text and id in place.
        if (resultCode == 2 && requestCode == CHOOSE_ADDRESS) {
            addressBean = (AddressListBean.DataBean) data.getSerializableExtra("AddressInfo");
            if (addressBean != null) {
                address_id = addressBean.getId();
                tvAddress.setText(addressBean.getAddress());
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
