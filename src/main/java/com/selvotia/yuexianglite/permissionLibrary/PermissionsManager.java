/*
 * Answers whether a set of runtime permissions is already granted, through one shared instance.
 */
package com.selvotia.yuexianglite.permissionLibrary;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions.
 */
public class PermissionsManager {
    /**
     * Created eagerly with the class, and the private constructor keeps it the only instance.
     */
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when every permission in the list is granted.
     */
    public boolean hasAllPermissions(Context context, String[] permissions) {
        // An empty array returns true; the first permission not granted ends the loop with false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
