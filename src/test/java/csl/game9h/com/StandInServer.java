package csl.game9h.com;

import org.junit.rules.ExternalResource;

import stub.server.StubServer;

/**
 * Starts the stand-in backend (stub.server.StubServer on 127.0.0.1:31860) before each test with
 * its state freshly seeded, and stops it after: {@code @Rule public StandInServer server = new
 * StandInServer();}.
 */
public class StandInServer extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() {
        StubServer.stop();
        server = StubServer.start();
    }

    @Override
    protected void after() {
        StubServer.stop();
    }

    public StubServer get() {
        return server;
    }
}
