package com.application.bmc.shaiganpharma.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.application.bmc.shaiganpharma.Activities.FindDoctor.FindDoctorActivity;
import com.application.bmc.shaiganpharma.Activities.FindDoctor.SavedDoctorAsmList;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Values and helpers shared by the app's screens: the preferences name, the default service base
 * URLs, the day's log file, the report e-mail and the bottom-sheet navigation.
 */
public class ExtraClass {
    public static final String MyPREFERENCES = "MyPrefs";
    /** Default base URLs; the prefs MobileServiceUrl and BaseUrl that the login stores override them. */
    public static String url = "http://mobileservice.invalid/";
    public static String urlCall = "http://mobileservice.invalid/";

    /** Appends the text to the day's log file, ShaiganLogs/Logs_ddMMyyyy.log in the external cache. */
    public static void Log(String text, Context context) {
        File dir = new File(context.getExternalCacheDir(), "ShaiganLogs");
        dir.mkdirs();
        File logFile = new File(dir, "Logs_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".log");
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            android.util.Log.e("ExtraClass", "log not written", e);
        }
    }

    /** Opens a chooser for an e-mail with the files attached. */
    public static void sendReport(Context context, String subject, String body, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Send report"));
    }

    /** Shows the bottom sheet whose entries open Find Doctor and the saved requests. */
    public static void BottomSheet(final Activity activity) {
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        LinearLayout entries = new LinearLayout(activity);
        entries.setOrientation(LinearLayout.VERTICAL);
        addEntry(activity, sheet, entries, "Find Doctor", FindDoctorActivity.class);
        addEntry(activity, sheet, entries, "Saved Doctor Requests", SavedDoctorAsmList.class);
        sheet.setContentView(entries);
        sheet.show();
    }

    private static void addEntry(final Activity activity, final BottomSheetDialog sheet, LinearLayout entries, String title, final Class<? extends Activity> screen) {
        TextView entry = new TextView(activity);
        entry.setText(title);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        entry.setPadding(40, 30, 40, 30);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                activity.startActivity(new Intent(activity, screen));
            }
        });
        entries.addView(entry);
    }
}
