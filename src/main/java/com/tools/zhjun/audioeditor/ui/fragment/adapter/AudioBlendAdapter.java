/*
 * Shows the audio files to be blended in a draggable list. Each row has a start-offset slider and
 * a volume slider, and both write their values straight back into the bound AudioBean.
 * mLongestAudio holds the maximum item under AudioBean's own ordering. It is recomputed on
 * construction, in addData and after a row is deleted. convert reads it to hide the start slider
 * on rows as long as that item and to size the slider on shorter rows. Only the last row gets a
 * bottom margin on its card.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

/**
 * 音频文件列表适配器
 */

public class AudioBlendAdapter extends BaseItemDraggableAdapter<AudioBean, BaseViewHolder> {

    /**
     * Reference item for slider ranges. Set by findLongestAudio or ComparaAudio, and only read by
     * convert and getLongestAudio.
     */
    private AudioBean mLongestAudio;

    /**
     * The list must be non-empty, because Collections.max throws NoSuchElementException on an
     * empty collection.
     */
    public AudioBlendAdapter(List<AudioBean> data) {
        super(R.layout.layout_audio_blend, data);
        findLongestAudio(data);
    }

    /**
     * Inserts into the adapter's own list, recomputes the reference item, then hands the same list
     * to setNewData so every row rebinds against the new slider ranges.
     */
    public void addData(int position, List<AudioBean> data) {
        List<AudioBean> datas = getData();
        datas.addAll(position, data);
        findLongestAudio(datas);
        setNewData(datas);
    }

    public AudioBean getLongestAudio() {
        return mLongestAudio;
    }

    /**
     * 从集合中查找最长的音频文件
     */
    public void findLongestAudio(List<AudioBean> list) {
        // Ordering comes from AudioBean's compareTo, not from getAudioTime. An empty list throws.
        mLongestAudio = Collections.max(list);
    }

    /**
     * 对比音频时长，保留较长的文件
     */
    public void ComparaAudio(AudioBean audioBean) {
        // Does nothing until a reference item exists. On equal durations the argument replaces the
        // current item, because the test is strictly greater.
        if (mLongestAudio != null && audioBean != null) {
            mLongestAudio = mLongestAudio.getAudioTime() > audioBean.getAudioTime() ? mLongestAudio : audioBean;
        }
    }

    /**
     * 判断是否为列表的最后一项
     */
    private boolean isListItem(AudioBean audioBean) {
        // Compares by identity, so an equal but distinct bean elsewhere in the list does not count
        // as the last one.
        return audioBean != null && mData != null && !mData.isEmpty() && audioBean == mData.get(mData.size() - 1);
    }

    /**
     * 设置cardview间距
     */
    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {

            // The cast assumes the card view is a direct child of the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)

                    view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(left, top, right, bottom);
                view.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * 根据AudioBean实例获取位置索引
     */
    public int getPosition(AudioBean audioBean) {
        List<AudioBean> data = getData();
        if (data != null && !data.isEmpty()) {
            // indexOf matches with equals and returns -1 when the bean is absent, the same value
            // as for an empty or null list.
            return data.indexOf(audioBean);
        }
        return -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, AudioBean item) {
        holder.setText(R.id.filename, item.fileName);
        holder.setText(R.id.total_time, mContext.getString(R.string.audio_time, item.duration));
        SeekBar timeSeekBar = holder.itemView.findViewById(R.id.time_seekbar);
        SeekBar voiceSeekBar = holder.itemView.findViewById(R.id.voice_seekbar);
        timeSeekBar.getThumb().setColorFilter(mContext.getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);
        voiceSeekBar.getThumb().setColorFilter(mContext.getResources().getColor(R.color.color_27FCB5), PorterDuff.Mode.SRC_ATOP);

        // 音频起始时间设置
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic setProgress calls in convert also run
                // this and overwrite item.startTime.
                String durtaion = TimeUtils.formatTimeForS(progress);
                holder.setText(R.id.start_time, mContext.getString(R.string.start_time_blend, durtaion));
                item.startTime = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 音频音量设置
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                holder.setText(R.id.voice, mContext.getString(R.string.voice, progress + "%"));
                item.voice = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (mLongestAudio != null) {
            long currentAudioTime = item.getAudioTime();
            long longestTime = mLongestAudio.getAudioTime();
            // Read before setMax, whose clamping can fire the listeners set above.
            int startTime = item.startTime;
            int voice = item.voice;
            // Items whose duration equals the reference duration, ties included, get no start
            // slider, since they cannot be shifted inside the longest span.
            if (item.getAudioTime() == longestTime) {
                timeSeekBar.setVisibility(View.GONE);
                // These can fire the listeners set above, which write startTime 0 and the item's
                // own voice back into item.
                timeSeekBar.setMax(0);
                timeSeekBar.setProgress(0);
                voiceSeekBar.setMax(100);
                voiceSeekBar.setProgress(voice);
            } else {
                timeSeekBar.setVisibility(View.VISIBLE);
                // The slider range is the gap to the longest item divided by 1000, e.g. 90000 and
                // 30000 give 60. The int cast is applied before the division. A start beyond a
                // new, shorter range is clamped to it.
                timeSeekBar.setMax((int) (longestTime - currentAudioTime) / 1000);
                timeSeekBar.setProgress(startTime);
                voiceSeekBar.setMax(100);
                voiceSeekBar.setProgress(voice);
            }
        }


        // Every card gets 10dp on top and at the sides, so gaps between cards come from the top
        // margins alone. The last card also gets 10dp below.
        if (isListItem(item)) {
            int dimens10 = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(holder.itemView.findViewById(R.id.cardView), dimens10, dimens10, dimens10, dimens10);
        } else {
            int dimens10 = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(holder.itemView.findViewById(R.id.cardView), dimens10, dimens10, dimens10, 0);
        }


        // Removes the row by equals. The reference is recomputed only while items remain, because
        // max on an empty list throws. A full refresh then rebinds the remaining rows with the new
        // ranges.
        holder.itemView.findViewById(R.id.delete).setOnClickListener(v -> {
            getData().remove(item);
            if (!getData().isEmpty()) {
                findLongestAudio(getData());
            }
            notifyDataSetChanged();
        });
    }

}
