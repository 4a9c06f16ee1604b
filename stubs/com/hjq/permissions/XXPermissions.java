// Replacement, written from the app's callers, for the runtime-permission library that no registry
// serves: asks Android for runtime permissions through a headless fragment and reports the outcome to
// OnPermissionCallback; MANAGE_EXTERNAL_STORAGE goes through its system settings screen instead.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    /** Asks for the permissions not yet granted; the callback comes on the main thread. */
    public void request(OnPermissionCallback callback) {
        FragmentActivity activity = findActivity(mContext);
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(mContext, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || activity == null) {
            report(mContext, activity, mPermissions, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment(new ArrayList<>(mPermissions), missing, callback);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /** True only if every permission is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the system screen where the user can grant the (first) permission by hand. */
    public static void startPermissionActivity(Context context, String... permissions) {
        Intent intent = settingsIntent(context, permissions.length > 0 ? permissions[0] : "");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only MANAGE_EXTERNAL_STORAGE, POST_NOTIFICATIONS and the READ_MEDIA_ permissions get special
     * checks in this stub. Every other name, including special permissions such as
     * SYSTEM_ALERT_WINDOW, goes straight to checkSelfPermission. The library, by contrast, checks
     * special permissions through their own system calls, such as Settings.canDrawOverlays.
     */
    private static boolean isGranted(Context context, String permission) {
        int sdk = Build.VERSION.SDK_INT;
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (sdk >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            permission = "android.permission.READ_EXTERNAL_STORAGE";
        } else if (Permission.POST_NOTIFICATIONS.equals(permission) && sdk < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (permission.startsWith("android.permission.READ_MEDIA_") && sdk < Build.VERSION_CODES.TIRAMISU) {
            // Before Android 13 the media permissions are one storage permission.
            permission = "android.permission.READ_EXTERNAL_STORAGE";
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Intent settingsIntent(Context context, String permission) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        if (Permission.POST_NOTIFICATIONS.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Splits permissions into granted and denied and tells the callback. */
    private static void report(Context context, Activity activity, List<String> permissions, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (isGranted(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Denied and no rationale to show: the system will not ask again.
                never |= activity == null || !Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        && !activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /** Headless fragment that holds one request and removes itself when the answer comes. */
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x2A1;
        private final List<String> mAll;
        private final List<String> mMissing;
        private final OnPermissionCallback mCallback;
        private boolean mRequested;

        public RequestFragment() {
            this(Collections.emptyList(), Collections.emptyList(), null);
        }

        RequestFragment(List<String> all, List<String> missing, OnPermissionCallback callback) {
            mAll = all;
            mMissing = missing;
            mCallback = callback;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (mCallback == null) {
                finish();
                return;
            }
            if (mRequested) {
                return;
            }
            mRequested = true;
            // The all-files permission has no dialog: the user grants it on a settings screen.
            if (mMissing.contains(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startActivityForResult(settingsIntent(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE), REQUEST_CODE);
                return;
            }
            requestPermissions(mMissing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                finishWithResult();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> rest = new ArrayList<>(mMissing);
            rest.remove(Permission.MANAGE_EXTERNAL_STORAGE);
            rest.removeIf(p -> isGranted(requireContext(), p));
            if (rest.isEmpty()) {
                finishWithResult();
            } else {
                requestPermissions(rest.toArray(new String[0]), REQUEST_CODE);
            }
        }

        private void finishWithResult() {
            report(requireContext(), requireActivity(), mAll, mCallback);
            finish();
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
