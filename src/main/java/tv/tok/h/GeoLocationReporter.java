/*
 * Reads the device's last known position and posts it, with a username, to the configured location
 * URL. Fine and coarse permission are checked separately, and each one allows only its own
 * provider (GPS or network) to be queried. When both providers return a fix, isBetterLocation
 * picks one. The lookup runs on the calling thread, but the HTTP POST runs on a new thread.
 * Coordinates are sent as two form fields with six decimals, and request failures are only logged,
 * so the caller never learns the outcome.
 */
package tv.tok.h;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;

import tv.tok.TokTvConfig;
import tv.tok.net.HttpClient;
import tv.tok.util.IoUtils;

public class GeoLocationReporter {

    private static final String TAG = TokTvConfig.logTag + ".GeoLocationCall";

    /**
     * Returns at once when no location URL is configured. Otherwise the request runs on a new thread, so
     * the caller never blocks on the network. In debug mode no location is read and only the
     * username is sent.
     */
    public static void showLocation(Context context, String username) {
        if (TokTvConfig.locationUrl == null) {
            return;
        }

        Double lat = null;
        Double lon = null;

        if (!TokTvConfig.debugEnabled) {
            // Without either permission no provider is queried, location stays null, and only the
            // username is sent.
            boolean useFines = hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean useCoarses = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            Location location = null;
            if (useCoarses || useFines) {
                LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location fineLocation = null;
                Location coarseLocation = null;
                // Each lookup has its own try block, so a throw from the GPS provider still lets
                // the network provider be tried.
                try {
                    fineLocation = (useFines ? locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null);
                } catch (Throwable throwable) {
                    // a failed lookup leaves this location unknown
                }
                try {
                    coarseLocation = (useCoarses ? locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null);
                } catch (Throwable throwable) {
                    // a failed lookup leaves this location unknown
                }

                // The GPS fix is the candidate and the network fix the current best, so the GPS
                // fix wins only when isBetterLocation says so; with one fix that fix is used.
                if (fineLocation != null && coarseLocation != null) {
                    location = (isBetterLocation(fineLocation, coarseLocation) ? fineLocation : coarseLocation);
                } else if (fineLocation != null) {
                    location = fineLocation;
                } else if (coarseLocation != null) {
                    location = coarseLocation;
                }
            }

            if (location != null) {
                lat = location.getLatitude();
                lon = location.getLongitude();
            }
        }

        // Effectively final copies let the anonymous Runnable capture the coordinates.
        final Double latFinal = lat;
        final Double lonFinal = lon;

        Thread thread = new Thread(new Runnable() {

            public void run() {
                HttpClient.RequestOptions request = new HttpClient.RequestOptions();
                request.method = HttpClient.Method.POST;

                request.params = new HashMap<String, String>();
                request.params.put("username", username);
                if (latFinal != null && lonFinal != null) {
                    // The pattern always prints six decimals, and the forced '.' separator keeps a
                    // locale that uses a comma from sending e.g. "45,123457"; 45.1234567 is sent
                    // as "45.123457".
                    DecimalFormat formatter = new DecimalFormat("0.000000");
                    DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                    symbols.setDecimalSeparator('.');
                    formatter.setDecimalFormatSymbols(symbols);
                    String lat = formatter.format(latFinal);
                    String lon = formatter.format(lonFinal);
                    request.params.put("lat", lat);
                    request.params.put("lon", lon);
                }

                request.useCache = false;
                request.background = true;

                InputStream is = null;
                // The response stream is opened only to be closed, and its body is never read; a
                // failure is logged and not rethrown.
                try {
                    is = HttpClient.execute(context, TokTvConfig.locationUrl, request).getInputStream();
                } catch (Exception e) {
                    Log.e(GeoLocationReporter.TAG, "errore while performing geolocation call", e);
                } finally {
                    // Runs whether or not execute threw, in which case is is still null.
                    IoUtils.closeQuietly(is);
                }
            }
        });
        thread.start();
    }

    /**
     * Passes when either the app itself or the current IPC caller holds the permission.
     */
    private static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when location should replace currentBestLocation; a null current best always
     * loses.
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        // A gap of more than 120000 ms (two minutes) decides alone, e.g. fixes at 10:00:00 and
        // 10:03:00 give 180000, so the newer one wins whatever its accuracy.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > (1000 * 60 * 2);
        boolean isSignificantlyOlder = timeDelta < -(1000 * 60 * 2);
        boolean isNewer = (timeDelta > 0);

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Accuracy is a radius in metres, so smaller is better; truncating to int makes a gap
        // under 1 m count as equal, e.g. 12.5 vs 12.0 gives 0.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = areStringsEqual(location.getProvider(), currentBestLocation.getProvider());

        // Example: 30 s newer with accuracy 40 vs 20 gives accuracyDelta 20, so only the
        // same-provider branch can still return true.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe equality in which two nulls are equal.
     */
    private static boolean areStringsEqual(String string1, String string2) {
        return (string1 == null ? string2 == null : string1.equals(string2));
    }
}
