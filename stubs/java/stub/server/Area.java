// Part of the stand-in backend: one group of endpoints (one service area of the app).
package stub.server;

public interface Area {
    /** Adds this area's endpoints; the store holds the state they share. */
    void register(Routes routes, Store store);
}
