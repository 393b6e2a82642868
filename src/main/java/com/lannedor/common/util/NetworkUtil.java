/*
 * Answers connectivity questions from the ConnectivityManager system service: whether any network
 * is connected, whether the mobile or Wi-Fi link is up, what type the active network is, and a
 * coarse 2g/3g/4g/wifi alias. Each method that takes a Context fetches the service on every call,
 * caches nothing, and returns false or the "null" alias when the service is unavailable. The
 * active-network checks pass the reported type to isNetworkTypeMobile or isNetworkTypeWifi. The
 * alias query also reads the radio technology from TelephonyManager.
 */
package com.lannedor.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * <pre>
 * to query network status, requires
 * </pre>
 * android.permission.ACCESS_NETWORK_STATE<br>
 */
public class NetworkUtil {

    /**
     * String aliases returned by getCurrentNetworkAlias. NETWORK_ALIAS_NULL is the literal text
     * "null", not a Java null, so compare it with equals.
     */
    public interface NetworkAlias {
        String NETWORK_ALIAS_NULL = "null";

        String NETWORK_ALIAS_2G = "2g";

        String NETWORK_ALIAS_3G = "3g";

        String NETWORK_ALIAS_4G = "4g";

        String NETWORK_ALIAS_WIFI = "wifi";
    }

    /**
     * All members are static; the private constructor blocks instantiation.
     */
    private NetworkUtil() {
    }

    /**
     * True only for a connected active network; a connecting one returns false. This differs from
     * isMobileNetwork and isWifiNetwork, which also accept the connecting state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries the mobile link by type rather than the active network, so it can be true while
     * Wi-Fi is the active route. Any exception is swallowed and yields false.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            try {
                NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null && info.isConnectedOrConnecting()) {
                    return true;
                }
            } catch (Exception e) {
                // ignored
            }
        }
        return false;
    }

    /**
     * The same per-type query for Wi-Fi; exceptions are printed and yield false.
     */
    public static boolean isWifiNetwork(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            try {
                NetworkInfo info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null && info.isConnectedOrConnecting()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * get current active network is mobile
     * @param context context
     * @return true if it is mobile network otherwise false.
     */
    public static boolean isActiveNetworkMobile(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo ni = mgr.getActiveNetworkInfo();
            // Only the type of the active network is checked, not whether it is connected.
            if (ni != null && NetworkUtil.isNetworkTypeMobile(ni.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * get current active network is wifi
     * @param context context
     * @return true if is wifi network otherwise false.
     */
    public static boolean isActiveNetworkWifi(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo ni = mgr.getActiveNetworkInfo();
            if (ni != null && NetworkUtil.isNetworkTypeWifi(ni.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The DUN, HIPRI, MMS and SUPL variants count as mobile alongside TYPE_MOBILE. Any other
     * value, e.g. TYPE_WIFI, gives false.
     */
    public static boolean isNetworkTypeMobile(int networkType) {
        boolean isMobile;
        switch (networkType) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                isMobile = true;
                break;
            default:
                isMobile = false;
                break;
        }
        return isMobile;
    }

    /**
     * Only TYPE_WIFI itself returns true.
     */
    public static boolean isNetworkTypeWifi(int networkType) {
        boolean isWifi;
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                isWifi = true;
                break;
            default:
                isWifi = false;
                break;
        }
        return isWifi;
    }

    /**
     * get current active network alias
     * @param context context
     * @return "2g", "3g", "4g", "wifi" or "null", detail: {@link NetworkAlias}
     */
    public static String getCurrentNetworkAlias(final Context context) {
        // Stays "null" when the service is missing, when neither link is connected, or when the
        // mobile radio code is not in the switch.
        String types = NetworkAlias.NETWORK_ALIAS_NULL;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mobileNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The mobile branch runs first, and the Wi-Fi check after it overwrites the result.
            // With LTE and Wi-Fi both connected, the answer is "wifi".
            if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                TelephonyManager telManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    // Maps the radio technology code to a generation. LTE becomes 4g; the UMTS,
                    // HSPA, EV-DO and eHRPD family becomes 3g; GPRS, EDGE, CDMA, 1xRTT and iDEN
                    // become 2g.
                    int type = telManager.getNetworkType();
                    switch (type) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            types = NetworkAlias.NETWORK_ALIAS_4G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            types = NetworkAlias.NETWORK_ALIAS_3G;
                            break;

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            types = NetworkAlias.NETWORK_ALIAS_2G;
                            break;

                        // Unlisted codes such as NETWORK_TYPE_UNKNOWN leave the alias as "null"
                        // even though the mobile link is connected.
                        default:
                            break;
                    }
                }
            }
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                types = NetworkAlias.NETWORK_ALIAS_WIFI;
            }
        }
        return types;
    }
}
