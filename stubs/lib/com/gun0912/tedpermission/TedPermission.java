/* Stand-in for TedPermission (com.gun0912.tedpermission), which no registry here serves.
 * check() asks the platform whether each permission is granted and calls the listener; it shows
 * no rationale or settings screen, so the texts are only kept. */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which asks the user for each permission not yet granted, check() requests
 * nothing and reports those permissions to the listener as denied at once.
 */
public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private int rationaleTitle, rationaleMessage;
    private String deniedTitle, deniedMessage, gotoSettingButtonText;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setRationaleTitle(int stringRes) {
        rationaleTitle = stringRes;
        return this;
    }

    public TedPermission setRationaleMessage(int stringRes) {
        rationaleMessage = stringRes;
        return this;
    }

    public TedPermission setDeniedTitle(String text) {
        deniedTitle = text;
        return this;
    }

    public TedPermission setDeniedMessage(String text) {
        deniedMessage = text;
        return this;
    }

    public TedPermission setGotoSettingButtonText(String text) {
        gotoSettingButtonText = text;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
