/*
 * Calls PermissionsUtils.requestMediaPermission on a bare FragmentActivity and answers the
 * recorded request through onRequestPermissionsResult, as the system would. It then checks which
 * permissions reach the callback's onGranted and onDenied. The main looper is idled after the
 * request and again after the answer, so queued work runs before each check. Finally
 * hasMediaPermission is read with images missing and again after images are granted.
 */
package com.tools.zhjun.audioeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The media permission request that every audio job waits for, answered as the system would. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilsTest {

    private static final String AUDIO = "android.permission.READ_MEDIA_AUDIO";
    private static final String IMAGES = "android.permission.READ_MEDIA_IMAGES";
    private static final String VIDEO = "android.permission.READ_MEDIA_VIDEO";

    @Test
    public void mediaRequestReportsGrantedAndDeniedPermissions() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // This starts true, so the assertFalse below proves that onGranted ran with allGranted
        // false.
        boolean[] all = {true};
        PermissionsUtils.requestMediaPermission(activity, new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                granted.addAll(permissions);
                all[0] = allGranted;
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                denied.addAll(permissions);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request asks for images, video and audio in that order, which fixes the order of the
        // results array below.
        assertEquals(Arrays.asList(IMAGES, VIDEO, AUDIO), Arrays.asList(request.requestedPermissions));
        // The user allows audio and video and refuses images.
        shadowOf(activity.getApplication()).grantPermissions(AUDIO, VIDEO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(VIDEO, AUDIO), granted);
        assertFalse(all[0]);
        assertEquals(Arrays.asList(IMAGES), denied);
        // Missing images alone makes this false, and granting images makes it true.
        assertFalse(PermissionsUtils.hasMediaPermission(activity));
        shadowOf(activity.getApplication()).grantPermissions(IMAGES);
        assertTrue(PermissionsUtils.hasMediaPermission(activity));
    }
}
