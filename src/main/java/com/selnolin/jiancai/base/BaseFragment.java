/*
 * Subclasses supply the layout, the view setup and the data loading, and this base ties them to
 * the fragment lifecycle. It also offers toast and activity-start helpers, and all of them go
 * through mContext, which is captured in onAttach. isRegisterEventBus() is read once when the view
 * is created and again when it is destroyed. It must return the same value both times, or a
 * registration and its unregistration would not pair up.
 */
package com.selnolin.jiancai.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnolin.jiancai.bean.Event;
import com.selnolin.jiancai.utils.EventBusUtil;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: the view is inflated from getLayoutId(), then initView(view, savedInstanceState)
 * and initData() run. With isRegisterEventBus() true, the fragment is on EventBus while its view exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mContext;
    protected Request<String> mRequest;

    public abstract int getLayoutId();

    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    public abstract void initData();

    /**
     * Defaults to false, so a subclass stays off the bus unless it overrides this to return true.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the hosting activity rather than the plain Context argument; until this runs
        // mContext is null, so the helpers below depend on the fragment being attached.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to the
        // container itself; the container is still given so the root's layout params resolve
        // against it.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterEventBus()) {
            // Registration comes before initView and initData, so a subclass's subscribers are
            // already active while its setup code runs.
            EventBusUtil.register(this);
        }
        initView(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Checked again here so the unregister call mirrors the register call in onViewCreated for
        // each view the fragment creates.
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroyView();
    }

    /** Keeps registration valid for fragments without a @Subscribe method of their own. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEventReceived(Event event) {
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * A null bundle is skipped, so startBundleActivity(cls, null) ends up the same as
     * startActivity(cls).
     */
    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
