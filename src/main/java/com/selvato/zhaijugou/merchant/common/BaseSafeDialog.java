/*
 * A base for the app's dialogs that catches any exception thrown by the platform's dismiss instead
 * of letting it propagate. When dismiss fails, it uses reflection to read Dialog's private
 * dismiss, cancel and show Message fields and clears the object each one carries, so that Message
 * no longer refers to it. The constructors simply forward to Dialog.
 */
package com.selvato.zhaijugou.merchant.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import java.lang.reflect.Field;

class BaseSafeDialog extends Dialog {

    public BaseSafeDialog(Context context) {
        super(context);
    }

    public BaseSafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseSafeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // This runs only when super.dismiss threw; the exception itself is dropped.
            fixMesssageLeak(this);
        }
    }

    /**
     * actually only fix bug of @{Dialog#dismiss}
     *
     * @param dlg
     */
    private static void fixMesssageLeak(Dialog dlg) {
        if (dlg != null) {
            String[] arr = new String[]{"mDismissMessage", "mCancelMessage", "mShowMessage"};
            for (String param : arr) {
                try {
                    // If a field is missing, the call throws, the error is printed, and the loop
                    // moves on to the next name.
                    Field f = Dialog.class.getDeclaredField(param);
                    if (f != null) {
                        if (!f.isAccessible()) {
                            f.setAccessible(true);
                        }
                        final Object obj_get = f.get(dlg);
                        if (obj_get instanceof Message) {
                            Message msg = (Message) obj_get;
                            // Detach callback from hold msg
                            if (msg.obj != null) {
                                // The what code is reset together with obj; messages whose obj is
                                // already null are left as they are.
                                msg.obj = null;
                                msg.what = 0;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
