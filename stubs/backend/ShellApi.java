package backend;

/** Stand-in backend (not the product's server): the main shell and profile endpoints: home page, messages, orders lists, sign-in, user info, settings. */
final class ShellApi {

    private ShellApi() {
    }

    static void register(StandinServer s) {
    }
}
