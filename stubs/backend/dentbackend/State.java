/*
 * Stand-in for the app's server (see Backend): its whole state, held in memory, and the JSON shapes
 * shared by several areas (PackageItem, Price, Country, Carrier, FeatureAvailability...). The seed
 * below (countries, carriers, a small package catalogue, news cards, vouchers, networks, DENT
 * quotes) is only the initial state; every answer is computed from the state and the request.
 */
package dentbackend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final SecureRandom RANDOM = new SecureRandom();
    static final String DENT = "DENT";
    static final int POLICY_VERSION = 3;

    // Seed records

    record Country(String code, String iso3, String dial, String name, List<String> products) { }

    record Carrier(int id, String name, List<String> countries) { }

    /** A catalogue package: size in unit, expiry in minutes (null: unlimited), price in DENT. */
    record Pkg(int id, String ticker, String product, String unit, double size, Integer expiry, String subtitle,
               double speedMbps, int carrier, String countrySet, double price) { }

    record Voucher(String code, String campaign, double dent) { }

    record Session(int accountId, long expires, String refresh, long refreshExpires) { }

    // Per-account state

    static final class Holding {
        final int pkg;
        double available, reserved, pending, selling;
        boolean active;
        Holding(int pkg) { this.pkg = pkg; }
    }

    static final class Sale {
        int id, accountId, pkg;
        double lots, remainingLots, lotPrice;
        String mode = "package", status = "open";
        long created, expires;
    }

    record Ledger(int id, long time, String title, String detail, double amount, String product) { }

    record Order(long time, int pkg, String msisdn) { }

    static final class Purchase {
        int id, accountId, offerId;
        Integer pkg, marketOffer;
        String route, asset, status = "pending", currency, mode, activation, voucher;
        double amount, dent, deducted; // deducted: the DENT of the price paid from the balance
        long start, end;
        Object offer;
    }

    static final class EsimProfile {
        int id;
        String iccid, imsi, eid, matchingId, state = "released", lastCountry;
        Long lastCountryChange, lastSeen;
        final List<Object[]> recent = new ArrayList<>(); // {locationId, setAt}
    }

    static final class Withdrawal {
        int id;
        double amount, fee;
        String currency, address, network, description, code;
        long inquired, confirmedAt;
        String state = "inquired";
    }

    static final class Account {
        int id;
        String uid, login, password, pendingPassword, email, pendingEmail, firstName, lastName, langKey = "en", googleSub;
        boolean activated, emailVerified, flashCallVerified, registrationLogin = true;
        Integer policyVersion;
        boolean gdpr;
        final Map<String, Object> settings = m("carrier_name", "DENT", "carrier_id", 1, "carrier_country_code", "DE", "packageTradingEnabled", true,
                "transactionHistoryEnabled", true, "topUpTradingEnabled", true, "newsletterEnabled", false,
                "braze", false, "trackingEnabled", false);
        double dent, bonus, vault; // bonus: DENT from rewards and referrals, not withdrawable
        Long memberSince;
        String referrer;
        boolean referralConverted;
        final Map<Integer, Holding> holdings = new LinkedHashMap<>();
        final List<Ledger> ledger = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<EsimProfile> esims = new ArrayList<>();
        final List<Map<String, Object>> wallets = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
        final List<Long> dailyClaims = new ArrayList<>();
        final Set<String> vouchersUsed = new LinkedHashSet<>();
        final Set<Integer> kickbacksClaimed = new LinkedHashSet<>();
    }

    // The state

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> byLogin = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Session> refreshTokens = new HashMap<>();
    final Map<String, String> validationCodes = new HashMap<>();   // login -> SMS code
    final Map<String, String> flashCalls = new HashMap<>();        // login -> identifier of the flash call placed to it
    final Map<String, Integer> emailKeys = new HashMap<>();        // e-mail confirmation key -> account
    final Map<String, List<Long>> failedLogins = new HashMap<>();
    final Map<String, String> deviceReferrals = new HashMap<>();   // Device-ID -> referrer uid
    final List<Sale> sales = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    private int nextId = 1000;

    final List<Country> countries = List.of(
            new Country("DE", "DEU", "49", "Germany", List.of("voip", "esim_data_plan", "esim_data_balance")),
            new Country("AT", "AUT", "43", "Austria", List.of("voip", "esim_data_plan", "esim_data_balance")),
            new Country("CH", "CHE", "41", "Switzerland", List.of("voip", "esim_data_plan")),
            new Country("ES", "ESP", "34", "Spain", List.of("voip", "esim_data_plan", "esim_data_balance")),
            new Country("GB", "GBR", "44", "United Kingdom", List.of("voip", "esim_data_plan")),
            new Country("US", "USA", "1", "United States", List.of("voip", "esim_data_plan", "esim_data_balance")),
            new Country("MX", "MEX", "52", "Mexico", List.of("voip", "esim_data_plan")),
            new Country("IN", "IND", "91", "India", List.of("voip", "esim_data_plan")));

    final List<Carrier> carriers = List.of(
            new Carrier(1, "DENT Germany", List.of("DE")),
            new Carrier(2, "DENT eSIM Europe", List.of("DE", "AT", "CH", "ES", "GB")),
            new Carrier(3, "DENT eSIM USA", List.of("US")),
            new Carrier(4, "DENT eSIM Global", List.of("DE", "AT", "CH", "ES", "GB", "US", "MX", "IN")),
            new Carrier(5, "DENT Austria", List.of("AT")), new Carrier(6, "DENT Switzerland", List.of("CH")),
            new Carrier(7, "DENT Spain", List.of("ES")), new Carrier(8, "DENT United Kingdom", List.of("GB")),
            new Carrier(9, "DENT USA", List.of("US")), new Carrier(10, "DENT Mexico", List.of("MX")),
            new Carrier(11, "DENT India", List.of("IN")));

    final Map<String, List<String>> countrySets = Map.of(
            "EU", List.of("DE", "AT", "CH", "ES", "GB"), "US", List.of("US"),
            "WW", List.of("DE", "AT", "CH", "ES", "GB", "US", "MX", "IN"));

    final List<Pkg> catalogue = List.of(
            new Pkg(1, "ESIM-EU-1GB", "esim_data_plan", "GB", 1, 7 * 1440, "Europe, 7 days", 50, 2, "EU", 2500),
            new Pkg(2, "ESIM-EU-5GB", "esim_data_plan", "GB", 5, 30 * 1440, "Europe, 30 days", 50, 2, "EU", 9000),
            new Pkg(3, "ESIM-US-3GB", "esim_data_plan", "GB", 3, 30 * 1440, "USA, 30 days", 100, 3, "US", 6000),
            new Pkg(4, "ESIM-WW-1GB", "esim_data_plan", "GB", 1, 7 * 1440, "Worldwide, 7 days", 20, 4, "WW", 4500),
            new Pkg(5, "DATA-EU-500MB", "esim_data_balance", "MB", 500, null, "Europe data balance", 50, 2, "EU", 1000),
            new Pkg(6, "DATA-WW-1000MB", "esim_data_balance", "MB", 1000, null, "Worldwide data balance", 20, 4, "WW", 2500),
            new Pkg(7, "VOIP-60", "voip", "min", 60, 30 * 1440, "60 minutes to Germany", 0, 1, "DE", 1200),
            new Pkg(8, "VOIP-300", "voip", "min", 300, 30 * 1440, "300 minutes to Germany", 0, 1, "DE", 5000),
            new Pkg(9, "VOIP-AT-60", "voip", "min", 60, 30 * 1440, "60 minutes to Austria", 0, 5, "AT", 1300),
            new Pkg(10, "VOIP-CH-60", "voip", "min", 60, 30 * 1440, "60 minutes to Switzerland", 0, 6, "CH", 1500),
            new Pkg(11, "VOIP-ES-60", "voip", "min", 60, 30 * 1440, "60 minutes to Spain", 0, 7, "ES", 1100),
            new Pkg(12, "VOIP-GB-60", "voip", "min", 60, 30 * 1440, "60 minutes to the United Kingdom", 0, 8, "GB", 1400),
            new Pkg(13, "VOIP-US-100", "voip", "min", 100, 30 * 1440, "100 minutes to the USA", 0, 9, "US", 1000),
            new Pkg(14, "VOIP-MX-60", "voip", "min", 60, 30 * 1440, "60 minutes to Mexico", 0, 10, "MX", 1800),
            new Pkg(15, "VOIP-IN-120", "voip", "min", 120, 30 * 1440, "120 minutes to India", 0, 11, "IN", 900),
            new Pkg(16, "ESIM-ES-3GB", "esim_data_plan", "GB", 3, 30 * 1440, "Spain, 30 days", 50, 7, "ES", 5500),
            new Pkg(17, "ESIM-MX-2GB", "esim_data_plan", "GB", 2, 15 * 1440, "Mexico, 15 days", 20, 10, "MX", 5000));

    final Map<String, Voucher> vouchers = new LinkedHashMap<>();

    /** DENT in EUR, hourly, oldest first (48 hours); USD = EUR * 1.08. */
    final double[] quotesEur = new double[48];
    final long quotesStart = System.currentTimeMillis() / 3_600_000L * 3_600_000L - 47 * 3_600_000L;

    State() {
        vouchers.put("WELCOME", new Voucher("WELCOME", "welcome", 10000));
        vouchers.put("DENT2024", new Voucher("DENT2024", "anniversary", 2500));
        for (int i = 0; i < quotesEur.length; i++) quotesEur[i] = 0.001 * (1 + 0.01 * Math.sin(i / 6.0) + 0.001 * i);
    }

    int nextId() { return ++nextId; }

    double dentInEur() { return quotesEur[quotesEur.length - 1]; }

    double change24h() {
        double now = quotesEur[quotesEur.length - 1], before = quotesEur[quotesEur.length - 25];
        return Math.round((now - before) / before * 10000) / 100.0;
    }

    Pkg pkg(int id) {
        for (Pkg p : catalogue) if (p.id() == id) return p;
        return null;
    }

    /** The countries of a package's set; a set named by a country code is that country alone. */
    List<String> countriesOf(Pkg p) { return countrySets.getOrDefault(p.countrySet(), List.of(p.countrySet())); }

    Carrier carrier(int id) {
        for (Carrier c : carriers) if (c.id() == id) return c;
        return carriers.get(0);
    }

    Country country(String code) {
        for (Country c : countries) if (c.code().equalsIgnoreCase(code) || c.iso3().equalsIgnoreCase(code)) return c;
        return null;
    }

    /** The country of a phone number, by the longest dialling code that starts it. */
    Country countryOf(String msisdn) {
        if (msisdn == null) return null;
        String digits = normalize(msisdn).replace("+", "");
        Country best = null;
        for (Country c : countries) {
            if (digits.startsWith(c.dial()) && (best == null || c.dial().length() > best.dial().length())) best = c;
        }
        return best;
    }

    /** Phone numbers as the login: digits with a leading +; e-mail addresses lower case. */
    static String normalize(String login) {
        if (login == null) return null;
        String s = login.trim();
        if (s.contains("@")) return s.toLowerCase();
        String digits = s.replaceAll("[^0-9]", "");
        if (s.startsWith("00")) digits = digits.substring(2);
        return digits.isEmpty() ? s : "+" + digits;
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }

    /** How far the server's clock runs ahead of this machine's (moved on through POST /stand-in/clock). */
    long clockAhead;

    /** The server's clock. */
    long now() { return System.currentTimeMillis() + clockAhead; }

    /** Moves DENT on an account and books it in the transaction history. */
    void book(Account a, double amount, String title, String detail, String product) {
        if (a.dent + amount < -1e-9) throw new Backend.Fail(400, "Insufficient balance",
                "Your DENT balance (" + round(a.dent, 2) + ") does not cover " + round(-amount, 2) + " DENT.");
        a.dent = round(a.dent + amount, 8);
        a.ledger.add(new Ledger(nextId(), now(), title, detail, amount, product));
    }

    Holding holding(Account a, int pkg) { return a.holdings.computeIfAbsent(pkg, Holding::new); }

    // Shared JSON shapes

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> price(double amount, String currency, int decimals) {
        String type = currency.equals("EUR") || currency.equals("USD") ? "fiat" : "crypto";
        return m("currency", currency, "currencyName", currency, "price", round(amount, decimals), "decimals", decimals,
                "type", type, "sortIndex", 0);
    }

    static Map<String, Object> currency(String code, String name, int decimals, String type, int index, String icon) {
        return m("code", code, "name", name, "decimals", decimals, "type", type, "index", index, "icon", icon);
    }

    static Map<String, Object> statusItem(String property, String state) {
        return m("property", property, "state", state);
    }

    static Map<String, Object> feature(String type, boolean enabled, List<Map<String, Object>> reasons) {
        return m("featureType", type, "enabled", enabled, "reasons", reasons);
    }

    Map<String, Object> country(Country c) {
        return m("country_code", c.code(), "country_code_iso3", c.iso3(), "products", c.products(),
                "imageUrl", "/api/static/flags/" + c.code().toLowerCase() + ".png", "image_height", 48, "image_width", 48);
    }

    Map<String, Object> carrierJson(Carrier c) {
        List<String> iso3 = new ArrayList<>();
        for (String cc : c.countries()) iso3.add(country(cc).iso3());
        String first = c.countries().get(0);
        return m("id", c.id(), "name", c.name(), "country_codes", c.countries(), "country_code", first,
                "country_codes_iso3", iso3, "country_code_iso3", iso3.get(0),
                "countryImageUrl", "/api/static/flags/" + (c.countries().size() > 1 ? "www" : first.toLowerCase()) + ".png",
                "imageUrl", "/api/static/icons/carrier-" + c.id() + ".png");
    }

    /** The DataPlan fields of a package (product, unit, size, expiry...). */
    static Map<String, Object> plan(Pkg p, double size) {
        Map<String, Object> plan = m("product", p.product(), "unit", p.unit(), "size", size, "subtitle", p.subtitle(),
                "expiry_type", p.expiry() == null ? "unlimited" : "fixed", "volume_type", "fixed", "expiry", p.expiry(),
                "information", p.ticker());
        if (p.speedMbps() > 0) plan.put("speed", m("speed_value", p.speedMbps(), "speed_unit", "mbps"));
        return plan;
    }

    Map<String, Object> offer(Pkg p, double priceDent) {
        return m("package_id", p.id(), "price", priceDent, "price_change_24h", -change24h(),
                "prices", List.of(price(priceDent, DENT, 2), price(priceDent * dentInEur(), "EUR", 2)), "unit", DENT);
    }

    /** A PackageItem; lots is the remaining lot count where it matters (owned or traded packages). */
    Map<String, Object> packageItem(Pkg p, Integer lots, String activation) {
        Carrier c = carrier(p.carrier());
        Country home = country(countriesOf(p).get(0));
        return m("id", p.id(), "timestamp", Backend.iso(System.currentTimeMillis()), "ticker", p.ticker(),
                "plan", plan(p, p.size()), "activation_options", m("activation_type", activation),
                "carrier", carrierJson(c), "country", country(home), "offer", offer(p, p.price()),
                "lotsize", lots == null ? null : 1, "remaining_lot", lots, "sortIndex", p.id());
    }

    List<Map<String, Object>> dentTokens(Account a) {
        return List.of(m("asset", "token", "ticker", DENT, "asset_id", 1, "balance", a.dent));
    }
}
