/*
 * Lists audio files with their name, duration, size and format. Each row's "more" button opens a
 * bottom sheet with a grid of actions built by getFunctionList. A tap in the grid goes to
 * onDialogItemClick, which switches on actionID to start editing, conversion, merging, voice
 * change, sharing, export, opening, renaming or deletion. Clipping, conversion and merging first
 * check media permission and re-dispatch the same action once the request returns. Export first
 * checks MANAGE_EXTERNAL_STORAGE and continues to the directory choice once it is granted. Delete
 * and rename post AudioListFragment.EVENT_KEY_GET_AUDIO_LIST on RxBus so the list reloads. Export
 * copies on a worker thread, and its toasts and wait-dialog dismissal are posted back through
 * HandlerUtils.
 */
package com.tools.zhjun.audioeditor.ui.fragment.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.audioeditor.ui.api.AudioInfo;
import com.hwangjr.rxbus.RxBus;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.style.MIUIStyle;
import com.kongzue.dialogx.style.MaterialStyle;
import com.kongzue.dialogx.util.TextInfo;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.bean.AudioBean;
import com.tools.zhjun.audioeditor.bean.HomeFunctionBean;
import com.tools.zhjun.audioeditor.bean.PermissionDialogBean;
import com.tools.zhjun.audioeditor.enumtype.FunctionEnum;
import com.tools.zhjun.audioeditor.itemdecoration.PhotoGridItemDecoration;
import com.tools.zhjun.audioeditor.layoutmanager.NoScrollerLayoutManager;
import com.tools.zhjun.audioeditor.ui.activity.AudioConvertActivity;
import com.tools.zhjun.audioeditor.ui.activity.AudioMergeActivity;
import com.tools.zhjun.audioeditor.ui.activity.ChangeVoiceActivity;
import com.tools.zhjun.audioeditor.ui.activity.FileListActivity;
import com.tools.zhjun.audioeditor.ui.fragment.AudioListFragment;
import com.tools.zhjun.audioeditor.ui.widget.NeedPermissionDialog;
import com.tools.zhjun.audioeditor.utils.DensityUtil;
import com.tools.zhjun.audioeditor.utils.FileUtils;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.HuaWeiAudioEditorUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.MaterialDialogUtils;
import com.tools.zhjun.audioeditor.utils.MultiClickUtils;
import com.tools.zhjun.audioeditor.utils.PermissionsUtils;
import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.ScreenUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> implements OnPermissionCallback {

    /**
     * The sheet opened most recently. Each showBottomDialog call replaces it, and
     * closeBottomDialog dismisses it.
     */
    private BottomDialog mBottomDialog;
    /**
     * Column count of the action grid. It feeds both the layout manager and the item decoration,
     * and FunctionAdapter reads it when it computes its cell width.
     */
    public static int count = 4;
    private BottomDialog dialog;

    /**
     * Used where an AppCompatActivity is required: starting AudioConvertActivity, sharing files,
     * showing the wait dialog and reading the save-error string.
     */
    private AppCompatActivity activity;

    public AudioListAdapter(AppCompatActivity activity, int layoutResId, List<AudioBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }


    /**
     * 判断是否为列表的最后一项
     */
    private boolean isListItem(AudioBean audioBean) {
        // Identity comparison, as in the blend list, so only the exact last object matches.
        return audioBean != null && mData != null && !mData.isEmpty() && audioBean == mData.get(mData.size() - 1);
    }


    /**
     * 设置cardview间距
     */
    private void setLayoutParams(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            // The cast assumes the card is the row root laid out by the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                    view.getLayoutParams();

            if (layoutParams != null) {
                layoutParams.setMargins(left, top, right, bottom);
                view.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * 取消选择
     */
    public void cancelSelector() {
        if (mData != null && !mData.isEmpty()) {
            // Clears flags on a worker thread, over a copy of the list taken here, without
            // notifying the adapter, so rows show the change only when rebound.
            List<AudioBean> items = new ArrayList<>(mData);
            ThreadUtils.startThread(() -> {
                for (AudioBean item : items) {
                    LogerUtils.d("cancelSelect============================");
                    // These writes happen off the main thread, and nothing calls
                    // notifyDataSetChanged afterwards.
                    item.isChecked = false;
                }
            });
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, AudioBean item) {
        holder.setText(R.id.filename, item.fileName);
        holder.setText(R.id.duration, mContext.getString(R.string.duration, item.duration));
        holder.setText(R.id.filesize, mContext.getString(R.string.size, item.fileSize));
        holder.setText(R.id.format, mContext.getString(R.string.form, item.format));
        // 10dp on top and at the sides of every card, and a bottom margin only on the last one, so
        // cards are separated once and the list ends with a gap.
        if (isListItem(item)) {
            int dimens10 = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(holder.itemView.findViewById(R.id.cardView), dimens10, dimens10, dimens10, dimens10);
        } else {
            int dimens10 = DensityUtil.dip2px(mContext, 10);
            setLayoutParams(holder.itemView.findViewById(R.id.cardView), dimens10, dimens10, dimens10, 0);

        }
        // The listener captures this row's bean and path, so the sheet always acts on the file
        // that was tapped.
        holder.itemView.findViewById(R.id.more).setOnClickListener(v -> showBottomDialog(item, item.fileName, item.filePath));
    }

    /**
     * The first argument of each entry is the actionID dispatched by onDialogItemClick. List order
     * is grid order.
     */
    public List<HomeFunctionBean> getFunctionList() {
        // Builds nine entries. Labels are resolved through the application instance on each call,
        // so each new sheet gets a fresh list.
        List<HomeFunctionBean> datas = new ArrayList<>();
        Context context = AppApplication.getInstance();
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_CLIP_HOME, R.drawable.icon_editor_black, context.getString(R.string.audio_extraction_clip)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_FORMAT, R.drawable.icon_convert_black, context.getString(R.string.audio_format)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_MERGE, R.drawable.icon_merge_black, context.getString(R.string.audio_merge)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_AI, R.drawable.icon_change_voice_black, context.getString(R.string.change_voice)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_SHARE, R.drawable.icon_share_black, context.getString(R.string.audio_list_share)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_EXPORT, R.drawable.icon_save_black, context.getString(R.string.export_local)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_OPEN_TYPE, R.drawable.icon_open_type_black, context.getString(R.string.open_type)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_RENAME, R.drawable.icon_rename_black, context.getString(R.string.rename)));
        datas.add(new HomeFunctionBean(FunctionEnum.FUNCTION_ID_DELETE, R.drawable.icon_delete_black, context.getString(R.string.delete)));
        return datas;
    }

    /**
     * Each call builds a new sheet and grid adapter. The grid uses count columns with 15dp
     * spacing, and the tapped entry and this row's data are passed on to onDialogItemClick.
     */
    public void showBottomDialog(AudioBean audioBean, String fileName, String filePath) {
        mBottomDialog = new BottomDialog(mContext.getString(R.string.fun_list), fileName, new OnBindView<BottomDialog>(R.layout.dialog_fun_list) {
            @Override
            public void onBind(BottomDialog dialog, View v) {
                RecyclerView recyclerView = v.findViewById(R.id.recyclerview);
                FunctionAdapter adapter = new FunctionAdapter(getFunctionList());
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new NoScrollerLayoutManager(mContext, count));
                recyclerView.addItemDecoration(new PhotoGridItemDecoration(count, DensityUtil.dip2px(AppApplication.getInstance(), 15), true));
                adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                    // Taps that MultiClickUtils reports as repeats on the same view are dropped,
                    // so one action is not started twice.
                    if (!MultiClickUtils.isMultiClick(view)) {
                        HomeFunctionBean item = (HomeFunctionBean) baseQuickAdapter.getItem(position);
                        onDialogItemClick(item, audioBean, fileName, filePath);
                    }
                });
            }
        });
        mBottomDialog.show();
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {

    }

    /**
     * On a refused permission request, shows the shared warning dialog from MaterialDialogUtils.
     */
    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        MaterialDialogUtils.shoWarningDialog(mContext);
    }


    /**
     * 显示申请权限的dialog
     */


    public void shoWarningDialog(final String filePath) {
        // Explains the missing write permission. OK requests MANAGE_EXTERNAL_STORAGE and, once it
        // is granted, continues to the directory choice for the same path. A refusal shows the
        // shared warning.
        MessageDialog dialog = new MessageDialog(mContext.getString(R.string.no_write_permission), mContext.getString(R.string.no_write_permission_des), mContext.getString(R.string.to_open), mContext.getString(R.string.cancel)
        ).setButtonOrientation(LinearLayout.HORIZONTAL);
        dialog.setOkButtonClickListener((baseDialog, v) -> {
            PermissionsUtils.requestPermission(mContext, new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    showDirectoryDialog(filePath);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    MaterialDialogUtils.shoWarningDialog(mContext);
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            // Dismissed as soon as the request is issued. The callback above handles whichever
            // result comes back.
            dialog.dismiss();
            return false;
        });

        dialog.setCancelButtonClickListener((baseDialog, v) -> false);
        dialog.show();

    }


    /**
     * actionID values match the ones built in getFunctionList. Branches that open a permission
     * dialog close the sheet and return, skipping the close at the end.
     */
    public void onDialogItemClick(HomeFunctionBean item, AudioBean audioBean, String fileName, String filePath) {
        switch (item.actionID) {
            case FunctionEnum.FUNCTION_ID_CLIP_HOME:
                // Only clipping, conversion and merging check media permission. Voice change,
                // share, open, rename and delete run without a check, and export checks
                // MANAGE_EXTERNAL_STORAGE instead.
                if (!PermissionsUtils.hasMediaPermission(mContext)) {
                    showNeedMediaPermissionDialog(item, audioBean, filePath);
                    closeBottomDialog();
                    return;
                }
                // The Huawei editor takes a list, so the single file is wrapped with its display
                // name.
                AudioInfo audioInfo = new AudioInfo(audioBean.filePath);
                audioInfo.setAudioName(audioBean.fileName);
                ArrayList<AudioInfo> audioInfos = new ArrayList<>();
                audioInfos.add(audioInfo);
                HuaWeiAudioEditorUtils.startHuaWeiEditorActivity(mContext, audioInfos);
                break;
            case FunctionEnum.FUNCTION_ID_FORMAT:
                if (!PermissionsUtils.hasMediaPermission(mContext)) {
                    showNeedMediaPermissionDialog(item, audioBean, filePath);
                    closeBottomDialog();
                    return;
                }
                AudioConvertActivity.start(activity, audioBean);
                break;
            case FunctionEnum.FUNCTION_ID_MERGE:
                if (!PermissionsUtils.hasMediaPermission(mContext)) {
                    showNeedMediaPermissionDialog(item, audioBean, filePath);
                    closeBottomDialog();
                    return;
                }
                // Merging starts with this one file in the list.
                List<AudioBean> audioBeans = new ArrayList<>();
                audioBeans.add(audioBean);
                AudioMergeActivity.start(mContext, audioBeans);
                break;
            case FunctionEnum.FUNCTION_ID_AI:
                ChangeVoiceActivity.start(mContext, audioBean);
                break;
            case FunctionEnum.FUNCTION_ID_SHARE:
                List<File> files = new ArrayList<>();
                // Sharing uses the filePath argument rather than the bean's field. The two are the
                // same when called from convert.
                files.add(new File(filePath));
                FileUtils.seneAudioFile(activity, files);
                break;
            case FunctionEnum.FUNCTION_ID_EXPORT:
                if (!PermissionsUtils.hasPermission(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    shoWarningDialog(filePath);
                    closeBottomDialog();
                    return;
                }
                showDirectoryDialog(filePath);
                break;
            case FunctionEnum.FUNCTION_ID_OPEN_TYPE:
                FileUtils.playMusicRorOther(mContext, filePath);
                break;
            case FunctionEnum.FUNCTION_ID_RENAME:
                showReNameDialog(filePath);
                break;
            case FunctionEnum.FUNCTION_ID_DELETE:
                showDeleteDialog(audioBean);
                break;
            // Unknown IDs fall through to closing the sheet.
            default:
        }
        closeBottomDialog();
    }

    /**
     * On API 33 (TIRAMISU) and above the title names media read permission, and below it names
     * general read permission.
     */
    public void showNeedMediaPermissionDialog(HomeFunctionBean item, AudioBean audioBean, String filePath) {
        NeedPermissionDialog dialog = new NeedPermissionDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.app_name) + mContext.getString(R.string.permission_tip));
        List<PermissionDialogBean> list = new ArrayList<>();
        String permissioneTitle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? mContext.getString(R.string.read_media_permission) : mContext.getString(R.string.read_permission);
        list.add(new PermissionDialogBean(R.drawable.icon_permission_file, permissioneTitle, mContext.getString(R.string.read_permission_need)));
        dialog.setPermission(list);
        dialog.setOkClickListener(v -> {
            dialog.dismiss();
            // The callback ignores whether permission was granted and re-dispatches the same
            // action. If it is still missing, the check fails again and this dialog is shown
            // again. fileName is passed as null, and no branch of onDialogItemClick reads that
            // parameter.
            PermissionsUtils.requestMediaPermission(mContext, (permissions, all) -> {
                onDialogItemClick(item, audioBean, null, filePath);
            });
        });
        dialog.show();
    }

    /**
     * Safe to call before any sheet has been shown, because mBottomDialog stays null until then.
     */
    public void closeBottomDialog() {
        if (mBottomDialog != null) mBottomDialog.dismiss();
    }

    //删除指定的文件
    public void showDeleteDialog(AudioBean audioBean) {
        MessageDialog.build().setTitle(R.string.delete_yes_no)
                .setMessage(R.string.delete_audio)
                .setCancelable(true)
                .setOkButton(R.string.ok, (baseDialog, v) -> {
                    // The file is gone before the refresh event is posted, so the reload no longer lists it.
                    FileUtils.deleteFile(audioBean.filePath);
                    RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                    // Also removed locally so the row disappears without waiting for the reload.
                    removeItem(audioBean);
                    ToastUtils.show(R.string.delete_ed);
                    // Returning false lets DialogX close the dialog after the click.
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }


    /**
     * Removes by equals and refreshes every row. Null is ignored.
     */
    public void removeItem(AudioBean audioBean) {
        if (audioBean != null) {
            mData.remove(audioBean);
            notifyDataSetChanged();
        }
    }

    //重命名指定的文件
    public void showReNameDialog(String filePath) {
        // Pre-fills the name without its suffix. The original suffix is appended to whatever the
        // user types.
        final String fileNameWithoutSuffix = FileUtils.getFileNameWithoutSuffix(filePath);
        InputDialog.build().setInputText(fileNameWithoutSuffix)
                .setTitle(R.string.please_input_file_name)
                .setMessage(R.string.file_name_without_suff)
                .setCancelable(false)
                .setOkButton(R.string.ok, (baseDialog, v, inputStr) -> {
                    if (TextUtils.isEmpty(inputStr)) {
                        ToastUtils.show(R.string.file_name_not_null);
                        // Returning true keeps the input dialog open so the name can be corrected.
                        // The same applies to the two checks below.
                        return true;
                    }
                    if (!FileUtils.correctNameWithoutSuff(inputStr)) {
                        ToastUtils.show(R.string.lllegal_file_name);
                        return true;
                    }
                    // The clash check looks in SDCardUtils.getAduioPath(), not necessarily in the
                    // folder that holds filePath.
                    File file = new File(SDCardUtils.getAduioPath() + "/" + inputStr + FileUtils.getFileSuffix(filePath));
                    if (file.exists()) {
                        ToastUtils.show(R.string.file_name_exists);
                        return true;
                    }
                    // Only the new file name is passed along with the old path.
                    FileUtils.renameFile(file.getName(), filePath);
                    ToastUtils.show(R.string.rename_file_success);
                    // The list is not edited locally. It changes only when the posted event
                    // triggers a reload.
                    RxBus.get().post(AudioListFragment.EVENT_KEY_GET_AUDIO_LIST);
                    return false;
                })
                .setCancelButton(R.string.cancel)
                .show();
    }

    private void showDirectoryDialog(String filePath) {
        // globalStyle is static and shared by every DialogX dialog. It is switched to MIUI before
        // this dialog is built and set back to Material in the OK, other, cancel and back
        // handlers, so later dialogs keep the Material look.
        DialogX.globalStyle = MIUIStyle.style();
        MessageDialog.build().setTitle(R.string.select_dir)
                .setMessage(R.string.select_directory)
                .setOkButton(R.string.save_local_music)
                .setOkTextInfo(new TextInfo().setFontColor(Color.parseColor("#FFFFFF")))
                .setCancelButton(R.string.cancel)
                .setOtherButton(R.string.save_local_d)
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setOkButtonClickListener((dialog, v) -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    copyToMusic(filePath);
                    return false;
                })
                .setOtherButtonClickListener((baseDialog, v) -> {
                    // 弹出文件选择框
                    String sdcardPath = null;
                    // sdcardPath stays null when external storage is not mounted and is passed to
                    // FileListActivity as null.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        sdcardPath = Environment.getExternalStorageDirectory().getPath();
                    }
                    FileListActivity.startFileListActivity(mContext, sdcardPath, filePath);
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .setCancelButtonClickListener((dialog, v) -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                })
                .setOnBackPressedListener(dialog -> {
                    DialogX.globalStyle = MaterialStyle.style();
                    return false;
                }).show();
    }

    public void copyToMusic(String oldPath) {
        // Target is the public Music directory with the same file name. For example, a source
        // ending in a.mp3 is copied to Music/a.mp3.
        String publicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        File publicFile = new File(publicPath);
        if (!publicFile.exists()) {
            publicFile.mkdirs();
        }
        String newName = new File(oldPath).getName();
        String localFolder = publicPath + "/" + newName;
        // An existing file of that name is never overwritten. The user gets a toast and no copy
        // starts.
        if (new File(localFolder).exists()) {
            ToastUtils.show(R.string.file_exists);
            return;
        }
        WaitDialog.show(activity, mContext.getString(R.string.saveing));
        // The copy runs off the main thread, and every toast from it goes through showToast so it
        // is shown on the main thread.
        ThreadUtils.startThread(() -> {
            String audioPath = FileUtils.copyFileTo(oldPath, localFolder);
            // An empty returned path counts as failure. A non-empty one still has to exist on disk
            // before success is reported and updataAudio is called on the new path.
            if (TextUtils.isEmpty(audioPath)) {
                showToast(activity.getString(R.string.save_error), false);
            } else {
                if (new File(audioPath).exists()) {
                    showToast(mContext.getString(R.string.save_to, localFolder), true);
                    FileUtils.updataAudio(mContext, localFolder);
                } else {
                    showToast(mContext.getString(R.string.save_error), false);
                }
            }
            // Posted after whichever result was reported, so the wait dialog closes on success and
            // on failure.
            HandlerUtils.post(() -> WaitDialog.dismiss());

        });
    }

    public void showToast(String msg, boolean isSuccess) {
        // Posts to the main thread so it can be called from the copy thread. isSuccess does not
        // affect the output.
        HandlerUtils.post(() -> {
            ToastUtils.show(msg);
        });
    }


    /**
     * Square grid cells for the sheet. Width is (screen width − dip2px(1 + count) · 15) / count,
     * computed once per instance from count at construction. If dip2px(5) returns 15, a 1080-px
     * screen with 4 columns gives (1080 − 225) / 4 = 213 px after integer division.
     */
    static class FunctionAdapter extends BaseQuickAdapter<HomeFunctionBean, BaseViewHolder> {
        private int cardW = (ScreenUtils.getScreenWidth(AppApplication.getInstance()) - DensityUtil.dip2px(AppApplication.getInstance(), (1 + count)) * 15) / count;

        public FunctionAdapter(List<HomeFunctionBean> list) {
            super(R.layout.item_dialog_function, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeFunctionBean item) {
            setLayoutParams(helper.itemView, cardW);
            TextView text = helper.getView(R.id.textView);
            text.setText(item.actionName);
            Drawable drawable = text.getResources().getDrawable(item.actionIcon);
            text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }


        /**
         * 设置item宽高
         */
        private void setLayoutParams(View view, int w) {
            // New FrameLayout params of w × w replace whatever params the row layout had.
            view.setLayoutParams(new FrameLayout.LayoutParams(w, w));
        }
    }


}
