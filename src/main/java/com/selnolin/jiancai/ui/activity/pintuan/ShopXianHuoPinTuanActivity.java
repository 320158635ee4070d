/*
 * Lets a shop publish a ready-stock group buy. The user picks a product in GuanLianMallActivity,
 * whose result sets pid and the shown title. The user then enters total quantity, unit price and
 * minimum quantity through filtered inputs, picks a latest delivery date from a lazily built
 * picker that sets LastTime, and writes a description. The confirm button validates these in a
 * fixed order, and commit posts them only when all checks pass. A successful response sends an
 * event with code 3 over the event bus and closes the screen.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MyProductBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.GuanLianMallActivity;
import com.selnolin.jiancai.utils.BigDecimalUtils;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.EditInputFilter;
import com.yanzhenjie.nohttp.NoHttp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ShopXianHuoPinTuanActivity extends BaseActivity {

    /**
     * Request code for the product picker; onActivityResult acts only on this code paired with
     * result code 2.
     */
    private static final int CHOOSE_MALL = 1;
    private ImageView ivBack;
    private LinearLayout llMall;
    private TextView tvMall;
    private EditText etPinNum;
    private EditText etPrice;
    private EditText etQipinNum;
    private LinearLayout llTime;
    private TextView tvTime;
    private EditText etRemark;
    private Button btnSure;

    /**
     * Form values sent by commit, all starting empty. onClick therefore rejects a form where the
     * pickers never set pid or LastTime.
     */
    private String pid = "";
    private String AllCount = "";
    private String price = "";
    private String LastTime = "";
    private String MinCount = "";
    private String Detile = "";
    private String remark = "";

    /**
     * Built on first use and then cached, so later openings reuse the same picker with its
     * original range.
     */
    private TimePickerView agePickView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_xianhuo_pintuan;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llMall = (LinearLayout) findViewById(R.id.ll_mall);
        tvMall = (TextView) findViewById(R.id.tv_mall);
        etPinNum = (EditText) findViewById(R.id.et_pin_num);
        etPrice = (EditText) findViewById(R.id.et_price);
        etQipinNum = (EditText) findViewById(R.id.et_qipin_num);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etRemark = (EditText) findViewById(R.id.et_remark);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("商家发布拼团");

        // One shared filter array is applied to all three numeric inputs.
        InputFilter[] filters = {new EditInputFilter()};
        etPinNum.setFilters(filters);
        etPrice.setFilters(filters);
        etQipinNum.setFilters(filters);

        ivBack.setOnClickListener(this);
        llMall.setOnClickListener(this);
        llTime.setOnClickListener(this);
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
            case R.id.ll_mall:
                Intent intent = new Intent(mContext, GuanLianMallActivity.class);
                startActivityForResult(intent, CHOOSE_MALL);
                break;
            case R.id.ll_time:
                initAgePicker();
                break;
            case R.id.btn_sure:
                // The fields are re-read and trimmed on every tap, so whitespace-only input counts
                // as empty.
                AllCount = etPinNum.getText().toString().trim();
                price = etPrice.getText().toString().trim();
                MinCount = etQipinNum.getText().toString().trim();
                Detile = etRemark.getText().toString().trim();

                // The checks run in order, and the first failure shows its toast and stops the
                // rest. For example, an empty price with a filled quantity reports only the price.
                // pid and LastTime come from the pickers, not from text fields.
                if (TextUtils.isEmpty(pid)) {
                    showToast("请输入拼团商品");
                } else if (TextUtils.isEmpty(AllCount)) {
                    showToast("请输入拼团数量");
                } else if (TextUtils.isEmpty(price)) {
                    showToast("请输入拼团单价");
                } else if (TextUtils.isEmpty(MinCount)) {
                    showToast("请输入起拼数量");
                } else if (!BigDecimalUtils.compare(AllCount,MinCount)) {
                    showToast("起拼数量不能大于拼团数量");
                } else if (TextUtils.isEmpty(LastTime)) {
                    showToast("请选择最迟交货时间");
                } else if (TextUtils.isEmpty(Detile)) {
                    showToast("请输入拼团介绍");
                } else {
                    commit();
                }
                break;
        }
    }

    /**
     * Sends the form fields as a Shop_Add_PT_XianHuo POST with the stored user id. On success it
     * shows the server's message, broadcasts Event code 3 and finishes, so each opening of the
     * form submits at most one successful request.
     */
    private void commit() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Shop_Add_PT_XianHuo");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID));
            mRequest.add("AllCount", AllCount);
            mRequest.add("price", price);
            mRequest.add("MinCount", MinCount);
            mRequest.add("LastTime", LastTime);
            mRequest.add("Detile", Detile);
            mRequest.add("remark", remark);
            mRequest.add("pid", pid);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean mEmptyBean, String msg) {
                    showToast(mEmptyBean.getMsg());
                    EventBusUtil.sendEvent(new Event<>(3));
                    finish();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String msg, boolean isSuccess) {
                    super.onFinally(jsonObject, msg, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled; any other result leaves pid and the product label
        // unchanged.
        if (resultCode == 2) {
            switch (requestCode) {
                case CHOOSE_MALL:
                    // The picker returns the chosen product as a serializable
                    // MyProductBean.DataBean under "myProductBean". Its id becomes pid and its
                    // title is shown.
                    MyProductBean.DataBean mallBean = (MyProductBean.DataBean) data.getSerializableExtra("myProductBean");
                    pid = String.valueOf(mallBean.getId());
                    tvMall.setText(mallBean.getTitle());
                    break;
            }
        }
    }

    /**
     * 最迟交货时间的选择
     */
    private void initAgePicker() {
        //当前日期
        Calendar selectedDate = Calendar.getInstance();
        // Setting year, month and day to their current values leaves the time of day in place.
        // This calendar serves as both the default and the earliest selectable date.
        selectedDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        //时间范围
        Calendar endDate = Calendar.getInstance();
        // The latest selectable date is the same day thirty years ahead.
        endDate.set(endDate.get(Calendar.YEAR) + 30, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        // The builder runs only on the first call, so the default and range computed on later
        // calls are not applied. The picker keeps the ones from its first opening.
        if (agePickView == null) {
            agePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    LastTime = simpleDateFormat.format(date);

                    tvTime.setText(LastTime);
                    agePickView.dismiss();
                }
            }).setTitleText("选择最迟交货时间")//标题文字
                    .setDate(selectedDate)//默认选中的时间
                    .setRangDate(selectedDate, endDate)//开始-结束时间
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setDividerColor(getResources().getColor(R.color.divider))//设置分割线的颜色
                    .setTextColorCenter(getResources().getColor(R.color.text_333))//设置选中项的颜色
                    .setContentTextSize(16)//字号
                    .setSubmitColor(getResources().getColor(R.color.theme))//确定按钮颜色
                    .setSubCalSize(16)//确定和取消文字大小
                    .setCancelColor(getResources().getColor(R.color.text_999))//取消按钮颜色
                    .setTextColorOut(getResources().getColor(R.color.text_999))//未选中项的颜色
                    .setLineSpacingMultiplier(2.5f)//行间距
                    .isDialog(true)//是否显示为对话框样式
                    .build();

            // In dialog mode the picker content is stretched to full width with no side margins
            // and anchored to the bottom, and the window slides in from the bottom. A null dialog
            // or window skips this styling.
            Dialog mDialog = agePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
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
        // Shown on every call, whether freshly built or taken from the cache.
        agePickView.show();
    }
}
