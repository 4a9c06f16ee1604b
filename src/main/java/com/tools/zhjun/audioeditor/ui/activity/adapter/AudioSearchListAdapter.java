/*
 * Lists audio files for searching and narrows them with an android.widget.Filter that matches a
 * query against each file name and against the spelling strings PinYin4j gives for that name.
 * pinyinList holds one set per bean, built in the constructor and in setNewData, and the filter
 * reads it at the same index as the full-list snapshot mOriginalValues. The snapshot is taken on
 * the first filter run, because publishResults replaces mData with the matches. Checkbox clicks go
 * to the owning SearchAudioActivity after the bean's duration is checked.
 */
package com.tools.zhjun.audioeditor.ui.activity.adapter;

import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.pinying.PinYin4j;
import com.tools.zhjun.audioeditor.ui.activity.SearchAudioActivity;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioSearchListAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> implements Filterable {
    private ArrayFilter mFilter;
    /**
     * Full list taken before any filtering; null means it must be copied again from mData, under
     * mLock.
     */
    private ArrayList<AudioBean> mOriginalValues;
    private final Object mLock = new Object();
    public static final int ALL = -1;

    /**
     * Match limit for one filter run; -1, the same value as ALL, and any value of zero or less
     * never stop the scan.
     */
    private int maxMatch = -1;
    private boolean isShowCheckbox;
    private SearchAudioActivity audioActivity;
    /**
     * One spelling set per bean, at the same index as the bean.
     */
    private List<Set<String>> pinyinList;

    public AudioSearchListAdapter(SearchAudioActivity audioActivity, List<AudioBean> data, boolean isShowCheckbox) {
        super(R.layout.layout_audio_select, data);
        this.isShowCheckbox = isShowCheckbox;
        this.audioActivity = audioActivity;
        pinyinList = getHanziSpellList(data);
    }

    /**
     * The spellings are rebuilt and the cached full list dropped before the base class takes the
     * new data, so the next filter run searches the new data.
     */
    @Override
    public void setNewData(List<AudioBean> data) {
        pinyinList = getHanziSpellList(data);
        synchronized (mLock) {
            mOriginalValues = null;
        }
        super.setNewData(data);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * Builds one spelling set per file name; returns null when the array is null or empty.
     */
    private List<Set<String>> getHanziSpellList(AudioBean[] audios) {
        if (audios != null && audios.length > 0) {
            List<Set<String>> pinList = new ArrayList<>();
            PinYin4j pinYin4j = new PinYin4j();
            for (int i = 0; i < audios.length; i++) {
                Set<String> result = pinYin4j.getPinyin(audios[i].fileName);
                pinList.add(result);
            }
            return pinList;
        }
        return null;
    }

    private List<Set<String>> getHanziSpellList(List<AudioBean> audios) {
        if (audios != null && !audios.isEmpty()) {
            List<Set<String>> mlist = new ArrayList<>();
            PinYin4j pinYin4j = new PinYin4j();
            for (int i = 0; i < audios.size(); i++) {
                AudioBean audio = audios.get(i);
                // Null beans are skipped and add no set.
                if (audio != null) {
                    Set<String> result = pinYin4j.getPinyin(audio.fileName);
                    mlist.add(result);
                }
            }
            return mlist;
        }
        return null;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // The first run copies the current mData as the full list; later runs reuse it until
            // setNewData clears it.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(mData);
                }
            }
            if (constraint != null && constraint.length() != 0) {
                String query = constraint.toString().toLowerCase();
                final ArrayList<AudioBean> values = mOriginalValues;
                final int count = values.size();
                // A HashSet drops the duplicates the inner loop can add for one item, but the
                // results then come out in set order, not list order.
                Set<AudioBean> filteredData = new HashSet<>(count);

                for (int i = 0; i < count; i++) {
                    AudioBean src = values.get(i);

                    String fileName = src.fileName.toLowerCase();
                    Set<String> list = pinyinList.get(i);

                    // For each spelling of the item, the item is added when that spelling or the
                    // lowercased file name contains the lowercased query; e.g. "SON" becomes
                    // "son", which "song.mp3" contains.
                    for (Object o : list) {
                        if (o.toString().toLowerCase().contains(query)) {
                            filteredData.add(src);
                        } else if (fileName.contains(query)) {
                            filteredData.add(src);
                        }
                    }
                    // With maxMatch 5 the scan stops once five items have matched; with the
                    // default -1 every item is scanned.
                    if (maxMatch > 0 && filteredData.size() > maxMatch - 1) break;

                }
                LogerUtils.d("搜索结果=======================" + filteredData.size());
                final List<AudioBean> newValues = Set2List(filteredData);
                results.values = newValues;
                results.count = newValues.size();
            } else {
                synchronized (mLock) {
                    final ArrayList<AudioBean> list = new ArrayList<>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            }
            return results;
        }

        /**
         * Swaps mData for the matched list, so getData and item positions refer to the filtered
         * list until the next run.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mData = (List<AudioBean>) results.values;
            notifyDataSetChanged();
        }
    }

    public <T> Set<T> List2Set(List<T> members) {
        return new HashSet<T>(members);
    }

    /**
     * Copies the set into a new list; the filter uses it to turn its match set into results.
     */
    public <T> List<T> Set2List(Set<T> members) {
        return new ArrayList<T>(members);
    }

    /**
     * True only for the very object at the end of mData.
     */
    private boolean isListItem(AudioBean task) {
        if (task != null && mData != null && !mData.isEmpty()) {
            AudioBean lastTask = mData.get(mData.size() - 1);
            if (task == lastTask) return true;
        }
        return false;
    }

    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params != null) {
                params.setMargins(left, top, right, bottom);
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioBean item) {
        helper.setText(R.id.filename, item.fileName);
        helper.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        helper.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        helper.setText(R.id.format, mContext.getString(R.string.form, item.format));

        if (isListItem(item)) {
            int offset = DensityUtil.dip2px(mContext, 10f);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), offset, offset, offset, offset);
        } else {
            int offset = DensityUtil.dip2px(mContext, 10f);
            setLayoutParams(helper.itemView.findViewById(R.id.cardView), offset, offset, offset, 0);
        }
        AppCompatCheckBox check_box = helper.itemView.findViewById(R.id.checkbox);

        // The flag from the constructor decides visibility, so the same layout serves lists with
        // and without selection.
        if (isShowCheckbox) {
            check_box.setVisibility(View.VISIBLE);
        } else {
            check_box.setVisibility(View.GONE);
        }
        check_box.setChecked(item.isChecked);
        check_box.setOnClickListener(view -> {
            // A click is refused when TimeUtils gives a duration of zero or less: a toast shows,
            // bean and box are unchecked, and the activity is not told.
            long duration = TimeUtils.getMsFromTime(item.duration);
            if (duration <= 0) {
                ToastUtils.show(R.string.durtion_0);
                item.isChecked = false;
                check_box.setChecked(false);
                return;
            }
            // Otherwise the new state is stored and the activity handles the click.
            item.isChecked = check_box.isChecked();
            audioActivity.clickItem(item);
        });
    }
}
