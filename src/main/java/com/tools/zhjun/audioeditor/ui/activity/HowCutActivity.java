/*
 * Plays a tutorial video bundled as a raw resource in a VideoView. The player's
 * StandardVideoController is built from prepare, complete, error, playback-bar, title and gesture
 * components. initView styles the status bar and toolbar and then calls playVideo; onDestroy
 * releases the player.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.databinding.ActivityHowCutBinding;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.viewmodel.AboutViewModel;

public class HowCutActivity extends AbsLifecycleActivity<AboutViewModel, ActivityHowCutBinding>
        implements View.OnClickListener {

    /**
     * Returns false; initView configures the status bar directly with ImmersionBar instead.
     */
    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.color_20232F)
                .statusBarDarkFont(false)
                .init();
        mViewBinding.toolbar.back.setVisibility(View.VISIBLE);
        mViewBinding.toolbar.titleName.setText(R.string.how_cut_audio_);
        mViewBinding.toolbar.back.setOnClickListener(this);
        playVideo();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HowCutActivity.class));
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base teardown runs.
        mViewBinding.player.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    public void playVideo() {
        // The video is read through a file descriptor opened on the app's raw resource.
        mViewBinding.player.setAssetFileDescriptor(getResources().openRawResourceFd(R.raw.video_course_cut));
        StandardVideoController controller = new StandardVideoController(mContext);
        // setEnableOrientation(false) keeps the controller from reacting to device orientation.
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(mContext);
        ImageView thumb = prepareView.findViewById(R.id.thumb);
        // Glide loads the same raw resource, center-cropped, into the prepare view's thumbnail.
        Glide.with(mContext).load(R.raw.video_course_cut).centerCrop().into(thumb);
        // Playback waits for a tap on the prepare view instead of starting on its own.
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(mContext));
        controller.addControlComponent(new ErrorView(mContext));
        VodControlView vodControlView = new VodControlView(mContext);
        // The bar is put in its normal (non-fullscreen) state and its fullscreen button is hidden,
        // so playback stays inline.
        vodControlView.onPlayerStateChanged(VideoView.PLAYER_NORMAL);
        vodControlView.findViewById(R.id.fullscreen).setVisibility(View.GONE);
        // The cast assumes the total_time label's layout params are LinearLayout params;
        // PlayerUtils.dp2px converts the 16 dp margin to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                vodControlView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = PlayerUtils.dp2px(mContext, 16);
        controller.addControlComponent(vodControlView);
        controller.addControlComponent(new TitleView(mContext));
        controller.addControlComponent(new GestureView(mContext));
        // The controller is attached only after all of its components have been added.
        mViewBinding.player.setVideoController(controller);
    }
}
