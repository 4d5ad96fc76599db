package com.application.bmc.shaiganpharma.Activities.DayView;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the larger app's day view, which is not part of this module: the Back target of
 * the Find Doctor screen, showing only its title.
 */
public class DayViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Day View");
    }
}
