/*
 * Edits an existing address passed in the intent as "AddressInfo" and saves it to the server.
 * initView fills the form from that bean and builds ssx, the area string in province;city;district
 * form. initData fetches the whole area tree ("Ssx") and flattens it into parallel nested lists of
 * names and beans, indexed by province, city and district. An event with code 27 opens the area
 * picker, or fetches the area data first when none is loaded. The picker writes its choice back
 * into proName, cityName, areaName and ssx. Saving checks the fields, posts them with an encoded
 * user id, and on success returns result code 2 and finishes.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AddressListBean;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.GetAllAreaBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.CommonUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.SoftKeyboardUtils;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AddressInfoActivity extends BaseActivity {

    private ImageView ivBack, ivDelName, ivDelPhone, ivDelAddress;
    private TextView tvTitleRight;
    private View viewHead;
    private EditText etName, etPhone, etAddress;
    private RelativeLayout rlChooseArea;
    private TextView tvArea;
    /**
     * Of these strings, only ssx starts as ""; the others stay null until initView copies them
     * from the bean. ssx is the only area value sent when saving.
     */
    private String name, phone, proName, cityName, areaName, address, ssx = "";

    /**
     * The address being edited. Its id and ismoren values are sent back unchanged by
     * changeAddress.
     */
    private AddressListBean.DataBean dataBean;
    private OptionsPickerView popSelectCity;

    /**
     * These six lists are parallel. options1 is indexed by province, options2 by [province][city],
     * and options3 by [province][city][district]. The Str lists hold display names for the picker,
     * and the others hold the matching beans, so the three indexes the picker returns address
     * both.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();
    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);
        etName = (EditText) findViewById(R.id.et_name);
        ivDelName = (ImageView) findViewById(R.id.iv_del_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelPhone = (ImageView) findViewById(R.id.iv_del_phone);
        rlChooseArea = (RelativeLayout) findViewById(R.id.rl_choose_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        ivDelAddress = (ImageView) findViewById(R.id.iv_del_address);

        changeTitle("编辑地址");
        tvTitleRight.setText("保存");
        viewHead.setVisibility(View.GONE);

        // The "AddressInfo" extra is required: dataBean is dereferenced on the next lines with no
        // null check.
        dataBean = (AddressListBean.DataBean) getIntent().getSerializableExtra("AddressInfo");

        name = dataBean.getPerson();
        etName.setText(name);
        phone = dataBean.getTel();
        etPhone.setText(phone);

        proName = dataBean.getSheng();
        cityName = dataBean.getCity();
        areaName = dataBean.getXian();
        // For example, province A, city B and district C give ssx "A;B;C", while tvArea shows
        // "ABC".
        ssx = proName + ";" + cityName + ";" + areaName;
        tvArea.setText(proName + cityName + areaName);
        tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));

        address = dataBean.getAddress_two();
        etAddress.setText(address);

        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        rlChooseArea.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 获取省市区数据
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // The response is parsed into GetAllAreaBean: a list of provinces, each holding
            // cities, each holding districts.
            mRequest.add("action", "Ssx");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(mContext, true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean data, String code) {
                    try {
                        // Only code "1" fills the lists. On any other code, or if an exception is
                        // swallowed below, options1StrItems stays empty, and the next event 27
                        // fetches again instead of opening the picker.
                        if (TextUtils.equals("1", code)) {
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }

                            options1Items.addAll(data.getData());

                            // 添加省份数据
                            for (int i = 0; i < options1Items.size(); i++) {
                                options1StrItems.add(options1Items.get(i).getShengname());

                                List<String> cityNames = new ArrayList<>();
                                List<List<String>> areaNames = new ArrayList<>();
                                List<GetAllAreaBean.DataBean.CitysBean> cityBeanList = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> citys = new ArrayList<>();

                                for (int x = 0; x < options1Items.get(i).getCitys().size(); x++) {
                                    cityBeanList.add(options1Items.get(i).getCitys().get(x));
                                    cityNames.add(options1Items.get(i).getCitys().get(x).getCityname());

                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> areas = new ArrayList<>();
                                    List<String> areaStrs = new ArrayList<>();
                                    for (int y = 0; y < options1Items.get(i).getCitys().get(x).getXian().size(); y++) {
                                        areas.add(options1Items.get(i).getCitys().get(x).getXian().get(y));
                                        areaStrs.add(options1Items.get(i).getCitys().get(x).getXian().get(y).getXianname());
                                    }
                                    citys.add(areas);
                                    areaNames.add(areaStrs);
                                }
                                options2Items.add(cityBeanList);
                                options2StrItems.add(cityNames);
                                options3Items.add(citys);
                                options3StrItems.add(areaNames);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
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
            case R.id.rl_choose_area:
                // Hides any open soft keyboard before the area step, so it does not stay over the
                // picker.
                if (SoftKeyboardUtils.isSoftShowing(mContext)) {
                    SoftKeyboardUtils.hideSoftKeyboard(mContext);
                }
                checkLocationServiceOpen();
                break;
            case R.id.tv_title_right:
                // Checks run in order: name, then phone (non-empty and accepted by
                // CommonUtil.isMobileNO), then the area text, then the detailed address. The first
                // failure shows a toast and returns without calling changeAddress.
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                address = etAddress.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("联系人不能为空");
                    return;
                } else if (TextUtils.isEmpty(phone) || !CommonUtil.isMobileNO(phone)) {
                    showToast("手机号码不合法");
                    return;
                } else if (TextUtils.isEmpty(tvArea.getText().toString().trim())) {
                    showToast("所在地区不能为空");
                    return;
                } else if (TextUtils.isEmpty(address)) {
                    showToast("详细地址不能为空");
                    return;
                }
                changeAddress();
                break;
        }
    }

    private void changeAddress() {
        try {
            // Seconds since the epoch. The same timestamp string derives the key and IV below and
            // is also sent as the "timestamp" parameter.
            long times = new Date().getTime() / 1000;
            String timestamp = String.valueOf(times);
            // The key comes from the timestamp and the stored APPID.
            String key = JiaMiUtils.getkey(timestamp, PreferencesUtils.getString(mContext, SpParam.APPID));//加密key
            // Assigns the static JiaMiUtils.DESIV from the timestamp and APPSECRET, before the uid
            // is encoded on the lines below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(timestamp, PreferencesUtils.getString(mContext, SpParam.APPSECRET));//加密字符串

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "my_address_update");
            // Of the form values, only the user id goes through DESUtil.encode2; the name, phone,
            // ssx and address are sent as plain parameters.
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", timestamp);
            mRequest.add("person", name);
            mRequest.add("tel", phone);
            mRequest.add("id", dataBean.getId());
            // Sends the area only in its joined "province;city;district" form, as built in
            // initView or by the picker.
            mRequest.add("ssx", ssx);
            mRequest.add("address", address);
            mRequest.add("ismoren", dataBean.getIsmoren());

            // The stored APPID and APPSECRET are also sent as request headers.
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            showToast(data.getMsg());
                            Intent intent = new Intent();
                            // Result code 2 with an empty Intent is all the caller receives; no
                            // address data is passed back.
                            setResult(2, intent);
                            finish();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFinally(JSONObject object, String info, boolean isSuccess) {
                    super.onFinally(object, info, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_address;
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // On code 27, if the area lists are still empty, this call only starts the fetch and does
        // not open the picker. A later event 27 is needed to show it.
        if (event.getCode() == 27) {
            if (options1StrItems.size() < 1) {
                initData();
            } else {
                initCityPick();
            }
        }
    }

    private void initCityPick() {
        // Preselects the province whose name appears inside locationProvince, scanning every entry
        // so the last match wins. For example, "X Province" matches the entry "X" at index 3,
        // which gives proPos 3. With no match or no location, it stays 0.
        int proPos = 0;
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int x = 0; x < options1StrItems.size(); x++) {
                if (locationProvince.contains(options1StrItems.get(x))) {
                    proPos = x;
                }
            }
        }
        // The picker is built and given its data only once. Later calls reuse it, so proPos and
        // the lists take effect only from the first time it is shown.
        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1, option2 and options3 index the parallel bean lists filled in
                    // initData, so the names taken here come from the same positions the picker
                    // showed.
                    proName = options1Items.get(options1).getShengname();
                    cityName = options2Items.get(options1).get(option2).getCityname();
                    areaName = options3Items.get(options1).get(option2).get(options3).getXianname();

                    ssx = proName + ";" + cityName + ";" + areaName;
                    tvArea.setText(proName + cityName + areaName);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            final WheelView wv = (WheelView) v.findViewById(R.id.options3);
                            // Makes the third wheel visible so a district can be chosen in the
                            // custom layout.
                            wv.setVisibility(View.VISIBLE);
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData passes the current wheel positions to
                                    // onOptionsSelect above, which updates ssx and tvArea before
                                    // the picker closes. Cancel only dismisses it, so the area
                                    // stays unchanged.
                                    popSelectCity.returnData();
                                    popSelectCity.dismiss();
                                }
                            });

                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popSelectCity.dismiss();
                                }
                            });
                        }
                    })
                    .setLineSpacingMultiplier(3.0f)
                    .setTextColorCenter(Color.parseColor("#666666")) // 中心文字颜色
                    .setContentTextSize(14)
                    .setSelectOptions(proPos, 0, 0)
                    .isDialog(false) // 非弹出框样式
                    .build();
            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems); // 添加数据
        }
        popSelectCity.show();
    }
}
