/*
 * Fetches ad definitions over HTTP on a single background thread, parses them into banner or video
 * ads, and hands each ready request to one listener on the main thread. requestedAds suppresses
 * repeat fetches of the same id until the fetch fails or a RequestExpiryTask removes it 60 seconds
 * after success. With no listener set, ready requests wait in queuedAds until setListener drains
 * them or a QueueExpiryTask removes them after the ad's expiry delay. The requestedAds monitor
 * guards that list and requestExpiryTasks. The queuedAds monitor guards the listener, the queue
 * and queueExpiryTasks.
 */
package tv.tok.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import tv.tok.TokTvConfig;
import tv.tok.net.HttpClient;
import tv.tok.util.IoUtils;
import tv.tok.util.StringUtils;

public class AdsManager
{

    private static final String logTag = TokTvConfig.logTag + ".AdsManager";

    /**
     * Both ad delivery and every expiry task go through this main-looper handler, so those
     * runnables run on the main thread.
     */
    private static final Handler mainHandler = new Handler( Looper.getMainLooper() );

    private static final AdsManager instance = new AdsManager();

    public interface AdListener
    {
        void onAdReady(AdRequest adRequest);
    }

    /**
     * Requests whose id is being fetched, or was fetched successfully within the last
     * request-expiry delay; requestAd skips any id found here.
     */
    private final List<AdRequest> requestedAds = new ArrayList<>();

    private final List<AdRequest> queuedAds = new ArrayList<>();
    private AdListener listener;

    /**
     * Core size 0, a maximum of 1 and an unbounded queue mean at most one thread, so fetches run
     * strictly one after another; the thread ends after 5 idle seconds.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor( 0, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>() );

    /**
     * Each map holds the most recently posted expiry runnable per request id, so an older runnable
     * can tell it has been replaced.
     */
    private final Map<AdRequest, Runnable> requestExpiryTasks = new HashMap<>();
    private final Map<AdRequest, Runnable> queueExpiryTasks = new HashMap<>();

    public static AdsManager getInstance()
    {
        return instance;
    }

    private AdsManager()
    {
    }

    public void setListener(AdListener listener)
    {
        // Draining under the same lock that a fetch task holds while choosing between delivery and
        // queueing means no ad can be queued after this drain while a listener is set.
        synchronized( queuedAds )
        {
            this.listener = listener;

            // Queued ads are delivered synchronously on the caller's thread and expired ones are
            // dropped. Passing null clears the whole queue without delivering anything. Pending
            // QueueExpiryTasks stay posted and later find nothing to remove.
            while( queuedAds.size() > 0 )
            {
                AdRequest adRequest = queuedAds.remove( 0 );
                if( adRequest != null && !adRequest.isExpired() && this.listener != null )
                {
                    this.listener.onAdReady( adRequest );
                }
            }
        }
    }

    public void removeListener(AdListener listener)
    {
        synchronized( queuedAds )
        {
            // Clears only when the same instance is passed, so an old caller cannot remove a
            // listener that replaced it.
            if( this.listener == listener )
            {
                this.listener = null;
            }
        }
    }

    public void requestAd(String baseUrl, String id)
    {
        String url = null;
        // A null baseUrl, or a failed encoding, leaves url null and nothing is requested.
        if( baseUrl != null )
        {
            try
            {
                // Example: base B and id "a b" give B?id=a+b.
                url = baseUrl + "?id=" + URLEncoder.encode( id, "UTF-8" );
            }
            catch( UnsupportedEncodingException e )
            {
                Log.e( logTag, "unsupported encoding UTF-8?!?", e );
            }
        }
        if( url != null )
        {
            AdRequest adRequest = new AdRequest();
            adRequest.setId( id );
            adRequest.setUrl( url );
            synchronized( requestedAds )
            {
                // contains() uses AdRequest.equals, which compares ids, so a second request for
                // the same id is ignored while the first is pending or recent.
                if( !requestedAds.contains( adRequest ) )
                {
                    requestedAds.add( adRequest );
                    executor.execute( new AdFetchTask( adRequest ) );
                }
            }
        }
    }

    private void runOnMainThread(Runnable r)
    {
        // Runs inline when already on the main thread and posts otherwise, so the runnable always
        // runs on the main thread.
        if( Thread.currentThread() == mainHandler.getLooper().getThread() )
        {
            r.run();
        }
        else
        {
            mainHandler.post( r );
        }
    }

    private class AdFetchTask implements Runnable
    {

        private AdRequest adRequest;

        private AdFetchTask(AdRequest adRequest)
        {
            this.adRequest = adRequest;
        }

        @Override
        public void run()
        {
            String url = adRequest.getUrl();
            StringBuilder sb = new StringBuilder();
            HttpClient.RequestOptions options = new HttpClient.RequestOptions();
            options.followRedirects = false;
            options.useCache = true;
            Reader reader = null;
            try
            {
                reader = new InputStreamReader( HttpClient.get( TokTvConfig.appContext, url, options ).getInputStream(), "UTF-8" );
                char[] buf = new char[1024];
                for(int read; ( read = reader.read( buf ) ) != -1;)
                {
                    sb.append( buf, 0, read );
                }
            }
            catch( Throwable th )
            {
                // Any download failure removes the request, so a later requestAd for the same id
                // fetches again.
                Log.w( logTag, "error downloading ad details at URL: " + url, th );
                synchronized( requestedAds )
                {
                    requestedAds.remove( adRequest );
                }
                return;
            }
            finally
            {
                // Closing runs on the failure path as well, before its return takes effect.
                IoUtils.close( reader );
            }

            Ad ad = null;

            // expiryDelay sets how long the ad stays valid and queued. requestExpiryDelay sets how
            // long re-fetches of the same id are suppressed.
            long expiryDelay = 0;
            long requestExpiryDelay = 0;
            try
            {
                JSONObject jsonObject = new JSONObject( sb.toString() );
                // Any type other than "video", including a missing one, is parsed as a banner.
                if( "video".equals( jsonObject.optString( "type" ) ) )
                {
                    String videoUrl = jsonObject.getString( "adVideoURL" );
                    String destUrl = jsonObject.getString( "adDestinationURL" );
                    String soundUrl = jsonObject.optString( "soundURL" );
                    int videoTimeout = jsonObject.optInt( "adVideoTimeout", 0 );

                    if( !StringUtils.isValidUrl( videoUrl ) )
                    {
                        throw new Exception( "invalid video adImgURL value" );
                    }
                    if( !StringUtils.isValidUrl( destUrl ) )
                    {
                        throw new Exception( "invalid video adDestinationURL value" );
                    }
                    // Example: adVideoTimeout 15 gives 15000 ms. A missing, zero or negative value
                    // falls back to 60000 ms.
                    if( videoTimeout > 0 )
                    {
                        expiryDelay = videoTimeout * 1000L;
                    }
                    else
                    {
                        expiryDelay = 60000L;
                    }
                    requestExpiryDelay = 60000L;

                    Ad.VideoAd videoAd = new Ad.VideoAd();
                    ad = videoAd;
                    videoAd.setVideoUrl( videoUrl );
                    videoAd.setDestUrl( destUrl );
                    videoAd.setSoundUrl( soundUrl );
                    videoAd.setExpiryTime( SystemClock.elapsedRealtime() + expiryDelay );
                }
                else
                {
                    String imgUrl = jsonObject.getString( "adImgURL" );
                    String destUrl = jsonObject.getString( "adDestinationURL" );
                    String soundUrl = jsonObject.optString( "soundURL" );
                    // The value is parsed with Integer.parseInt, so a non-integer throws and the
                    // banner is dropped by the catch below.
                    int visualizeFor = Integer.parseInt( jsonObject.getString( "adVisualizeFor" ) );

                    if( !StringUtils.isValidUrl( imgUrl ) )
                    {
                        throw new Exception( "invalid banner adImgURL value" );
                    }
                    if( !StringUtils.isValidUrl( destUrl ) )
                    {
                        throw new Exception( "invalid banner adDestinationURL value" );
                    }
                    if( visualizeFor < 1 )
                    {
                        throw new Exception( "invalid banner adVisualizeFor value" );
                    }
                    // Example: adVisualizeFor 10 gives an expiry 20000 ms ahead, twice the display
                    // time.
                    expiryDelay = 2L * ( visualizeFor * 1000L );
                    requestExpiryDelay = 60000L;

                    Ad.BannerAd bannerAd = new Ad.BannerAd();
                    ad = bannerAd;
                    bannerAd.setImgUrl( imgUrl );
                    bannerAd.setDestUrl( destUrl );
                    bannerAd.setVisualizeFor( visualizeFor );
                    bannerAd.setSoundUrl( soundUrl );
                    bannerAd.setExpiryTime( SystemClock.elapsedRealtime() + expiryDelay );
                }
            }
            catch( Throwable th )
            {
                // A missing required field or a failed check leaves ad null, which the next step
                // treats as a failed fetch.
                Log.w( logTag, "error parsing ad details: " + sb.toString(), th );
            }

            if( ad == null )
            {
                synchronized( requestedAds )
                {
                    requestedAds.remove( adRequest );
                }
                return;
            }

            // The ad is attached before the request is delivered or queued, so listeners always
            // see getAd() filled in.
            adRequest.setAd( ad );
            synchronized( requestedAds )
            {
                // Keeps the id in requestedAds for 60 seconds after a successful fetch, which
                // suppresses duplicate requests during that time.
                Runnable r = new RequestExpiryTask( adRequest );
                requestExpiryTasks.put( adRequest, r );
                mainHandler.postDelayed( r, requestExpiryDelay );
            }

            synchronized( queuedAds )
            {
                if( listener != null )
                {
                    // The listener is read under the lock and copied to a final local, because
                    // delivery may run later on the main thread.
                    final AdListener finalListener = listener;

                    runOnMainThread( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            finalListener.onAdReady( adRequest );
                        }
                    } );
                    // A delivered ad is neither queued nor given a queue expiry task.
                    return;
                }

                // No listener yet: keep the ad queued until it expires
                int index = queuedAds.indexOf( adRequest );
                // The same id can already be queued because a banner's queue life can outlast the
                // 60-second request window; adVisualizeFor 40 gives 80 seconds. In that case the
                // old timer is cancelled and the entry is replaced in place, so the queue keeps
                // one entry per id.
                if( index >= 0 )
                {
                    Runnable r = queueExpiryTasks.get( adRequest );
                    mainHandler.removeCallbacks( r );
                    queuedAds.set( index, adRequest );
                }
                else
                {
                    queuedAds.add( adRequest );
                }
                Runnable r = new QueueExpiryTask( adRequest );
                queueExpiryTasks.put( adRequest, r );
                // The new timer is recorded before it is posted to the handler, so its identity
                // check in QueueExpiryTask matches.
                mainHandler.postDelayed( r, expiryDelay );
            }
        }
    }

    private class RequestExpiryTask implements Runnable
    {

        private AdRequest adRequest;

        private RequestExpiryTask(AdRequest adRequest)
        {
            this.adRequest = adRequest;
        }

        @Override
        public void run()
        {
            synchronized( requestedAds )
            {
                // remove() matches by id equality.
                requestedAds.remove( adRequest );
                // The map entry is cleared only if it still points to this task, so an entry for a
                // newer task on the same id is kept.
                if( requestExpiryTasks.get( adRequest ) == this )
                {
                    requestExpiryTasks.remove( adRequest );
                }
            }
        }
    }

    private class QueueExpiryTask implements Runnable
    {

        private AdRequest adRequest;

        private QueueExpiryTask(AdRequest adRequest)
        {
            this.adRequest = adRequest;
        }

        @Override
        public void run()
        {
            synchronized( queuedAds )
            {
                queuedAds.remove( adRequest );
                // As with requests, the map entry is cleared only when this task is still the one
                // registered for the id.
                if( queueExpiryTasks.get( adRequest ) == this )
                {
                    queueExpiryTasks.remove( adRequest );
                }
            }
        }
    }
}
