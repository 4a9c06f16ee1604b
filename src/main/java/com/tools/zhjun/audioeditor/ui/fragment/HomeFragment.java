/*
 * Home screen that offers the editing functions as a three-column grid built from the view model's
 * list, along with a start-edit button and a help button. Both start-edit and grid taps first
 * check media permission. If it is missing, an explanation dialog asks for it, and once every
 * permission is granted it carries on with the same action ID. toAction then routes the ID to a
 * file picker, the recorder or the video flow, where the user picks one video and it is passed on
 * for audio extraction.
 */
package com.tools.zhjun.audioeditor.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.HomeFunctionBean;
import com.tools.zhjun.audioeditor.bean.PermissionDialogBean;
import com.tools.zhjun.audioeditor.databinding.FragmentHomeBinding;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.glide.GlideEngine;
import com.tools.zhjun.audioeditor.itemdecoration.PhotoGridItemDecoration;
import com.tools.zhjun.audioeditor.layoutmanager.NoScrollerLayoutManager;
import com.tools.zhjun.audioeditor.ui.activity.AudioFilePickerActivity;
import com.tools.zhjun.audioeditor.ui.activity.ExtractAudioFromVideoActivity;
import com.tools.zhjun.audioeditor.ui.activity.HelpActivity;
import com.tools.zhjun.audioeditor.ui.activity.RecorderAudioActivity;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleFragment;
import com.tools.zhjun.audioeditor.ui.widget.NeedPermissionDialog;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.MultiClickUtils;
import com.tools.zhjun.audioeditor.utils.PermissionsUtils;
import com.tools.zhjun.audioeditor.utils.ScreenUtils;
import com.tools.zhjun.audioeditor.utils.TextViewUtils;
import com.tools.zhjun.audioeditor.viewmodel.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AbsLifecycleFragment<HomeViewModel, FragmentHomeBinding> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private FunctionAdapter mAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public void initView(View rootView) {
        loadManager.showSuccess();
        // The shared toolbar's text button becomes the help entry, shown with an icon and a label.
        TextView btnText = mViewBinding.toolbar.btnText;
        btnText.setVisibility(View.VISIBLE);
        btnText.setOnClickListener(this);
        TextViewUtils.setDrawable(btnText, R.drawable.icon_help, "帮助", 1);

        mViewBinding.startEdit.setOnClickListener(this);
        // Keeps the adapter in a field so the item click listener can be attached below.
        mViewBinding.recyclerView.setAdapter(mAdapter = new FunctionAdapter(mViewModel.getFunctionList()));
        // Keep these three columns in step with the 3 passed to the decoration on the next line
        // and the divide-by-3 in FunctionAdapter's card width. Changing only one of them would
        // misalign the cards and their spacing.
        mViewBinding.recyclerView.setLayoutManager(new NoScrollerLayoutManager(mContext, 3));
        mViewBinding.recyclerView.addItemDecoration(new PhotoGridItemDecoration(3, DensityUtil.dip2px(AppApplication.getInstance(), 15), true));
        mAdapter.setOnItemClickListener(this);
    }


    /**
     * Explains why media access is needed and asks for it only after the user taps OK. actionID is
     * carried through so the original request resumes once access is granted. If any permission is
     * refused nothing further happens, and the next tap shows this dialog again.
     */
    public void showNeedMediaPermissionDialog(int actionID) {
        NeedPermissionDialog needPermissionDialog = new NeedPermissionDialog(mContext);
        needPermissionDialog.setTitle(getString(R.string.app_name) + getString(R.string.permission_tip));
        List<PermissionDialogBean> list = new ArrayList<>();
        // From Android 13 (TIRAMISU) on, the label names the read-media permission, and older
        // releases show the general read label.
        String permissionName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? getString(R.string.read_media_permission) : getString(R.string.read_permission);
        list.add(new PermissionDialogBean(R.drawable.icon_permission_file, permissionName, getString(R.string.read_permission_need)));
        needPermissionDialog.setPermission(list);
        needPermissionDialog.setOkClickListener(v -> {
            // Dismissed before the system request so the two prompts do not stack.
            needPermissionDialog.dismiss();
            PermissionsUtils.requestMediaPermission(mContext, (permissions, all) -> {
                // Goes ahead only once every media permission is granted, as hasMediaPermission asks.
                if (all) {
                    toAction(actionID);
                }
            });
        });
        needPermissionDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_edit) {
            // Rapid repeat taps are dropped so the picker does not open twice.
            if (MultiClickUtils.isMultiClick(view)) {
                return;
            }
            if (!PermissionsUtils.hasMediaPermission(mContext)) {
                // FUNCTION_ID_CLIP_HOME is the start-edit entry point, the same ID toAction hands
                // to AudioFilePickerActivity.
                showNeedMediaPermissionDialog(FunctionEnum.FUNCTION_ID_CLIP_HOME);
                return;
            }
            toAction(FunctionEnum.FUNCTION_ID_CLIP_HOME);
        } else if (view.getId() == R.id.btnText) {
            HelpActivity.start(mContext);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A null item is ignored. Otherwise the item's actionID goes through the same permission
        // gate as the start-edit button.
        HomeFunctionBean item = (HomeFunctionBean) baseQuickAdapter.getItem(position);
        if (item != null) {
            if (!PermissionsUtils.hasMediaPermission(mContext)) {
                showNeedMediaPermissionDialog(item.actionID);
                return;
            }
            toAction(item.actionID);
        }
    }

    /**
     * FUNCTION_ID_EXTRACT opens the video picker and FUNCTION_ID_RECORD opens the recorder. The
     * other listed IDs are passed unchanged to AudioFilePickerActivity. Unlisted IDs do nothing.
     */
    public void toAction(int actionID) {
        switch (actionID) {
            case FunctionEnum.FUNCTION_ID_EXTRACT:
                selectVideo();
                break;
            case FunctionEnum.FUNCTION_ID_FORMAT:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_FORMAT);
                break;
            case FunctionEnum.FUNCTION_ID_BACKGROUND:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_BACKGROUND);
                break;
            case FunctionEnum.FUNCTION_ID_MERGE:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_MERGE);
                break;
            case FunctionEnum.FUNCTION_ID_AI:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_AI);
                break;
            case FunctionEnum.FUNCTION_ID_RECORD:
                RecorderAudioActivity.start(mContext);
                break;
            case FunctionEnum.FUNCTION_ID_BLAND:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_BLAND);
                break;
            case FunctionEnum.FUNCTION_ID_CHANGE_VOICE:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_CHANGE_VOICE);
                break;
            case FunctionEnum.FUNCTION_ID_FADE_IN_OUT:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_FADE_IN_OUT);
                break;
            case FunctionEnum.FUNCTION_ID_ADJUST_VOICE:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_ADJUST_VOICE);
                break;
            case FunctionEnum.FUNCTION_ID_CLIP_HOME:
                AudioFilePickerActivity.start(mContext, FunctionEnum.FUNCTION_ID_CLIP_HOME);
                break;
        }
    }

    /**
     * 选择视频
     */
    public void selectVideo() {
        // Picks a single video with no camera tile and loads thumbnails through Glide. Only the
        // first result is used, and an empty result or a cancel leaves the screen unchanged.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .isDisplayCamera(false)
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        ExtractAudioFromVideoActivity.start(mContext, result.get(0));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Grid adapter that renders each function as a square card with its icon above its name.
     */
    static class FunctionAdapter extends BaseQuickAdapter<HomeFunctionBean, BaseViewHolder> {

        /**
         * Side length in pixels for each square card: one third of the screen width after
         * subtracting 60dp, rounded down. On a 1080px-wide screen where 60dp is 180px, each card
         * is (1080 - 180) / 3 = 300px.
         */
        private int cardW;

        public FunctionAdapter(List<HomeFunctionBean> data) {
            super(R.layout.item_home_function, data);
            cardW = (ScreenUtils.getScreenWidth(AppApplication.getInstance()) - DensityUtil.dip2px(AppApplication.getInstance(), 60)) / 3;
        }

        @Override
        protected void convert(BaseViewHolder holder, HomeFunctionBean functionBean) {
            // Both the item root and its inner card get the same cardW square, so every cell has
            // the same size whatever the length of its text.
            setLayoutParams(holder.itemView, cardW);
            setLayoutParams(holder.itemView.findViewById(R.id.cardView), cardW);
            TextView textView = holder.getView(R.id.textView);
            textView.setText(functionBean.actionName);

            // The icon resource is drawn at its intrinsic size in the top slot, which places it
            // above the label, and the other slots are cleared.
            Drawable drawable = textView.getResources().getDrawable(functionBean.actionIcon);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }


        /**
         * Builds FrameLayout params with width and height both set to the given size, replacing
         * any params the layout declared.
         */
        private void setLayoutParams(View view, int width) {
            view.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        }
    }
}
