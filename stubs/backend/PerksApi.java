package backend;

/** Stand-in backend (not the product's server): the coupon, flower and attendance endpoints. */
final class PerksApi {

    private PerksApi() {
    }

    static void register(StandinServer s) {
    }
}
