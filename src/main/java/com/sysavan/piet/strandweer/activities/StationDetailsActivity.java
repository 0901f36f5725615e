/*
 * Shows the details of one station that arrives as a serializable extra named "EXTRA_STATION".
 * onCreate binds the views and click listeners, then runs createScreen on a background task.
 * onNewIntent runs createScreen again with the new intent. createScreen reads the station, queues
 * a download of the background image that cross-fades in when it arrives, sets the action bar and
 * calls fillScreen. fillScreen does its parsing and bitmap work on the calling thread and posts
 * each view change through runOnUiThread. The station and location fields that createScreen sets
 * are later read by onClick.
 */
package com.sysavan.piet.strandweer.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavan.gemorolib.constants.LocationConst;
import com.sysavan.gemorolib.sync.DownloadListener;
import com.sysavan.gemorolib.sync.DownloadTask;
import com.sysavan.gemorolib.sync.local.StorageUtil;
import com.sysavan.gemorolib.utils.PlatformSpecificImplementationFactory;
import com.sysavan.gemorolib.utils.base.ILastLocationFinder;
import com.sysavan.gemorolib.views.RemoteImageView;
import com.sysavan.piet.strandweer.R;
import com.sysavan.piet.strandweer.activities.base.ParentActivity;
import com.sysavan.piet.strandweer.beans.Station;
import com.sysavan.piet.strandweer.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import roboguice.util.Ln;

/**
 * The station details screen
 *
 */
public class StationDetailsActivity extends ParentActivity implements View.OnClickListener {

	/**
	 * Receives the cross-fade drawable once the background image download succeeds.
	 */
	private View stationDetailsBackgroundView;

    private TextView detailsTitleText;
    private TextView detailsTemperatureText;
    private TextView stationDetailsDateTime;
    private ImageView detailsWindDirectionImage;
    private TextView detailsWindValueText;
    private TextView detailsPrecipitationValueText;
    private RemoteImageView detailsStrandImage;
    private Button routeButton;
    private Button mailButton;
    private LinearLayout stationDetailsExtraInfoRatingDetailsLayout;
    private LinearLayout stationDetailsExtraInfoRatingLayout;
    private TextView stationDetailsExtraInfoRating;
    private ImageView stationDetailsExtraInfoTop10Image;
    private TextView stationDetailsExtraInfoTop10Label;
    private TextView stationDetailsUVIndexValueText;

    /**
     * Replaced on each createScreen call and read by fillScreen and onClick.
     */
    private Station station;
    private ILastLocationFinder lastLocationFinder;
    /**
     * May be null; onClick then leaves the start point out of the route.
     */
    private Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_details_activity);

        init();
        
		stationDetailsBackgroundView = findViewById(R.id.stationDetailsBackgroundView);

        detailsTitleText = (TextView) findViewById(R.id.stationDetailsTitle);
        detailsTemperatureText = (TextView) findViewById(R.id.stationDetailsTemperature);
        detailsWindDirectionImage  = (ImageView) findViewById(R.id.stationDetailsWindDirection);
        detailsWindValueText  = (TextView) findViewById(R.id.stationDetailsWindValue);
        detailsPrecipitationValueText  = (TextView) findViewById(R.id.stationDetailsPrecipitatonValue);
        stationDetailsUVIndexValueText = (TextView) findViewById(R.id.stationDetailsUVIndexValue);

        detailsStrandImage = (RemoteImageView) findViewById(R.id.stationDetailsStrandIcon);

        routeButton = (Button) findViewById(R.id.stationDetailsRouteButton);
        mailButton = (Button) findViewById(R.id.stationDetailsEmailButton);
 
        stationDetailsExtraInfoRating = (TextView) findViewById(R.id.stationDetailsExtraInfoRating);
        stationDetailsExtraInfoTop10Image = (ImageView) findViewById(R.id.stationDetailsExtraInfoTop10Image);
        stationDetailsExtraInfoTop10Label = (TextView) findViewById(R.id.stationDetailsExtraInfoTop10Label);
        stationDetailsDateTime = (TextView) findViewById(R.id.stationDetailsDateTime);
        
        stationDetailsExtraInfoRatingLayout = (LinearLayout) findViewById(R.id.stationDetailsExtraInfoRatingLayout);
        stationDetailsExtraInfoRatingDetailsLayout = (LinearLayout) findViewById(R.id.stationDetailsExtraInfoRatingDetailsLayout);
        
        routeButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);
        
        // The rating block also acts as a link that opens a fixed web address.
        stationDetailsExtraInfoRatingLayout.setOnClickListener(this);

        
        //Load the screen
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // createScreen runs off the UI thread here, which is why every view change inside
                // it is posted through runOnUiThread.
                createScreen(getIntent());
                return null;
            }
        }.execute();

    }

    /**
     * Method used to switch the details
     * @param intent new intent that holds the right station
     */
    protected void onNewIntent (Intent intent) {
    	// Uses the passed intent rather than getIntent(), so the newly delivered station is the
    	// one shown.
    	createScreen(intent);
    	super.onNewIntent(intent);
    }
    

    private void createScreen(Intent intent) {
        station = (Station) intent.getSerializableExtra("EXTRA_STATION");
        
		//Download the new background
        String url = station.getInject_images().getInject_background();
        // The cache file is named after the URL's hash code, so the same URL always maps to the
        // same file; a negative hash simply gives a name such as "-42.jpg".
        String localPath = StorageUtil.getBestCachePath(StationDetailsActivity.this)  + "/" + url.hashCode() + ".jpg";
		
    	DownloadTask.getInstance(this).enqueue(url, localPath, new DownloadListener() {
			
			@Override
			public void onSucces(final Bitmap bmp, String local) {
				runOnUiThread(new Runnable() {

					@Override
				    public void run() {
						// Two layers: the default background first and the downloaded bitmap
						// second, so the transition fades from one to the other.
						final TransitionDrawable transition = new TransitionDrawable (new Drawable[] {getResources().getDrawable(R.drawable.background_2),
								new BitmapDrawable(getResources(),bmp)});
						
						// Without cross-fade the first layer stays drawn under the second instead
						// of fading out.
						transition.setCrossFadeEnabled(true);
						
						StationDetailsActivity.this.runOnUiThread(new Runnable() {
	
							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								stationDetailsBackgroundView.setBackgroundDrawable(transition);

							}
						});
						// Already on the UI thread here, so the inner runOnUiThread has run
						// immediately and the drawable is set before its 2000 ms fade starts.
						transition.startTransition(2000);

					}
				});
			}
			
			// On failure nothing changes and the default background stays.
			@Override
			public void failed() {
			}
    	}, DownloadTask.Type.Image, DownloadTask.Priority.HighHead);

    	setActionBarTitle(station.getLocation().getName());
        setActionBarIcon(R.drawable.icon_location);

        showShareButton(station);
        showUpArrow();
        fillScreen();
        lastLocationFinder = PlatformSpecificImplementationFactory.getLastLocationFinder(this);
        // The result is kept for the route button and can be null when no fix is known.
        location = lastLocationFinder.getLastBestLocation(LocationConst.ACTIVE_MIN_DISTANCE, System.currentTimeMillis() + LocationConst.ACTIVE_MIN_TIME);

    }

    /**
     * Fill the views with the data of the station
     */
    private void fillScreen() {

        // Called from the background task, so view changes are posted rather than made directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run () {
                detailsTitleText.setText(station.getName());
                
                detailsTemperatureText.setText(station.getFormattedTemperature() + Util.getTemperatureSymbol(StationDetailsActivity.this));
               	detailsPrecipitationValueText.setText(station.getRain() + " mm");
                detailsWindValueText.setText(station.getWind().getSpeed() + " bft");
                stationDetailsUVIndexValueText.setText("uv " + station.getUv());
            }
         });

        String lastUpdate = station.getLast_update();
        // The date is read in the input pattern and shown with a full month name in the default
        // locale, followed by " uur"; if parsing fails, the error is logged and the date text is
        // left as it was.
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
                final Date date = sdfIn.parse(lastUpdate);
                final SimpleDateFormat sdfOut = new SimpleDateFormat("dd MMMM yyyy HH:mm");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run () {
                        stationDetailsDateTime.setText(sdfOut.format(date) + " uur");
                    }
                 });
            }
        catch (ParseException e) {
            Ln.e(e);
        }


        Matrix matrix = new Matrix();
        // Rotates by the wind direction minus 90 degrees; a direction of 90 leaves the arrow as
        // drawn, and 180 turns it 90 degrees clockwise.
        matrix.postRotate(station.getWind().getDirection() - 90);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_windarrow);
        // The filter flag smooths the rotated pixels; the new bitmap's bounds grow to fit the
        // rotated image.
        Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        final BitmapDrawable bmd = new BitmapDrawable(getResources(), rotatedBMP);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                detailsWindDirectionImage.setImageDrawable(bmd);
                detailsWindDirectionImage.setVisibility(View.VISIBLE);
            }
        });

        detailsStrandImage.setRemotePath(station.getInject_images().getInject_logo());
        detailsStrandImage.loadImage(true);

        runOnUiThread(new Runnable() {
            @Override
            public void run () {
                
                // A null or empty grade hides the whole rating details layout. Otherwise the grade
                // is shown, and the top-position image and label appear only when Util returns a
                // positive resource id.
                if(station.getBeachDetails().getBeachGrade() == null || station.getBeachDetails().getBeachGrade().length() == 0) {
                    stationDetailsExtraInfoRatingDetailsLayout.setVisibility(View.GONE);
                }
                else {
                    stationDetailsExtraInfoRating.setText(station.getBeachDetails().getBeachGrade());

                	int top10Image = Util.getTopPositionImage(station.getBeachDetails().getTopPosition());
                	if(top10Image > 0) {
		                stationDetailsExtraInfoTop10Image.setImageResource(top10Image);
		                stationDetailsExtraInfoTop10Image.setVisibility(View.VISIBLE);
                        stationDetailsExtraInfoTop10Label.setVisibility(View.VISIBLE);
                	}
                }
            }
        });
    }

    @Override
    public String getScreenName() {
        return "Station details";
    }


    public void onClick(View v) {
        // Views are told apart by id. The route runs from the last known location to the station's
        // coordinates and is sent explicitly to the maps app's activity. Without a known location
        // the start is left out, and the maps app starts from where the user is.
        if(v.getId() == routeButton.getId()) {
            // When a location is known, the saddr part ends with "&" so that daddr follows
            // directly; otherwise the query starts with daddr.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?"
                            + (location == null ? "" : "saddr=" + location.getLatitude() + "," + location.getLongitude() + "&")
                            + "daddr=" + station.getLocation().getLat() + "," + station.getLocation().getLng()));
            // Pins the intent to one maps activity; if that package is not installed,
            // startActivity throws ActivityNotFoundException.
            intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
            startActivity(intent);
        }
        else if(v.getId() == mailButton.getId()) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array of addresses, here holding just the station's address.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{station.getInject_email()});
            // This MIME type limits the apps offered to those that handle it.
            intent.setType("application/e-mail");
            startActivity(intent);
        }
        else if(v.getId() == stationDetailsExtraInfoRatingLayout.getId()) {
            // Opens a fixed web address with whatever app handles ACTION_VIEW for it.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://ad.doubleclick.net/clk;259853634;14149823;q"));
            startActivity(intent);
        }
    }
}
