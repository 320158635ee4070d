/*
 * Bare activity that only shows the activity_choose_type layout; its view setup, data loading and
 * click handling do nothing.
 */
package com.selnolin.jiancai.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selnolin.jiancai.R;
import com.selnolin.jiancai.base.BaseActivity;

public class EmptyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_type;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click is ignored.
        switch (v.getId()) {

        }
    }
}
