/*
 * Stand-in for the larger app's login and sync, which are not part of this module: the login
 * stores the employee, the user name and the service URLs in the preferences, and the sync fills
 * the designation, speciality, qualification and class tables of the app's database.
 */
package mobileservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.application.bmc.shaiganpharma.Activities.Database;
import com.application.bmc.shaiganpharma.Activities.ExtraClass;

public class LoginAndSync {

    public static void login(Context context, String empid, String username, String serviceUrl) {
        context.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("empid", empid)
                .putString("username", username)
                .putString("MobileServiceUrl", serviceUrl)
                .putString("BaseUrl", serviceUrl)
                .commit();
    }

    public static void sync(Context context) {
        new Database(context).open().close();
        SQLiteDatabase db = context.openOrCreateDatabase("ShaiganPharma.db", Context.MODE_PRIVATE, null);
        db.execSQL("INSERT INTO DocDesignation VALUES (?, ?), (?, ?)", new Object[]{"1", "Consultant", "2", "Professor"});
        db.execSQL("INSERT INTO DocSpeciality VALUES (?, ?), (?, ?)", new Object[]{"1", "Cardiology", "2", "General Medicine"});
        db.execSQL("INSERT INTO DocQualification VALUES (?, ?), (?, ?)", new Object[]{"1", "MBBS", "2", "FCPS"});
        db.execSQL("INSERT INTO DocClasses VALUES (?, ?), (?, ?), (?, ?)", new Object[]{"1", "A", "2", "B", "3", "C"});
        db.close();
    }
}
