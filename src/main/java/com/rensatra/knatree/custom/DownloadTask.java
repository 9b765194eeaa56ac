package com.rensatra.knatree.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file on external storage; the constructor starts the work, so creating
 * the object is enough.
 */
public class DownloadTask {

    private ProgressBar progressBar;

    private String downloadUrl = "", downloadFileName = "";
    private Context context;

    private static final String TAG = "Download Task";

    public DownloadTask(Context context, String downloadUrl, String downloadFileName, ProgressBar progressBar) {

        this.context = context;

        this.downloadUrl = downloadUrl;
        this.downloadFileName = downloadFileName;
        this.progressBar = progressBar;

        // An AsyncTask can execute only once, so each instance downloads exactly once.
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, Void> {

        File storageDir, outputFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both files start null so onPostExecute can treat a null outputFile as failure.
            storageDir = null;
            outputFile = null;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread, so the progress bar can be touched here.
            progressBar.setVisibility(View.GONE);
            try {
                // doInBackground's catch sets this to null, so null means the download threw.
                if (outputFile == null) {
                    Log.e(TAG, "Download Failed");
                }
            } catch (Exception e) {
                e.printStackTrace();

                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());
            }

            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                URL url = new URL(downloadUrl);//Create Download URl
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();//Open Url Connection
                connection.setRequestMethod("GET");//Set Request Method to "GET" since we are getting data
                connection.connect();//connect the URL Connection

                //If Connection response is not OK then show Logs
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-OK status is only logged; the body is still read and written below.
                    Log.e(TAG, "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage());

                }

                if (new CheckForSDCard().isSDCardPresent()) {

                    // File collapses the double slash, giving the same folder as
                    // AppConstants.downloadDirectory.
                    storageDir = new File(Environment.getExternalStorageDirectory() + "//Gallery/GalleryImages");
                } else
                    Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();

                //If File is not present create directory
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                    Log.e(TAG, "Directory Created.");
                }

                outputFile = new File(storageDir, downloadFileName);//Create Output file in Main File

                //Create New File if not present
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                // FileOutputStream truncates an existing file, so a repeat download replaces it.
                FileOutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                InputStream is = connection.getInputStream();//Get InputStream for connection

                // Copies in 1024-byte chunks; read returns -1 only at end of stream, and a short
                // read writes only length bytes.
                byte[] buffer = new byte[1024];//Set buffer size
                int length = 0;//init length
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);//Write new file
                }

                //Close all connection after doing task
                fos.close();
                is.close();

            } catch (Exception e) {

                //Read exception if something went wrong
                e.printStackTrace();
                // Any exception clears outputFile so onPostExecute logs the failure. A file begun
                // here is deleted, so a later tap downloads again instead of opening what is left.
                if (outputFile != null) {
                    outputFile.delete();
                }
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }

            // The task is Void, so the result is always null; the outcome travels in outputFile.
            return null;
        }
    }
}
