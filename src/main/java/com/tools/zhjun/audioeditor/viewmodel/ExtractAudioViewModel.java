/*
 * Sets up a VideoView to preview a picked local video. It points the view at the media path and
 * builds a StandardVideoController with prepare, complete, error, control bar, title and gesture
 * components. The prepare screen shows a thumbnail that Glide loads from the same path, and the
 * control bar's fullscreen button is hidden. playVideo itself does not start playback.
 */
package com.tools.zhjun.audioeditor.viewmodel;

import android.app.Activity;
import android.app.Application;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.repository.ExtractAudioRepository;
import com.tools.zhjun.audioeditor.ui.base.AbsViewModel;

public class ExtractAudioViewModel extends AbsViewModel<ExtractAudioRepository> {



    public ExtractAudioViewModel(Application application){
        super(application);
    }

    public void playVideo(LocalMedia currentMedia, VideoView videoView, Activity activity){
        // A null media leaves the VideoView untouched, so any earlier source and controller stay
        // in place.
        if(currentMedia==null)
            return;
        //根据视频地址设置视频源
        videoView.setUrl(currentMedia.getPath());

        StandardVideoController controller = new StandardVideoController(activity);
        //关闭根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(activity);//准备播放界面
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
        Glide.with(activity).load(currentMedia.getPath()).centerCrop().into(thumb);
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);//添加准备播放界面
        controller.addControlComponent(new CompleteView(activity));//播放完成界面
        controller.addControlComponent(new ErrorView(activity));//错误界面
        VodControlView vodControlView = new VodControlView(activity);
        // The control bar is put in the normal, non-fullscreen player state before it is added.
        // total_time then gets a right margin of 16dp, converted by PlayerUtils.dp2px. The cast
        // requires the layout params of total_time to be LinearLayout.LayoutParams; otherwise
        // ClassCastException is thrown.
        vodControlView.onPlayerStateChanged(VideoView.PLAYER_NORMAL);
        View fullscreen = vodControlView.findViewById(R.id.fullscreen);
        fullscreen.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)vodControlView.findViewById(R.id.total_time).getLayoutParams();
        layoutParams.rightMargin = PlayerUtils.dp2px(activity,16f);
        controller.addControlComponent(vodControlView);//点播控制条
        TitleView titleView = new TitleView(activity);
        controller.addControlComponent(titleView);//标题栏
        controller.addControlComponent(new GestureView(activity));//滑动控制视图
        titleView.setTitle(currentMedia.getFileName());
        // The controller is attached only after all its components are added and the title is set.
        videoView.setVideoController(controller); //设置控制器
    }

}
