/*
 * Collects a new delivery address (contact name, phone, province/city/county and street detail)
 * and saves it on the server. initData fetches the whole area tree with the "Ssx" action and
 * flattens it into index-aligned lists for a three-column picker. Tapping the area row hides the
 * keyboard and calls checkLocationServiceOpen. When an event with code 27 arrives, the handler
 * loads the area data if it is still missing, or otherwise opens the picker. A choice in the
 * picker fills ssx and area_merger_name. Save validates the form, sends the address with an
 * encrypted user id through newAddress, and returns result code 2 to the caller on success.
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

public class NewAddressActivity extends BaseActivity {

    private String name;
    private String phone;
    /**
     * Province, city and county joined with semicolons, e.g. "广东;广州;天河", and sent as the ssx
     * parameter; it stays empty until a picker choice is made.
     */
    private String ssx = "";
    private String address;
    private ImageView ivBack;
    private TextView tvTitleRight;
    private View viewHead;
    private EditText etName;
    private ImageView ivDelName;
    private EditText etPhone;
    private ImageView ivDelPhone;
    private RelativeLayout rlChooseArea;
    private TextView tvArea;
    private EditText etAddress;
    private OptionsPickerView popSelectCity;
    /**
     * The same three names with no separator, e.g. "广东广州天河". It is shown in tvArea and acts as the
     * "area chosen" check on save, where null and empty both count as not chosen.
     */
    private String area_merger_name;
    private ImageView ivDelAddress;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = (View) findViewById(R.id.view_head);
        etName = (EditText) findViewById(R.id.et_name);
        ivDelName = (ImageView) findViewById(R.id.iv_del_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelPhone = (ImageView) findViewById(R.id.iv_del_phone);
        rlChooseArea = (RelativeLayout) findViewById(R.id.rl_choose_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        ivDelAddress = (ImageView) findViewById(R.id.iv_del_address);

        changeTitle("添加地址");
        tvTitleRight.setText("保存");
        viewHead.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        rlChooseArea.setOnClickListener(this);
    }

    /**
     * Name lists shown by the picker; the object lists below have the same shape, so a picker
     * index into one is valid in the other.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();

    private List<GetAllAreaBean.DataBean> options1Items = new ArrayList<>();
    private List<List<GetAllAreaBean.DataBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>>> options3Items = new ArrayList<>();

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Ssx");

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetAllAreaBean>(mContext, true, GetAllAreaBean.class) {
                @Override
                public void doWork(GetAllAreaBean baseBean, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            // Only the top-level object list is cleared here; the other five lists
                            // are appended to in the loop below.
                            if (options1Items.size() > 0) {
                                options1Items.clear();
                            }
                            options1Items.addAll(baseBean.getData());

                            // Flattens the tree so that index i is a province, [i][j] is one of
                            // its cities and [i][j][k] is one of that city's counties. A city with
                            // no counties still gets an empty inner list, which keeps every index
                            // aligned between the name lists and the object lists.
                            for (int i = 0; i < options1Items.size(); i++) {
                                options1StrItems.add(options1Items.get(i).getShengname());

                                List<String> options2Str = new ArrayList<>();
                                List<List<String>> options3Str = new ArrayList<>();

                                List<GetAllAreaBean.DataBean.CitysBean> options2Obj = new ArrayList<>();
                                List<List<GetAllAreaBean.DataBean.CitysBean.XianBean>> options3Obj = new ArrayList<>();

                                for (int j = 0; j < options1Items.get(i).getCitys().size(); j++) {
                                    options2Obj.add(options1Items.get(i).getCitys().get(j));
                                    options2Str.add(options1Items.get(i).getCitys().get(j).getCityname());

                                    List<GetAllAreaBean.DataBean.CitysBean.XianBean> options3Obj1 = new ArrayList<>();
                                    List<String> options3Str1 = new ArrayList<>();
                                    for (int k = 0; k < options1Items.get(i).getCitys().get(j).getXian().size(); k++) {
                                        options3Obj1.add(options1Items.get(i).getCitys().get(j).getXian().get(k));
                                        options3Str1.add(options1Items.get(i).getCitys().get(j).getXian().get(k).getXianname());
                                    }
                                    options3Obj.add(options3Obj1);
                                    options3Str.add(options3Str1);
                                }
                                options2Items.add(options2Obj);
                                options2StrItems.add(options2Str);
                                options3Items.add(options3Obj);
                                options3StrItems.add(options3Str);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject json, String code, boolean isSuccess) {
                    super.onFinally(json, code, isSuccess);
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
            case R.id.rl_choose_area:
                // Hides the keyboard first so it does not cover the picker.
                SoftKeyboardUtils.hideSoftKeyboard(mContext);
                checkLocationServiceOpen();
                break;
            case R.id.tv_title_right:
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                address = etAddress.getText().toString().trim();
                // The checks run in order and only the first failing one shows a toast; the phone
                // must be non-empty and also pass CommonUtil.isMobileNO.
                if (TextUtils.isEmpty(name)) {
                    showToast("联系人不能为空");
                } else if (TextUtils.isEmpty(phone) || !CommonUtil.isMobileNO(phone)) {
                    showToast("手机号码不合法");

                } else if (TextUtils.isEmpty(area_merger_name)) {
                    showToast("所在地区不能为空");
                } else if (TextUtils.isEmpty(address)) {
                    showToast("详细地址不能为空");
                } else {
                    newAddress();
                }
                break;
        }
    }

    /**
     * Builds the save request and posts it. On code "1" it shows the server's message, sets result
     * code 2 and finishes; any other code keeps the form open.
     */
    private void newAddress() {
        try {
            // Seconds rather than milliseconds, e.g. 12345678 ms becomes 12345. The same value
            // feeds the key, the IV and the timestamp parameter.
            long timestamp = new Date().getTime() / 1000;
            String keyAES = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // DESIV is a shared static field, and it is assigned here before the uid is encoded
            // below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);

            mRequest.add("action", "my_address_add");
            // Only the user id is encoded with keyAES; name, phone, ssx and address are sent as
            // plain fields.
            mRequest.add("uid", DESUtil.encode2(keyAES, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.add("person", name);
            mRequest.add("tel", phone);
            mRequest.add("ssx", ssx);
            mRequest.add("address", address);
            mRequest.add("ismoren", "0");
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean baseBean, String code) {
                    try {
                        if (TextUtils.equals("1", code)) {
                            showToast(baseBean.getMsg());
                            Intent intent = new Intent();
                            setResult(2, intent);
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFinally(JSONObject json, String code, boolean isSuccess) {
                    super.onFinally(json, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            // If no province names are loaded yet, this event only starts the load and no picker
            // is shown. The picker opens on a later code-27 event, once the names exist.
            case 27:
                if (options1StrItems.size() < 1) {
                    initData();
                } else {
                    initCityPick();
                }
                break;
        }
    }

    /**
     * Opens the area picker, creating it on first use with the preselected province derived from
     * locationProvince. Later calls reuse the same picker, so they keep its last wheel positions
     * and do not apply a new preselection.
     */
    private void initCityPick() {
        // Defaults to the first province. The loop has no break, so the last province whose name
        // appears inside locationProvince wins; e.g. if locationProvince is "广东省" and index 5
        // holds "广东", option1 becomes 5.
        int option1 = 0;
        if (!TextUtils.isEmpty(locationProvince)) {
            for (int i = 0; i < options1StrItems.size(); i++) {
                if (locationProvince.contains(options1StrItems.get(i))) {
                    option1 = i;
                }
            }
        }

        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1..options3 are wheel positions, and they index the object lists
                    // directly because those lists mirror the name lists given to setPicker.
                    String province = options1Items.get(options1).getShengname();
                    String city = options2Items.get(options1).get(options2).getCityname();
                    String county = options3Items.get(options1).get(options2).get(options3).getXianname();

                    ssx = province + ";" + city + ";" + county;
                    area_merger_name = province + city + county;
                    tvArea.setText(area_merger_name);
                    tvArea.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                        @Override
                        public void customLayout(View v) {
                            final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                            final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

                            // The third wheel of the custom layout is made visible so the county
                            // column appears.
                            WheelView areaView = (WheelView) v.findViewById(R.id.options3);
                            areaView.setVisibility(View.VISIBLE);

                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData passes the current wheel positions to the select
                                    // listener above, which sets ssx and the area text; cancel
                                    // below only dismisses, so it leaves the previous choice
                                    // unchanged.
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
                    .setLineSpacingMultiplier(3)
                    .setTextColorCenter(Color.parseColor("#666666")) //设置选中项文字颜色
                    .setContentTextSize(14)
                    .setSelectOptions(option1, 0, 0)
                    .isDialog(false)
                    .build();

            // This runs only when the picker is first created, and that happens only after the
            // name lists have been filled, because the code-27 path checks options1StrItems first.
            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);

        }
        popSelectCity.show();
    }

    @Override
    public int getLayoutId() {
        // Layout holding the title bar, the three text fields with their clear icons, and the area
        // row.
        return R.layout.activity_new_address;
    }
}
