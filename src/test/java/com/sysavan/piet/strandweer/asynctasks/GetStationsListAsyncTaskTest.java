/*
 * Tests the static getStationCloser of GetStationsListAsyncTask, which picks a station by distance
 * from the device's last known location. The shadow LocationManager is seeded with a newer GPS fix
 * and an older network fix, and all stations of the sample beaches are collected into one list.
 * The first check shows the choice follows the newer fix; a second list of two stations at the
 * same place checks which one a tie keeps.
 */
package com.sysavan.piet.strandweer.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysavan.piet.strandweer.TestUtil;
import com.sysavan.piet.strandweer.beans.Beach;
import com.sysavan.piet.strandweer.beans.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetStationsListAsyncTaskTest {

    /**
     * Builds a fix for one provider; its time decides which last known fix counts as newest.
     */
    private static Location fix(String provider, double lat, double lng, long time) {
        final Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    /** getStationCloser: the station nearest the newest last known fix wins; on a tie the earlier one stays. */
    @Test
    public void getStationCloserPicksNearestToNewestFix() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final long now = System.currentTimeMillis();
        // The GPS fix is a minute newer than the network fix, which lies further south-west, so
        // only the newer one explains the expected station.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix("gps", 52.121, 4.286, now));
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 51.44, 3.57, now - 60000));

        final List<Station> stations = new ArrayList<>();
        for (Beach beach : TestUtil.sampleBeaches()) {
            stations.addAll(beach.getStations());
        }
        assertEquals("Scheveningen Noord", GetStationsListAsyncTask.getStationCloser(context, stations).getName());

        // Both stations have equal distances; keeping the first holds only if a later station must
        // be strictly nearer to replace it.
        final List<Station> tie = new Gson().fromJson(
                "[{\"name\":\"A\",\"location\":{\"lat\":52.0,\"lng\":4.0}},{\"name\":\"B\",\"location\":{\"lat\":52.0,\"lng\":4.0}}]",
                new TypeToken<List<Station>>() { }.getType());
        assertEquals("A", GetStationsListAsyncTask.getStationCloser(context, tie).getName());
    }
}
