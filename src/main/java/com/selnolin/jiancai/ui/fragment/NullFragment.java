/*
 * Supplies blank pages for a ViewPager: each instance carries its position in its arguments bundle
 * and shows only an empty View.
 */
package com.selnolin.jiancai.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// 空白页：订单列表的ViewPager只用来切换状态标签，每页不显示内容
public class NullFragment extends Fragment {

    public static NullFragment newInstance(int position) {
        NullFragment fragment = new NullFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bare View on the inflater's context, not attached to container, so the page needs no
        // layout resource.
        return new View(inflater.getContext());
    }
}
