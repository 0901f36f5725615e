/*
 * Serializable beach record holding an id, name, grade, ranking position and the stations
 * belonging to it. The four-argument constructor starts with an empty station list, while the
 * no-argument one leaves it unset.
 */
package com.sysavan.piet.strandweer.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Beach implements Serializable {
    
    private int id;

    private String name;

    private String beachGrade;

    private int topPosition;
    
    /**
     * With Gson's default naming, the JSON key for this field is its name exactly as written.
     */
    private List<Station> inject_stations;

    /**
     * This constructor leaves the stations list null until setStations is called.
     */
    public Beach() {
    
    }

    public Beach(int id, String name, String beachGrade, int topPosition) {

        this.id = id;
        this.name = name;
        this.beachGrade = beachGrade;
        this.topPosition = topPosition;
        
        // Starts empty so callers can add stations straight away.
        inject_stations = new ArrayList<Station>();
    }

    public int getId() {

        return id;
    }

    public void setId(int id) {

        this.id = id;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public String getBeachGrade() {

        return beachGrade;
    }

    public void setBeachGrade(String beachGrade) {

        this.beachGrade = beachGrade;
    }

    public int getTopPosition() {

        return topPosition;
    }

    public void setTopPosition(int topPosition) {

        this.topPosition = topPosition;
    }

	public List<Station> getStations() {
		return inject_stations;
	}

	public void setStations(List<Station> inject_stations) {
		// Stores the caller's list itself, so later changes to that list are seen here.
		this.inject_stations = inject_stations;
	}
}
