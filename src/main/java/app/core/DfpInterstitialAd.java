/*
 * Wraps a publisher interstitial ad as an AdAdapter. load creates the ad and routes its loaded,
 * failed and closed events to the controller callback. It then builds the request's targeting from
 * the stored birthday, age, gender, location, app version and custom map, and starts the request.
 * show displays the ad only after loading has finished, so load must run first.
 */
package app.core;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.Date;
import java.util.Map;

public final class DfpInterstitialAd extends AdAdapter {
	
    /**
     * Extra key/value pairs are added after the built-in keys, and entries with null values are
     * skipped.
     */
    private Map<String, String> customTargeting;
    private Date birthday;
    private String gender;
    private Location location;
    private String appVersion;
    /**
     * Sent as the "Age" key only when birthday is non-null.
     */
    private int age;
    /**
     * Replaced on each load and read by show, so it stays null until load has run.
     */
    private PublisherInterstitialAd interstitialAd;
    
	public DfpInterstitialAd(String adUnitId) {
		super(adUnitId);
		birthday = null;
        location = null;
        appVersion = null;
	}

	@Override
	protected final void load(final Activity activity, final AdController.InterstitialCallback callback) {
        try {
            interstitialAd = new PublisherInterstitialAd(activity);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
            	@Override
            	public final void onAdLoaded() {
            		super.onAdLoaded();
            		callback.onAdLoaded(DfpInterstitialAd.this);
            	}
            	@Override
            	public final void onAdFailedToLoad(int errorCode) {
            		super.onAdFailedToLoad(errorCode);
            		// Every switch branch overwrites this value, so an unlisted code ends up as
            		// "Unknown error", not "Internal error".
            		String errorMessage = "Internal error";
            		switch (errorCode) {
	            		case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
	            			errorMessage = "Internal error";
	            			break;
	                    case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
	                    	errorMessage = "Invalid request";
	                    	break;
	                    case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
	                    	errorMessage = "Network Error";
	                    	break;
	                    case PublisherAdRequest.ERROR_CODE_NO_FILL:
	                    	errorMessage = "No fill";
	                    	break;
	                    default:
	                    	errorMessage = "Unknown error";
	                    	break;
	            	}
            		// The exception message joins the code and the text, for example "could not
            		// load DfpInterstitialAd: <code>: No fill".
            		callback.onAdFailed(errorCode, errorMessage, new Exception("could not load DfpInterstitialAd: " + errorCode + ": " + errorMessage));
            	}
            	@Override
            	public final void onAdClosed() {
            		callback.onAdClosed();
            	}
            });
            final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            if (birthday != null) {
                builder.setBirthday(birthday);
                builder.addCustomTargeting("Age", String.valueOf(age));
            }
            if (gender != null) {
            	// Matching ignores case: "m" gives 1, "f" gives 2, and anything else gives 0,
            	// which is still passed to setGender but adds no "Sex" key.
            	int bannerAdSex = 0;
            	if ("m".equalsIgnoreCase(gender)) {
            		bannerAdSex = 1;
            	} else if ("f".equalsIgnoreCase(gender)) {
            		bannerAdSex = 2;
            	}
                builder.setGender(bannerAdSex);
                if (bannerAdSex != 0) {
                    // bannerAdSex is nonzero here, so the gender is "m" or "f" and the null branch
                    // of the nested conditional is never reached.
                    builder.addCustomTargeting("Sex", "m".equalsIgnoreCase(gender) ? "male" : "f".equalsIgnoreCase(gender) ? "female" : null);
                }
            }
            if (location != null) {
                builder.setLocation(location);
            }
            // Reports whether the Facebook mediation adapter is bundled with the app
            boolean supportsFan = true;
            try {
                // Only the presence of the class matters; the loaded class is never used.
                Class.forName("com.google.ads.mediation.facebook.FacebookAdapter");
            }
            catch (ClassNotFoundException e) {
                supportsFan = false;
            }
            if (appVersion != null) {
                builder.addCustomTargeting("AppVersion", appVersion);
            }
            // String.valueOf turns the flag into "true" or "false".
            builder.addCustomTargeting("SupportsFBAN", String.valueOf(supportsFan));
            builder.addCustomTargeting("SupportsiAd", "false");
            // Caller-supplied pairs are added last, after the fixed keys.
            if (customTargeting != null) {
                for (Map.Entry<String, String> entry : customTargeting.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addCustomTargeting(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Results arrive later through the listener set above, not from this call.
            interstitialAd.loadAd(builder.build());
        }
        catch (Exception e) {
        	return;
        }
	}
	
	@Override
	public final void show() {
		// The isLoaded check makes show do nothing before onAdLoaded or after a failed load.
		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
	}

}
