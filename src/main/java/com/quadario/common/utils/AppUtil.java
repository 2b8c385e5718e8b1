/*
 * Static Android helpers for click debouncing, permission and app-op checks, device and package
 * details, process and service state, outgoing intents and money rounding. The only shared mutable
 * state is lastClickTimeMap, which isFastClick both reads and writes. getDeviceInfo chains
 * checkPermission and getMac, and getMac picks a NetworkInterface scan or WifiManager by API
 * level. Failures are mostly caught and turned into fallback results such as false, an empty
 * string, -1 or null rather than thrown.
 */
package com.quadario.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;


import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.NetworkInterface;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class AppUtil
{
    /**
     * 用于判断是否快速点击
     * 返回true表明存在重复触发
     **/
    private static final long DIFF = 500;
    /**
     * Weak keys let an entry disappear once its View is garbage collected, so the map does not
     * keep views alive.
     */
    private static WeakHashMap<View, Long> lastClickTimeMap = new WeakHashMap<>();

    /**
     * Returns true when v was last accepted less than DIFF (500 ms) ago. Only accepted clicks
     * update the stored time: with clicks at 0, 300 and 600 ms, the click at 300 is rejected and
     * the click at 600 passes, since 600 - 0 >= 500.
     */
    public static boolean isFastClick(View v)
    {
        long currentTime = SystemClock.elapsedRealtime();
        Long lastClick = lastClickTimeMap.get(v);
        if (lastClick != null && (currentTime - lastClick) < DIFF)
        {
            //判断是否在规定的时间间隔内连续两次点击了v
            Log.d("isFastClick", "短时间内按钮多次触发");
            return true;
        }
        else
        {
            lastClickTimeMap.put(v, currentTime);
            return false;
        }
    }


    /**
     * 判断是否允许通知
     */
    public static boolean allowNotification(Context context)
    {
        return isAllowed(context, OP_POST_NOTIFICATION);
    }

    /**
     * 判断是否允许开启悬浮窗
     */
    public static boolean allowFloatWindow(Context context)
    {
        return isAllowed(context, OP_SYSTEM_ALERT_WINDOW);
    }

    /**
     * Calls AppOpsManager.checkOpNoThrow by reflection with the op code, the calling uid and this
     * app's package. Only MODE_ALLOWED counts as allowed, and any reflection or invocation failure
     * yields false.
     */
    public static boolean isAllowed(Context context, int op)
    {
        // Below KitKat the app-ops service is not queried and every op is reported as allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            return true;
        }
        else
        {
            final String packageName = context.getApplicationContext().getPackageName();
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try
            {
                final Class<?> cls = appOpsManager.getClass();
                final Class<?>[] argClasses = new Class[]{int.class, int.class, String.class};
                final Method method = cls.getDeclaredMethod("checkOpNoThrow", argClasses);
                // Binder.getCallingUid returns this process's own uid when it is not handling an
                // incoming binder call.
                final Object[] args = new Object[]{op, Binder.getCallingUid(), packageName};
                final Object result = method.invoke(appOpsManager, args);
                if (result instanceof Integer && ((Integer) result) == AppOpsManager.MODE_ALLOWED)
                {
                    return true;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Raw app-op codes passed to isAllowed as the op argument.
     */
    public static final int OP_POST_NOTIFICATION = 11;

    public static final int OP_SYSTEM_ALERT_WINDOW = 24;


    /**
     * Builds a lower-case MODEL(PRODUCT) string, cuts it to 30 characters and only then strips
     * spaces, so the result can be shorter than 30. For example, model "Model X" with product
     * "abc" gives "model x(abc)" and then "modelx(abc)".
     */
    public static String getPhone_model()
    {
        String phone_model;
        String manufacture = !TextUtils.isEmpty(Build.MODEL) ? Build.MODEL.trim() : "";
        phone_model = manufacture + "(" + Build.PRODUCT + ")";
        phone_model = phone_model.toLowerCase();
        if (phone_model.length() >= 30)
        {
            phone_model = phone_model.substring(0, 30);
        }
        // Removes every ASCII space and also each two-character U+3000 sequence.
        phone_model = phone_model.replace(" ", "").replace("\u3000\u3000", "");


        return phone_model;
    }

    public static int getRandom(int paddingTop, int paddingBottom)
    {
        Random rand = new Random();
        // nextInt needs paddingTop > 0, and paddingBottom == paddingTop + 1 makes the modulus zero
        // and throws ArithmeticException. With top 10 and bottom 1, nextInt gives 0..9, mod 10
        // keeps 0..9, and adding 1 gives 1..10.
        int randNumber = rand.nextInt(paddingTop) % (paddingTop - paddingBottom + 1) + paddingBottom;
        return randNumber;
    }

    public static int getRandom(int paddingTop)
    {
        return getRandom(paddingTop, 1);
    }

    /**
     * Tints the passed drawable itself through DrawableCompat and returns the same object; null
     * passes through untouched.
     */
    public static Drawable getTintDrawable(Drawable drawable, @ColorInt int color)
    {
        if (drawable != null)
        {
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    /**
     * 获得应用程序版本名称
     */
    public static String getVersionName(Context ctx)
    {
        try
        {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null)
            {
                // If the PackageManager or PackageInfo is null, or the lookup throws
                // NameNotFoundException, the method returns an empty string.
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
                if (pi != null)
                {
                    return pi.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获得应用程序版本号
     */
    public static int getVersionCode(Context ctx)
    {
        try
        {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null)
            {
                // Same lookup as getVersionName, except that -1 marks a failed lookup.
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
                if (pi != null)
                {
                    return pi.versionCode;
                }
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Creates a new instance of the i-th type argument of o's direct generic superclass through
     * its no-arg constructor. For example, if o's class extends Base<A, B>, then i = 1 creates a
     * B. Returns null when the superclass is not parameterized, the argument is not a plain class,
     * or it cannot be instantiated; an out-of-range i throws ArrayIndexOutOfBoundsException.
     */
    public static <T> T getT(Object o, int i)
    {
        try
        {
            return ((Class<T>)
                    ((ParameterizedType) (o.getClass().getGenericSuperclass())).getActualTypeArguments()[i]).
                    newInstance();
        } catch (InstantiationException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ClassCastException e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public static boolean isClassExist(String className)
    {
        return forName(className) != null;
    }


    /**
     * Class.forName also initializes the class. Only ClassNotFoundException is caught, and it is
     * logged before null is returned.
     */
    private static Class<?> forName(String className)
    {
        Class<?> clazz = null;
        try
        {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        return clazz;
    }

    public static boolean isRunningForeground(Context context)
    {
        return isRunningForeground(context, null);
    }

    /**
     * Finds the running process whose name equals appName, which defaults to this package. Returns
     * true only if that process is foreground or visible and the keyguard is not in restricted
     * input mode. A null context or no matching process gives false.
     */
    public static boolean isRunningForeground(Context context, String appName)
    {
        if (null != context)
        {
            if (TextUtils.isEmpty(appName))
            {
                appName = context.getPackageName();
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //判断是否锁屏
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos)
            {
                if (TextUtils.equals(appProcess.processName, appName))
                {
                    //判断程序是否在栈顶
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                    {
                        return false;
                    }
                    else
                    {
                        // A foreground process behind the lock screen still reports false.
                        return !km.inKeyguardRestrictedInputMode();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断设备是否为平板
     */
    public static boolean isTablet(Context context)
    {
        // Masks out the screen-size bits; the size constants grow with size, so LARGE and XLARGE
        // both count as a tablet.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 跳转到应用市场
     */
    public static void jumpMarket(Context context)
    {
        jumpMarket(context, null);
    }


    /**
     * 跳转到应用市场
     */
    public static void jumpMarket(Context context, String packageName)
    {
        if (context != null)
        {
            String url = "market://details?id=";
            if (packageName == null || packageName.isEmpty())
            {
                url += context.getPackageName();
            }
            else
            {
                url += packageName;
            }
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void startShareText(Activity activity, String sharStr)
    {
        startShareText(activity, sharStr, null);
    }

    public static void startShareText(Activity activity, String sharStr, CharSequence title)
    {
        if (activity != null)
        {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, sharStr);
            intent.setType("text/plain");
            // The system chooser is always shown; title is passed through as the chooser's
            // optional title and may be null.
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }


    public static void copyToClipboard(Context context, String copyStr)
    {
        ClipboardManager cm = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; copyStr is the copied text.
        cm.setPrimaryClip(ClipData.newPlainText("粘贴板", copyStr));

    }


    //判断service是否启动
    public static boolean isServiceRunning(Context context, String serviceName)
    {
        // A service matches only if its fully qualified class name equals serviceName and it
        // belongs to this app's package. From API 26 on, getRunningServices reports only the
        // caller's own services.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> lists = activityManager.getRunningServices(Integer.MAX_VALUE);


        if (lists != null && !lists.isEmpty())
        {
            for (int i = 0; i < lists.size(); i++)
            {
                if (lists.get(i).service.getClassName().equals(serviceName) && TextUtils.equals(lists.get(i).service.getPackageName(), context.getPackageName()))
                {

                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取渠道名称
     */
    public static String getChannel(Context context)
    {
        String channel = "";
        try
        {
            PackageManager packageManager = context.getPackageManager();
            //注意此处为ApplicationInfo 而不是 ActivityInfo
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled. The channel is read from a fixed
            // meta-data key and defaults to an empty string.
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * Rounds to at most two decimals by formatting with a US-locale NumberFormat, which uses a dot
     * separator, and parsing the text back; null counts as 0. For example, 1234.5678 formats as
     * "1234.57" and returns 1234.57.
     */
    public static double moneyFormat(@Nullable Double money)
    {
        Double finalMoney = money == null ? 0D : money;
        NumberFormat moneyformat = NumberFormat.getInstance(Locale.US);

        // Grouping is off because text such as "1,234.57" would make Double.valueOf throw
        // NumberFormatException.
        moneyformat.setGroupingUsed(false);
        moneyformat.setMaximumFractionDigits(2);

        return Double.valueOf(moneyformat.format(finalMoney));
    }


    /**
     * 获取设备信息（mac 与 device_id）
     */

    public static String getDeviceInfo(Context context)
    {
        String device_id;
        String mac = null;
        try
        {
            // Returns a JSON string with keys mac and device_id, or null when any step throws.
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE))
            {
                device_id = tm.getDeviceId();
            }
            else
            {
                device_id = null;
            }

            mac = getMac(context);
            json.put("mac", mac);

            // The fallback order is the telephony id, then the MAC, then ANDROID_ID. Each step
            // runs only while the id so far is null or empty.
            if (TextUtils.isEmpty(device_id))
            {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id))
            {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Below API 23 reads the MAC from WifiManager. From 23 on it scans network interfaces first
     * and uses WifiManager only when the scan yields null or empty. A null context gives an empty
     * string.
     */
    public static String getMac(final Context context)
    {
        String strMac = "";
        if (context != null)
        {
            if (Build.VERSION.SDK_INT < 23)
            {
                strMac = getMacBySystemInterface(context);
            }
            else
            {
                strMac = getMacByJavaAPI();
                if (TextUtils.isEmpty(strMac))
                {
                    strMac = getMacBySystemInterface(context);
                }
            }
        }
        return strMac;
    }


    //6.0
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacByJavaAPI()
    {
        try
        {
            Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
            while (netInterfaces.hasMoreElements())
            {
                NetworkInterface netInterface = netInterfaces.nextElement();
                // Only interfaces named wlan0 or eth0 are read, and the first match decides: a
                // missing address there returns null without checking the other name.
                if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName()))
                {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0)
                    {
                        return null;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr)
                    {
                        // Each byte becomes two hex digits and a colon, and a negative byte prints
                        // its unsigned value. For example, bytes 0x0A and 0xFF give "0A:FF:",
                        // which becomes "0A:FF" after the trailing colon is removed and "0a:ff"
                        // after lower-casing.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0)
                    {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString().toLowerCase(Locale.getDefault());

                }
            }
        } catch (Throwable e)
        {
            //ignored
        }
        return null;
    }


    private static String getMacBySystemInterface(final Context context)
    {
        if (context == null)
        {
            return "";
        }
        try
        {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddress = "";
            // Without ACCESS_WIFI_STATE the empty string is returned, and any thrown error also
            // ends in an empty string.
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE))
            {
                macAddress = wifi.getConnectionInfo().getMacAddress();
            }

            return macAddress;
        } catch (Throwable e)
        {
            //ignored
        }
        return "";
    }


    /**
     * From API 23, calls Context.checkSelfPermission by reflection and treats any reflection
     * failure as not granted. Below 23, it asks PackageManager whether this package has been
     * granted the permission. A null context gives false.
     */
    public static boolean checkPermission(Context context, String permission)
    {
        if (context == null)
        {
            return false;
        }
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23)
        {
            try
            {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);

                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED)
                {
                    result = true;
                }
                else
                {
                    result = false;
                }
            } catch (Throwable e)
            {
                result = false;
            }
        }
        else
        {

            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }


}
