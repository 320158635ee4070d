/*
 * Builds a bottom-anchored, full-width dialog from dialog_select_photo and routes taps on its
 * choice rows to DialogCallback. Each showDialog call creates a fresh Dialog and listener and
 * stores the dialog in a field so the shared listener can dismiss it. The callback given to the
 * constructor hears of the choice only after the dialog is dismissed.
 */
package com.selnolin.jiancai.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnolin.jiancai.R;

/**
 * 底部选择框：拍照 / 拍视频 / 从相册选择，各自回调给调用方
 */
public class SelectPhotoDialog {
    private Activity mContext;
    private DialogCallback callback;
    /**
     * Set by showDialog; null before the first call.
     */
    private Dialog dialog;

    public SelectPhotoDialog(Activity mContext, DialogCallback callback) {
        this.mContext = mContext;
        this.callback = callback;
    }

    public void showDialog() {
        dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = View.inflate(mContext, R.layout.dialog_select_photo, null);
        dialog.setContentView(view);

        TextView tvPaizhao = (TextView) view.findViewById(R.id.tv_paizhao);
        TextView tvPaishipin = (TextView) view.findViewById(R.id.tv_paishipin);
        TextView tvXiangce = (TextView) view.findViewById(R.id.tv_xiangce);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        // One listener serves all four rows: it dismisses first, then dispatches by view id; the
        // cancel row matches no branch, so it only dismisses.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int id = v.getId();
                if (id == R.id.tv_paizhao) {
                    callback.onClickPaiZhao();
                } else if (id == R.id.tv_paishipin) {
                    callback.onClickPaiShipn();
                } else if (id == R.id.tv_xiangce) {
                    callback.onClickXiangce();
                }
            }
        };
        tvPaizhao.setOnClickListener(listener);
        tvPaishipin.setOnClickListener(listener);
        tvXiangce.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);

        // getWindow may return null, so gravity and size are applied only when a window exists;
        // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the bottom of the
        // screen.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    public interface DialogCallback {
        void onClickXiangce();

        void onClickPaiZhao();

        void onClickPaiShipn();
    }
}
