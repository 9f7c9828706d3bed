package backend;

/** Stand-in backend (not the product's server): the payment, hospital card and wallet endpoints. */
final class PayApi {

    private PayApi() {
    }

    static void register(StandinServer s) {
    }
}
