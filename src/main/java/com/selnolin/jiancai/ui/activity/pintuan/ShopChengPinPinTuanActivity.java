/*
 * Presents a form for publishing a group buy on one of the shop's products, then posts it to the
 * server as action "Shop_Add_PT_ChengPin". The product comes back from GuanLianMallActivity
 * through onActivityResult and sets pid. The latest delivery date comes from a lazily built bottom
 * date picker. Tiered prices are plain inflated rows inside rvPrice: the plus and minus icons add
 * or remove rows. On submit, onClick copies the inputs into the string fields, checks them and
 * every tier row, and rebuilds mJsonList. Only then does commit() send everything, post Event 3
 * and close the screen. ChengPinLadderPriceAdapter syncs edits of a row into a PriceBean.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.bean.PriceBean;
import com.selnolin.jiancai.bean.UserPinTuanCommitBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.nohttp.ToastUtil;
import com.selnolin.jiancai.ui.activity.home.GuanLianMallActivity;
import com.selnolin.jiancai.utils.BigDecimalUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopChengPinPinTuanActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llMall;
    private TextView tvMall;
    private EditText etPinNum;
    private EditText etPrice;
    private LinearLayout llJietiPrice;
    private LinearLayout rvPrice;
    private ImageView ivJian;
    private ImageView ivAdd;
    private EditText etQipinNum;
    private LinearLayout llTime;
    private EditText etJiaohuoDay;
    private EditText etRemark;
    private Button btnSure;

    /**
     * Request code for the product picker; onActivityResult only acts on it when resultCode is
     * also 2.
     */
    private static final int CHOOSE_MALL = 0X01;
    /**
     * Built on the first tap of ll_time and reused afterwards, so later taps reopen it on the
     * previous selection.
     */
    private TimePickerView agePickView;

    /**
     * Stays empty until a product is picked; submit stops with a toast while it is empty.
     */
    private String pid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_chengpin_pintuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llMall = (LinearLayout) findViewById(R.id.ll_mall);
        tvMall = (TextView) findViewById(R.id.tv_mall);
        etPinNum = (EditText) findViewById(R.id.et_pin_num);
        etPrice = (EditText) findViewById(R.id.et_price);
        llJietiPrice = (LinearLayout) findViewById(R.id.ll_jieti_price);
        rvPrice = (LinearLayout) findViewById(R.id.rv_price);
        ivJian = (ImageView) findViewById(R.id.iv_jian);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        etQipinNum = (EditText) findViewById(R.id.et_qipin_num);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        etJiaohuoDay = (EditText) findViewById(R.id.et_jiaohuo_day);
        etRemark = (EditText) findViewById(R.id.et_remark);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("发布拼团");

        // One EditInputFilter instance is shared by the count, price and minimum-count inputs.
        InputFilter[] filters = {new EditInputFilter()};

        etPinNum.setFilters(filters);
        etPrice.setFilters(filters);
        etQipinNum.setFilters(filters);

        // Created once here; each submit clears and refills it, so rows from an earlier failed
        // attempt never carry over.
        mJsonList = new ArrayList<>();

        // The form starts with one tier row. The minus icon refuses to go below one, so the submit
        // loop always sees at least one row.
        View priceView = LayoutInflater.from(mContext).inflate(R.layout.item_jieti_price, null);
        rvPrice.addView(priceView);

        ivBack.setOnClickListener(this);
        ivJian.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        llMall.setOnClickListener(this);
        llTime.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Filled from the inputs at submit time and read by commit(); they are not updated while the
     * user types.
     */
    private String AllCount = ""; // 拼团数量
    private String price = "";  // 拼团单价
    private String LastTime = "";  // 最迟交货时间
    private String MinCount = ""; // 起拼数量
    private String Detile = ""; // 拼团介绍
    private String remark = ""; // 备注

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:  // 返回
                finish();
                break;
            case R.id.ll_mall:  // 选择商品
                startActivityForResult(new Intent(mContext, GuanLianMallActivity.class)
                        , CHOOSE_MALL);
                break;
            case R.id.iv_add:   // 加
                // New rows are appended empty at the end, after the current last tier.
                View priceView = LayoutInflater.from(mContext).inflate(R.layout.item_jieti_price, null);
                rvPrice.addView(priceView);
                break;
            case R.id.iv_jian:  // 减
                // Keeps a minimum of one tier row; returning here has the same effect as break.
                if (rvPrice.getChildCount() == 1) {
                    showToast("不能再减了");
                    return;
                }
                
                // Always removes the most recently added (last) row, never one in the middle.
                rvPrice.removeViewAt(rvPrice.getChildCount() - 1);
                break;
            case R.id.ll_time:  // 最迟交货时间
                initAgePicker();
                break;
            case R.id.btn_sure:
                AllCount = etPinNum.getText().toString().trim(); // 拼团数量
                price = etPrice.getText().toString().trim();  // 拼团单价
                MinCount = etQipinNum.getText().toString().trim(); // 起拼数量
                // The etRemark box supplies the introduction text, Detile. The remark field itself
                // keeps its initial value, since no branch assigns it.
                Detile = etRemark.getText().toString().trim(); // 拼团介绍
                // Read from the text box, which the date picker fills in yyyy-MM-dd form.
                LastTime = etJiaohuoDay.getText().toString().trim();  // 最迟交货时间

                if (TextUtils.isEmpty(pid)) {
                    showToast("请输入拼团商品");
                    return;
                }

                if (TextUtils.isEmpty(AllCount)) {
                    showToast("请输入拼团数量");
                    return;
                }

                if (TextUtils.isEmpty(price)) {
                    showToast("请输入拼团单价");
                    return;
                }

                if (TextUtils.isEmpty(MinCount)) {
                    showToast("请输入起拼数量");
                    return;
                }

                // Submission stops when BigDecimalUtils.compare(AllCount, MinCount) returns false,
                // with a toast saying the minimum count exceeds the total.
                if (!BigDecimalUtils.compare(AllCount, MinCount)) {
                    showToast("起拼数量不能大于拼团数量");
                    return;
                }

                if (TextUtils.isEmpty(LastTime)) {
                    showToast("请选择最迟交货时间");
                    return;
                }
                
                if (TextUtils.isEmpty(Detile)) {
                    showToast("请输入拼团介绍");
                    return;
                }
                
                // A failure inside the row loop returns with mJsonList only partly built; clearing
                // first keeps the next attempt clean.
                mJsonList.clear();

                // Walks the rows top to bottom. Each row needs both fields. From the second row
                // on, its count must be strictly greater than the previous row's and its price
                // strictly lower. Example: (10, 5.0) then (20, 4.5) passes; (10, 5.0) then (10,
                // 4.5) fails on count; (10, 5.0) then (20, 5.0) fails on price.
                for (int i = 0; i < rvPrice.getChildCount(); i++) {
                    LinearLayout llItem = (LinearLayout) rvPrice.getChildAt(i);
                    EditText etNum = (EditText) llItem.findViewById(R.id.et_num);
                    EditText etItemPrice = (EditText) llItem.findViewById(R.id.et_price);

                    if (TextUtils.isEmpty(etNum.getText().toString().trim()) || TextUtils.isEmpty(etItemPrice.getText().toString().trim())) {
                        showToast("阶梯价请补充完整");
                        return;
                    }
                    
                    if (i > 0) {
                        LinearLayout llxmItem = (LinearLayout) rvPrice.getChildAt(i - 1);
                        EditText etxmNum = (EditText) llxmItem.findViewById(R.id.et_num);
                        EditText etxmPrice = (EditText) llxmItem.findViewById(R.id.et_price);

                        // Counts are compared as integers, prices below as floats, each row
                        // against the row directly above it.
                        if (Integer.parseInt(etxmNum.getText().toString()) >= Integer.parseInt(etNum.getText().toString())) {
                            ToastUtil.showToast(mContext, "拼团阶梯数量必须后面一个大于前面一个");
                            return;
                        }

                        if (Float.parseFloat(etxmPrice.getText().toString()) <= Float.parseFloat(etItemPrice.getText().toString())) {
                            ToastUtil.showToast(mContext, "拼团阶梯价格必须后一个小于前面一个");
                            return;
                        }
                    }

                    // Each row becomes an object like {"Count":"20","Price":"4.5"}, with both
                    // values kept as the trimmed input strings.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("Count", etNum.getText().toString().trim());
                        object.put("Price", etItemPrice.getText().toString().trim());
                        mJsonList.add(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
                // Reached only when every row has passed its checks and been added to mJsonList.
                commit();
                break;
        }
    }

    private List<JSONObject> mJsonList;

    private void commit() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Shop_Add_PT_ChengPin");
            // Falls back to "0" when no user id is stored in preferences.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("AllCount", AllCount); // 拼团数量
            mRequest.add("price", price);  // 拼团单价
            mRequest.add("MinCount", MinCount); // 起拼数量
            mRequest.add("LastTime", LastTime);  // 最迟交货时间
            mRequest.add("Detile", Detile); // 拼团介绍
            mRequest.add("remark", remark); // 备注
            mRequest.add("pid", pid);
            // ArrayList.toString joins each JSONObject's JSON text, so the server gets text like
            // [{"Count":"10","Price":"5.0"}, {"Count":"20","Price":"4.5"}].
            mRequest.add("LadderPrice", mJsonList.toString());

            LogUtils.e("LadderPrice数据为：" + mJsonList.toString());

            CallServer.getRequestInstance()
                    .add(mContext, 0, mRequest, new CustomHttpListener<UserPinTuanCommitBean>(mContext, true, UserPinTuanCommitBean.class) {
                        @Override
                        public void doWork(UserPinTuanCommitBean o, String result) {
                            showToast(o.getMsg());
                            // Event code 3 is sent before finish(), so it is posted while this
                            // screen still exists.
                            EventBusUtil.sendEvent(new Event<>(3));
                            finish();
                        }

                        @Override
                        public void onFinally(JSONObject object, String result, boolean isSuccess) {
                            super.onFinally(object, result, isSuccess);
                        }
                    }, true, true);
        } catch (Exception e) {

        }
    }

    private void initAgePicker() {
        // The range runs from today to the same month and day 30 years later. The picker opens on
        // today and cannot go earlier, so past delivery dates can't be chosen.
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR) + 30, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // Built only once; the range fixed here stays from the first opening while the activity
        // lives.
        if (agePickView == null) {
            agePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked date is formatted as four-digit year, two-digit month and
                    // two-digit day. It is written to both LastTime and the text box, though
                    // submit re-reads the box.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    LastTime = sdf.format(date);
                    etJiaohuoDay.setText(LastTime);
                    agePickView.dismiss();
                }
            })
                    .setTitleText("选择最迟交货时间")
                    .setDate(startDate)
                    .setRangDate(startDate, endDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setDividerColor(getResources().getColor(R.color.divider))//设置分割线的颜色
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(16)
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .setSubCalSize(16)
                    .setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999))
                    .setLineSpacingMultiplier(2.5f)
                    .isDialog(true)
                    .build();

            // In dialog mode the container is stretched to full width and anchored to the bottom.
            // The window slides in with picker_view_slide_anim, so the picker appears as a bottom
            // sheet.
            Dialog mDialog = agePickView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                agePickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        agePickView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request leaves pid and the product label unchanged.
        if (resultCode == 2 && requestCode == CHOOSE_MALL) {
            MyProductBean.DataBean bean = (MyProductBean.DataBean) data.getSerializableExtra("myProductBean");
            // The product id is kept as a string because the request parameters are strings.
            pid = String.valueOf(bean.getId());
            tvMall.setText(bean.getTitle());
        }
    }

    /**
     * Binds a PriceBean to a row holding a count box and a price box. TextWatchers write every
     * edit back into the bean's num and price fields, so the beans mirror what is on screen. The
     * constructor copies the initial list into mList, while setData swaps in the caller's list
     * reference as is.
     */
    class ChengPinLadderPriceAdapter extends CommonAdapter<PriceBean> {

        private List<PriceBean> mList = new ArrayList<>();
        private Context mContext;

        public ChengPinLadderPriceAdapter(Context context, int layoutId, List<PriceBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            this.mList.clear();
            this.mList.addAll(datas);
        }

        public void setData(List<PriceBean> list) {
            mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, final PriceBean dataBean, int position) {
            EditText etNum = holder.getView(R.id.et_num);
            EditText etPrice = holder.getView(R.id.et_price);

            // The text is set before the watchers are added, so filling in the stored values does
            // not trigger the write-back.
            etNum.setText(dataBean.num);
            etPrice.setText(dataBean.price);

            etNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the full current text after each edit, including an empty string when
                    // the box is cleared.
                    dataBean.num = s.toString();
                }
            });

            etPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same write-back for the price box, stored as raw text without parsing.
                    dataBean.price = s.toString();
                }
            });
        }
    }

}
