/*
 * Centered dialog that lists permissions, each with an icon, name and description, under a title,
 * with OK and cancel buttons. Callers set the title, OK listener and permission list before show;
 * show widens the window to 80% of the screen on a transparent background and only then looks up
 * views and applies those values, so setters called after show take effect on the next show.
 * Cancel always dismisses; OK does only what the supplied listener does.
 */
package com.tools.zhjun.audioeditor.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.bean.PermissionDialogBean;
import com.tools.zhjun.audioeditor.utils.ScreenUtils;

import java.util.List;

public class NeedPermissionDialog extends AlertDialog {
    private TextView mOkBtn, mCancelBtn;
    private TextView mTitle;
    private String mTitleText;
    private RecyclerView mRecyclerView;

    /**
     * Held until initView attaches it; if null, the OK button gets no listener.
     */
    private View.OnClickListener mOkClickListener;

    /**
     * Rows for the list; null or empty leaves the RecyclerView without an adapter.
     */
    private List<PermissionDialogBean> permissions;

    public NeedPermissionDialog(@NonNull Context context) {
        super(context);
    }

    public NeedPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NeedPermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only inflates the layout; views are filled later by initView from show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
    }

    /**
     * Needs the content view inflated, which onCreate does during super.show(); runs on every
     * show, attaching listeners and a fresh list adapter each time. mTitle is used without a null
     * check, so the layout must contain R.id.title.
     */
    private void initView() {
        mTitle = findViewById(R.id.title);
        mOkBtn = findViewById(R.id.ok);
        mCancelBtn = findViewById(R.id.notOk);

        if (mOkBtn != null && mOkClickListener != null) {
            mOkBtn.setOnClickListener(mOkClickListener);
        }

        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener((v) -> dismiss());
        }

        mTitle.setText(mTitleText);

        mRecyclerView = findViewById(R.id.recyclerView);

        initList();
    }

    /**
     * Controls only touches outside the window; back-key cancelling is unaffected.
     */
    public void setOutCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOkClickListener(View.OnClickListener listener) {
        mOkClickListener = listener;
    }

    /**
     * Only stores the text; initView writes it into the layout's title view, not the dialog's
     * window title.
     */
    public void setTitle(String title) {
        mTitleText = title;
    }

    public void setPermission(List<PermissionDialogBean> permissions) {
        this.permissions = permissions;
    }

    /**
     * super.show() runs first so the window exists and onCreate has inflated the content before
     * initView. Example: a 1080 px wide screen gives a dialog width of (int) (1080 * 0.8) = 864
     * px.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        initView();
    }

    /**
     * Attaches the adapter and a vertical LinearLayoutManager only when there are rows to show.
     */
    private void initList() {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }

        mRecyclerView.setAdapter(new ListAdapter(permissions));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Inner class; binds each permission's icon resource, name and description into one row.
     */
    class ListAdapter extends BaseQuickAdapter<PermissionDialogBean, BaseViewHolder> {

        public ListAdapter(List<PermissionDialogBean> data) {
            super(R.layout.dialog_permission_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PermissionDialogBean item) {
            helper.setImageResource(R.id.icon, item.icon);
            helper.setText(R.id.name, item.name);
            helper.setText(R.id.desc, item.desc);
        }
    }
}
