/*
 * Shows a "measuring, please keep quiet" status, starts a five-lead measurement that stores its
 * files under the app's ecg folder, and on a result opens ElectWuResultActivity with the result
 * text, heart rate and file path and closes itself; an error only replaces the status text.
 */
package com.pelsatec.ble.layer.elec.wu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fivelead.ecg.FiveLeadRecorder;
import com.pelsatec.ble.R;

import java.io.File;

/**
 * 五导心电测量: takes the recording from the five-lead recorder and hands its automatic result,
 * heart rate and recording file to ElectWuResultActivity.
 */
public class ECGTestActivity extends AppCompatActivity implements FiveLeadRecorder.Listener {
    private TextView tvEcgState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_test);
        tvEcgState = findViewById(R.id.tv_ecg_state);
        tvEcgState.setText("正在测量，请保持安静");
        new FiveLeadRecorder(new File(getExternalFilesDir(null), "ecg")).measure(this);
    }

    @Override
    public void onResult(String autoResult, int heartRate, String xmlFilePath) {
        // The screen change is posted to the UI thread because the listener call is not assumed to
        // arrive there; the extra keys must match the ones ElectWuResultActivity reads.
        runOnUiThread(() -> {
            Intent intent = new Intent(this, ElectWuResultActivity.class);
            intent.putExtra("Auto_Result", autoResult);
            intent.putExtra("HeartRate", heartRate);
            intent.putExtra("xmlFilePath", xmlFilePath);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onError(String message) {
        runOnUiThread(() -> tvEcgState.setText(message));
    }
}
