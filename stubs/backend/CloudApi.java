package backend;

/** Stand-in backend (not the product's server): the cloud repair, cleaning and transport endpoints. */
final class CloudApi {

    private CloudApi() {
    }

    static void register(StandinServer s) {
    }
}
