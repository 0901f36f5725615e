/*
 * Shows a ranked list of up to ten beaches read from saved history. Each time the view is created,
 * an AsyncTask parses the JSON stored under HISTORY_STATIONS in the HISTORY preferences with Gson.
 * It keeps the beaches whose top position is 0 to 9, sorts them by that position and hands the
 * list to a Top10ArrayAdapter. Tapping a beach opens StationDetailsActivity for that beach's first
 * station.
 */
package com.sysavan.piet.strandweer.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.StationDetailsActivity;
import com.sysavan.piet.strandweer.adapters.Top10ArrayAdapter;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Station;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roboguice.util.Ln;

public class Top10Fragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The background task, the adapter and the click handler all share this list, so list
     * positions map straight to beaches.
     */
    private final ArrayList<Beach> top10Beaches = new ArrayList<Beach>();

    private ListView listView;

    public static Top10Fragment newInstance() {
        return new Top10Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top10_screen, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        getStationsFromHistory();
        return view;
    }

    private void getStationsFromHistory() {
        AsyncTask<Void, Void, ArrayList<Beach>> getStationsFromHistoryTask = new AsyncTask<Void, Void, ArrayList<Beach>>() {

            @Override
            protected ArrayList<Beach> doInBackground(Void... params) {
                SharedPreferences historyPreferences = getActivity().getSharedPreferences("HISTORY", Context.MODE_PRIVATE);
                // Without saved history the task returns null and no adapter is set, so the list
                // stays empty.
                if (historyPreferences.contains("HISTORY_STATIONS"))
                {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, which Gson needs to build
                    // Beach objects rather than plain maps.
                    Type collectionType = new TypeToken<List<Beach>>() {}.getType();
                    ArrayList<Beach> beaches = null;
                    try {
                        beaches = gson.fromJson(historyPreferences.getString("HISTORY_STATIONS", ""), collectionType);
                    } catch (Exception e) {
                        Ln.e(e);
                    }
                    // The list is refilled each time the view is created. History that does not
                    // parse leaves it empty. Positions outside 0..9, such as -1, are dropped.
                    top10Beaches.clear();
                    if (beaches != null)
                        for (Beach beach : beaches)
                            if (beach.getTopPosition() >= 0 && beach.getTopPosition() < 10)
                                top10Beaches.add(beach);
                    Collections.sort(top10Beaches, new Comparator<Beach>() {
                        @Override
                        public int compare(Beach beach, Beach beach1) {
                            // Subtraction sorts ascending without overflow because positions are
                            // already limited to 0..9; for example, 2 - 7 = -5 puts position 2
                            // first.
                            return beach.getTopPosition() - beach1.getTopPosition();
                        }
                    });
                    return top10Beaches;
                }
                return null;
            }

            @Override
            protected void onPostExecute(ArrayList<Beach> result) {
                if (result != null) {
                    // The adapter receives the field list itself, the same object that onItemClick
                    // indexes.
                    Top10ArrayAdapter overviewArrayAdapter = new Top10ArrayAdapter(getActivity(), R.id.top10ItemName, result);
                    listView.setAdapter(overviewArrayAdapter);
                }
                super.onPostExecute(result);
            }
        };
        getStationsFromHistoryTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos matches this list because the adapter shows exactly this list, in the same order.
        Beach beach = top10Beaches.get(pos);
        // A tap on a beach with no stations does nothing.
        if (beach.getStations() != null && beach.getStations().size() > 0)
        {
            Station station = beach.getStations().get(0);
            // The station gets a fresh Beach holding the id, name, grade and top position, so the
            // details screen receives the beach data along with the station.
            station.setBeachDetails(new Beach(beach.getId(), beach.getName(), beach.getBeachGrade(), beach.getTopPosition()));
            Intent intent = new Intent(getActivity(), StationDetailsActivity.class);
            intent.putExtra("EXTRA_STATION", station);
            getActivity().startActivity(intent);
        }
    }
}
