/*
 * Two helpers around a RxAndroidBle scan: one asks the user for the runtime permissions the client
 * recommends, and the other shows a toast naming the reason a scan failed, taken from a fixed
 * table of reason codes.
 */
package com.selvotia.yuexianglite.utils;

import android.app.Activity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleScanException;

import java.util.HashMap;
import java.util.Map;

/**
 * BLE scan helpers for RxAndroidBle.
 */
public class BleUtil {

    public static class LocationPermission {
        /**
         * The activity's permission result arrives with this code, so a handler there must check
         * for 101.
         */
        private static final int REQUEST_PERMISSION_BLE_SCAN = 101;

        /**
         * Asks for the runtime permissions RxAndroidBle needs to scan on this Android version.
         */
        public static void requestLocationPermission(Activity activity, RxBleClient rxBleClient) {
            ActivityCompat.requestPermissions(activity,
                    rxBleClient.getRecommendedScanRuntimePermissions(),
                    REQUEST_PERMISSION_BLE_SCAN);
        }
    }

    public static class ScanExceptionHandler {
        /**
         * Filled once in the static block and only read afterwards; the keys are the reason
         * constants of BleScanException.
         */
        private static final Map<Integer, String> REASONS = new HashMap<>();

        static {
            REASONS.put(BleScanException.BLUETOOTH_CANNOT_START, "Bluetooth cannot start");
            REASONS.put(BleScanException.BLUETOOTH_DISABLED, "Bluetooth is off");
            REASONS.put(BleScanException.BLUETOOTH_NOT_AVAILABLE, "Bluetooth is not available");
            REASONS.put(BleScanException.LOCATION_PERMISSION_MISSING, "Scan permission missing");
            REASONS.put(BleScanException.LOCATION_SERVICES_DISABLED, "Location services are off");
            REASONS.put(BleScanException.SCAN_FAILED_ALREADY_STARTED, "Scan already started");
            REASONS.put(BleScanException.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED, "Scan registration failed");
            REASONS.put(BleScanException.SCAN_FAILED_INTERNAL_ERROR, "Scan internal error");
            REASONS.put(BleScanException.SCAN_FAILED_FEATURE_UNSUPPORTED, "Scan not supported");
            REASONS.put(BleScanException.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES, "Out of scan resources");
            REASONS.put(BleScanException.UNDOCUMENTED_SCAN_THROTTLE, "Too many scans, try again later");
        }

        /**
         * Tells the user why the scan failed, by the exception's reason code.
         */
        public static void handleException(Activity activity, BleScanException exception) {
            // The int reason is boxed for the map lookup; a code with no entry gives null.
            String reason = REASONS.get(exception.getReason());
            if (reason == null) {
                // This way a code missing from the table still shows a message.
                reason = "Unknown error";
            }
            // The raw code is appended in parentheses, so an unlisted reason can still be told
            // apart. Toast needs a thread with a Looper, so call this from the main thread.
            Toast.makeText(activity, "BLE scan failed: " + reason + " (" + exception.getReason() + ")",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
