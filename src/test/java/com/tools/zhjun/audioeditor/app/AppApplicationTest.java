/*
 * Checks the first-run agreement gate of the application object. On a fresh start it asks for the
 * dialog and the temp audio folder does not exist yet. Once setShow(false) is stored, a second
 * AppApplication built on the same base context reads that choice, becomes the instance, skips the
 * dialog and creates the folder in onCreate.
 */
package com.tools.zhjun.audioeditor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tools.zhjun.audioeditor.utils.SDCardUtils;
import com.tools.zhjun.audioeditor.utils.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Splash shows the agreement until it is accepted; a later start skips it and sets the app up at once. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    @Test
    public void acceptedAgreementSurvivesRestartAndLaterStartCreatesFolders() {
        AppApplication first = AppApplication.getInstance();
        File temp = new File(SDCardUtils.getAudioTempPath());
        assertTrue(first.isShowUserAgreementDialog());
        assertFalse(temp.exists());

        first.setShow(false);

        // 重启：一个新的 Application 读同一份存储
        AppApplication restarted = new AppApplication();
        // Sharing the first object's base context gives the restarted one the same settings store,
        // so it sees the accepted agreement.
        restarted.attachBaseContext(first.getBaseContext());
        restarted.onCreate();
        assertSame(restarted, AppApplication.getInstance());
        assertFalse(restarted.isShowUserAgreementDialog());
        assertFalse(SettingUtils.needShowUserAgreementDialog());
        assertTrue(temp.isDirectory());
    }
}
