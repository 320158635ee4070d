/*
 * Shows the user's bound bank card, or an add button when no card is shown. Both the add button
 * and the update link open BindBankCardActivity. The card is fetched in onResume rather than in
 * initData, so the display reloads each time the screen comes to the front, including after the
 * bind screen closes. The fetched bean is kept in myBankCardBean and handed to the update flow.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.MyBankCardBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class BankCardActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitle;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private ImageView ivAddBankcard;
    private LinearLayout llTitleRight;
    private RelativeLayout rlBindBankcard;
    private TextView tvBankName;
    private TextView tvBankcardAccount;
    private TextView tvUpdateBankcard;
    private View viewHead;

    /**
     * Null until a fetch succeeds; doWork sets it, and the update link sends it as a Serializable
     * extra, so an update before any successful fetch passes null.
     */
    private MyBankCardBean.DataBean myBankCardBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_bankcard;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        viewHead = findViewById(R.id.view_head);
        ivAddBankcard = (ImageView) findViewById(R.id.iv_add_bankcard);
        rlBindBankcard = (RelativeLayout) findViewById(R.id.rl_bind_bankcard);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvBankcardAccount = (TextView) findViewById(R.id.tv_bankcard_account);
        tvUpdateBankcard = (TextView) findViewById(R.id.tv_update_bankcard);
    
        changeTitle("绑定银行卡");

        ivBack.setOnClickListener(this);
        ivAddBankcard.setOnClickListener(this);
        tvUpdateBankcard.setOnClickListener(this);

    }

    /**
     * Left empty because loading happens in onResume through httpMyBankcard.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // 添加银行卡
            case R.id.iv_add_bankcard:
                bundle = new Bundle();
                // The int extra "type" is 1 from the add button and 2 from the update link; only
                // the update link also carries the current card bean.
                bundle.putInt("type", 1);
                startBundleActivity(BindBankCardActivity.class, bundle);
                break;
    
            case R.id.tv_update_bankcard:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putSerializable("myBankCardBean", myBankCardBean);
                startBundleActivity(BindBankCardActivity.class, bundle);
                break;
                
            case R.id.iv_back: finish(); break;
                
        }
    }

    private void httpMyBankcard() {
          try{
        
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            // Sends only action and uid; uid falls back to "0" when no user id is stored.
            mRequest.add("action", "MyBrank");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyBankCardBean>
                    (mContext, true, MyBankCardBean.class, false) {
                @Override
                public void doWork(MyBankCardBean bean, String method) {
                    // A successful response stores the bean, fills in bank name and number, and
                    // swaps the add button for the card row.
                    myBankCardBean = bean.getData();
                    tvBankName.setText(bean.getData().getBrankName());
                    tvBankcardAccount.setText(bean.getData().getBrankNum());
                    rlBindBankcard.setVisibility(View.VISIBLE);
                    ivAddBankcard.setVisibility(View.GONE);
                }
        
                @Override
                public void onFinally(JSONObject jsonObject, String method, boolean isSuccess) {
                    super.onFinally(jsonObject, method, isSuccess);
                    // When method equals "0", the add button is shown again and the card row is
                    // hidden.
                    if (method.equals("0")) {
                          ivAddBankcard.setVisibility(View.VISIBLE);
                        rlBindBankcard.setVisibility(View.GONE);
                    }
                }
            }, true, false);
        }catch (Exception e){
          }

    }


    @Override
    protected void onResume() {
        // Fetching here, after super.onResume, reloads the card on every return to this screen.
        super.onResume();
        httpMyBankcard();
    }
}
