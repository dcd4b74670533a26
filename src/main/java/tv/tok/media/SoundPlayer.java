/*
 * Keeps at most one MediaPlayer per audio stream. play stops whatever is on that stream, prepares
 * and starts the new sound, and records it under a key: the decimal resource id, or the given path
 * or url. Listeners are registered per key, not per stream. notify tells them true on start and
 * false on stop or completion. The shared maps are read and written under the class lock.
 */
package tv.tok.media;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.tok.TokTvConfig;

/**
 * Plays short sounds (raw resources, files, urls), one at a time per audio stream; listeners hear
 * when a given sound starts and stops.
 */
public class SoundPlayer {

    public interface PlaybackListener {
        void onPlaybackChanged(boolean playing);
    }

    /**
     * Maps a stream type to its current player; filled and cleared together with playing.
     */
    private static final Map<Integer, MediaPlayer> players = new HashMap<>();
    private static final Map<Integer, String> playing = new HashMap<>();
    /**
     * Keyed by sound key, so the same key playing on different streams notifies the same
     * listeners.
     */
    private static final Map<String, List<PlaybackListener>> listeners = new HashMap<>();

    /**
     * Builds an android.resource uri from the numeric resource id; the key is that id written as a
     * decimal string.
     */
    public static void play(Context context, int stream, int rawRes) {
        play(context, stream, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + rawRes),
                String.valueOf(rawRes));
    }

    public static void play(Context context, int stream, String pathOrUrl) {
        play(context, stream, getSoundUri(pathOrUrl), pathOrUrl);
    }

    public static void playUrl(Context context, int stream, String url) {
        play(context, stream, url);
    }

    /**
     * prepare blocks until the source is ready, and the class lock is held the whole time, so
     * other play and stop calls wait.
     */
    private static synchronized void play(Context context, final int stream, Uri uri, final String key) {
        stop(stream);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(stream);
            player.setDataSource(context, uri);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the player is released and listeners hear false, just as for
                    // an explicit stop.
                    stop(stream);
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            // Nothing is recorded on failure, so the stream stays silent after the stop above and
            // listeners hear no start.
            Log.e(TokTvConfig.logTag, "unable to play " + uri, e);
            player.release();
            return;
        }
        players.put(stream, player);
        playing.put(stream, key);
        notify(key, true);
    }

    public static synchronized void stop(int stream) {
        MediaPlayer player = players.remove(stream);
        String key = playing.remove(stream);
        if (player != null) {
            try {
                // stop throws IllegalStateException in states where the player cannot be stopped;
                // release still runs afterwards.
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            player.release();
            notify(key, false);
        }
    }

    /**
     * A sound name (a raw resource of the app), a file path or an url as an Uri.
     */
    public static Uri getSoundUri(String sound) {
        if (sound.contains("://")) {
            return Uri.parse(sound);
        }
        if (sound.startsWith("/")) {
            return Uri.fromFile(new java.io.File(sound));
        }
        Context context = TokTvConfig.appContext;
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + sound);
    }

    public static int getVolume(Context context, int stream) {
        return ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(stream);
    }

    public static synchronized void addListener(int stream, String sound, PlaybackListener listener) {
        List<PlaybackListener> list = listeners.get(sound);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(sound, list);
        }
        list.add(listener);
        // The new listener is told at once whether this sound is the one now on the given stream.
        listener.onPlaybackChanged(sound.equals(playing.get(stream)));
    }

    public static synchronized void removeListener(int stream, String sound, PlaybackListener listener) {
        List<PlaybackListener> list = listeners.get(sound);
        if (list != null) {
            list.remove(listener);
        }
    }

    private static void notify(String sound, boolean isPlaying) {
        List<PlaybackListener> list = listeners.get(sound);
        if (list != null) {
            // Iterates a copy so that a listener may remove itself during the callback.
            for (PlaybackListener l : new ArrayList<>(list)) {
                l.onPlaybackChanged(isPlaying);
            }
        }
    }
}
