package com.sysavan.piet.strandweer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysavan.gemorolib.activities.SysavanActivity;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.asynctasks.GetStationsListAsyncTask;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.dialogs.NoNetworkDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The launcher screen. Loads the beach list and opens the map with it; a failed load shows the
 * no network dialog.
 */
public class LoadingActivity extends SysavanActivity implements GetStationsListAsyncTask.GetStationDetailsListener {

    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);

        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        progressText = (TextView) findViewById(R.id.loadingProgressText);

        new GetStationsListAsyncTask(this, this).execute();
    }

    /**
     * Called from the task's background thread too, so the views are set on the UI thread.
     */
    @Override
    public void onStationDetailsProgress(final int currentStep, final int totalSteps, final int idMessageToShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setMax(totalSteps);
                progressBar.setProgress(currentStep);
                progressText.setText(idMessageToShow);
            }
        });
    }

    /**
     * Opens the map with the beaches. A notification payload in this screen's intent is passed on.
     */
    @Override
    public void onStationDetailsSuccess(ArrayList<Beach> beaches) {
        final Intent intent = new Intent(this, MapScreenActivity.class);
        intent.putExtra("EXTRA_BEACH_LIST", beaches);
        final Serializable data = getIntent().getSerializableExtra("com.sysavan.gemorolib.EXTRA_DATA");
        if (data != null) {
            intent.putExtra("com.sysavan.gemorolib.EXTRA_DATA", data);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onStationDetailsFailed() {
        NoNetworkDialog.create(this).show();
    }

    @Override
    public String getScreenName() {
        return "Loading screen";
    }
}
