/*
 * Shows the user's own shop products as a paged list, fetched from the server with pull-to-refresh
 * and load-more, with the user's name and avatar in the header. Each row can open an edit screen,
 * switch the product between its two states, or delete it. Those row actions first store the row
 * index in choosePos and show a confirm dialog, then send a POST whose success updates mList in
 * place. The title-bar button opens a bottom share sheet that loads the mini-program image from
 * dataBean as a bitmap, then either shares it to WeChat or saves it to storage once the storage
 * permission is granted. mList is shared by the adapter, the paging callbacks and the row actions,
 * and sharing needs dataBean from an earlier successful load.
 */
package com.selnolin.jiancai.ui.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selnolin.jiancai.R;
import com.selnolin.jiancai.DESUtils.DESUtil;
import com.selnolin.jiancai.DESUtils.JiaMiUtils;
import com.selnolin.jiancai.application.MyApp;
import com.selnolin.jiancai.base.BaseActivity;
import com.selnolin.jiancai.bean.EmptyBean;
import com.selnolin.jiancai.bean.MyWeiDianBean;
import com.selnolin.jiancai.common.Consts;
import com.selnolin.jiancai.common.HttpIP;
import com.selnolin.jiancai.common.SpParam;
import com.selnolin.jiancai.nohttp.CallServer;
import com.selnolin.jiancai.nohttp.CustomHttpListener;
import com.selnolin.jiancai.ui.activity.mall.MallInfoActivity;
import com.selnolin.jiancai.ui.dialog.TwoLineDialog;
import com.selnolin.jiancai.utils.GlideUtils;
import com.selnolin.jiancai.utils.PreferencesUtils;
import com.selnolin.jiancai.utils.RuntimeRationale;
import com.selnolin.jiancai.utils.ShareUtils;
import com.selnolin.jiancai.utils.SimpleScreenshotUtils;
import com.selnolin.jiancai.views.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * des:我的微店
 */

public class MyWeiDianActivity extends BaseActivity {

    private ImageView          ivBack;
    private ImageView          ivTitleRight;
    private CircleImageView    civHead;
    private TextView           tvName;
    private TextView           tvDesc;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView       rvInfo;
    private LinearLayout       llNo;
    /**
     * Product rows shown by the adapter. The same list object is passed to the adapter and later
     * handed back through setData, so paging and row actions change it in place and then notify
     * the adapter.
     */
    private List<MyWeiDianBean.DataBean.ListBean> mList;
    private MyWeiDianAdapter    myWeiDianAdapter;

    /**
     * Page number sent as the "index" parameter, starting at 1. Refresh resets it to 1, and
     * load-more raises it before the request and lowers it again if that request fails.
     */
    private int index = 1;
    /**
     * Tells the shared response handler whether the reply should be appended (load-more) or
     * replace the list (first load or refresh). onFinally clears it after every reply.
     */
    private boolean isLoadMore = false;

    /**
     * Cleared when a load-more page comes back empty. While it is false, load-more keeps the same
     * index instead of moving past the last page.
     */
    private boolean isHaveMore = true;

    private Dialog shareDialog;
    private LinearLayout llWeixin;
    private LinearLayout llPhone;
    private TextView     tvClose;
    /**
     * Last data block from the list request. The share button does nothing until this is set, and
     * both share paths read the mini-program image URL from it.
     */
    private MyWeiDianBean.DataBean dataBean;

    /**
     * Bitmap loaded for sharing. It is kept in a field because the permission callback saves it
     * later, outside the Glide callback.
     */
    private Bitmap bitmap;

    /**
     * Request code for the edit screen. onActivityResult reloads the list only for this code
     * together with result code 2.
     */
    private static final int EDIT = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_weidian;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        civHead = (CircleImageView) findViewById(R.id.civ_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
        mList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInfo.setLayoutManager(manager);
        // The adapter is built with the same mList object that the paging callbacks later fill.
        myWeiDianAdapter = new MyWeiDianAdapter(mContext, R.layout.item_my_weidian, mList);
        rvInfo.setAdapter(myWeiDianAdapter);
        myWeiDianAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Bundle bundle = new Bundle();
                // Passes the row's p_id to the product detail screen under the key "ID".
                bundle.putString("ID", mList.get(position).getP_id());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        setPullRefresher();
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
    }

    /**
     * A single listener drives both gestures through initData. Load-more sets isLoadMore so the
     * reply is appended, and refresh only resets index, so the reply takes the replace branch.
     */
    private void setPullRefresher() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                // Example: while more pages exist, index 2 becomes 3. After an empty page,
                // isHaveMore is false, so index stays put and the same page is requested again.
                if (isHaveMore)
                    index++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // isLoadMore is already false here because onFinally clears it after each reply.
                index = 1;
                initData();
            }
        });
    }

    @Override
    public void initData() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "MyWeiProductList");
            // Falls back to "0" when no user id has been stored.
            mRequest.add("uid", PreferencesUtils.getString(mContext, SpParam.USER_ID, "0"));
            mRequest.add("index", String.valueOf(index));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyWeiDianBean>(mContext, true, MyWeiDianBean.class) {
                @Override
                public void doWork(MyWeiDianBean bean, String json) {
                    // Stored for both branches, so the share sheet always uses the latest reply's
                    // image URL.
                    dataBean = bean.getData();
                    if (isLoadMore) {
                        List<MyWeiDianBean.DataBean.ListBean> tempList = new ArrayList<MyWeiDianBean.DataBean.ListBean>();
                        tempList.addAll(bean.getData().getList());
                        // A load-more reply with no rows marks the end of the list and leaves
                        // mList unchanged.
                        if (tempList.size() == 0) {
                            isHaveMore = false;
                            showToast("没有更多数据了");
                        } else {
                            isHaveMore = true;
                            // New rows go after the current last row, and only that range is
                            // announced. For example, 10 rows plus 10 new ones inserts at
                            // positions 10 to 19.
                            int position = mList.size();
                            mList.addAll(position, tempList);
                            myWeiDianAdapter.setData(mList);
                            myWeiDianAdapter.notifyItemRangeInserted(position, tempList.size());
                        }
                    } else {
                        // A first load or refresh replaces every row and redraws the header. It
                        // also re-enables load-more after an earlier empty page.
                        isHaveMore = true;
                        tvName.setText(bean.getData().getU_nick());
                        GlideUtils.loadImageViewUser(mContext, bean.getData().getU_logo(), civHead);
                        mList.clear();
                        mList.addAll(bean.getData().getList());
                        myWeiDianAdapter.setData(mList);
                        myWeiDianAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                    // Undoes the increment made in onLoadMore when that page failed. For example,
                    // index 3 moved to 4, the request failed, and index returns to 3 so the next
                    // pull asks for page 4 again. The index > 1 check keeps it from going below
                    // the first page.
                    if (isLoadMore && !isSuccess && isHaveMore && index > 1) {
                        index--;
                    }
                    // Stops whichever spinner started this request. This must be read before
                    // isLoadMore is cleared on the next line.
                    if (isLoadMore)
                        refreshLayout.finishLoadMore();
                    else
                        refreshLayout.finishRefresh();
                    isLoadMore = false;
                    // With no rows, the empty view replaces the refresh layout. Otherwise the list
                    // is shown and the empty view is hidden.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_title_right:
                // Until a list reply has set dataBean, the share sheet is not opened, because both
                // share paths read the image URL from it.
                if (dataBean != null)
                    initShareDialog();
                break;
            case R.id.ll_weixin:
                // Checks that WeChat is installed before closing the sheet and fetching the image,
                // so the user stays in the sheet if it is not.
                if (MyApp.mWxApi.isWXAppInstalled()) {
                    shareDialog.dismiss();
                    Glide.with(mContext)
                            .asBitmap()
                            .load(dataBean.getU_SmallProgramImg())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    bitmap = resource;
                                    // The last argument 0 is passed through to ShareUtils
                                    // unchanged.
                                    ShareUtils.sharePicture(getApplicationContext(), bitmap, 0);
                                }
                            });
                } else {
                    showToast("没有安装微信");
                }
                break;
            case R.id.ll_phone:
                shareDialog.dismiss();
                // Closes the sheet, then fetches the same mini-program image. Saving waits for the
                // bitmap to arrive and for the permission request.
                Glide.with(mContext)
                        .asBitmap()
                        .load(dataBean.getU_SmallProgramImg())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bitmap = resource;
                                // The permission request starts only after the bitmap field is
                                // set, because the granted callback saves that field.
                                requestPermissionScreenshot();
                            }
                        });
                break;
            case R.id.tv_close:
                if (shareDialog != null)
                    shareDialog.dismiss();
                break;
        }
    }

    private void initShareDialog() {
        // The sheet is built once and reused. Its three buttons send clicks to this activity's
        // onClick, where they are handled by view id.
        if (shareDialog == null) {
            shareDialog = new Dialog(mContext, R.style.CustomDialog);
            View view = View.inflate(mContext, R.layout.dialog_share_pic, null);
            llWeixin = (LinearLayout) view.findViewById(R.id.ll_weixin);
            llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
            tvClose = (TextView) view.findViewById(R.id.tv_close);
            llWeixin.setOnClickListener(this);
            llPhone.setOnClickListener(this);
            tvClose.setOnClickListener(this);
            shareDialog.setContentView(view);
            // Pins the dialog window to the bottom, full width and only as tall as its content.
            Window win = shareDialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(params);
        }
        shareDialog.show();
    }

    /**
     * Asks for the storage permission group. If it is granted, the bitmap field is written to
     * storage; if it is denied, nothing happens.
     */
    private void requestPermissionScreenshot() {
        AndPermission.with(mContext)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        SimpleScreenshotUtils.saveBitmapToSdCard(mContext, bitmap);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }

    /**
     * Index of the row whose button was last tapped. The adapter sets it at bind time, and the
     * delete and state-change requests read it when they are built and again when their replies
     * arrive.
     */
    private int choosePos;
    private TwoLineDialog shangjiaDialog;
    private TwoLineDialog xiajiaDialog;

    private void delMall() {
        try {
            // 按时间戳生成加密 key 和 IV
            long timestamp = new Date().getTime() / 1000;
            // The key uses the stored APPID and the IV uses the stored APPSECRET, and both come
            // from the same timestamp in seconds. That timestamp is also sent as the "timestamp"
            // parameter.
            String newkey = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            // The IV goes into a static field on JiaMiUtils rather than a local variable, so it is
            // assigned before the uid is encoded below.
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "Del_WeiPro");
            // Only the user id is encoded with the derived key. The product id and the timestamp
            // are sent as plain parameters.
            mRequest.add("uid", DESUtil.encode2(newkey, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            // Uses the row's id, not the p_id that the detail screen uses.
            mRequest.add("id", mList.get(choosePos).getId());
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String json) {
                    showToast(bean.getMsg());
                    // On success the row at choosePos is removed locally and the whole list is
                    // redrawn, with no reload from the server.
                    mList.remove(choosePos);
                    myWeiDianAdapter.setData(mList);
                    myWeiDianAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Built once with shangjiaListener as its button handler, then shown again on later taps.
     * Tapping outside the dialog dismisses it.
     */
    private void initShangJiaDialog() {
        if (shangjiaDialog == null) {
            shangjiaDialog = new TwoLineDialog(mContext, R.style.Dialog, "上架后可以分享销售，", "是否确认上架？", shangjiaListener);
            shangjiaDialog.setCanceledOnTouchOutside(true);
        }
        shangjiaDialog.show();
    }

    private void initXiaJiaDialog() {
        if (xiajiaDialog == null) {
            xiajiaDialog = new TwoLineDialog(mContext, R.style.Dialog, "下架后将无法分享销售，", "是否确认下架？", xiajiaListener);
            xiajiaDialog.setCanceledOnTouchOutside(true);
        }
        xiajiaDialog.show();
    }

    /**
     * The confirm button closes the dialog, then sends the same state-change request that
     * xiajiaListener uses.
     */
    private View.OnClickListener shangjiaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (shangjiaDialog != null)
                        shangjiaDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    if (shangjiaDialog != null)
                        shangjiaDialog.dismiss();
                    shangXiaJia();
                    break;
            }
        }
    };

    private View.OnClickListener xiajiaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_cancel:
                    if (xiajiaDialog != null)
                        xiajiaDialog.dismiss();
                    break;
                case R.id.tv_dialog_sure:
                    if (xiajiaDialog != null)
                        xiajiaDialog.dismiss();
                    shangXiaJia();
                    break;
            }
        }
    };

    /**
     * One action, UpDowdWeiShop, serves both directions. The key, IV and parameters are built the
     * same way as in delMall.
     */
    private void shangXiaJia() {
        try {
            // 按时间戳生成加密 key 和 IV
            long timestamp = new Date().getTime() / 1000;
            String newkey = JiaMiUtils.getkey(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPID));
            JiaMiUtils.DESIV = JiaMiUtils.getiv(String.valueOf(timestamp), PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            mRequest = NoHttp.createStringRequest(HttpIP.IP, Consts.POST);
            mRequest.add("action", "UpDowdWeiShop");
            mRequest.add("uid", DESUtil.encode2(newkey, PreferencesUtils.getString(mContext, SpParam.USER_ID)));
            mRequest.add("id", mList.get(choosePos).getId());
            mRequest.add("timestamp", String.valueOf(timestamp));
            mRequest.addHeader("appid", PreferencesUtils.getString(mContext, SpParam.APPID));
            mRequest.addHeader("appsecret", PreferencesUtils.getString(mContext, SpParam.APPSECRET));

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean bean, String json) {
                    showToast(bean.getMsg());
                    // After success the local state flips between 0 and 1, so the row shows the
                    // other button after the redraw.
                    if (mList.get(choosePos).getStates() == 0)
                        mList.get(choosePos).setStates(1);
                    else
                        mList.get(choosePos).setStates(0);
                    myWeiDianAdapter.setData(mList);
                    myWeiDianAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, String json, boolean isSuccess) {
                    super.onFinally(object, json, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the edit screen with result code 2 reloads the list. It clears the
        // rows and asks for page 1, which the reply then fills through the replace branch.
        if (resultCode == 2 && requestCode == EDIT) {
            mList.clear();
            index = 1;
            initData();
        }
    }

    /**
     * Binds product rows and wires each row's edit, state and delete buttons back to the
     * activity's dialogs and requests.
     */
    class MyWeiDianAdapter extends CommonAdapter<MyWeiDianBean.DataBean.ListBean> {
        private Context mContext;
        /**
         * Keeps its own list. The constructor copies the given rows, and setData replaces the
         * reference.
         */
        private List<MyWeiDianBean.DataBean.ListBean> mList = new ArrayList<>();

        public MyWeiDianAdapter(Context context, int layoutId, List<MyWeiDianBean.DataBean.ListBean> datas) {
            super(context, layoutId, datas);
            mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        public void setData(List<MyWeiDianBean.DataBean.ListBean> list) {
            this.mList = list;
        }

        /**
         * States 0 and 1 decide which of the two state buttons is visible. Each button's listener
         * stores this bind-time position in choosePos before opening its dialog.
         */
        @Override
        protected void convert(ViewHolder holder, MyWeiDianBean.DataBean.ListBean bean, final int position) {
            ImageView ivPic = holder.getView(R.id.iv_pic);
            GlideUtils.loadImageView(mContext, bean.getLogo(), ivPic);
            holder.setText(R.id.tv_name, bean.getTitle());
            // For example, price 30 and unit piece give "¥ 30/piece".
            holder.setText(R.id.tv_price, "¥ " + bean.getPrice() + "/" + bean.getUnit());
            holder.setVisible(R.id.tv_shangjia, bean.getStates() == 0);
            holder.setVisible(R.id.tv_xiajia, bean.getStates() == 1);

            holder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EditWeiDianMallActivity.class);
                    intent.putExtra("WeiDianInfo", bean);
                    // The activity's startActivityForResult is used with EDIT, so onActivityResult
                    // can reload the list when the edit screen returns result code 2.
                    startActivityForResult(intent, EDIT);
                }
            });

            holder.setOnClickListener(R.id.tv_xiajia, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePos = position;
                    initXiaJiaDialog();
                }
            });

            holder.setOnClickListener(R.id.tv_shangjia, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePos = position;
                    initShangJiaDialog();
                }
            });

            holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choosePos = position;
                    // choosePos is set before the alert opens, so delMall deletes the row whose
                    // delete button was tapped.
                    new AlertView("确定删除？", null, "取消", new String[]{"确定"}, null, mContext, null, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The confirm entry is the only item in the others array, at index 0.
                            // Any other position leaves the row untouched.
                            if (position == 0) {
                                delMall();
                            }
                        }
                    }).show();
                }
            });
        }
    }
}
