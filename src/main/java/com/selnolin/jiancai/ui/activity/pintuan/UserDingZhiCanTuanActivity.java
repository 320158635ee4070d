/*
 * Lets a user join a custom group buy by choosing a province, city and county instead of a
 * delivery address. initData posts the Ssx action and flattens the returned area tree into
 * parallel lists of beans and of display names, indexed by province, then city, then county. The
 * picker built in initCityPick shows the name lists and maps a selection back through the bean
 * lists. The area picker opens from onEventBusCome on event code 27. Submitting checks the
 * quantity and all three area parts, posts User_Join_PT and moves to PayActivity with the shown
 * price.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAllAreaBean;
import com.selnolin.jiancai.bean.UserPinTuanCommitBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.order.PayActivity;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户定制参团页面
 */
public class UserDingZhiCanTuanActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etNum;
    private LinearLayout llArea;
    private TextView tvArea;
    private EditText etRemark;
    private TextView tvPrice;
    private Button btnSure;

    private Bundle bundle;

    private String id;//拼团id
    private String price;//团价
    private String remark;//备注
    private String num;//参团数量

    /**
     * Set together by the picker's select callback. Empty strings mean no area has been chosen,
     * and they block submission.
     */
    private String sheng = "";
    private String city = "";
    private String xian = "";

    //地址选择器
    private OptionsPickerView popSelectCity;
    /**
     * Name lists fed to the picker, parallel to the bean lists below. options2StrItems.get(p)
     * holds the city names of province p, and options3StrItems.get(p).get(c) holds the county
     * names of city c in that province. Both sets must stay index-aligned, because a selection is
     * resolved through the bean lists using the picker's indices.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_dingzhi_cantuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etNum = (EditText) findViewById(R.id.et_num);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnSure = (Button) findViewById(R.id.btn_sure);

        bundle = getBundle();
        id = bundle.getString("ID");
        // The price is fixed here instead of read from the bundle. The label and later the payment
        // screen show it whatever the quantity.
        price = "1000.00";
        tvPrice.setText(price);

        changeTitle("用户参团");

        ivBack.setOnClickListener(this);
        llArea.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // Ssx returns the whole area tree; the picker is not opened until this response has
            // filled the lists.
            mRequest.add("action", "Ssx");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(mContext, true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean jsonBean, String jsons) {
                    try {
                        // The lists are built only when jsons equals "1"; any other value leaves
                        // them as they were.
                        if (TextUtils.equals("1", jsons)) {
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }
                            options1Items.addAll(jsonBean.getData());

                            // Each province i adds exactly one entry to each of the six lists, so
                            // index i means the same province in all of them. A province without
                            // cities still gets empty inner lists.
                            for (int i = 0; i < options1Items.size(); i++) {
                                //添加省份
                                options1StrItems.add(options1Items.get(i).getShengname());
                                List<String> options2StrTmp = new ArrayList<>();
                                List<List<String>> options3StrTmp = new ArrayList<>();
                                List<GetAllAreaBean.DataBean.CitysBean> options2Tmp = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> options3Tmp = new ArrayList<>();

                                // For example, province 0 with cities A and B, where A has
                                // counties x and y, yields options2StrItems[0] = [A, B] and
                                // options3StrItems[0] = [[x, y], B's counties].
                                for (int m = 0; m < options1Items.get(i).getCitys().size(); m++) {
                                    //添加城市
                                    options2Tmp.add(options1Items.get(i).getCitys().get(m));
                                    options2StrTmp.add(options1Items.get(i).getCitys().get(m).getCityname());

                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> options3Tmp2 = new ArrayList<>();
                                    List<String> options3StrTmp2 = new ArrayList<>();

                                    for (int n = 0; n < options1Items.get(i).getCitys().get(m).getXian().size(); n++) {
                                        //添加县、区
                                        options3Tmp2.add(options1Items.get(i).getCitys().get(m).getXian().get(n));
                                        options3StrTmp2.add(options1Items.get(i).getCitys().get(m).getXian().get(n).getXianname());
                                    }
                                    options3Tmp.add(options3Tmp2);
                                    options3StrTmp.add(options3StrTmp2);
                                }
                                options2Items.add(options2Tmp);
                                options2StrItems.add(options2StrTmp);
                                options3Items.add(options3Tmp);
                                options3StrItems.add(options3StrTmp);
                            }
                        }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_area:
                // Hides an open keyboard, then calls checkLocationServiceOpen, which is not
                // declared in this class; the picker itself is shown from onEventBusCome.
                if (SoftKeyboardUtils.isSoftShowing(mContext)){
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }
                checkLocationServiceOpen();
                break;
            case R.id.btn_sure:
                num = etNum.getText().toString().trim();
                remark = etRemark.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    showToast("请输入拼团数量");
                    return;
                }
                // All three area parts must be non-empty. One picker selection sets all three
                // together.
                if (TextUtils.isEmpty(sheng) || TextUtils.isEmpty(city) || TextUtils.isEmpty(xian)) {
                    showToast("请选择所在地区");
                    return;
                }
                cantuan();
                break;
        }
    }

    private void cantuan() {
        try {
            // Same join action as the in-stock page, but it sends sheng, city and xian in place of
            // addressId.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "User_Join_PT");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("id", id);
            mRequest.add("sheng", sheng);
            mRequest.add("city", city);
            mRequest.add("xian", xian);
            mRequest.add("SelfCount", num);
            mRequest.add("remark", remark);

            LogUtils.e("定制参团：" + id + "==" + sheng + "==" + city + "==" + xian
                    + "==" + num + "==" + remark);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserPinTuanCommitBean>(mContext, true, UserPinTuanCommitBean.class) {
                @Override
                public void doWork(UserPinTuanCommitBean jsonBean, String jsons) {
                    try {
                        showToast(jsonBean.getMsg());

                        Bundle bundle = new Bundle();
                        bundle.putString("TYPE", "6");
                        bundle.putString("PAY_ID", jsonBean.getData().getId());
                        bundle.putString("ORDER_SN", jsonBean.getData().getId());
                        // PRICE comes from the label, which holds the fixed 1000.00 set in
                        // initView. The returned id is used for both PAY_ID and ORDER_SN.
                        bundle.putString("PRICE", tvPrice.getText().toString());
                        startBundleActivity(PayActivity.class, bundle);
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
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Code 27 asks for the area picker. While the name lists are still empty it only re-runs
        // initData, so the picker does not appear for that event; a later event 27 after the data
        // arrives opens it.
        switch (event.getCode()){
            //选择地区
            case 27:
                if (options1StrItems.size() < 1) {
                    initData();
                } else {
                    initCityPick();
                }
                break;
        }
    }

    private void initCityPick() {
        // Index of the province to preselect. It stays 0 when no location province is known or
        // none matches.
        int num = 0;
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int i = 0; i < options1StrItems.size(); i++) {
                // Matches when locationProvince contains a picker name, so a location text that
                // includes a province name selects that province. With several matches, the last
                // index wins.
                if (locationProvince.contains(options1StrItems.get(i))){
                    num = i;
                }
            }
        }

        // The picker is built once and reused. setPicker and setSelectOptions run only on that
        // first build, so later calls keep the same data and initial selection.
        if (null == popSelectCity) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The three wheel indices are resolved through the bean lists, which must line
                    // up with the name lists shown. Once an area is chosen the label switches to
                    // the text_333 colour.
                    sheng = options1Items.get(options1).getShengname();
                    city = options2Items.get(options1).get(option2).getCityname();
                    xian = options3Items.get(options1).get(option2).get(options3).getXianname();
                    tvArea.setText(sheng + city + xian);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));

                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            // The third wheel is made visible in the custom layout so a county can
                            // be chosen.
                            WheelView ivWheelview3 = (WheelView) v.findViewById(R.id.options3);
                            ivWheelview3.setVisibility(View.VISIBLE);
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // returnData passes the current wheel positions to
                                    // onOptionsSelect before the picker closes. Cancel only
                                    // dismisses, which keeps any earlier choice.
                                    popSelectCity.returnData();
                                    popSelectCity.dismiss();
                                }
                            });

                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popSelectCity.dismiss();
                                }
                            });
                        }

                    })
                    .setLineSpacingMultiplier(3f)
                    .setTextColorCenter(Color.parseColor("#666666"))
                    .setContentTextSize(14)
                    .setSelectOptions(num, 0, 0)
                    .isDialog(false)//弹出的是普通对话框 还是底部弹出框
                    .build();
            // Reached only with non-empty lists, since onEventBusCome calls initCityPick only
            // after the province names exist.
            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }

        popSelectCity.show();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
