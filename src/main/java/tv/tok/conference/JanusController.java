/*
 * Wraps one TOKWebRTC session for a conference room and turns its callbacks into JanusListener
 * events posted to the main thread. connect builds and starts the session only when none exists,
 * and onDisconnected tears it down and resets the flags so the next connect starts fresh. Remote
 * audio streams mark users as joined or left in activeUsers, with each peer's session id resolved
 * to a User. Video callbacks are forwarded as they arrive, with a null user for the local stream.
 * A dropped connection clears activeUsers and notifies listeners, and an error reaches listeners
 * at most once until publishing is started or stopped again.
 */
package tv.tok.conference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.webrtc.MediaStream;

import tv.tok.TokTvConfig;
import tv.tok.account.UserSession;
import tv.tok.conference.janus.TOKJanusPeer;
import tv.tok.conference.janus.TOKWebRTC;
import tv.tok.util.StringUtils;
import tv.tok.user.InvalidJidException;
import tv.tok.user.User;
import tv.tok.user.UserManager;

class JanusController
{
    private static final String TAG = TokTvConfig.logTag + ".JanusController";

    /**
     * Shared by all instances; every listener callback is posted through it, so listeners run on
     * the main thread whatever thread the TOKWebRTC callback came from.
     */
    private static final Handler mainHandler = new Handler( Looper.getMainLooper() );

    private Context                 context;
    private TOKWebRTC               webRtc;
    private final List<JanusListener> listeners = new ArrayList<>();
    /**
     * Wanted microphone state. It is applied when it changes and again each time audio is
     * published, so a value set before publishing finishes still takes effect.
     */
    private boolean                 audioEnabled = false;
    /**
     * Lets notifyDisconnected fire only once; cleared by onDisconnected, startPublishing and
     * stopPublishing so a later error is reported again.
     */
    private boolean                 disconnectNotified = false;
    /**
     * Users whose remote audio stream is present. It blocks duplicate add events and removal
     * events for users never added, and is the lock the notify helpers hold while posting.
     */
    private final List<User>        activeUsers = new ArrayList<>();

    /**
     * A listener already registered is ignored, so each listener gets one copy of every event.
     */
    void addListener( JanusListener listener )
    {
        if ( !this.listeners.contains( listener ) )
        {
            this.listeners.add( listener );
        }
    }

    public void connect( Context context, String address, int port, String roomId, boolean immediateAudioPublish, String[] whoToSeeHere )
    {
        if ( this.webRtc == null )
        {
            this.context = context;
            User me = UserSession.getCurrentUser();
            this.webRtc = new TOKWebRTC();
            this.webRtc.setContext( context );
            this.webRtc.setUserJid( me != null ? me.getJid() : "*anonymous*" );
            this.webRtc.setServerUrl( "wss://" + address + ":" + port );
            this.webRtc.setRoomId( roomId );

            List<String> visiblePeers = new ArrayList<>();
            if ( whoToSeeHere != null )
            {
                Collections.addAll( visiblePeers, whoToSeeHere );
            }
            this.webRtc.setVisiblePeers( visiblePeers );
            if ( immediateAudioPublish )
            {
                this.webRtc.enableImmediateAudioPublish();
            }
            else
            {
                this.webRtc.disableImmediateAudioPublish();
            }
            this.webRtc.setListener( new JanusWebRtcListener() );
            this.webRtc.publishVideoEnabled = TokTvConfig.socialSelfieEnabled;
            this.webRtc.subscribeVideoEnabled = TokTvConfig.socialSelfieEnabled;

            this.webRtc.connect();
        }
    }

    /**
     * Also called internally after a connecting error. Nulling webRtc turns the other methods into
     * no-ops and lets connect build a new session. audioEnabled goes back to false, so the next
     * session starts muted until onConnectionChanged(true).
     */
    public void onDisconnected()
    {
        if ( this.webRtc != null )
        {
            this.webRtc.disconnect();
            this.webRtc = null;
            this.audioEnabled = false;
            this.disconnectNotified = false;
        }
    }

    /**
     * Acts only on a real change. setAudioEnabled runs on a new thread that reads audioEnabled and
     * webRtc when it runs, so it applies the latest value and skips the call if the session was
     * torn down in the meantime.
     */
    void onConnectionChanged( boolean connected )
    {
        if ( this.audioEnabled != connected )
        {
            this.audioEnabled = connected;

            new Thread( new Runnable()
            {
                @Override public void run()
                {
                    if ( JanusController.this.webRtc != null )
                    {
                        JanusController.this.webRtc.setAudioEnabled( JanusController.this.audioEnabled );
                    }
                }
            } ).start();
        }
    }

    /**
     * Clearing disconnectNotified lets an error during this publish attempt reach listeners even
     * if an earlier error was already reported.
     */
    void startPublishing()
    {
        if ( this.webRtc != null )
        {
            this.disconnectNotified = false;
            this.webRtc.startPublishing();
        }
    }

    void stopPublishing()
    {
        if ( this.webRtc != null )
        {
            this.webRtc.stopPublishing();
            this.disconnectNotified = false;
        }
    }

    void startSubscribing()
    {
        if ( this.webRtc != null )
        {
            this.webRtc.startSubscribing();
        }
    }

    void stopSubscribing()
    {
        if ( this.webRtc != null )
        {
            this.webRtc.stopSubscribing();
        }
    }

    boolean isAudioEnabled()
    {
        return this.audioEnabled;
    }

    /**
     * Adds the user only once. The outer post runs on the main thread and then posts one more task
     * per listener, so each listener call happens in a later main-loop pass.
     */
    private void onUserAdded(final User user)
    {
        synchronized(this.activeUsers) {
            if ( !this.activeUsers.contains(user) )
            {
                this.activeUsers.add(user);

                mainHandler.post( new Runnable()
                {
                    @Override public void run()
                    {
                        for ( final JanusListener listener : JanusController.this.listeners )
                        {
                            mainHandler.post( new Runnable()
                            {
                                @Override public void run()
                                {
                                    listener.onUserAdded(user);
                                }
                            } );
                        }
                    }
                } );
            }
        }
    }

    /**
     * List.remove returns false when the user is absent, so a removal for a user never added, or
     * already cleared by notifyConnectionChanged, is not forwarded.
     */
    private void onUserRemoved(final User user)
    {
        synchronized(this.activeUsers) {
            if (this.activeUsers.remove(user))
            {
                for (final JanusListener listener : this.listeners)
                {
                    mainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onUserRemoved(user);
                        }
                    });
                }
            }
        }
    }

    /**
     * Unlike the audio path, nothing is deduplicated here; user is null when the surface is the
     * local preview.
     */
    private void onVideoAdded(final User user, final TextureView videoSurface)
    {
        synchronized(this.activeUsers) {
            for ( final JanusListener listener : this.listeners )
            {
                mainHandler.post( new Runnable()
                {
                    @Override public void run()
                    {
                        listener.onVideoAdded(user, videoSurface);
                    }
                } );
            }
        }
    }

    private void onVideoRemoved(final User user, final TextureView videoSurface)
    {
        synchronized(this.activeUsers) {
            for ( final JanusListener listener : this.listeners )
            {
                mainHandler.post( new Runnable()
                {
                    @Override public void run()
                    {
                        listener.onVideoRemoved(user, videoSurface);
                    }
                } );
            }
        }
    }

    /**
     * Only the first call after a reset posts onDisconnected; repeated errors are dropped until
     * startPublishing, stopPublishing or onDisconnected clears the flag.
     */
    private void notifyDisconnected()
    {
        if ( !this.disconnectNotified )
        {
            this.disconnectNotified = true;

            for ( final JanusListener listener : this.listeners )
            {
                mainHandler.post( new Runnable()
                {
                    @Override public void run()
                    {
                        listener.onDisconnected();
                    }
                } );
            }
        }
    }

    /**
     * activeUsers is cleared first, so users heard again after a reconnect are reported as added
     * once more.
     */
    private void notifyConnectionChanged(boolean connected)
    {
        synchronized(this.activeUsers)
        {
            this.activeUsers.clear();

            for ( final JanusListener listener : this.listeners )
            {
                mainHandler.post( new Runnable()
                {
                    @Override public void run()
                    {
                        listener.onConnectionChanged( connected );
                    }
                } );
            }
        }
    }

    /**
     * The controller posts every call on this interface to the main thread.
     */
    public interface JanusListener
    {
        void onUserAdded( User user );
        void onUserRemoved( User user );
        void onVideoAdded( User user, TextureView videoSurface );
        void onVideoRemoved( User user, TextureView videoSurface );
        void onDisconnected( );

        void onConnectionChanged( boolean connected );
    }

    /**
     * Turns TOKWebRTC callbacks into controller events. A peer's session id is first looked up as
     * a JID, and if that throws InvalidJidException, as a user id. Any failure of the second
     * lookup leaves user null, and the event is dropped.
     */
    private class JanusWebRtcListener implements TOKWebRTC.Listener
    {
        @Override
        public void tokWebRTCDidPublishAudio(TOKWebRTC webRTC)
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidPublishAudio" );
            // Reapplies the stored audio state now that the audio track exists, which covers a
            // toggle made before publishing finished.
            if ( JanusController.this.webRtc != null )
            {
                JanusController.this.webRtc.setAudioEnabled( JanusController.this.audioEnabled );
            }
        }

        @Override
        public void tokWebRTCDidUnpublishAudio(TOKWebRTC webRTC)
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidUnpublishAudio" );
        }

        @Override
        public void tokWebRTCDidAddAudioStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer)
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidAddAudioStream: " + peer );
            // The local stream is skipped, so the current user never appears in activeUsers.
            if ( !peer.isLocal() )
            {
                String fullJid = peer.getSessionId();
                User user = null;
                try
                {
                    user = UserManager.getUserByJid( JanusController.this.context, fullJid );
                }
                catch ( InvalidJidException ijex )
                {
                    try
                    {
                        user = UserManager.getUserById( JanusController.this.context, fullJid );
                    }
                    catch ( Exception ex ) {}
                }
                if ( user != null )
                {
                    onUserAdded(user);
                }
            }
        }

        @Override
        public void tokWebRTCDidAddVideoStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer)
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidAddVideoStream: " + peer );
        }

        @Override
        public void tokWebRTCDidRemoveAudioStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer)
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidRemoveAudioStream: " + peer );
            // Unlike the add path, there is no local-peer check here; an empty session id is
            // skipped before any lookup.
            String sessionId = peer.getSessionId();
            if ( !StringUtils.isEmpty( sessionId ) )
            {
                User user = null;
                try
                {
                    user = UserManager.getUserByJid( JanusController.this.context, sessionId );
                }
                catch ( InvalidJidException ijex )
                {
                    try
                    {
                        user = UserManager.getUserById( JanusController.this.context, sessionId );
                    }
                    catch ( Exception ex ) {}
                }
                if ( user != null )
                {
                    onUserRemoved(user);
                }
            }
        }

        @Override
        public void tokWebRTCDidRemoveVideoStream(TOKWebRTC webRTC, MediaStream mediaStream, TOKJanusPeer peer)
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidRemoveVideoStream: " + peer );
        }

        @Override
        public void tokWebRTCDidPublishVideo(TOKWebRTC webRTC, TextureView videoSurface, TOKJanusPeer peer )
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidPublishVideo" );
            if ( !peer.isLocal() )
            {
                String fullJid = peer.getSessionId();
                User user = null;
                try
                {
                    user = UserManager.getUserByJid( JanusController.this.context, fullJid );
                }
                catch ( InvalidJidException ijex )
                {
                    try
                    {
                        user = UserManager.getUserById( JanusController.this.context, fullJid );
                    }
                    catch ( Exception ex ) {}
                }
                if ( user != null )
                {
                    onVideoAdded(user, videoSurface);
                }
            }
            else
            {
                // A local peer reports the device's own preview surface, which is passed on with a
                // null user.
                onVideoAdded(null, videoSurface);
            }
        }

        @Override
        public void tokWebRTCDidUnpublishVideo(TOKWebRTC webRTC, TextureView videoSurface, TOKJanusPeer peer )
        {
            TokTvConfig.logDebug( TAG, "tokWebRTCDidUnpublishVideo" );
            if ( !peer.isLocal() )
            {
                String fullJid = peer.getSessionId();
                User user = null;
                try
                {
                    user = UserManager.getUserByJid( JanusController.this.context, fullJid );
                }
                catch ( InvalidJidException ijex )
                {
                    try
                    {
                        user = UserManager.getUserById( JanusController.this.context, fullJid );
                    }
                    catch ( Exception ex ) {}
                }
                if ( user != null )
                {
                    onVideoRemoved(user, videoSurface);
                }
            }
            else
            {
                onVideoRemoved(null, videoSurface);
            }
        }

        @Override
        public void tokWebRTCDidReceiveError(TOKWebRTC webRTC, String reason)
        {
            // Any error is treated as a disconnect and is reported once per reset.
            notifyDisconnected();
        }

        @Override
        public void tokWebRTCDidChangeConnectionStatus(TOKWebRTC webRTC, TOKWebRTC.TOKWebRTCState state)
        {
            TokTvConfig.logDebug(TAG, "tokWebRTCDidChangeConnectionStatus: " + state);
            // Only ErrorConnecting and Disconnected change state; every other state is just
            // logged.
            switch (state) {
                case TOKWebRTCStateInitializing:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: WEBSOCKET STARTING");
                    break;

                case TOKWebRTCStateErrorConnecting:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: ErrorConnecting");
                    // Listeners are told first, then the session is torn down so a later connect
                    // can start over.
                    notifyConnectionChanged(false);
                    onDisconnected();
                    break;

                case TOKWebRTCStateErrorDisconnecting:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: ErrorDisconnecting");
                    break;

                case TOKWebRTCStateConnecting:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: WEBSOCKET CONNECTING");
                    break;

                case TOKWebRTCStateReconnecting:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: WEBSOCKET RECONNECTING");
                    break;

                case TOKWebRTCStateConnected:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: JANUS CONNECTED");
                    break;

                case TOKWebRTCStateDisconnecting:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: DISCONNECTING");
                    break;

                case TOKWebRTCStateDisconnected:
                    TokTvConfig.logDebug(TAG, "TOKJANUS: DISCONNECTED");
                    // Unlike ErrorConnecting, this keeps the session object, so connect stays a
                    // no-op until onDisconnected is called.
                    notifyConnectionChanged(false);
                    break;
            }
        }
    }
}
