/*
 * Checks whether background pop-up and notification permissions are granted, and opens the most
 * specific permission settings screen available. Settings navigation switches on the device
 * manufacturer string and tries a vendor screen first. It falls back to the standard app-details
 * page when the brand is not listed or the vendor screen throws. The background check either asks
 * the app-ops service by reflection about a numeric op, with a second reflective lookup as
 * fallback, or, for one manufacturer, reads a state row from that vendor's content provider.
 */
package com.veldalin.youli2.util;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.dranero.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class PermissionUtils {

    /**
     * Calls checkOpNoThrow by reflection with the op code, the calling uid and this package;
     * outside a binder call getCallingUid returns the app's own uid. Only MODE_ALLOWED counts as
     * granted, so any other mode returns false.
     */
    private static boolean isOpAllowed(Context context, int op) {
        boolean isOp = true;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            Class[] cArg = new Class[3];
            cArg[0] = int.class;
            cArg[1] = int.class;
            cArg[2] = String.class;
            Method lMethod = c.getMethod("checkOpNoThrow", cArg);
            int isOpInt = (Integer) lMethod.invoke(object, op, Binder.getCallingUid(), context.getPackageName());
            isOp = (isOpInt == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            // Fallback treats only MODE_ALLOWED as allowed, matching the branch above.
            isOp = checkOpValue(context, op) == AppOpsManager.MODE_ALLOWED;
        }
        return isOp;
    }

    /**
     * The -1 returned below KITKAT never equals MODE_ALLOWED, so isOpAllowed reports false in that
     * case.
     */
    private static int checkOpValue(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Class c = object.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                return (Integer) lMethod.invoke(object, op, Binder.getCallingUid(),
                        context.getPackageName());
            } catch (Exception e) {
                // Reflection failure counts as allowed, and below KITKAT the result is -1.
                return AppOpsManager.MODE_ALLOWED;
            }
        } else {
            return -1;
        }
    }


    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * Runs getprop for the ROM version property and returns the first output line, or null if the
     * command fails or prints nothing.
     */
    private static String readMiuiVersion() {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + KEY_MIUI_VERSION_NAME);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }

    /**
     * Looks up this package's row by package name and returns its currentstate column. With no
     * cursor, no matching row or any throwable it returns 1, which checkBackgroundPermission reads
     * as disabled because only 0 counts as enabled.
     */
    private static int getVivoLockedScreenState(Context context) {
        String pName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action");
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, "pkgname = ?", new String[]{pName}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int state = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    cursor.close();
                    return state;
                } else {
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Opens the standard app-details settings page for the package id written here and prints any
     * launch failure; it is the common fallback for the other openers.
     */
    private static void openAppDetailSettings(Context context) {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri packageURI = Uri.fromParts("package", "com.veldalin.youli2", null);
        settingsIntent.setData(packageURI);

        try {
            context.startActivity(settingsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No local catch, here or in the other vendor openers that lack one: if the target activity is
     * absent, the launch exception reaches openPermissionSettings, which falls back to the
     * app-details page.
     */
    private static void openHuaweiSettings(Context context) {
        Intent intent = new Intent("com.veldalin.youli2");
        ComponentName componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    private static void openMeizuSettings(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", "com.veldalin.youli2");
        context.startActivity(intent);
    }

    private static void openOppoSettings(Context context) {
        openAppDetailSettings(context);
    }

    private static void openSamsungSettings(Context context) {
        openAppDetailSettings(context);
    }

    private static void openVivoSettings(Context context) {
        String model = Build.MODEL;
        // Certain model substrings select the tabbed permission activity with tabId 1; every other
        // model gets the per-app detail activity with its action set.
        if ((model.contains("Y85") && !model.contains("Y85A")) || model.contains("vivo Y53L")) {
            Intent appIntent = new Intent();
            appIntent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            appIntent.putExtra("packagename", context.getPackageName());
            appIntent.putExtra("tabId", "1");
            context.startActivity(appIntent);
        } else {
            Intent appIntent = new Intent();
            appIntent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            appIntent.setAction("secure.intent.action.softPermissionDetail");
            appIntent.putExtra("packagename", context.getPackageName());
            context.startActivity(appIntent);
        }
    }

    private static void openMiuiSettings(Context context) {
        String rom = readMiuiVersion();
        try {
            Intent appIntent = new Intent();

            // The version string must contain V; its first character is dropped and the rest is
            // parsed as an int. V12 gives 12 and the newer editor, while V6 gives 6 and the older
            // one. A value like V12.5 fails parsing, is caught and logged, and opens the
            // app-details page.
            if (!TextUtils.isEmpty(rom) && rom.contains("V")) {
                int i = Integer.valueOf(new StringBuilder(rom).deleteCharAt(0).toString());
                if (i < 8) {
                    appIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    appIntent.putExtra("extra_pkgname", "com.veldalin.youli2");
                } else {
                    appIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    appIntent.putExtra("extra_pkgname", "com.veldalin.youli2");
                }
                context.startActivity(appIntent);
            } else {
                openAppDetailSettings(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("PermissionUtils", "goMiaoMiMainager --- rom : " + rom);
            openAppDetailSettings(context);
        }
    }


    /**
     * 打开权限管理页，华为、魅族、小米、VIVO有单独页面，否则进入应用详情页
     *
     * @param context
     */
    public static void openPermissionSettings(Context context) {
        String brand = Build.MANUFACTURER;
        try {
            // Matches Build.MANUFACTURER exactly and case-sensitively, so an unlisted or
            // differently cased value takes the default app-details path.
            switch (brand) {
                case "HUAWEI":
                    openHuaweiSettings(context);
                    break;
                case "OPPO":
                    openOppoSettings(context);
                    break;
                case "Meizu":
                    openMeizuSettings(context);
                    break;
                case "Xiaomi":
                    openMiuiSettings(context);
                    break;
                case "vivo":
                    openVivoSettings(context);
                    break;
                case "samsung":
                    openSamsungSettings(context);
                    break;
                default:
                    openAppDetailSettings(context);
                    break;
            }
        } catch (Exception e) {
            openAppDetailSettings(context);
        }
    }

    /**
     * 检测后台弹出权限，VIVO、OPPO单独处理，其余机型通过AppOps检测
     *
     * @param context
     */
    public static boolean checkBackgroundPermission(Context context) {
        boolean isBackgroundEnable = false;
        String brand = Build.MANUFACTURER;
        // Ops 24 and 10020 are passed unchanged to the app-ops check; below KITKAT those branches
        // return true without checking.
        switch (brand) {
            case "OPPO":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    isBackgroundEnable = isOpAllowed(context, 24);
                } else {
                    isBackgroundEnable = true;
                }
                break;
            case "vivo":
                int vvstate = getVivoLockedScreenState(context);
                isBackgroundEnable = vvstate == 0;
                break;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    isBackgroundEnable = isOpAllowed(context, 10020);
                } else {
                    isBackgroundEnable = true;
                }
                break;
        }
        return isBackgroundEnable;
    }

    /**
     * 检测通知栏权限
     *
     * @param context
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            // Any exception leaves the result false, so a failed check reads as notifications off.
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }
}
