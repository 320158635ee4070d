/*
 * Shows the signed-in user's group-buy ("pintuan") records as a paged list, filtered by three
 * fields: Type from the rg_type tabs, AddOrJoin from the rg_record tabs, and States from the
 * status drop-down. Every filter change and every pull-to-refresh sets index back to 1 and calls
 * initData, which replaces the list. Load-more adds to the end. The request's onFinally closes the
 * refresh or load-more indicator and switches between the list and the empty view. Tapping a row
 * opens a detail screen chosen by the current Type and the row's state. btn_sure, shown only for
 * the rb_dingzhi tab, checks the user's real-name flag before opening DingZhiFaBuPinTuanActivity.
 * MyPinTuanAdapter draws each row according to the activity's current Type.
 */
package com.selnolin.jiancai.ui.activity.pintuan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.AuthBean;
import com.selnolin.jiancai.bean.ChoosePosBean;
import com.selnolin.jiancai.bean.MyPinTuanListBean;
import com.selnolin.jiancai.bean.MyServiceCountBean;
import com.selnolin.jiancai.bean.PinTuanListBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.login.LoginActivity;
import com.selnolin.jiancai.ui.activity.mall.HomeInfoActivity;
import com.selnolin.jiancai.ui.activity.my.MyTuiGuangActivity;
import com.selnolin.jiancai.ui.adapter.ChooseOrderAdapter;
import com.selnolin.jiancai.ui.adapter.DingZhiAreaAdapter;
import com.selnolin.jiancai.ui.adapter.HeadAdapter;
import com.selnolin.jiancai.ui.dialog.FuWuDialog;
import com.selnolin.jiancai.utils.ChatUtils;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.LogUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的发起、参与 拼团列表
 */

public class MyPinTuanActivity extends BaseActivity {

    private ImageView ivBack;
    private RadioGroup rgType;
    private RadioButton rbXianhuo;
    private RadioButton rbChengpin;
    private RadioButton rbDingzhi;
    private RadioGroup rgRecord;
    private RadioButton rb1;
    private RadioButton rb2;
    private LinearLayout llStatus;
    private TextView tvStatus;
    private ImageView ivStatus;
    private View viewBg;
    private LinearLayout llData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private LinearLayout llNo;
    private LinearLayout llSure;
    private Button btnSure;
    private LinearLayout llChoose;
    private RecyclerView rvStatus;

    private Bundle bundle;
    private List<MyPinTuanListBean.DataBean> mList;
    private MyPinTuanAdapter myPinTuanAdapter;
    private FuWuDialog fuWuDialog;
    private ObjectAnimator objectAnimator;
    private ArrayList<ChoosePosBean> pintuanStatusList;
    private ChooseOrderAdapter chooseAdapter;

    /**
     * Page number sent as "index", starting at 1. Load-more moves it forward and a failed
     * load-more moves it back, so it always names the last page that was requested successfully.
     */
    private int index = 1;
    /**
     * True only while a load-more request is in flight. doWork reads it to choose between
     * appending and replacing, and onFinally clears it. Filter changes and refreshes leave it
     * false, so their results replace the list.
     */
    private boolean isLoadMore = false;
    /**
     * Set to false when a load-more returns no rows. The next load-more then asks for the same
     * page again instead of moving on.
     */
    private boolean isHaveMore = true;
    /**
     * Open/closed state of the status drop-down. Only the ll_status click flips it.
     */
    private boolean isChooseStatus;

    /**
     * Filter values sent to the server as-is. Type is "0", "1" or "2" depending on the tab.
     * AddOrJoin is "0" for rb_1 and "1" for rb_2. States comes from pintuanStatusList, where "-1"
     * is the catch-all entry.
     */
    private String Type = "0";
    private String AddOrJoin = "1";
    private String States = "-1";

    /**
     * Remaining service count from the MyServerLastCount request. pintuanListener sends the user
     * to MyTuiGuangActivity when it is zero or below.
     */
    private int pintuanCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_pintuan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rbXianhuo = (RadioButton) findViewById(R.id.rb_xianhuo);
        rbChengpin = (RadioButton) findViewById(R.id.rb_chengpin);
        rbDingzhi = (RadioButton) findViewById(R.id.rb_dingzhi);
        rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        llSure = (LinearLayout) findViewById(R.id.ll_sure);
        btnSure = (Button) findViewById(R.id.btn_sure);
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        rvStatus = (RecyclerView) findViewById(R.id.rv_status);
        viewBg = findViewById(R.id.view_bg);

        changeTitle("我的拼团");

        // Each ChoosePosBean's first argument is the value sent as States, and its title is shown
        // in tv_status. The list order matches the rows of rvStatus, so a clicked position indexes
        // straight into this list.
        pintuanStatusList = new ArrayList<>();
        pintuanStatusList.add(new ChoosePosBean("-1","全部",false));
        pintuanStatusList.add(new ChoosePosBean("0","进行中",false));
        pintuanStatusList.add(new ChoosePosBean("1","拼团成功",false));
        pintuanStatusList.add(new ChoosePosBean("2","拼团失败",false));

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvStatus.setLayoutManager(manager);
        chooseAdapter = new ChooseOrderAdapter(mContext, R.layout.item_choose, pintuanStatusList);
        rvStatus.setAdapter(chooseAdapter);

        chooseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Choosing a status closes the drop-down, stores the new States value, and reloads
                // from page 1.
                llChoose.setVisibility(View.GONE);
                tvStatus.setText(pintuanStatusList.get(position).title);
                States = pintuanStatusList.get(position).position;
                index = 1;
                initData();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab resets AddOrJoin to "1" and checks rb_2. rb_1 is shown only for
                // rb_dingzhi, where rb_2 is relabelled and llSure is shown; the other two tabs
                // hide rb_1 and llSure. RadioGroup.check only notifies rgRecord's listener when
                // the checked button actually changes.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_xianhuo:
                        Type = "0";
                        AddOrJoin = "1";
                        rb1.setVisibility(View.GONE);
                        rb2.setText("拼团状态");
                        llSure.setVisibility(View.GONE);
                        rgRecord.check(R.id.rb_2);
                        break;
                    case R.id.rb_chengpin:
                        Type = "1";
                        AddOrJoin = "1";
                        rb1.setVisibility(View.GONE);
                        rb2.setText("拼团状态");
                        llSure.setVisibility(View.GONE);
                        rgRecord.check(R.id.rb_2);
                        break;
                    case R.id.rb_dingzhi:
                        Type = "2";
                        AddOrJoin = "1";
                        rb1.setVisibility(View.VISIBLE);
                        rb2.setText("我参与的");
                        llSure.setVisibility(View.VISIBLE);
                        rgRecord.check(R.id.rb_2);
                        break;
                }

                // Runs for every tab change, after Type and AddOrJoin are set, so the request
                // carries the new filters and starts again at page 1.
                index = 1;
                initData();
            }
        });

        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        AddOrJoin = "0";
                        break;
                    case R.id.rb_2:
                        AddOrJoin = "1";
                        break;
                }

                // Changing between rb_1 and rb_2 changes only AddOrJoin, then reloads from the
                // first page.
                index = 1;
                initData();
            }
        });

        setPullRefresher();
        // mList is the list the adapter is given here. doWork mutates this same object and never
        // replaces it, so the adapter's notify calls describe changes to the rows it already
        // holds.
        mList = new ArrayList<>();
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager1);
        myPinTuanAdapter = new MyPinTuanAdapter(MyPinTuanActivity.this, R.layout.item_my_pintuan, mList);
        rvInfo.setAdapter(myPinTuanAdapter);

        myPinTuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                jump(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });

        ivBack.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Every branch passes the row id as a String under "ID". A row in state 0 opens the plain
     * pintuan info screen and any other state opens the "My…Info" screen, both carrying the row's
     * role. The exception is state 0 on Type "0" or "1", which always sends ROLE 1. For Type "2"
     * in state 0, IS_SELF 1 is added too.
     */
    private void jump(int position) {
        switch (Type) {
            case "0":
                bundle = new Bundle();
                bundle.putString("ID",String.valueOf(mList.get(position).getId()));
                if (mList.get(position).getState() == 0) {
                    bundle.putInt("ROLE",1);
                    startBundleActivity(XianHuoPinTuanInfoActivity.class, bundle);
                } else {
                    bundle.putInt("ROLE",mList.get(position).getRole());
                    startBundleActivity(MyXianHuoInfoActivity.class, bundle);
                }
                break;
            case "1":
                bundle = new Bundle();
                bundle.putString("ID",String.valueOf(mList.get(position).getId()));
                if (mList.get(position).getState() == 0) {
                    bundle.putInt("ROLE",1);
                    startBundleActivity(ChengPinPinTuanInfoActivity.class, bundle);
                } else {
                    bundle.putInt("ROLE",mList.get(position).getRole());
                    startBundleActivity(MyChengPinInfoActivity.class, bundle);
                }
                break;
            case "2":
                bundle = new Bundle();
                bundle.putString("ID",String.valueOf(mList.get(position).getId()));
                if (mList.get(position).getState() == 0) {
                    bundle.putInt("ROLE",mList.get(position).getRole());
                    bundle.putInt("IS_SELF",1);
                    startBundleActivity(DingZhiPinTuanInfoActivity.class, bundle);
                } else {
                    bundle.putInt("ROLE",mList.get(position).getRole());
                    startBundleActivity(MyDingZhiInfoActivity.class, bundle);
                }
                break;
        }
    }

    private void setPullRefresher() {
        //刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // When the previous load-more returned nothing, index is not advanced, so the same
                // page is requested again. For example, if page 3 came back empty, the next pull
                // asks for page 3 once more rather than page 4.
                if (isHaveMore) {
                    index++;
                }
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down refresh leaves isLoadMore false, so doWork clears mList and refills
                // it from page 1.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UserCenter_PT_List");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));
            mRequest.add("Type", Type);
            mRequest.add("States", States);
            mRequest.add("AddOrJoin",AddOrJoin);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyPinTuanListBean>(mContext, true, MyPinTuanListBean.class) {
                @Override
                public void doWork(MyPinTuanListBean mData, String hintMsg) {
                    // Appending path. With 10 rows already shown and 10 new ones, positionStart is
                    // 10 and notifyItemRangeInserted(10, 10) animates only the new rows. An empty
                    // page shows the "no more data" toast and leaves the list unchanged.
                    if (isLoadMore) {
                        List<MyPinTuanListBean.DataBean> mLoadMoreList;
                        mLoadMoreList = new ArrayList<>();
                        mLoadMoreList.addAll(mData.getData());
                        if (mLoadMoreList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            int positionStart = mList.size();
                            mList.addAll(positionStart, mLoadMoreList);
                            myPinTuanAdapter.setData(mList);
                            myPinTuanAdapter.notifyItemRangeInserted(positionStart, mLoadMoreList.size());
                        }
                    } else {
                        // Replace path, used for the first page and any filter change. isHaveMore
                        // is set back to true so that load-more works again after an earlier empty
                        // page.
                        isHaveMore = true;
                        if (mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(mData.getData());
                        myPinTuanAdapter.setData(mList);
                        myPinTuanAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject jsonObject, String dataStr, boolean isSuccess) {
                    super.onFinally(jsonObject, dataStr, isSuccess);

                    if (isLoadMore) {
                        // A failed load-more undoes the index++ from onLoadMore. For example, if
                        // page 3 fails, index goes back to 2 and the next pull asks for page 3
                        // again. The check on isHaveMore matches the case where onLoadMore
                        // actually advanced index, and index > 1 keeps it from going below 1.
                        if (!isSuccess && isHaveMore && index > 1) {
                            index--;
                        }
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishRefresh();
                    }

                    // Cleared after both paths so that the next request defaults to replacing
                    // unless onLoadMore sets the flag again.
                    isLoadMore = false;

                    // This runs after both success and failure. An empty mList shows ll_no and
                    // hides the refresh layout, and any rows show the list.
                    if (mList.size() < 1) {
                        llNo.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        llNo.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }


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
            // The drop-down is first hidden and the arrow turned back to 0 degrees. The flag is
            // then flipped, and if the drop-down is now open it is shown and the arrow is turned
            // to 180 degrees.
            case R.id.ll_status:
                llChoose.setVisibility(View.GONE);
                rotation(ivStatus, 0);

                isChooseStatus = !isChooseStatus;

                if (isChooseStatus) {
                    llChoose.setVisibility(View.VISIBLE);
                    rotation(ivStatus, 1);
                } else {
                    llChoose.setVisibility(View.GONE);
                }

                break;
            // A tap on the background behind the drop-down hides it, but isChooseStatus and the
            // arrow are not changed.
            case R.id.view_bg:
                llChoose.setVisibility(View.GONE);
                break;
            case R.id.btn_sure:
                // Only the rb_dingzhi tab responds. An IS_SHIMING value of -1 is the default when
                // nothing is stored, so the server is asked first. Any stored value goes straight
                // to authFunction.
                if (Type.equals("2")) {
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING, -1) != -1) {
                        authFunction(0,-1);
                    } else {
                        isAuth(0,-1);
                    }
                }
                break;
        }
    }

    /**
     * An IS_SHIMING value of 1 opens DingZhiFaBuPinTuanActivity with ROLE "0". Any other value
     * opens AuthActivity.
     */
    private void authFunction(int p,int childRealPosition) {
        if (PreferencesUtils.getInt(mContext, SpParam.IS_SHIMING) == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("ROLE", String.valueOf(0));
            startBundleActivity(DingZhiFaBuPinTuanActivity.class, bundle);

        } else {
            startActivity(AuthActivity.class);
        }
    }

    /**
     * Asks the server for the real-name status and stores it under IS_SHIMING before calling
     * authFunction. Later taps on btn_sure then read the stored value without a request.
     */
    private void isAuth(int p,int childRealPosition) {
        try {

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "IsTrueNameCertification");
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AuthBean>(mContext, true, AuthBean.class) {
                @Override
                public void doWork(AuthBean authBean, String hintMsg) {
                    PreferencesUtils.putInt(mContext, SpParam.IS_SHIMING, authBean.getData().getIsShiming());
                    authFunction(p,childRealPosition);
                }

                @Override
                public void onFinally(JSONObject jsonObject, String dataStr, boolean isSuccess) {
                    super.onFinally(jsonObject, dataStr, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {

        }
    }

    /**
     * The timestamp is in whole seconds and is sent both as a field and as the input to
     * JiaMiUtils.getkey and getiv. The IV is assigned to the static JiaMiUtils.DESIV before
     * DESUtil.encode2 runs on the user id with the derived key. The plain appid and appsecret also
     * go out as headers. Type 2 asks for the pintuan service count.
     */
    private void getServiceCount() {
        try {
            long timestamp = new Date().getTime() / 1000;
            String appid = PreferencesUtils.getString(mContext, SpParam.APPID);
            String key = JiaMiUtils.getkey(String.valueOf(timestamp), appid);
            String secret = PreferencesUtils.getString(mContext, SpParam.APPSECRET);
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), secret);
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.add("uid", DESUtil.encode2(key, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("action", "MyServerLastCount");
            //拼团服务
            mRequest.add("Type", 2);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyServiceCountBean>(mContext, true, MyServiceCountBean.class) {
                @Override
                public void doWork(MyServiceCountBean mData, String hintMsg) {
                    // The count is stored before the dialog is built, because initPinTuanDialog
                    // passes pintuanCount to FuWuDialog.
                    pintuanCount = mData.getData().getCount();
                    initPinTuanDialog();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String dataStr, boolean isSuccess) {
                    super.onFinally(jsonObject, dataStr, isSuccess);
                }
            }, true, true);

        } catch (Exception e) {

        }
    }

    private void initPinTuanDialog() {
        // Both branches give the same texts, count and listener. Type "1" uses the constructor
        // with the extra true argument.
        if (Type.equals("1"))
            fuWuDialog = new FuWuDialog(mContext, R.style.Dialog,
                    "即将使用", "拼团服务", "当前服务次数剩余", pintuanCount, true, pintuanListener);
        else
            fuWuDialog = new FuWuDialog(mContext, R.style.Dialog,
                    "即将使用", "拼团服务", "当前服务次数剩余", pintuanCount, pintuanListener);
        fuWuDialog.setCanceledOnTouchOutside(true);
        fuWuDialog.show();
    }

    private View.OnClickListener pintuanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either button dismisses the dialog. On confirm, a count of zero or less leads to
            // MyTuiGuangActivity. Otherwise the current Type picks the screen to open, and Type
            // "2" opens DingZhiFaBuPinTuanActivity with ROLE "1".
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (fuWuDialog != null) fuWuDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    if (fuWuDialog != null) fuWuDialog.dismiss();

                    if (pintuanCount <= 0) {
                        startActivity(MyTuiGuangActivity.class);
                    } else {
                        switch (Type) {
                            case "0":
                                startActivity(ShopXianHuoPinTuanActivity.class);
                                break;
                            case "1":
                                startActivity(ShopChengPinPinTuanActivity.class);
                                break;
                            case "2":
                                Bundle bundle = new Bundle();
                                bundle.putString("ROLE", "1");
                                startBundleActivity(DingZhiFaBuPinTuanActivity.class, bundle);
                                break;
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Animates the arrow to an absolute angle over 300 ms: 180 degrees for position 1 and 0
     * degrees for anything else. Calling it with the angle it already has gives no visible motion.
     */
    private void rotation(ImageView view, int position) {
        if (position == 1) {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 180.0f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f);
        }
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    /**
     * 设置九宫格图片，点击可预览大图
     *
     * @param gridView 宫格控件
     * @param list     图片数据
     */
    private void initNineGridView(NineGridView gridView, List<String> list) {
        // A null list leaves the grid with an empty adapter. Each URL is used for both the
        // thumbnail and the large preview image.
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (list != null) {
            for (String str : list) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(str);
                info.setBigImageUrl(str);
                imageInfo.add(info);
            }
        }

        gridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }

    /**
     * Renders rows for all three Types. It reads the activity's Type field at bind time, so every
     * row is drawn for the tab that is selected now.
     */
    class MyPinTuanAdapter extends CommonAdapter<MyPinTuanListBean.DataBean> {

        /**
         * This field starts as a copy of the constructor list, and setData later points it at the
         * activity's list. Rows are bound from the list passed to super.
         */
        private List<MyPinTuanListBean.DataBean> mList = new ArrayList<>();
        private List<String> mHeadList;
        private Context mContext;
        private List<PinTuanListBean.DataBean.CitylistBean> mCityList;

        public MyPinTuanAdapter(Context context, int layoutId, List<MyPinTuanListBean.DataBean> datas) {
            super(context, layoutId, datas);
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<MyPinTuanListBean.DataBean> list) {
            this.mList = list;
        }

        @Override
        protected void convert(ViewHolder holder, MyPinTuanListBean.DataBean dataBean, int position) {
            // Rows are reused across Types and states, so every optional section is hidden first.
            // Only the sections the current Type needs are shown again below.
            holder.setVisible(R.id.ll_xianhuo_chengpin, false);
            holder.setVisible(R.id.ll_yipin, false);
            holder.setVisible(R.id.ll_chengpin, false);
            holder.setVisible(R.id.ll_shop, false);
            holder.setVisible(R.id.tv_user_desc, false);
            holder.setVisible(R.id.ll_user, false);
            holder.setVisible(R.id.nineGrid, false);
            holder.setVisible(R.id.ll_end_time, false);
            holder.setVisible(R.id.ll_chengpin_danjia, false);
            holder.setVisible(R.id.ll_dingzhi, false);

            // The avatar opens HomeInfoActivity with the row owner's U_id under "ID".
            holder.setOnClickListener(R.id.civ_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", String.valueOf(dataBean.getU_id()));
                    Intent intent = new Intent(mContext, HomeInfoActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            CircleImageView civHead = holder.getView(R.id.civ_head);
            GlideUtils.loadImageViewUser(mContext, dataBean.getU_logo(), civHead);

            holder.setOnClickListener(R.id.tv_liao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat opens only when IS_LOGIN is 1. Otherwise LoginActivity is started.
                    if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN) == 1)
                        ChatUtils.chatRongIM(mContext, dataBean.getU_id(), dataBean.getU_nick(), dataBean.getU_logo());
                    else
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            });

            // The chat button is hidden on the user's own rows, found by comparing the stored
            // USER_ID, or "0" when none is stored, with the row's U_id.
            if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                holder.setVisible(R.id.tv_liao, false);
            } else {
                holder.setVisible(R.id.tv_liao, true);
            }

            holder.setText(R.id.tv_name, dataBean.getU_nick());
            holder.setText(R.id.tv_time, dataBean.getDate());

            TextView tvPintuan = holder.getView(R.id.tv_pintuan);

            CountdownView cvShopCountdown = holder.getView(R.id.cv_shop_countdown);

            // Endtime and nowtime are in seconds. For example, endtime 1000 and nowtime 400 give a
            // timeSpan of 600, and the countdown starts from 600000 ms. When endtime is less than
            // or equal to nowtime the row shows as ended with no countdown. Every branch leaves
            // tvPintuan disabled; only its text changes between own rows and joined rows.
            if (Type.equals("0") || Type.equals("2")) {
                if (dataBean.getEndtime() <= dataBean.getNowtime()) {
                    holder.setVisible(R.id.ll_end_time, false);
                    tvPintuan.setText("已结束");
                    tvPintuan.setEnabled(false);
                    tvPintuan.setBackgroundResource(R.drawable.bg_6c_4);
                } else {
                    holder.setVisible(R.id.ll_end_time, true);
                    long timeSpan = dataBean.getEndtime() - dataBean.getNowtime();
                    LogUtils.e("time:" + timeSpan);
                    cvShopCountdown.start(timeSpan * 1000);

                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                        tvPintuan.setText("拼团进行中");
                        tvPintuan.setEnabled(false);
                        tvPintuan.setBackgroundResource(R.drawable.bg_6c_4);
                    } else {
                        tvPintuan.setText("已参与拼团");
                        tvPintuan.setEnabled(false);
                        tvPintuan.setBackgroundResource(R.drawable.bg_6c_4);
                    }
                }
            } else {
                // Type "1" has no countdown. Userendtime is shown as a number of days, and the
                // string "0" marks the row as ended.
                holder.setVisible(R.id.ll_end_time, false);
                if (dataBean.getUserendtime().equals("0")) {
                    tvPintuan.setText("已结束");
                    tvPintuan.setEnabled(false);
                    tvPintuan.setBackgroundResource(R.drawable.bg_6c_4);
                } else {
                    holder.setText(R.id.tv_chengpin_end, dataBean.getUserendtime() + "天");
                    if (PreferencesUtils.getString(mContext, SpParam.USER_ID, "0").equals(dataBean.getU_id())) {
                        tvPintuan.setText("拼团进行中");
                        tvPintuan.setEnabled(false);
                        tvPintuan.setBackgroundResource(R.drawable.bg_6c_4);
                    } else {
                        tvPintuan.setText("已参与拼团");
                        tvPintuan.setEnabled(false);
                        tvPintuan.setBackgroundResource(R.drawable.bg_6c_4);
                    }
                }
            }

            // State 0 shows the in-progress icon and the user countdown area. State 1 shows the
            // success icon, and any other value shows the failure icon.
            if (dataBean.getState() == 0) {
                holder.setImageResource(R.id.iv_status, R.mipmap.jinxingzhong);
                holder.setVisible(R.id.ll_user_countdown, true);
            } else if (dataBean.getState() == 1) {
                holder.setVisible(R.id.ll_user_countdown, false);
                holder.setImageResource(R.id.iv_status, R.mipmap.chenggong);
            } else {
                holder.setVisible(R.id.ll_user_countdown, false);
                holder.setImageResource(R.id.iv_status, R.mipmap.shibai);
            }

            RecyclerView rvHead = holder.getView(R.id.rv_head);
            // A new avatar list and HeadAdapter are made on every bind, so a reused row never
            // shows the previous row's avatars. rv_head is hidden when the list is empty.
            mHeadList = new ArrayList<>();
            mHeadList.addAll(dataBean.getPerSonLogos());
            holder.setText(R.id.tv_people_count, dataBean.getPersonCount());
            holder.setVisible(R.id.rv_head, mHeadList.size() > 0);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvHead.setLayoutManager(manager);
            rvHead.setAdapter(new HeadAdapter(mContext, R.layout.item_head, mHeadList));

            ImageView ivPic = holder.getView(R.id.iv_pic);

            // Types "0" and "1" share the item summary and the shop block. Type "1" also shows
            // ll_chengpin, but only while the row's state is 0. Type "2" uses only the ll_dingzhi
            // block.
            switch (Type) {
                case "0":
                    //现货
                    holder.setVisible(R.id.ll_xianhuo_chengpin, true);
                    holder.setVisible(R.id.ll_yipin, true);
                    holder.setText(R.id.tv_all_count, dataBean.getNowCount());
                    holder.setText(R.id.tv_all_danwei, dataBean.getUnit() + "，  拼团总金额");
                    holder.setText(R.id.tv_all_price, "¥ " + dataBean.getNowPrice());

                    holder.setVisible(R.id.ll_shop, true);
                    GlideUtils.loadImageView(mContext, dataBean.getLogo(), ivPic);
                    holder.setText(R.id.tv_mall_name, dataBean.getTitle());
                    holder.setText(R.id.tv_price, "¥ " + dataBean.getPrice());
                    holder.setText(R.id.tv_unit, "/" + dataBean.getUnit());
                    break;
                case "1":
                    //成品
                    holder.setVisible(R.id.ll_xianhuo_chengpin, true);
                    holder.setVisible(R.id.ll_yipin, true);
                    holder.setText(R.id.tv_all_count, dataBean.getNowCount());
                    holder.setText(R.id.tv_all_danwei, dataBean.getUnit() + "，  拼团总金额");
                    holder.setText(R.id.tv_all_price, "¥ " + dataBean.getNowPrice());

                    if (dataBean.getState() == 0) {
                        holder.setVisible(R.id.ll_chengpin, true);
                    } else if (dataBean.getState() == 1) {
                        holder.setVisible(R.id.ll_chengpin, false);
                    } else {
                        holder.setVisible(R.id.ll_chengpin, false);
                    }

                    holder.setVisible(R.id.ll_shop, true);
                    GlideUtils.loadImageView(mContext, dataBean.getLogo(), ivPic);
                    holder.setText(R.id.tv_mall_name, dataBean.getTitle());
                    holder.setText(R.id.tv_price, "¥ " + dataBean.getPrice());
                    holder.setText(R.id.tv_unit, "/" + dataBean.getUnit());
                    break;
                case "2":
                    //定制
                    holder.setVisible(R.id.ll_dingzhi, true);
                    // The description and remark rows appear only when their text is non-empty.
                    // TextUtils.isEmpty also treats null as empty.
                    if (!TextUtils.isEmpty(dataBean.getDetile())) {
                        holder.setVisible(R.id.tv_dingzhi_desc, true);
                        holder.setText(R.id.tv_dingzhi_desc, dataBean.getDetile());
                    } else {
                        holder.setVisible(R.id.tv_dingzhi_desc, false);
                    }
                    if (!TextUtils.isEmpty(dataBean.getRemark())) {
                        holder.setVisible(R.id.ll_dingzhi_remark, true);
                        holder.setText(R.id.tv_dingzhi_remark, dataBean.getRemark());
                    } else {
                        holder.setVisible(R.id.ll_dingzhi_remark, false);
                    }

                    holder.setText(R.id.tv_dingzhi_user_end,dataBean.getGoTime());

                    // State 1 shows the success block with the person count. State 0 and every
                    // other value show the minimum-group-size line instead.
                    if (dataBean.getState() == 0) {
                        holder.setVisible(R.id.tv_dingzhi_low_count, true);
                        holder.setVisible(R.id.ll_success, false);
                        holder.setText(R.id.tv_dingzhi_low_count, "成团最低人数" + dataBean.getMinPerson() + "人");
                    } else if (dataBean.getState() == 1) {
                        holder.setVisible(R.id.tv_dingzhi_low_count, false);
                        holder.setVisible(R.id.ll_success, true);
                        holder.setText(R.id.tv_person, dataBean.getPersonCount() + "人");
                    } else {
                        holder.setVisible(R.id.tv_dingzhi_low_count, true);
                        holder.setVisible(R.id.ll_success, false);
                        holder.setText(R.id.tv_dingzhi_low_count, "成团最低人数" + dataBean.getMinPerson() + "人");
                    }

                    CountdownView cvDingzhiCountdown = holder.getView(R.id.cv_dingzhi_countdown);
                    // The 1000L makes this multiplication a long. The value is not checked against
                    // nowtime, unlike the Type "0"/"2" countdown above.
                    cvDingzhiCountdown.start((dataBean.getEndtime() - dataBean.getNowtime()) * 1000L);

                    RecyclerView rvArea = holder.getView(R.id.rv_area);
                    // Each city entry is copied, province name and person count only, into the
                    // PinTuanListBean city type that DingZhiAreaAdapter is built with. rv_area is
                    // hidden when there are no entries.
                    mCityList = new ArrayList<>();

                    if (dataBean.getCitylist().size() > 0) {
                        for (int i = 0; i < dataBean.getCitylist().size(); i++) {
                            PinTuanListBean.DataBean.CitylistBean mLocBean = new PinTuanListBean.DataBean.CitylistBean();
                            mLocBean.setProvinceName(dataBean.getCitylist().get(i).getProvinceName());
                            mLocBean.setPersonCount(dataBean.getCitylist().get(i).getPersonCount());
                            mCityList.add(mLocBean);
                        }
                    }

                    holder.setVisible(R.id.rv_area, mCityList.size() > 0);
                    LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
                    manager1.setOrientation(LinearLayoutManager.VERTICAL);
                    rvArea.setLayoutManager(manager1);
                    rvArea.setAdapter(new DingZhiAreaAdapter(mContext, R.layout.item_dingzhi_city, mCityList));

                    break;
            }
        }
    }
}
