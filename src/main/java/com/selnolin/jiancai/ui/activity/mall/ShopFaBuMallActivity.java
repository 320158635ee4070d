/*
 * Collects a product: up to six images, a title, a category from ChooseIndexTypeActivity, a price
 * or price range, a unit, details, and parameter and attribute rows. check() validates the form in
 * order, and commit() builds one POST. Images are joined with ';', with urls sent as they are and
 * local files as Base64; parameters and attributes go as JSON arrays. getAction, addExtraParams
 * and getSuccessText are hooks a subclass overrides to reuse the flow. On success the page sends
 * event 16 and closes.
 */
package com.selnolin.jiancai.ui.activity.mall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.bean.MallCanShuBean;
import com.selnolin.jiancai.bean.MallShuXingBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.home.ChooseIndexTypeActivity;
import com.selnolin.jiancai.ui.adapter.ImageRclAdapter;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.selnolin.jiancai.utils.FileUtil;
import com.selnolin.jiancai.utils.MPermissionUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 店铺发布商品：图片、标题、分类、价格（单一价格或区间）、单位、详情、参数、属性
public class ShopFaBuMallActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. The category chooser answers with result code 2,
     * not RESULT_OK.
     */
    private static final int CHOOSE_TYPE = 1;
    private static final int CHOOSE_IMAGE = 188;
    /**
     * The image limit, enforced in the adapter, before the picker opens, in the picker's maximum
     * and again when results arrive.
     */
    private static final int MAX_IMAGE = 6;

    private ImageView ivBack;
    private RecyclerView rvImg;
    protected EditText etTitle;
    private LinearLayout llType;
    protected TextView tvType;
    protected EditText etMinPrice;
    protected EditText etMaxPrice;
    protected EditText etUnit;
    protected EditText etDetile;
    private LinearLayout llCanshu;
    private TextView tvAddCanshu;
    private LinearLayout llShuxing;
    private TextView tvAddShuxing;
    private Button btnSure;

    private ImageRclAdapter imageRclAdapter;
    /** Local files picked here, or the urls of a product's current images (kept as they are). */
    protected List<String> imagePathList = new ArrayList<>();
    /**
     * Id of the chosen category; empty means none has been picked yet, and check() then refuses to
     * submit.
     */
    protected String childClass = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_fabu_mall;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);
        etTitle = (EditText) findViewById(R.id.et_title);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        etMinPrice = (EditText) findViewById(R.id.et_min_price);
        etMaxPrice = (EditText) findViewById(R.id.et_max_price);
        etUnit = (EditText) findViewById(R.id.et_unit);
        etDetile = (EditText) findViewById(R.id.et_detile);
        llCanshu = (LinearLayout) findViewById(R.id.ll_canshu);
        tvAddCanshu = (TextView) findViewById(R.id.tv_add_canshu);
        llShuxing = (LinearLayout) findViewById(R.id.ll_shuxing);
        tvAddShuxing = (TextView) findViewById(R.id.tv_add_shuxing);
        btnSure = (Button) findViewById(R.id.btn_sure);

        changeTitle("发布商品");

        rvImg.setLayoutManager(new GridLayoutManager(this, 4));
        rvImg.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(this, imagePathList);
        imageRclAdapter.setMaxCount(MAX_IMAGE);
        rvImg.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View v) {
                // Storage permission is requested on every add tap. The gallery opens only when
                // permission is granted and the list still has room.
                MPermissionUtils.requestPermissionsResult(mContext, 1, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        if (imagePathList.size() < MAX_IMAGE) {
                            choosePhoto();
                        } else {
                            showToast("最多添加" + MAX_IMAGE + "张图片");
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast("请打开存储权限");
                    }
                });
            }
        });

        ivBack.setOnClickListener(this);
        llType.setOnClickListener(this);
        tvAddCanshu.setOnClickListener(this);
        tvAddShuxing.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void choosePhoto() {
        // Lets the user pick only the remaining slots: with 2 images already chosen, at most 4
        // more.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(MAX_IMAGE - imagePathList.size())
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .forResult(CHOOSE_IMAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_type:
                Intent intent = new Intent(mContext, ChooseIndexTypeActivity.class);
                // The chooser's reply arrives in onActivityResult with result code 2 and the
                // TypeTwoId and TypeTwoName extras.
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_TYPE);
                break;
            case R.id.tv_add_canshu:
                // New rows start empty. Blank rows are dropped when the form is read.
                addCanshuRow(new MallCanShuBean("", ""));
                break;
            case R.id.tv_add_shuxing:
                addShuxingRow(new MallShuXingBean(""));
                break;
            case R.id.btn_sure:
                check();
                break;
        }
    }

    /** One parameter row: name, value, delete. */
    protected void addCanshuRow(MallCanShuBean bean) {
        // The row's children are the name input, then the value input, then the delete label.
        // getCanshuList reads children 0 and 1 by position, so this order must stay.
        addRow(llCanshu, input("参数名称，如：材质", bean.guige), input("参数值，如：铝合金", bean.canshu));
    }

    /** One attribute (规格) row: name, delete. */
    protected void addShuxingRow(MallShuXingBean bean) {
        // getShuxingList reads child 0 of each row as the attribute text.
        addRow(llShuxing, input("属性，如：白色 1.2米", bean.shuxing));
    }

    private EditText input(String hint, String text) {
        EditText input = new EditText(mContext);
        input.setHint(hint);
        input.setText(text);
        return input;
    }

    /** Adds to list a row of the inputs, sharing its width, and a 删除 that takes the row away. */
    private void addRow(final LinearLayout list, EditText... inputs) {
        final LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (EditText input : inputs) {
            // Zero width with weight 1 splits the row evenly between the inputs; the delete label
            // keeps its natural width.
            row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView tvDel = new TextView(mContext);
        tvDel.setText("删除");
        tvDel.setPadding(20, 20, 20, 20);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view is the whole deletion, because the form is read back from the
                // views themselves.
                list.removeView(row);
            }
        });
        row.addView(tvDel);
        list.addView(row);
    }

    private List<MallCanShuBean> getCanshuList() {
        List<MallCanShuBean> list = new ArrayList<>();
        for (int i = 0; i < llCanshu.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) llCanshu.getChildAt(i);
            String guige = ((EditText) row.getChildAt(0)).getText().toString().trim();
            String canshu = ((EditText) row.getChildAt(1)).getText().toString().trim();
            // A row with both fields blank is skipped. A row with only one field filled is kept,
            // so check() can reject it as incomplete.
            if (!TextUtils.isEmpty(guige) || !TextUtils.isEmpty(canshu)) {
                list.add(new MallCanShuBean(guige, canshu));
            }
        }
        return list;
    }

    private List<MallShuXingBean> getShuxingList() {
        List<MallShuXingBean> list = new ArrayList<>();
        for (int i = 0; i < llShuxing.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) llShuxing.getChildAt(i);
            String shuxing = ((EditText) row.getChildAt(0)).getText().toString().trim();
            // Blank attribute rows are skipped; attributes get no completeness check.
            if (!TextUtils.isEmpty(shuxing)) {
                list.add(new MallShuXingBean(shuxing));
            }
        }
        return list;
    }

    private void check() {
        String title = etTitle.getText().toString().trim();
        String minPrice = etMinPrice.getText().toString().trim();
        String maxPrice = etMaxPrice.getText().toString().trim();
        String unit = etUnit.getText().toString().trim();
        String detile = etDetile.getText().toString().trim();

        // Checks run in form order and stop at the first failure, each with its own toast.
        if (imagePathList.size() == 0) {
            showToast("请添加商品图片");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showToast("请输入商品标题");
            return;
        }
        if (TextUtils.isEmpty(childClass)) {
            showToast("请选择分类");
            return;
        }
        // The maximum price is required. The minimum is optional, and filling it turns the price
        // into a range.
        if (TextUtils.isEmpty(maxPrice)) {
            showToast("请输入价格");
            return;
        }
        try {
            double max = Double.parseDouble(maxPrice);
            if (max <= 0) {
                showToast("价格必须大于0");
                return;
            }
            if (!TextUtils.isEmpty(minPrice)) {
                double min = Double.parseDouble(minPrice);
                // Example: with max 100, min 120 fails, min 0 fails and min 80 passes. Text that
                // isn't a number in either field ends in the catch below.
                if (min <= 0 || min > max) {
                    showToast("最低价须大于0且不高于最高价");
                    return;
                }
            }
        } catch (NumberFormatException e) {
            showToast("请输入正确的价格");
            return;
        }
        for (MallCanShuBean bean : getCanshuList()) {
            if (TextUtils.isEmpty(bean.guige) || TextUtils.isEmpty(bean.canshu)) {
                showToast("请填写完整的商品参数");
                return;
            }
        }

        // An empty minimum is sent as -1, which ShopEditMallActivity reads back as "no minimum".
        commit(title, TextUtils.isEmpty(minPrice) ? "-1" : minPrice, maxPrice, unit, detile);
    }

    /** The server action that saves the form. */
    protected String getAction() {
        // A subclass returns its own action here; the request built in commit takes it as the
        // action field.
        return "AddProduct";
    }

    /** Fields an edit adds (the product id). */
    protected void addExtraParams() {
    }

    /**
     * Shown as a toast after the server answers msgcode 1.
     */
    protected String getSuccessText() {
        return "发布成功";
    }

    private void commit(String title, String minPrice, String maxPrice, String unit, String detile) {
        try {
            StringBuilder imgs = new StringBuilder();
            // Example: an existing url followed by a local file gives the url, then ';', then that
            // file's Base64 text.
            for (int i = 0; i < imagePathList.size(); i++) {
                String path = imagePathList.get(i);
                if (i > 0) {
                    imgs.append(";");
                }
                imgs.append(path.startsWith("http") ? path : FileUtil.encodeBase64File(path));  //多张图片用“;”号连接
            }

            // Only rows kept by getCanshuList and getShuxingList are sent, so blank rows never
            // reach the server.
            JSONArray canshuDic = new JSONArray();
            for (MallCanShuBean bean : getCanshuList()) {
                canshuDic.put(new JSONObject().put("canshuName", bean.guige).put("canshuValue", bean.canshu));
            }
            JSONArray skuDic = new JSONArray();
            for (MallShuXingBean bean : getShuxingList()) {
                skuDic.put(new JSONObject().put("SkuName", bean.shuxing));
            }

            // A new request replaces mRequest on each submit, so the fields addExtraParams adds go
            // into this request.
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", getAction());
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            // Subclass fields, such as the pid for an edit, go in after action and uid and before
            // the form fields.
            addExtraParams();
            mRequest.add("title", title);
            mRequest.add("ChildClass", childClass);
            mRequest.add("MinPrice", minPrice);
            mRequest.add("MaxPrice", maxPrice);
            mRequest.add("Unit", unit);
            mRequest.add("Detile", detile);
            mRequest.add("imgs", imgs.toString());
            mRequest.add("canshuDic", canshuDic.toString());
            mRequest.add("skuDic", skuDic.toString());

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    showToast(getSuccessText());
                    // EventBus event 16 is sent before the page closes.
                    EventBusUtil.sendEvent(new Event<>(16));
                    finish();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSuccess) {
                    super.onFinally(jsonObject, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /** Shows images (local paths or urls) after a change of imagePathList. */
    protected void refreshImages() {
        // Redraws the whole grid after imagePathList changes.
        imageRclAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or back pressed in the chooser, returns null data and changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : selectList) {
                // Stops adding once six images are held, even if the picker returned more. The
                // compressed file is used when there is one, otherwise the original path.
                if (imagePathList.size() < MAX_IMAGE) {
                    imagePathList.add(localMedia.getCompressPath() != null ? localMedia.getCompressPath() : localMedia.getPath());
                }
            }
            refreshImages();
        } else if (requestCode == CHOOSE_TYPE && resultCode == 2) {
            childClass = data.getStringExtra("TypeTwoId");
            tvType.setText(data.getStringExtra("TypeTwoName"));
        }
    }
}
