/*
 * Shows the user's received notifications and lets them move between a list and the detail text of
 * one entry, both inside a single container layout. Both views are inflated once in onCreate and
 * swapped in and out, with the isDetails flag recording which one is showing. A notification
 * passed in the intent opens straight into its details. The saved list is always loaded as JSON on
 * a background thread and bound to the list view when it is not empty. Pressing Back while the
 * details are showing returns to the list instead of closing the screen.
 */
package com.sysavan.piet.strandweer.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentActivity;
import com.sysavan.piet.strandweer.adapters.NotificationsAdapter;
import com.sysavan.piet.strandweer.beans.Meldingen;
import com.sysavan.piet.strandweer.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class NotificationsActivity extends ParentActivity {

    private LinearLayout contentLayout;
    private ListView listView;
    private LayoutInflater inflater;

    private View viewList;
    private View viewDetails;
    /**
     * True while the detail view is in the container; onKeyDown reads it to choose between showing
     * the list and normal Back handling.
     */
    private boolean isDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_activity);
        contentLayout = (LinearLayout) findViewById(R.id.notificationsContentLayout);
        init();

        setActionBarTitle(R.string.titleNotification);
        setActionBarIcon(R.drawable.notificaties_actionbar);
        showUpArrow();

        inflater = LayoutInflater.from(this);
        viewList = inflater.inflate(R.layout.notifications_list, null);
        viewDetails = inflater.inflate(R.layout.notification_details, null);

        Meldingen meldingen = (Meldingen) getIntent().getSerializableExtra("com.sysavan.gemorolib.EXTRA_DATA");
        if (meldingen != null) {
            showDetails(meldingen);
        }
        else {
            showList();
        }
        // Runs even when the details are shown first, so the list is already filled when Back
        // returns to it.
        getSavedNotifications();
    }


    private void getSavedNotifications() {
        AsyncTask<Void, Void, List<Meldingen>> task = new AsyncTask<Void, Void, List<Meldingen>>() {
            @Override
            protected List<Meldingen> doInBackground(Void... voids) {
                // Stays empty when nothing has been received, so the list view gets no adapter and
                // remains blank.
                List<Meldingen> meldingList = Collections.emptyList();
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds Meldingen objects
                // and not untyped maps.
                Type arrayType = new TypeToken<List<Meldingen>>() {
                }.getType();

                if (Util.hasReceivedNotifications(NotificationsActivity.this)) {
                    meldingList = gson.fromJson(Util.getOldNotifications(NotificationsActivity.this), arrayType);
                }

                return meldingList;
            }

            @Override
            protected void onPostExecute(final List<Meldingen> notificationsList) {
                if (!notificationsList.isEmpty()) {
                    listView = (ListView) viewList.findViewById(R.id.notificationsScreenList);
                    final NotificationsAdapter adapter = new NotificationsAdapter(NotificationsActivity.this, R.id.notificationsItemText, notificationsList);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The position indexes the same list given to the adapter, so the
                            // clicked row and the detail text match.
                            Meldingen meldingen = notificationsList.get(position);
                            showDetails(meldingen);
                        }
                    });

                    super.onPostExecute(notificationsList);

                }
            }
        };
        task.execute();
    }

    private void showList() {
        // Clearing the container first keeps exactly one of the two inflated views attached at a
        // time.
        contentLayout.removeAllViews();
        contentLayout.addView(viewList);
        isDetails = false;
    }

    private void showDetails(Meldingen meldingen) {
        // The same detail view is reused, so each call overwrites the title and text of the
        // previous notification.
        TextView tvTitle = (TextView) viewDetails.findViewById(R.id.notificationsDetailsTitle);
        tvTitle.setText(meldingen.getName());

        TextView tvDescription = (TextView) viewDetails.findViewById(R.id.notificationDetailsDescription);
        tvDescription.setText(meldingen.getText());

        contentLayout.removeAllViews();
        contentLayout.addView(viewDetails);
        isDetails = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isDetails && keyCode == KeyEvent.KEYCODE_BACK) {
            showList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public String getScreenName() {
        return "Notification screen";
    }
}
