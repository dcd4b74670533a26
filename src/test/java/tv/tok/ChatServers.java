package tv.tok;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.janus.JanusServer;
import stub.server.StubServer;
import stub.xmpp.Xml;
import stub.xmpp.XmppServer;
import tv.tok.account.UserSession;
import tv.tok.chat.ChatManager2;
import tv.tok.conference.ConferenceManager;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.accesstoken.AccessTokenLoginResult;

/**
 * The SDK's servers for a test (stand-in backend, chat server and Janus on 127.0.0.1) and a fresh SDK:
 * the sign-in and databases of an earlier test stay in static fields otherwise.
 */
final class ChatServers {

    private ChatServers() {
    }

    /** Fresh servers (seeded again) and a signed-out SDK. */
    static XmppServer start() {
        StubServer.stop();
        XmppServer server = XmppServer.start();
        JanusServer.start();
        reset();
        TokTv.onApplicationCreate(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Signs the SDK out and forgets its databases, for the tests that follow. */
    static void reset() {
        if (TokTvConfig.appContext != null) {
            TokTvClient.getInstance().logout();
        }
        // a fresh client on the application of the next test
        ReflectionHelpers.setStaticField(TokTvClient.class, "instance", null);
        ReflectionHelpers.setStaticField(UserSession.class, "currentUser", null);
        ReflectionHelpers.setStaticField(UserSession.class, "loginRequest", null);
        ReflectionHelpers.setStaticField(UserSession.class, "loaded", false);
        ReflectionHelpers.setStaticField(ChatManager2.class, "database", null);
        ReflectionHelpers.setStaticField(UserManager.class, "database", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(UserManager.class, "users").clear();
        // the call requests of a host screen an earlier test left open
        ReflectionHelpers.setStaticField(ConferenceManager.class, "requestHandler", null);
    }

    /** Signs in the way the app does after its own login: TokTv.setUserIdentity with the backend's token. */
    static void signIn(String userId) throws Exception {
        TokTv.setUserIdentity("access_token", StubServer.start().store().issueToken(userId));
        if (!await(UserSession::isLoggedIn, 15)) {
            throw new AssertionError("not signed in");
        }
    }

    /** The user accepted the signed-in user's friend request (20001's): the app answers it once it is online. */
    static User befriend(XmppServer server, String userId) throws Exception {
        String jid = userId + "@localhost";
        for (int i = 0; i < 5 && !"from".equals(server.subscription("20001@localhost", jid)); i++) {
            server.inject(new Xml("presence").attr("type", "subscribed").attr("from", jid).attr("to", "20001@localhost"));
            await(() -> "from".equals(server.subscription("20001@localhost", jid)), 2);
        }
        User friend = UserManager.getUser(RuntimeEnvironment.getApplication(), userId);
        if (friend.getFriendStatus() != User.FriendStatus.BOTH) {
            throw new AssertionError("not a friend: " + userId);
        }
        return friend;
    }

    /** Another user's own XMPP client on their phone, signed in with the chat token the server trades for their backend token. */
    static XMPPTCPConnection phone(String userId) throws Exception {
        final AtomicReference<String> token = new AtomicReference<>();
        TokTvClient.getInstance().loginWithAccessToken(StubServer.start().store().issueToken(userId),
                new TokTvClient.LogCallback<AccessTokenLoginResult, Exception>() {
                    @Override
                    public void onSuccess(AccessTokenLoginResult result) {
                        token.set(result.getToken());
                    }
                });
        if (!await(() -> token.get() != null, 10)) {
            throw new AssertionError("no chat token for " + userId);
        }
        XMPPTCPConnection phone = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost("127.0.0.1")
                .setPort(XmppServer.PORT).setServiceName(XmppServer.DOMAIN).setResource("phone")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).setUsernameAndPassword(userId, token.get()).build());
        phone.connect();
        phone.login();
        return phone;
    }

    static boolean await(Callable<Boolean> condition, long seconds) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
