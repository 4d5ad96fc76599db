/*
 * Sends one doctor record to a remote service in the background and reports the outcome to a
 * callback. The payload string is written to a timestamped text file in the external cache
 * directory. That file is posted to an upload URL built from the stored base address. The reply is
 * unwrapped, decoded and parsed as a JSON array, and its first element decides the result. A
 * progress dialog is shown before the work starts and dismissed before the callback runs. Any
 * exception is logged through errorHandle, which opens a dialog offering to send the day's log
 * file.
 */
package com.application.bmc.shaiganpharma.Activities.FindDoctor.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.application.bmc.shaiganpharma.Activities.ExtraClass;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.CallBack.CallBackResponse;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.model.InsertResponse;
import com.application.bmc.shaiganpharma.R;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run with execute(payload): the single String parameter is the payload, and the String result is
 * "ok", "notok" or "".
 */
public class RequestToSaveDataTask extends AsyncTask<String, String, String> {
    Activity activity;
    SharedPreferences sharedpreferences;
    /**
     * Built in the constructor, where any creation failure is swallowed, so it may be null.
     * onPreExecute guards with try/catch and onPostExecute checks for null.
     */
    private ProgressDialog dialog;
    CallBackResponse callBackResponse;

    public RequestToSaveDataTask(Activity activity, CallBackResponse callBackResponse) {
        this.activity = activity;
        this.callBackResponse = callBackResponse;
        try {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception ex) {
        }
        // Supplies "empid" for the upload file name and "BaseUrl" for the service address.
        sharedpreferences = activity.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);

    }

    @Override
    protected void onPreExecute() {
        try {
            dialog.setMessage("Saving doctor, please wait...");
            dialog.show();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPostExecute(final String responseStatus) {
        try {
            // AsyncTask already calls onPostExecute on the UI thread, so this Runnable runs right
            // away and the dialog closes before the callback fires.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null)
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                }
            });
        } catch (Exception ex) {
        }
        callBackResponse.callbackResponse(responseStatus);

    }

    @Override
    protected String doInBackground(String... params) {
        // Only params[0] is read; executing with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        return saveDataIntoRemote(params[0]);
    }

    private String saveDataIntoRemote(String payload) {
        String response = "";
        String url = "";

        try {
            // The name is month, day, year, 12-hour hour, minutes and seconds, then "_" and the
            // employee id. A missing id is concatenated as the text "null".
            String fileName = new SimpleDateFormat("MMddyyyyhhmmss").format(Calendar.getInstance()
                    .getTime()) + "_" + sharedpreferences.getString("empid", null);
            File myDir = activity.getExternalCacheDir();
            File uploadFile = new File(myDir, fileName + ".txt");
            // An existing file of the same name is deleted and recreated, so the write always
            // starts from an empty file.
            if (!uploadFile.exists()) {
                uploadFile.createNewFile();
            } else {
                uploadFile.delete();
                uploadFile.createNewFile();
            }

            FileOutputStream fOut = new FileOutputStream(uploadFile);

            try {
                fOut.write(payload.getBytes());
            } finally {
                // Closing in finally releases the stream even when the write throws; the exception
                // still reaches the outer catch.
                fOut.close();

            }
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // The file name is sent as the last path segment, so the server receives the same
                // name as the local file.
                url = sharedpreferences.getString("BaseUrl", ExtraClass.urlCall) + "MobileService.svc/UploadDoctorData/" + fileName
                        + ".txt";
                HttpPost request = new HttpPost(url.trim());

                request.setHeader("Content-type", "application/json");
                // The request body is the raw bytes of the cache file, which hold exactly the
                // payload.
                request.setEntity(new FileEntity(uploadFile, "text/plain"));
                HttpResponse httpresponse = httpClient.execute(request);
                Log.i("response", httpresponse + "");
                InputStream resstream = httpresponse.getEntity()
                        .getContent();
                // Lines are appended without separators, so a multi-line reply becomes one string.
                BufferedReader r = new BufferedReader(new InputStreamReader(resstream));
                StringBuilder st = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    st.append(line);
                }
                // drop the wrapping first and last characters of the reply
                st.deleteCharAt(0);
                // A reply with no characters makes the first deleteCharAt throw
                // StringIndexOutOfBoundsException. That exception lands in the generic catch and
                // yields "".
                st.deleteCharAt(st.length() - 1);
                response = st.toString();

                try {
                    // The temporary file is removed only once a reply was read; if an earlier step
                    // throws, it stays in the cache directory.
                    if (uploadFile.exists()) {
                        uploadFile.delete();
                    }


                    // Backslashes are stripped first, so \"id\" becomes "id", and then the text is
                    // URL-decoded as UTF-8, which turns + into a space and %xx into characters.
                    JSONArray jsonArray = new JSONArray(URLDecoder.decode(response.replace("\\",
                            ""), "UTF-8"));
                    if (jsonArray.length() > 0) {
                        // Only the first element is read; any further entries are ignored.
                        JSONObject jsonDoctorData = jsonArray.getJSONObject(0);
                        final InsertResponse insertResponse = new Gson().fromJson(jsonDoctorData.toString(), InsertResponse.class);
                        if (insertResponse.isUpdateSuccessfully()) {
                            // This code runs on the background thread, so the Toast is posted to
                            // the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity.getApplicationContext(), insertResponse.getResponseMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                            return "ok";
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity.getApplicationContext(), insertResponse.getResponseMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                            return "notok";
                        }


                    } else {
                        // An empty array produces "" without a toast.
                        return "";
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    Log.e("error", e.getMessage());

                    // After a parse error, control falls through to the final return of "".
                    errorHandle(e);

                }

            } catch (IOException e) {

                errorHandle(e);

            } catch (Exception e) {

                errorHandle(e);

            } finally {
                // Runs on every exit from the inner try, including the returns of "ok" and
                // "notok", so the connection manager is always shut down.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (IOException e) {

            errorHandle(e);

        } catch (Exception e) {

            errorHandle(e);

        }
        // Reached only after an exception has been handled, so every error path returns "".
        return "";

    }
    /**
     * Appends each stack frame on its own line to trace. For example, starting from "" with two
     * frames gives "\nframe0\nframe1".
     */
    public String loopToStackTrace(Exception exception, String trace) {

        for (int i = 0; i < exception.getStackTrace().length; i++) {
            trace = trace + "\n" + exception.getStackTrace()[i];
        }

        return trace;
    }

    /**
     * Shows a non-cancelable dialog titled with msg. Send attaches today's log file path and hands
     * it to ExtraClass.sendReport; Cancel only closes the dialog.
     */
    public void AlertForReport(String msg) {
        LayoutInflater li = LayoutInflater.from(activity);
        final View promptsView = li.inflate(R.layout.dialog_custom_error_report,
                null);

        android.app.AlertDialog.Builder alertDialogBuilder =
                new android.app.AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(msg).setCancelable(false).setView(promptsView)
                .setPositiveButton("Send",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    File dir = new File(activity.getExternalCacheDir()
                                            + "/ShaiganLogs");
                                    if (!dir.exists()) {

                                        dir.mkdirs();
                                    }
                                    // One log file per day, named Logs_ followed by day, month and
                                    // year, so every error on the same day points to the same
                                    // attachment.
                                    String logTime = new SimpleDateFormat("ddMMyyyy").
                                            format(new Date());
                                    String filename = "Logs_" + logTime + ".log";


                                    File f = new File(dir.getPath()
                                            + File.separator + filename);
                                    if (!f.exists()) {
                                        ExtraClass.Log("", activity);
                                    }
                                    List<String> attch = new ArrayList<>();
                                    // The path is attached whether or not the file exists at this
                                    // point.
                                    attch.add(f.getAbsolutePath());

                                    ExtraClass.sendReport(activity, "Shaigan Android " +
                                                    "Application Log of " +
                                                    logTime,
                                            "find the attached log file", attch);
                                } catch (Exception e) {
                                    // Any failure while collecting or sending the log shows this
                                    // toast instead of an error dialog.
                                    Toast.makeText(activity,
                                            "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialogBuilder.show();

    }

    /**
     * Records a timestamped entry naming the Find Doctor screen, the message and each frame from
     * loopToStackTrace, then prints the trace. It then opens the report dialog.
     */
    public void errorHandle(final Exception e) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String line = loopToStackTrace(e, "");
        ExtraClass.Log("" +
                        " <<<DateTime : " + sdf.format(c.getTime()) + "\n" + ", Screen" +
                        " : Find Doctor \n" + ", Error : " + e.getMessage() + "\n" + ", Line:" + line + "\n" + "" +
                        ", StackTrace : " + e.getStackTrace() + "\n" + "\n>>> "
                , activity);
        e.printStackTrace();
        // errorHandle is called from doInBackground, so the dialog must be built on the UI thread.
        // String.valueOf turns a null message into the title "null".
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertForReport(String.valueOf(e.getMessage()));
            }
        });

    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo returns null
     * then. It returns true while a connection is up or still being set up.
     */
    public boolean isNetwork() {
        ConnectivityManager connMgr =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;

        }
    }
}
