/*
 * Launch screen: before the base onCreate runs, it starts a background thread that recovers a
 * recording left unsaved. On each resume it either shows the privacy agreement dialog, when the
 * application says it is needed, or moves to MainActivity after one second. Accepting the dialog
 * turns the flag off, runs the app's post-agreement setup and goes home after 500 ms; declining
 * closes the screen. toHome() checks isFinishing(), so a second delayed call that arrives after
 * the first has already finished the screen starts nothing.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.app.AppApplication;
import com.tools.zhjun.audioeditor.app.ApplicationSettingUtils;
import com.tools.zhjun.audioeditor.databinding.ActivitySplashBinding;
import com.tools.zhjun.audioeditor.recorder.RecorderHelper;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.utils.HandlerUtils;
import com.tools.zhjun.audioeditor.utils.IntentUtils;
import com.tools.zhjun.audioeditor.utils.LogerUtils;
import com.tools.zhjun.audioeditor.utils.SelectorUtils;
import com.tools.zhjun.audioeditor.utils.SettingUtils;
import com.tools.zhjun.audioeditor.utils.SpanUtils;
import com.tools.zhjun.audioeditor.utils.ThreadUtils;
import com.tools.zhjun.audioeditor.viewmodel.SplashViewModel;

/**
 * 启动页
 */
public class SplashActivity extends AbsLifecycleActivity<SplashViewModel, ActivitySplashBinding> {

    /**
     * Set on the first show and never cleared, so onResume() does not build a second dialog.
     */
    private MessageDialog mAgreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate() on its own thread, so recovery overlaps the rest of
        // start-up.
        checkNotSaveFile();
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context) {
        IntentUtils.startActivity(context, SplashActivity.class);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    private void checkNotSaveFile() {
        ThreadUtils.startThread(() -> {
            // Only the IDLE state repairs the file; any other recorder state leaves the saved path
            // as it is.
            switch (RecorderHelper.getInstance().getState()) {
                case IDLE:
                    String currentRecordPath = SettingUtils.getCurrentRecordPath();
                    if (!TextUtils.isEmpty(currentRecordPath)) {
                        LogerUtils.d("sp中取出未保存的文件为===============================" + currentRecordPath);
                        RecorderHelper.getInstance().fixNotSaveFile(currentRecordPath);
                        // Cleared after the fix so the next launch does not repair the same file
                        // again.
                        SettingUtils.setCurrentRecordPath("");
                    }
                    break;
                default:
                    break;
            }
        });
    }

    public void showUserAgreementDialog() {
        mAgreementDialog = MessageDialog.build()
                .setTitle(R.string.private_statement_)
                .setTheme(DialogX.THEME.LIGHT)
                .setCancelable(false)
                .setCustomView(new OnBindView<MessageDialog>(R.layout.dialog_private) {
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        // Characters 60 to 66 of the message become a link that opens
                        // UserAgreementActivity; the offsets are fixed, so they depend on the text
                        // of private_statement_message in every language.
                        CharSequence clickSpan = SpanUtils.toClickSpan(getString(R.string.private_statement_message), 60, 66, getResources().getColor(R.color.color_FA5208), true, v1 -> UserAgreementActivity.start(mContext));
                        TextView msg = v.findViewById(R.id.msg);
                        msg.setText(clickSpan);
                        // Without LinkMovementMethod the clickable span would not react to taps.
                        msg.setMovementMethod(LinkMovementMethod.getInstance());
                        TextView ok = v.findViewById(R.id.ok);
                        SelectorUtils.selectorBackground(R.color.color_FA5208, R.color.color_FB7208, R.color.white, R.color.white, 5, ok);
                        TextView notOk = v.findViewById(R.id.notOk);
                        ok.setOnClickListener(v1 -> {
                            dialog.dismiss();
                            // Turns the application's agreement flag off before the post-agreement
                            // setup runs.
                            AppApplication.getInstance().setShow(false);
                            ApplicationSettingUtils.initAfterAgree(AppApplication.getInstance(), null);
                            // Home opens 500 ms after the dialog closes.
                            HandlerUtils.postDelayed(() -> SplashActivity.this.toHome(), 500);
                        });
                        notOk.setOnClickListener(v1 -> {
                            dialog.dismiss();
                            // Declining closes the splash without running the post-agreement
                            // setup.
                            SplashActivity.this.finish();
                        });
                    }
                }).show();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (AppApplication.getInstance().isShowUserAgreementDialog()) {
            // Back from the agreement page, the dialog shown first is still open.
            if (mAgreementDialog == null) {
                showUserAgreementDialog();
            }
        } else {
            // A resume without the dialog always schedules a new one-second jump; toHome() drops
            // it if the screen is already finishing.
            HandlerUtils.postDelayed(() -> toHome(), 1000);
        }
    }

    @Override
    public void onBackPressed() {

    }

    public void toHome() {
        if (!this.isFinishing()) {
            IntentUtils.startActivity(this, MainActivity.class);
            finish();
        }
    }
}
