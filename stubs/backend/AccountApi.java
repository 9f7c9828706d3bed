package backend;

/** Stand-in backend (not the product's server): the account endpoints: register, SMS codes, password recovery, WeChat login and binding. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StandinServer s) {
    }
}
