/*
 * Inflates the calendar test form, looks up its seven text inputs and wires the confirm button so
 * that each tap calls onConfirmClick. Because that method is protected, a subclass can override it
 * to change what confirming does.
 */
package com.veldalin.youli2.test;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.veldalin.youli2.R;

public class CalendarTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_test);

        EditText titleEt = findViewById(R.id.et_title);
        EditText descriptionEt = findViewById(R.id.et_describe);
        EditText locationEt = findViewById(R.id.et_location);
        EditText startEventTimeEt = findViewById(R.id.et_start_event_time);
        EditText endEventTimeEt = findViewById(R.id.et_end_event_time);
        EditText startNotificationTimeEt = findViewById(R.id.et_start_notification_time);
        EditText alarmAdvanceMinutesEt = findViewById(R.id.et_alarm_advance_minutes);

        // The listener only forwards to onConfirmClick, so confirm behaviour is changed in that
        // method rather than here.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
    }

    protected void onConfirmClick() {

    }
}
