/*
 * Static helpers: a format check for mobile numbers and opening this app's page in the market.
 */
package com.lannedor.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * matches() tests the whole string, so surrounding spaces or a leading +86 make the check
     * fail.
     */
    private static final Pattern MOBILE_PHONE = Pattern.compile("1[3-9]\\d{9}");

    private CommonUtil() {
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isMobilePhoneNumber(String number) {
        return number != null && MOBILE_PHONE.matcher(number).matches();
    }

    /**
     * Opens this package's page in the app market.
     */
    public static void gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            // wrapIntent adds NEW_TASK for non-Activity contexts; when no app handles market:
            // links, the exception is only logged.
            context.startActivity(AppUtil.wrapIntent(context, intent));
        } catch (ActivityNotFoundException e) {
            LogUtil.e("CommonUtil", "gotoMarket", e);
        }
    }
}
