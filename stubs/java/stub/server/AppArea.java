// Part of the stand-in backend: app start-up endpoints (AppService: app config, splash image).
package stub.server;

final class AppArea implements Area {

    @Override
    public void register(Routes routes, Store store) {
        routes.get("user/app-config", call -> Envelope.ok(store.object("appConfig")));
        routes.get("user/app-splash", call -> Envelope.ok(store.object("splash")));
    }
}
