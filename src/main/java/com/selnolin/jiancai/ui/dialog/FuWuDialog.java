/*
 * Confirms use of a paid service. The constructor stores the texts, the remaining count and the
 * finished-product flag. initView, run from onCreate, uses them to decide whether a day picker or
 * a buy prompt is shown. The picker keeps its value in point, which callers read through getPoint
 * once the shared click listener fires for either button.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnolin.jiancai.R;

/**
 * 使用付费服务前的确认框：显示服务名和剩余次数；按天计的服务（置顶、预售）在这里选使用天数（getPoint），
 * 次数不够时确定按钮变成"去购买"。成品拼团每次消耗3次服务次数。
 */
public class FuWuDialog extends Dialog {
    private static final int CHENGPIN_COST = 3;

    private Activity mContext;

    private TextView tvText1, tvText2, tvText3, tvTip;
    private LinearLayout llPoint;
    private TextView tvPointReduce, tvPoint, tvPointAdd;
    private TextView tvDialogCancel, tvDialogSure;

    private String text1, text2, text3;
    private int count;
    private boolean isChengPin;
    private int point = 0;
    private View.OnClickListener mClickListener;

    public FuWuDialog(Activity mContext, int themeResId, String text1, String text2, String text3, int count,
                      View.OnClickListener mClickListener) {
        this(mContext, themeResId, text1, text2, text3, count, false, mClickListener);
    }

    public FuWuDialog(Activity mContext, int themeResId, String text1, String text2, String text3, int count,
                      boolean isChengPin, View.OnClickListener mClickListener) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.count = count;
        this.isChengPin = isChengPin;
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fuwu);
        initView();
    }

    private void initView() {
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvText3 = (TextView) findViewById(R.id.tv_text3);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        llPoint = (LinearLayout) findViewById(R.id.ll_point);
        tvPointReduce = (TextView) findViewById(R.id.tv_point_reduce);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvPointAdd = (TextView) findViewById(R.id.tv_point_add);
        tvDialogCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        tvDialogSure = (TextView) findViewById(R.id.tv_dialog_sure);

        tvText1.setText(text1);
        tvText2.setText(text2);
        tvText3.setText(text3 + count + "次");

        // 拼团服务按次使用，不选天数
        boolean byDay = text2 == null || !text2.contains("拼团");
        // need is the number of uses one confirmation costs: CHENGPIN_COST for a finished-product
        // group buy, 1 otherwise.
        int need = isChengPin ? CHENGPIN_COST : 1;
        if (isChengPin) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText("成品拼团每次消耗" + CHENGPIN_COST + "次服务次数");
        } else {
            tvTip.setVisibility(View.GONE);
        }

        // With too few uses left, the picker is hidden and the confirm button reads 去购买; for
        // example, isChengPin with count 2 gives need 3, so the buy prompt shows. Otherwise the
        // picker appears only for day-based services, meaning text2 is null or lacks 拼团. For
        // group-buy services it stays hidden and point stays 0.
        if (count < need) {
            llPoint.setVisibility(View.GONE);
            tvDialogSure.setText("去购买");
            tvDialogSure.setTextColor(mContext.getResources().getColor(R.color.matching_color1));
        } else {
            llPoint.setVisibility(byDay ? View.VISIBLE : View.GONE);
            tvDialogSure.setText("确定使用");
        }

        tvPoint.setText(String.valueOf(point));
        tvPointReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (point > 0) {
                    point--;
                    tvPoint.setText(String.valueOf(point));
                }
            }
        });
        tvPointAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two buttons keep point within 0..count. For example, with count 5, five taps
                // on add give 5, further taps do nothing, and reduce stops at 0.
                if (point < count) {
                    point++;
                    tvPoint.setText(String.valueOf(point));
                }
            }
        });

        // Both buttons share the caller's listener, so the caller must tell them apart by the
        // clicked view and dismiss the dialog itself. Nothing in this dialog dismisses it.
        tvDialogCancel.setOnClickListener(mClickListener);
        tvDialogSure.setOnClickListener(mClickListener);
    }

    /** 选中的使用天数，未选为0 */
    public int getPoint() {
        return point;
    }
}
