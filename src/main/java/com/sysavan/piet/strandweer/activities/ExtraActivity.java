/*
 * Builds the extra menu from the saved notification setting and opens the screen of the tapped
 * entry. onCreate sets up the view and its listener once. onResume rebuilds both the item list and
 * its adapter each time. onItemClick reads that same list by position, so the list the adapter
 * shows and the list read here must stay the one object. When the launching intent carries a
 * Meldingen, onCreate also starts the notifications screen on top of this one.
 */
package com.sysavan.piet.strandweer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentActivity;
import com.sysavan.piet.strandweer.adapters.ExtraArrayAdapter;
import com.sysavan.piet.strandweer.beans.ExtraItem;
import com.sysavan.piet.strandweer.beans.Meldingen;

import java.util.List;

/**
 * Lists the extra screens: the weather alarm (only while notifications are on), information,
 * 100NL and the top 10.
 */
public class ExtraActivity extends ParentActivity implements AdapterView.OnItemClickListener {

    private ListView extraList;
    /**
     * Rows in the order ExtraItem.create returns them; a click position indexes straight into this
     * list.
     */
    private List<ExtraItem> extraItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_activity);
        init();

        setActionBarTitle(R.string.titleExtra);
        setActionBarIcon(R.drawable.icon_extra);
        showUpArrow();

        extraList = (ListView) findViewById(R.id.extraList);
        extraList.setOnItemClickListener(this);

        // An opened notification goes on to its details.
        Meldingen meldingen = (Meldingen) getIntent().getSerializableExtra("com.sysavan.gemorolib.EXTRA_DATA");
        // This screen is not finished, so it stays below on the back stack and back returns to the
        // menu.
        if (meldingen != null) {
            Intent intent = new Intent(this, NotificationsActivity.class);
            intent.putExtra("com.sysavan.gemorolib.EXTRA_DATA", meldingen);
            startActivity(intent);
        }
    }

    /**
     * The list is made each time the screen shows, since the notification setting may have
     * changed meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is false while the setting was never saved.
        extraItems = ExtraItem.create(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SETTING_NOTIFICATION", false));
        extraList.setAdapter(new ExtraArrayAdapter(this, R.id.extraItemText, extraItems));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = null;
        // An item whose name id matches no case leaves intent null, and the tap does nothing.
        switch (extraItems.get(position).getNameId()) {
            case R.string.extraWeeralarm:
                intent = new Intent(this, NotificationsActivity.class);
                break;
            case R.string.extraInformatie:
                intent = new Intent(this, InfoActivity.class);
                break;
            case R.string.extra100nl:
                intent = new Intent(this, Sponser100NLActivity.class);
                break;
            case R.string.extraTop10:
                intent = new Intent(this, Top10Activity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public String getScreenName() {
        return "Extra screen";
    }
}
