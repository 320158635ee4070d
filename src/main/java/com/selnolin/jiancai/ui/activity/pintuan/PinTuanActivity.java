/*
 * Shows a back button and three image tiles, each opening its own group-buy activity (XianHuo,
 * ChengPin or DingZhi). On load it posts action "ImgList" to the server and loads the three
 * returned image URLs into the tiles. Any exception in building the request or applying the
 * response is swallowed, so the tiles keep whatever the layout gives them.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.PinTuanPicBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.GlideUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class PinTuanActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivXianhuo;
    private ImageView ivChengpin;
    private ImageView ivDingzhi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pintuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivXianhuo = (ImageView) findViewById(R.id.iv_xianhuo);
        ivChengpin = (ImageView) findViewById(R.id.iv_chengpin);
        ivDingzhi = (ImageView) findViewById(R.id.iv_dingzhi);

        // The activity itself is the click listener for all four views; onClick below tells them
        // apart by view id.
        ivBack.setOnClickListener(this);
        ivXianhuo.setOnClickListener(this);
        ivChengpin.setOnClickListener(this);
        ivDingzhi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        try {
            // mRequest is a field inherited from BaseActivity and is rebuilt here, so each call
            // sends a fresh POST with only the action parameter.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "ImgList");
            CallServer.getRequestInstance()
                .add(mContext, 0, mRequest, new CustomHttpListener<PinTuanPicBean>(mContext, true, PinTuanPicBean.class) {

                    @Override
                    public void doWork(PinTuanPicBean o, String result) {
                        try {
                            // Tile order follows the response getters: pt_img1 goes to the XianHuo
                            // tile, pt_img2 to ChengPin and pt_img3 to DingZhi, each with its
                            // bundled mipmap passed to the helper. If getData() throws, the empty
                            // catch leaves all three tiles unchanged.
                            GlideUtils.loadImageViewError(mContext, o.getData().getPt_img1(), ivXianhuo, R.mipmap.xianhuopintuan);

                            GlideUtils.loadImageViewError(mContext, o.getData().getPt_img2(), ivChengpin, R.mipmap.chengpinpintuan);

                            GlideUtils.loadImageViewError(mContext, o.getData().getPt_img3(), ivDingzhi, R.mipmap.dingzhipintuan);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFinally(JSONObject object, String result, boolean isSuccess) {
                        super.onFinally(object, result, isSuccess);
                    }
                }, true, true);
            
        } catch (Exception e) {
            
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_xianhuo:
                startActivity(XianHuoPinTuanActivity.class);
                break;
            case R.id.iv_chengpin:
                startActivity(ChengPinPinTuanActivity.class);
                break;
            case R.id.iv_dingzhi:
                startActivity(DingZhiPinTuanActivity.class);
                break;
        }
    }

}
