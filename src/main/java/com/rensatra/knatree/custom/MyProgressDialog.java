package com.rensatra.knatree.custom;

import android.app.Dialog;
import android.content.Context;

import com.rensatra.knatree.R;

/**
 * A plain loading spinner in a dialog; callers show it and dismiss it when their wait is over.
 */
public class MyProgressDialog extends Dialog {
    public MyProgressDialog(Context context) {
        super(context, R.style.NewDialog);
        setContentView(R.layout.layout_customprogress);
    }
}
