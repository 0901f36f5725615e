/*
 * Serializable weather-station record whose fields mostly hold text as received. Temperature is
 * stored as a string and parsed on each read, so the numeric getters turn missing, unparseable or
 * very low values into 0. The copy constructor and the protected setStation copy every field,
 * sharing the location, wind, images and beach objects. The coordinate helpers convert degrees to
 * microdegree GeoPoints. The nested types are non-static inner classes, so every instance belongs
 * to an enclosing Station.
 */
package com.sysavan.piet.strandweer.beans;

import com.google.android.maps.GeoPoint;

import java.io.Serializable;
import java.text.DecimalFormat;

import roboguice.util.Ln;

public class Station implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Formats with at most one fractional digit and drops a trailing zero: 21.46 becomes "21.5"
	 * and 21.0 becomes "21". The separator follows the default locale.
	 */
	private static final DecimalFormat decimalFormatter = new DecimalFormat("#.#");
	
	private int id;
	private String name;
	private StationLocation location;
	private String last_update;
	/**
	 * Kept as text; read it through getTemperature so the parsing and clamping rules apply.
	 */
	private String temperature;
	private String humidity;
	private String rain;
	private Wind wind;
	private String uv;
	private String inject_email;
	private Images inject_images;
	private Beach beachDetails;
	
	public Station() {
		
	}
	
	public Station(int id, String name, StationLocation location, String last_update, double temperature, String humidity, String rain, Wind wind,
			String uv, String inject_email, Images inject_images, Beach beachDetails) {
		this.id = id;
		this.name = name;
		this.location = location;
		this.last_update = last_update;
		// The double is stored as its string form, so 22 is stored as "22.0".
		this.temperature = String.valueOf(temperature);
		this.humidity = humidity;
		this.rain = rain;
		this.wind = wind;
		this.uv = uv;
		this.inject_email = inject_email;
		this.inject_images = inject_images;
		this.beachDetails = beachDetails;
	}
	
	public Station(Station pStation) {
		// Goes through getTemperature, so a source value of "-40" is copied as "0.0".
		this(pStation.getId(), pStation.getName(), pStation.getLocation(), pStation.getLast_update(), pStation.getTemperature(),
				pStation.getHumidity(), pStation.getRain(), pStation.getWind(), pStation.getUv(), pStation.getInject_email(),
				pStation.getInject_images(), pStation.getBeachDetails());
	}
	
	/**
	 * Lets subclasses replace all fields at once, with the same temperature conversion as the copy
	 * constructor.
	 */
	protected void setStation(Station pStation) {
		
		this.id = pStation.getId();
		this.name = pStation.getName();
		this.location = pStation.getLocation();
		this.last_update = pStation.getLast_update();
		this.temperature = String.valueOf(pStation.getTemperature());
		this.humidity = pStation.getHumidity();
		this.rain = pStation.getRain();
		this.wind = pStation.getWind();
		this.uv = pStation.getUv();
		this.inject_email = pStation.getInject_email();
		this.inject_images = pStation.getInject_images();
		this.beachDetails = pStation.getBeachDetails();
	}
	
	@Override
	public String toString() {
		// Reads the location's fields, so it requires a non-null location.
		return "Station: " + this.name + " At location: " + this.location.getName() + " " 
				+ this.location.getLat() + "," + this.location.getLng();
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

	public StationLocation getLocation() {
		return location;
	}

	public void setLocation(StationLocation location) {
		this.location = location;
	}

	public String getLast_update() {
		return last_update;
	}

	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}

	/**
	 * null gives 0. Text that does not parse, such as "abc", gives 0 and logs a warning. "-12.5"
	 * gives -12.5.
	 */
	public double getTemperature() {
		double temp = 0;
		
		try{
			if (this.temperature != null) {
				temp = Double.parseDouble(this.temperature);
			}
		}catch(NumberFormatException ex){
			Ln.w(ex);
		}
		
		// Values below -30 count as 0; exactly -30 is kept.
		if(temp < -30) temp = 0;
		
		return temp;
	}
	

	public String getFormattedTemperature(){
		
		return decimalFormatter.format(getTemperature());
	}

	public void setTemperature(double temperature) {
		this.temperature = String.valueOf(temperature);
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getRain() {
		return rain;
	}

	public void setRain(String rain) {
		this.rain = rain;
	}

	public Wind getWind() {
		return wind;
	}

	public void setWind(Wind wind) {
		this.wind = wind;
	}

	public String getUv() {
		return uv;
	}

	public void setUv(String uv) {
		this.uv = uv;
	}
	
	public int getLatitudeMaps() {
		// Degrees times one million, truncated toward zero: 52.1234567 becomes 52123456.
		return (int) (this.getLocation().getLat()*1E6);
	}

	public int getLongitudeMaps() {
		return (int) (this.getLocation().getLng()*1E6);
	}
	
	public GeoPoint getGeoPoint(){
		return new GeoPoint(getLatitudeMaps(), getLongitudeMaps());
	}
	
	public String getInject_email() {
		return inject_email;
	}

	public void setInject_email(String inject_email) {
		this.inject_email = inject_email;
	}

	public Images getInject_images() {
		return inject_images;
	}

	public void setInject_images(Images inject_images) {
		this.inject_images = inject_images;
	}

	public Beach getBeachDetails() {
		return beachDetails;
	}

	public void setBeachDetails(Beach beachDetails) {
		this.beachDetails = beachDetails;
	}

	/**
	 * As a non-static inner class, each instance holds a reference to its enclosing Station.
	 */
	public class Images implements Serializable {
		private String inject_background;
	    private String inject_logo;
	    
		public String getInject_logo() {
			return inject_logo;
		}
		public void setInject_logo(String inject_logo) {
			this.inject_logo = inject_logo;
		}
		public String getInject_background() {
			return inject_background;
		}
		public void setInject_background(String inject_background) {
			this.inject_background = inject_background;
		}
		
	}
	
	public class StationLocation implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private double lat;
	    private double lng;
	    
	    public StationLocation() {
	    	
	    }
	    
	    public StationLocation(String name, double lat, double lng) {
			this.name = name;
			this.lat = lat;
			this.lng = lng;
		}
	    
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public double getLat() {
			return lat;
		}
		public void setLat(double lat) {
			this.lat = lat;
		}
		public double getLng() {
			return lng;
		}
		public void setLng(double lng) {
			this.lng = lng;
		}
		
	}

	public class Wind implements Serializable {
		private static final long serialVersionUID = 1L;
		private String speed, speedms, direction, gust;
				
		public String getSpeed() {
			return speed;
		}

		public void setSpeed(String speed) {
			this.speed = speed;
		}

		/**
		 * Parses the stored text as a whole number: "270" gives 270. null or text such as "270.5"
		 * gives 0 and logs a warning.
		 */
		public int getDirection() {
			int dir = 0;
			try{
				dir = Integer.parseInt(this.direction);
			}catch(NumberFormatException ex){
				Ln.w(ex);
			}
			
			
			return dir;
		}

		public void setDirection(String direction) {
			this.direction = direction;
		}

		public String getGust() {
			return gust;
		}

		public void setGust(String gust) {
			this.gust = gust;
		}

		public String getSpeedms() {
			return speedms;
		}

		public void setSpeedms(String speedms) {
			this.speedms = speedms;
		}
		
	}
}
