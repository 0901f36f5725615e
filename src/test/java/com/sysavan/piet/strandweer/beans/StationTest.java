/*
 * Tests the Station bean's temperature parsing and formatting, the averaging of MergedStation, and
 * two Util helpers. Stations are made by the station helper as JSON in the feed's shape and parsed
 * with Gson, so the tests use the same field mapping as feed data. The temperature goes in as a
 * JSON string or null, which lets the tests supply text that does not parse.
 */
package com.sysavan.piet.strandweer.beans;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class StationTest {

    /** Station: a missing, unreadable or below -30 temperature reads as 0; it shows at most one decimal. */
    @Test
    public void temperatureFallsBackToZeroAndShowsOneDecimal() {
        assertEquals(0, station("A", null, 52, 4).getTemperature(), 0);
        assertEquals(0, station("A", "n/a", 52, 4).getTemperature(), 0);
        // The cutoff is strict: -30 is kept while -30.5 falls back to 0.
        assertEquals(0, station("A", "-30.5", 52, 4).getTemperature(), 0);
        assertEquals(-30, station("A", "-30", 52, 4).getTemperature(), 0);
        // 12.34 rounds to 12.3, while 12.0 drops its decimal and shows as 12.
        assertEquals("12.3", station("A", "12.34", 52, 4).getFormattedTemperature());
        assertEquals("12", station("A", "12.0", 52, 4).getFormattedTemperature());
    }

    /** MergedStation: several stations give the mean place and temperature without a name; one keeps its values. */
    @Test
    public void mergedStationAveragesSeveralAndKeepsOne() {
        final Station first = station("Noord", "10", 52.0, 4.0);
        final Station second = station("Zuid", "14", 52.2, 4.4);
        final MergedStation merged = new MergedStation(new Vector<Station>(Arrays.asList(first, second)));
        // The mean of 10 and 14 is 12; the place is (52.0 + 52.2) / 2 = 52.1 by (4.0 + 4.4) / 2 =
        // 4.2.
        assertEquals(12, merged.getTemperature(), 1e-9);
        assertEquals(52.1, merged.getLocation().getLat(), 1e-9);
        assertEquals(4.2, merged.getLocation().getLng(), 1e-9);
        // A group of several stations has an empty name.
        assertEquals("", merged.getName());

        // With one station the merge keeps its name, temperature and place unchanged.
        final MergedStation single = new MergedStation(new Vector<Station>(Arrays.asList(second)));
        assertEquals("Zuid", single.getName());
        assertEquals(14, single.getTemperature(), 0);
        assertEquals(52.2, single.getLocation().getLat(), 0);
    }

    /** Util: the temperature symbol, and a medal only for top positions 0 to 9. */
    @Test
    public void temperatureSymbolAndTopPositionMedals() {
        assertEquals("°C", Util.getTemperatureSymbol(RuntimeEnvironment.getApplication()));
        assertEquals(R.drawable.medaille_1, Util.getTopPositionImage(0));
        assertEquals(R.drawable.medaille_10, Util.getTopPositionImage(9));
        // 0 means no medal: positions outside 0 to 9, such as 10 or -1, get no drawable id.
        assertEquals(0, Util.getTopPositionImage(10));
        assertEquals(0, Util.getTopPositionImage(-1));
    }

    /** A station as the feed gives it. */
    private static Station station(String name, String temperature, double lat, double lng) {
        // temperature is written as a quoted string or the literal null; location nests name, lat
        // and lng as the feed does.
        final String json = "{\"name\":\"" + name + "\",\"temperature\":" + (temperature == null ? "null" : "\"" + temperature + "\"")
                + ",\"location\":{\"name\":\"" + name + "\",\"lat\":" + lat + ",\"lng\":" + lng + "}}";
        return new Gson().fromJson(json, Station.class);
    }
}
