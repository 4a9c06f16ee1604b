/*
 * Help screen with a dark status bar and a toolbar back button; its one entry opens the cut-audio
 * tutorial in HowCutActivity.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.databinding.ActivityQuestionBinding;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.viewmodel.HelpViewModel;

public class HelpActivity extends AbsLifecycleActivity<HelpViewModel, ActivityQuestionBinding>
        implements View.OnClickListener {
    /**
     * Returns false here; initView sets up the status bar itself with ImmersionBar.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    public void initView() {
        // fitsSystemWindows with color_20232F pads the content below the status bar and tints it;
        // statusBarDarkFont(false) keeps the bar's icons light.
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.color_20232F)
                .statusBarDarkFont(false)
                .init();
        mViewBinding.toolbar.back.setVisibility(View.VISIBLE);
        mViewBinding.toolbar.titleName.setText(R.string.question);
        mViewBinding.howCut.setOnClickListener(this);
        mViewBinding.toolbar.back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The toolbar back arrow and the how_cut entry both route through this one listener, told
     * apart by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.how_cut) {
            HowCutActivity.start(mContext);
        }
    }
}
