/*
 * Reuses the publish form from ShopFaBuMallActivity to edit an existing product. initView builds
 * the form and reads the product id, and initData loads the product with Pro_Info and fills the
 * inputs. The overridden hooks make the inherited save send EditProduct with the pid and show
 * 编辑成功.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selnolin.jiancai.bean.MallCanShuBean;
import com.selnolin.jiancai.bean.MallInfoBean;
import com.selnolin.jiancai.bean.MallShuXingBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

// 店铺编辑商品：ID 商品id；先按 Pro_Info 填好表单，保存同发布页
public class ShopEditMallActivity extends ShopFaBuMallActivity {

    private String id;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The parent runs first, so the form views exist before the title and id are set.
        super.initView(savedInstanceState);
        changeTitle("编辑商品");
        id = getBundle().getString("ID");
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Pro_Info");
            mRequest.add("pid", id);
            // uid is sent as 0 when no user id is stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallInfoBean>(mContext, true, MallInfoBean.class) {
                @Override
                public void doWork(MallInfoBean bean, String code) {
                    fill(bean.getData());
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void fill(MallInfoBean.DataBean info) {
        etTitle.setText(info.getTitle());
        // A null category becomes empty, so check() asks for a category again.
        childClass = info.getChildClass() == null ? "" : info.getChildClass();
        tvType.setText(info.getChildClassName());
        // The form saves "no minimum" as -1. Such a value is left blank here, so the product keeps
        // a single price unless a minimum is typed.
        if (!"-1".equals(info.getMinPrice())) {
            etMinPrice.setText(info.getMinPrice());
        }
        etMaxPrice.setText(info.getMaxPrice());
        etUnit.setText(info.getUnit());
        // Prefers the edit version of the details and falls back to getDetile when it is empty.
        etDetile.setText(TextUtils.isEmpty(info.getEditShowDetile()) ? info.getDetile() : info.getEditShowDetile());

        imagePathList.clear();
        if (info.getLogo() != null) {
            // Existing image urls go into the list as they are; commit sends http paths unchanged
            // and encodes only newly picked local files.
            imagePathList.addAll(info.getLogo());
        }
        refreshImages();

        // Each stored parameter and attribute becomes one editable row, appended after any rows
        // already on screen.
        if (info.getCanshuDic() != null) {
            for (MallInfoBean.DataBean.CanshuDicBean canshu : info.getCanshuDic()) {
                addCanshuRow(new MallCanShuBean(canshu.getCanshuName(), canshu.getCanshuValue()));
            }
        }
        if (info.getSkuDic() != null) {
            for (MallInfoBean.DataBean.SkuDicBean sku : info.getSkuDic()) {
                addShuxingRow(new MallShuXingBean(sku.getSkuName()));
            }
        }
    }

    @Override
    protected String getAction() {
        return "EditProduct";
    }

    @Override
    protected void addExtraParams() {
        // commit calls this after action and uid, so the pid goes out with the same form fields.
        mRequest.add("pid", id);
    }

    @Override
    protected String getSuccessText() {
        return "编辑成功";
    }
}
