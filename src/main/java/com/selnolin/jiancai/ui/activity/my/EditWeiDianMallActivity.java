/*
 * Edits a product in the user's micro-shop, passed in as a serialized list item under
 * "WeiDianInfo". The title, recommendation text and price are prefilled, and the pickup price is
 * shown as a read-only label. On save, all three fields must be non-empty before the edit is
 * posted with the product id. Success shows a fixed toast, returns result code 2 and closes.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.MyWeiDianBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

//编辑微店商品
public class EditWeiDianMallActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etTitle, etContent, etPrice;
    private TextView tvNahuoPrice, tvSave;

    private MyWeiDianBean.DataBean.ListBean dataBean;

    private String title, content, price;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_mall;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        etPrice = (EditText) findViewById(R.id.et_price);
        tvNahuoPrice = (TextView) findViewById(R.id.tv_nahuo_price);
        tvSave = (TextView) findViewById(R.id.tv_save);

        // The item is used on the next lines without a check, so the starting intent must carry
        // "WeiDianInfo".
        dataBean = (MyWeiDianBean.DataBean.ListBean) getIntent().getSerializableExtra("WeiDianInfo");

        changeTitle("编辑");

        etTitle.setText(dataBean.getTitle());
        etContent.setText(dataBean.getTuiWorld());
        etPrice.setText(dataBean.getPrice());
        // The pickup price comes from getMaxPrice and is only displayed; it is not sent with the
        // edit.
        tvNahuoPrice.setText("拿货价 ¥" + dataBean.getMaxPrice());


        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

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

            case R.id.tv_save:

                // Checks run in order title, content, price, and only the first empty one is
                // reported.
                title = etTitle.getText().toString().trim();
                content = etContent.getText().toString().trim();
                price = etPrice.getText().toString().trim();

                if (TextUtils.isEmpty(title)){
                    showToast("标题不能为空");
                    return;
                }
                if (TextUtils.isEmpty(content)){
                    showToast("推荐语不能为空");
                    return;
                }
                if (TextUtils.isEmpty(price)){
                    showToast("价格不能为空");
                    return;
                }
                edit();
                break;
        }
    }

    private void edit() {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "EditMyWeiProduct");
            // Unlike the signed requests, the uid goes in plain form with no timestamp, and "0" is
            // sent if no user id is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("id", dataBean.getId());
            mRequest.add("title", title);
            mRequest.add("price", price);
            // The recommendation text is sent under the key "world", matching the getTuiWorld
            // field it was filled from.
            mRequest.add("world", content);

            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                        @Override
                        public void doWork(EmptyBean result, String json) {
                            // The toast text is fixed and does not use the server's message.
                            showToast("编辑成功");
                            Intent intent = new Intent();
                            setResult(2, intent);
                            finish();
                        }

                        @Override
                        public void onFinally(JSONObject request, String json, boolean isSuccess) {
                            super.onFinally(request, json, isSuccess);
                        }
                    }, true, true);
        } catch (Exception e) {
        }
    }
}
