package backend;

/** Stand-in backend (not the product's server): the canteen and reservation endpoints: menus, addresses, canteen and booking orders. */
final class CanteenApi {

    private CanteenApi() {
    }

    static void register(StandinServer s) {
    }
}
