/*
 * Shows a product passed in through the intent and lets the user submit it as a presale (Type 0)
 * or clearance (Type 1) listing with a price and a count. initView reads the "MallInfo" product
 * and the "Day" value, fills the header, and wires the radio group so that Type and the hint text
 * follow the selected button. onClick copies the two inputs into the price and num fields and
 * checks them before calling commit. commit posts them with Type, day and the product id in one
 * AddQiang request, and on success broadcasts two events and closes the screen.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class MiaoShaFuWuInfoActivity extends BaseActivity {
    /**
     * Stays 0 until the radio group reports a change to rb_2; sent unchanged as the Type parameter
     * in commit.
     */
    private int Type = 0;   // 0预售  1清仓

    private ImageView ivBack;
    private RadioGroup rgRecord;
    private RadioButton rb1, rb2;
    private ImageView ivPic;
    private TextView tvName, tvPrice;
    /**
     * Filled from etMoney on each confirm tap, and read only by commit right after.
     */
    private String price;   // 预售价格
    private EditText etMoney;
    private LinearLayout llSetNum;
    private EditText etNum;
    private String num;     // 货盘数量
    private TextView tvTishi;
    private Button btnSure;

    private MyProductBean.DataBean dataBean;
    /**
     * Taken from the "Day" extra, 0 when absent, and sent as UseCount.
     */
    private int day;

    @Override
    public int getLayoutId() {
        return R.layout.activity_miaosha_fuwu_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        etMoney = (EditText) findViewById(R.id.et_money);
        llSetNum = (LinearLayout) findViewById(R.id.ll_set_num);
        etNum = (EditText) findViewById(R.id.et_num);
        tvTishi = (TextView) findViewById(R.id.tv_tishi);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // dataBean is used straight away below, so the caller has to supply a MallInfo extra.
        dataBean = (MyProductBean.DataBean) getIntent().getSerializableExtra("MallInfo");
        day = getIntent().getIntExtra("Day", 0);

        changeTitle("超值预售/清仓码头");

        GlideUtils.loadImageView(mContext, dataBean.getLogo(), ivPic);
        tvName.setText(dataBean.getTitle());
        // A min price of "-1" is treated as a single price, so only the max is shown, e.g. "¥
        // 120/unit"; any other min gives a range such as "¥ 80~120/unit".
        if (dataBean.getMinPrice().equals("-1")) {
            tvPrice.setText("¥ " + dataBean.getMaxPrice() + "/" + dataBean.getUnit());
        } else {
            tvPrice.setText("¥ " + dataBean.getMinPrice() + "~" + dataBean.getMaxPrice() + "/" + dataBean.getUnit());
        }

        // Only etMoney gets the EditInputFilter; etNum accepts any text the layout allows.
        InputFilter[] filters = {new EditInputFilter()};
        etMoney.setFilters(filters);
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave Type and the hint unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        Type = 0;
                        tvTishi.setText("说明：预售商品上架24小时后自动下架，销售完后自动下架。");
                        break;
                    case R.id.rb_2:
                        Type = 1;
                        tvTishi.setText("说明：清仓码头商品上架24小时后自动下架。");
                        break;
                }
            }
        });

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
                // Both values are trimmed, so whitespace-only input counts as empty and is
                // rejected. Price is checked first, so when both are empty only the price toast
                // appears.
                price = etMoney.getText().toString().trim();
                num = etNum.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    showToast("请输入预售价格");
                    return;
                }

                if (TextUtils.isEmpty(num)) {
                    showToast("请输入预售数量");
                    return;
                }

                commit();
                break;
        }
    }

    private void commit() {
        try {
            // Price and count go out as the entered strings; apart from the non-empty check,
            // nothing here validates them as numbers.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "AddQiang");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("Pid", dataBean.getId());
            mRequest.add("price", price);
            mRequest.add("Count", num);
            mRequest.add("UseCount", day);
            mRequest.add("Type", Type);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String result) {
                    showToast(bean.getMsg());
                    // Events 8 and 16 are posted only on success, before the activity finishes.
                    EventBusUtil.sendEvent(new Event<>(8));
                    EventBusUtil.sendEvent(new Event<>(16));
                    finish();
                }

                @Override
                public void onFinally(JSONObject jo, String result, boolean isSuccess) {
                    super.onFinally(jo, result, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
