package com.rensatra.knatree.manager;

import android.content.Context;

/**
 * Holds the context that permission checks are made for.
 */
public class PermissionModule {
    private final Context context;

    public PermissionModule(Context context) {
        this.context = context;
    }
}
