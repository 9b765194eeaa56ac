/*
 * Shows and hides one blocking progress dialog, kept in static fields so that a single dialog is
 * shared across the app. getInstance rebuilds the instance when the context changes or when the
 * dialog was dropped, and the constructor dismisses any old dialog before making a new
 * non-cancelable one. showProgress displays it unless the owning activity is finishing.
 * hideProgress dismisses it and clears the static dialog, so the next getInstance call builds a
 * fresh one.
 */
package com.rensatra.knatree.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.rensatra.knatree.R;
import com.rensatra.knatree.manager.Utils;

public class CustomProgressbar {
    private static Context sContext;
    private static Dialog dialog;
    private static CustomProgressbar instance = null;

    public CustomProgressbar(Context context) {
        // Any earlier dialog is dismissed and dropped first, so an old dialog is not left on
        // screen when a new one replaces it.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (context != null) {
            dialog = new Dialog(context, R.style.NewDialog);
            dialog.setContentView(R.layout.layout_customprogress);
            dialog.setCancelable(false);
        }
        if (!Utils.getInstance().isNetworkAvailable(context)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    public static CustomProgressbar getInstance(Context context) {
        // A different context rebuilds the instance, because a dialog belongs to the window of the
        // context it was made with; so does a dialog that hideProgress dropped.
        if (instance == null || sContext != context || dialog == null) {
            sContext = context;
            instance = new CustomProgressbar(sContext);
        }
        return instance;
    }

    public void showProgress() {
        if (dialog != null && !((Activity) ((ContextWrapper) dialog.getContext()).getBaseContext()).isFinishing()) {
            dialog.show();
        }
    }

    public void hideProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        if (!((Activity) context).isDestroyed()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    dialog.dismiss();
                }
            }
            // Cleared even when the dismiss is skipped for a finishing or destroyed activity, so
            // getInstance builds a new dialog next time.
            dialog = null;
        }
    }
}
