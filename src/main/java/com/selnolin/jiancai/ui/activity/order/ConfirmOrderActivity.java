/*
 * Shows one product passed in through intent extras, loads the user's default delivery address
 * from the server, lets the user pick another address through AddressManagerActivity, and submits
 * the order, then opens PayActivity with the returned payment details. The value of getIsQiang()
 * sets the mode. When it is 0, the price is shown as a single value or a range and the amount
 * comes from the etMoney field at submit time. Otherwise a fixed Q_price times num is computed in
 * initView and sent as the amount. The fields address_id, money, remark, sku and num are filled by
 * initView, initData, onClick and onActivityResult, and xiadan() reads them when it builds the
 * request.
 */
package com.selnolin.jiancai.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AddressListBean;
import com.selnolin.jiancai.bean.GetMoRenAddressBean;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.selnolin.jiancai.bean.XiaDanBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.mall.AddressManagerActivity;
import com.selnolin.jiancai.utils.BigDecimalUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.Date;

import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Request code for the address picker; onActivityResult only reads the address extra when this
     * code comes back.
     */
    private static final int CHOOSE_ADDRESS = 1;

    private ImageView ivBack;
    private View viewHead;
    
    private LinearLayout llEtPrice;
    private EditText etMoney;
    private TextView tvOrderNum;
    
    private LinearLayout llChooseAddress;
    private RelativeLayout rlInfo;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvIsMoren;
    private TextView tvAddress;
    
    private MallInfoBean.DataBean mallInfoBean;
    private ImageView ivPic;
    private TextView tvMallName;
    private TextView tvPrice;
    private TextView tvUnit;
    private TextView tvNum;
    
    private EditText etRemark;
    private TextView tvMallCount;
    private TextView tvAllMoney;
    /**
     * Product of a fixed unit price and num. It stays null when the product shows a min~max price
     * range.
     */
    private String allMoney;
    private TextView tvXiadan;
    /**
     * Stays empty until the default address loads in initData or the user picks one. The submit
     * button refuses to proceed while it is empty.
     */
    private String address_id = "";
    private AddressListBean.DataBean addressBean;
    /**
     * Both sku and num come straight from the intent extras and are sent unchanged as the sku and
     * num parameters.
     */
    private String sku = "";
    private String num = "";
    /**
     * Preset to the computed total in the fixed-price cases. In the getIsQiang() == 0 mode it is
     * overwritten with the etMoney text on submit.
     */
    private String money = "";
    private String remark = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        viewHead = (View) findViewById(R.id.view_head);

        llEtPrice = (LinearLayout) findViewById(R.id.ll_et_price);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        
        llChooseAddress = (LinearLayout) findViewById(R.id.ll_choose_address);
        rlInfo = (RelativeLayout) findViewById(R.id.rl_info);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvIsMoren = (TextView) findViewById(R.id.tv_is_moren);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvMallName = (TextView) findViewById(R.id.tv_mall_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        tvNum = (TextView) findViewById(R.id.tv_num);

        etRemark = (EditText) findViewById(R.id.et_remark);
        tvMallCount = (TextView) findViewById(R.id.tv_mall_count);
        tvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        tvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        
        viewHead.setVisibility(View.GONE);

        // The launching screen must supply the MallInfo, Num and Sku extras. The price display,
        // the totals and the submit request all read them.
        mallInfoBean = (MallInfoBean.DataBean) getIntent().getSerializableExtra("MallInfo");
        tvMallName.setText(mallInfoBean.getTitle());
        GlideUtils.loadImageView(mContext, mallInfoBean.getFengMian(), ivPic);
        num = getIntent().getStringExtra("Num");
        sku = getIntent().getStringExtra("Sku");
        tvNum.setText("x" + num);
        // In mode 0 the amount field is shown and the final amount is typed by the user. Any other
        // value hides it and uses Q_price.
        if (mallInfoBean.getIsQiang() == 0) {
            llEtPrice.setVisibility(View.VISIBLE);
            // A min price of "-1" means a single price, so the max price is used alone. For
            // example, a max price of 12 and num "3" give a product of 36 for the total.
            if (mallInfoBean.getMinPrice().equals("-1")){
                tvPrice.setText("¥ " + mallInfoBean.getMaxPrice());
                allMoney = BigDecimalUtils.mul(mallInfoBean.getMaxPrice(), num, 2);
                tvUnit.setText("/" + mallInfoBean.getUnit());
                money = allMoney;
                tvAllMoney.setText(allMoney);
            }else {
                tvPrice.setText("¥ " + mallInfoBean.getMinPrice() + "~" + mallInfoBean.getMaxPrice());
                tvUnit.setText("/" + mallInfoBean.getUnit());
            }
        }else {
            llEtPrice.setVisibility(View.GONE);
            tvPrice.setText("¥ " + mallInfoBean.getQ_price());
            // For example, Q_price 20 and num "3" give a product of 60. That value is both
            // displayed and kept in money for submission.
            allMoney = BigDecimalUtils.mul(mallInfoBean.getQ_price(), num, 2);
            tvUnit.setText("/" + mallInfoBean.getUnit());
            money = allMoney;
            tvAllMoney.setText(allMoney);
        }

        InputFilter[] filters = {new EditInputFilter()};
        etMoney.setFilters(filters);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入内容", "beforeTextChanged: " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入内容", "onTextChanged: " + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入内容", "afterTextChanged: " + s.toString());
                if (s.length() > 0) {
                    tvAllMoney.setText("¥" + s.toString());
                } else {
                    tvAllMoney.setText("¥0.00");
                }
            }
        });
        
        changeTitle("确认订单");
        // The activity is the click listener for all three views; onClick dispatches on the view
        // id.
        ivBack.setOnClickListener(this);
        llChooseAddress.setOnClickListener(this);
        tvXiadan.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //根据新的请求方式创建Request对象。
        try {
            // The timestamp is in seconds. The same value feeds the key, the IV and the timestamp
            // parameter, so they must all come from this one reading.
            long time = new Date().getTime() / 1000;
            String tao = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            // Assigns the shared static JiaMiUtils.DESIV before DESUtil.encode2 builds the uid
            // parameter below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "My_Address_moren");
            mRequest.add("uid", DESUtil.encode2(tao, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            //添加到请求队列。
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetMoRenAddressBean>(mContext, true, GetMoRenAddressBean.class) {
                @Override
                public void doWork(GetMoRenAddressBean response, String code) {
                    // Reveals the address block only once data arrives and stores the id, which is
                    // what lets the submit button proceed. The default tag shows only when ismoren
                    // is 1.
                    rlInfo.setVisibility(View.VISIBLE);
                    address_id = response.getData().getId();
                    tvName.setText(response.getData().getPerson());
                    tvPhone.setText(response.getData().getTel());
                    tvIsMoren.setVisibility(response.getData().getIsmoren() == 1 ? View.VISIBLE : View.GONE);
                    tvAddress.setText(response.getData().getAddress());
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_choose_address:
                Intent intent_address = new Intent(mContext, AddressManagerActivity.class);
                // Opens the address list with FUNCTION set to "1". The chosen address comes back
                // through onActivityResult under CHOOSE_ADDRESS.
                intent_address.putExtra("FUNCTION", "1");
                startActivityForResult(intent_address, CHOOSE_ADDRESS);
                break;

            case R.id.tv_xiadan:
                // Blocks submission until an address id exists, either loaded by default or chosen
                // by the user.
                if (TextUtils.isEmpty(address_id)){
                    showToast("请选择收货地址");
                    return;
                }
                
                remark = etRemark.getText().toString().trim();
                
                // In mode 0 the typed amount replaces any preset money value and must be
                // non-empty. In the fixed-price mode money keeps the total computed in initView.
                if (mallInfoBean.getIsQiang() == 0){
                    money = etMoney.getText().toString().trim();
                    if (TextUtils.isEmpty(money)) {
                        showToast("请输入定金金额");
                        return;
                    }
                }

                xiadan();
                break;
        }
    }

    /**
     * Sends the order using the state gathered by initView, initData and onClick. A fresh
     * timestamp, key and IV are derived for this request, just as in initData.
     */
    private void xiadan() {
        //根据新的请求方式创建Request对象。
        try {
            long time = new Date().getTime() / 1000;
            String tao = JiaMiUtils.getkey(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(time), PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // The action name depends on the same getIsQiang() mode used for display: 0 sends
            // SubmitOrder, and any other value sends Qiang_Submit.
            if (mallInfoBean.getIsQiang() == 0){
                mRequest.add("action", "SubmitOrder");
            }else {
                mRequest.add("action", "Qiang_Submit");
            }
            mRequest.add("uid", DESUtil.encode2(tao, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(time));
            mRequest.add("pid", mallInfoBean.getId());
            mRequest.add("sku", sku);
            mRequest.add("address_id", address_id);
            mRequest.add("num", num);
            mRequest.add("money", money);
            mRequest.add("desc", remark);

            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            LogUtils.e("money:" + money);
            //添加到请求队列。
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<XiaDanBean>(mContext, true, XiaDanBean.class) {
                @Override
                public void doWork(XiaDanBean response, String code) {
                    // Passes the server's pay id, order number, price and online-pay flag to
                    // PayActivity with TYPE "1". The activity then finishes, so Back from the
                    // payment screen skips this confirmation page.
                    Bundle bundle = new Bundle();
                    bundle.putString("TYPE", "1");
                    bundle.putString("PAY_ID", response.getData().getPay_oid());
                    bundle.putString("ORDER_SN", response.getData().getOnum());
                    bundle.putString("PRICE", response.getData().getPrice());
                    bundle.putString("IsOnlinPay", response.getData().getIsOnlinPay());
                    startBundleActivity(PayActivity.class, bundle);
                    finish();
                }

                @Override
                public void onFinally(JSONObject object, String code, boolean isSuccess) {
                    super.onFinally(object, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2 is acted on. Any other result, including a cancelled picker,
        // keeps the current address.
        if (resultCode == 2) {
            switch (requestCode) {
                case CHOOSE_ADDRESS:
                    addressBean = (AddressListBean.DataBean) data.getSerializableExtra("AddressInfo");
                    // A missing AddressInfo extra leaves the previously shown address and
                    // address_id in place.
                    if (addressBean != null) {
                        address_id = addressBean.getId();
                        tvName.setText(addressBean.getPerson());
                        tvPhone.setText(addressBean.getTel());
                        tvIsMoren.setVisibility(addressBean.getIsmoren() == 1 ? View.VISIBLE : View.GONE);
                        tvAddress.setText(addressBean.getAddress());
                    }
                    break;
            }
        }
    }
}
