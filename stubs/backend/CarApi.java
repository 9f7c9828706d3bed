package backend;

/** Stand-in backend (not the product's server): the car wash and ride endpoints. */
final class CarApi {

    private CarApi() {
    }

    static void register(StandinServer s) {
    }
}
