/*
 * Background task whose doInBackground does no work and returns null.
 */
package com.rensatra.knatree.manager;

import android.os.AsyncTask;

public class TreeGenerator extends AsyncTask<String, String, String> {
    @Override
    protected String doInBackground(String... strings) {
        return null;
    }
}
