/*
 * Stand-in for the app's server (see Backend), balances and packages area: DENT balance, package
 * balances and their sums, market quotes, deposit address, package search (catalogue, owned,
 * traded offers; plain and paged), buy/sell price offers, buying and activating packages, order
 * and VoIP history, carrier roster, news cards, selling owned balances (sale listings, trade,
 * cancel, the marketplace's sort and currency filters) and the paged transaction history.
 */
package dentbackend;

import com.fasterxml.jackson.databind.JsonNode;
import dentbackend.Backend.Auth;
import dentbackend.Backend.Fail;
import dentbackend.Backend.Raw;
import dentbackend.Backend.Req;
import dentbackend.State.Account;
import dentbackend.State.Holding;
import dentbackend.State.Pkg;
import dentbackend.State.Sale;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static dentbackend.State.m;
import static dentbackend.State.round;

/**
 * Registers the balance, market, package, sale and history routes on the Backend, all reading and
 * changing the shared State: each account's holdings, ledger and orders, and the list of sales.
 * Buying at the catalogue price books it against the account and adds one package size to the
 * holding. Listing a sale moves whole lots from available to selling, and close moves the unsold
 * rest back; expireSales does this for overdue open sales before searches and sale lists are
 * answered. The search mode picks the catalogue, the caller's owned lots or other users' open
 * sales, and page then slices the result.
 */
final class Market {

    static final double TRADING_FEE_PERCENT = 2.0;
    static final long SALE_DAYS = 30;

    private Market() { }

    static void routes(Backend b) {
        State s = b.state;
        b.get("/api/balance", Auth.REQUIRED, r -> s.dentTokens(r.user));
        b.post("/api/profile/balance/sums", Auth.REQUIRED, r -> {
            List<Object> out = new ArrayList<>();
            JsonNode list = r.json != null && r.json.isArray() ? r.json : Backend.JSON.valueToTree(List.of(m("currency_code", State.DENT)));
            for (JsonNode e : list) {
                String code = e.path("currency_code").asText(State.DENT);
                double dent = 0;
                for (Holding h : r.user.holdings.values()) {
                    Pkg p = s.pkg(h.pkg);
                    dent += (h.available + h.selling + h.reserved) / p.size() * p.price();
                }
                double amount = code.equals(State.DENT) ? dent : dent * s.dentInEur() * (code.equals("USD") ? 1.08 : 1);
                out.add(m("asset", e.path("asset").asText("package"), "currency_code", code, "requestedCurrencyCode", code,
                        "amount", round(amount, 2), "amountChange24hInPercent", code.equals(State.DENT) ? 0.0 : s.change24h()));
            }
            return out;
        });
        b.post("/api/profile/balance", Auth.REQUIRED, r -> {
            List<String> products = r.strings("products");
            List<Object> out = new ArrayList<>();
            for (Holding h : r.user.holdings.values()) {
                Pkg p = s.pkg(h.pkg);
                if (!products.isEmpty() && !products.contains(p.product())) continue;
                out.add(balanceItem(s, p, h));
            }
            return out;
        });
        b.post("/api/market/quotes", Auth.OPTIONAL, r -> quotes(s, r));
        b.get("/api/deposit", Auth.REQUIRED, r -> Raw.text(depositAddress(r.user)));
        b.get("/api/crypto/deposit", Auth.REQUIRED, r -> m("address", depositAddress(r.user), "currency", State.DENT, "network", "Ethereum"));
        b.post("/api/package/advanced_search", Auth.OPTIONAL, r -> search(s, r));
        b.post("/api/package/paging/search", Auth.OPTIONAL, r -> {
            Map<String, Object> page = page(r, search(s, r));
            if (String.valueOf(r.str("mode")).toLowerCase().contains("trad")) filters(r, page);
            return page;
        });
        b.post("/api/package/offer/buy", Auth.OPTIONAL, r -> offers(s, r, false));
        b.post("/api/package/offer/sell", Auth.OPTIONAL, r -> offers(s, r, true));
        b.post("/api/buy", Auth.REQUIRED, r -> buy(s, r));
        b.get("/api/package/history", Auth.REQUIRED, r -> {
            List<Object> out = new ArrayList<>();
            for (int i = r.user.orders.size() - 1; i >= 0; i--) {
                State.Order o = r.user.orders.get(i);
                out.add(m("time", Backend.iso(o.time()), "dateString", Backend.iso(o.time()), "msisdn", o.msisdn(),
                        "package", s.packageItem(s.pkg(o.pkg()), null, "buy")));
            }
            return out;
        });
        // Calls are not placed through this server, so the call log stays empty.
        b.post("/api/voip/history", Auth.REQUIRED, r -> List.of());
        b.post("/api/carrier/roster", Auth.OPTIONAL, r -> roster(s));
        b.get("/api/newscard", Auth.OPTIONAL, r -> news(s, r.user));
        b.post("/api/order/balance", Auth.REQUIRED, r -> {
            expireSales(s);
            List<String> products = r.strings("products");
            List<Object> out = new ArrayList<>();
            for (Sale sale : s.sales) {
                if (sale.accountId == r.user.id && sale.status.equals("open")
                        && (products.isEmpty() || products.contains(s.pkg(sale.pkg).product()))) out.add(sale(s, sale));
            }
            return out;
        });
        b.post("/api/order/balance/cancel", Auth.REQUIRED, r -> {
            List<String> ids = r.strings("ids");
            List<Object> out = new ArrayList<>();
            for (Sale sale : s.sales) {
                if (sale.accountId == r.user.id && sale.status.equals("open") && ids.contains(String.valueOf(sale.id))) {
                    close(s, sale);
                    out.add(sale(s, sale));
                }
            }
            return out;
        });
        b.post("/api/order/balance/trade", Auth.REQUIRED, r -> trade(s, r));
        b.post("/api/profile/balance/availability", Auth.REQUIRED, r -> {
            Pkg p = s.pkg(parseInt(r.str("id")));
            Holding h = p == null ? null : r.user.holdings.get(p.id());
            int lots = h == null ? 0 : (int) Math.floor(h.available / p.size() + 1e-9);
            if (lots == 0) return List.of();
            double rec = sellPrice(s, p);
            // Not listed yet: the sale a balance can become goes by the balance's own id (the package's).
            Map<String, Object> sale = m("type", "sell", "id", p.id(), "status", "open",
                    "sale_mode", r.str("sale_mode") != null ? r.str("sale_mode") : "package", "price", rec,
                    "remaining_lot", (double) lots, "lotsize", 1.0, "package", s.packageItem(p, lots, "buy"),
                    "display_size", p.size(), "display_unit", p.unit(), "trading_fee", TRADING_FEE_PERCENT,
                    "totalPrice", rec, "priceRecommendation", recommendation(s, p));
            return List.of(sale);
        });
        b.post("/api/transaction-history", Auth.REQUIRED, r -> history(s, r));
    }

    static int parseInt(String s) {
        try {
            return s == null ? -1 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String depositAddress(Account a) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("deposit:" + a.uid).getBytes(StandardCharsets.UTF_8));
            return "0x" + HexFormat.of().formatHex(d).substring(0, 40);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object quotes(State s, Req r) {
        String currency = r.str("currency") != null ? r.str("currency") : State.DENT;
        if (!currency.equals(State.DENT)) throw new Fail(400, "Unknown currency", "Quotes exist for DENT only.");
        Map<String, Object> history = new LinkedHashMap<>();
        List<Object> markets = new ArrayList<>();
        for (String code : List.of("USD", "EUR")) {
            double f = code.equals("USD") ? 1.08 : 1;
            String symbol = code.equals("USD") ? "$" : "€";
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < s.quotesEur.length; i++) {
                double change = i == 0 ? 0 : (s.quotesEur[i] - s.quotesEur[i - 1]) / s.quotesEur[i - 1] * 100;
                items.add(m("average_price", round(s.quotesEur[i] * f, 8), "change", round(change, 4),
                        "timestamp", Backend.iso(s.quotesStart + i * 3_600_000L)));
            }
            history.put(symbol, items); // a market's history stands under its symbol
            markets.add(m("code", code, "symbol", symbol, "name", code, "decimals", 6, "type", "fiat",
                    "latest_price", round(s.dentInEur() * f, 8), "price_change_24h", s.change24h()));
        }
        return m("timestamp", Backend.iso(System.currentTimeMillis()),
                "currency", State.currency(State.DENT, "DENT", 8, "crypto", 0, "/api/tokenset/currency/icon/1"), // prices to 8 places
                "markets", markets, "quotes", history);
    }

    // Package search

    private static List<Map<String, Object>> search(State s, Req r) {
        expireSales(s);
        String mode = String.valueOf(r.str("mode")).toLowerCase();
        List<String> products = r.strings("products");
        List<String> codes = r.strings("country_codes");
        if (codes.isEmpty()) codes = r.strings("countryCodes");
        // A phone number's packages are those of its country.
        State.Country numberCountry = s.countryOf(r.str("msisdn"));
        if (codes.isEmpty() && numberCountry != null) codes = List.of(numberCountry.code());
        String set = r.str("countrySetSymbol");
        List<Map<String, Object>> out = new ArrayList<>();
        if (mode.contains("own")) {
            if (r.user == null) throw new Fail(401, "Unauthorized", "Sign in first.");
            for (Holding h : r.user.holdings.values()) {
                Pkg p = s.pkg(h.pkg);
                int lots = (int) Math.floor(h.available / p.size() + 1e-9);
                if (lots > 0 && matches(s, p, products, codes, set)) out.add(s.packageItem(p, lots, h.active ? "buy" : "activate"));
            }
        } else if (mode.contains("trad")) {
            for (Sale sale : s.sales) {
                Pkg p = s.pkg(sale.pkg);
                if (sale.status.equals("open") && (r.user == null || sale.accountId != r.user.id) && matches(s, p, products, codes, set)) {
                    out.add(marketOffer(s, sale));
                }
            }
        } else {
            for (Pkg p : s.catalogue) if (matches(s, p, products, codes, set)) out.add(s.packageItem(p, null, "buy"));
        }
        return out;
    }

    /** The marketplace's sort orders and price currencies: those the search named (else the first of each) and all of them. */
    static final List<Map<String, Object>> TRADE_FILTERS = List.of(
            m("name", "Lowest price", "type", "price_asc", "category", "sort", "sortIndex", 0),
            m("name", "Highest price", "type", "price_desc", "category", "sort", "sortIndex", 1),
            m("name", State.DENT, "type", State.DENT, "category", "currency", "sortIndex", 0),
            m("name", "EUR", "type", "EUR", "category", "currency", "sortIndex", 1));

    private static void filters(Req r, Map<String, Object> page) {
        List<Object> applied = new ArrayList<>();
        for (String category : List.of("sort", "currency")) {
            Map<String, Object> chosen = null;
            JsonNode sent = r.node("filters");
            if (sent != null) for (JsonNode f : sent) for (Map<String, Object> o : TRADE_FILTERS) {
                if (o.get("category").equals(category) && o.get("type").equals(f.path("type").asText())) chosen = o;
            }
            for (Map<String, Object> o : TRADE_FILTERS) if (chosen == null && o.get("category").equals(category)) chosen = o;
            applied.add(chosen);
        }
        page.put("appliedFilters", applied);
        page.put("availableFilters", TRADE_FILTERS);
    }

    private static boolean matches(State s, Pkg p, List<String> products, List<String> codes, String set) {
        if (!products.isEmpty() && !products.contains(p.product())) return false;
        // "WWW" names no country set: the whole world's packages.
        if (set != null && !set.isBlank() && !set.equalsIgnoreCase("WWW") && !set.equalsIgnoreCase(p.countrySet())) return false;
        if (codes.isEmpty()) return true;
        for (String c : codes) {
            State.Country country = s.country(c);
            if (country != null && s.countriesOf(p).contains(country.code())) return true;
        }
        return false;
    }

    /** A sale listed by another user, as the PackageItem a buyer sees: its id is the sale id. */
    static Map<String, Object> marketOffer(State s, Sale sale) {
        Pkg p = s.pkg(sale.pkg);
        Map<String, Object> item = s.packageItem(p, (int) sale.remainingLots, "buy");
        Map<String, Object> offer = s.offer(p, sale.lotPrice);
        offer.put("package_id", sale.id);
        offer.put("seller", m("name", "Seller " + sale.accountId, "imageUrl", "/api/static/icons/seller.png"));
        item.put("id", sale.id);
        item.put("offer", offer);
        return item;
    }

    /** The answer to a paged request: the slice of items that its paging asks for. */
    static Map<String, Object> page(Req r, List<Map<String, Object>> items) {
        JsonNode paging = r.node("paging");
        int index = paging == null ? 0 : paging.path("pageIndex").asInt(0);
        int limit = Math.max(1, Math.min(100, paging == null ? 50 : paging.path("pageItemLimit").asInt(50)));
        JsonNode filters = r.node("filters");
        if (filters != null) for (JsonNode f : filters) {
            String name = (f.path("name").asText("") + f.path("type").asText("")).toLowerCase();
            if (f.path("category").asText().equals("sort") && name.contains("price") && items.stream().allMatch(i -> i.get("offer") instanceof Map)) {
                items.sort(Comparator.comparingDouble(i -> ((Number) ((Map<?, ?>) i.get("offer")).get("price")).doubleValue()));
                if (name.contains("desc")) java.util.Collections.reverse(items);
            }
        }
        int from = Math.min(items.size(), index * limit), to = Math.min(items.size(), from + limit);
        String now = Backend.iso(System.currentTimeMillis());
        Map<String, Object> info = m("pageIndex", index, "pageItemLimit", limit,
                "itemStartTimestamp", paging == null ? null : paging.path("itemStartTimestamp").textValue(),
                "itemEndTimestamp", paging == null ? null : paging.path("itemEndTimestamp").textValue(),
                "payload", paging == null ? null : paging.path("payload").textValue(),
                "totalItemCount", items.size(), "totalPageCount", (items.size() + limit - 1) / limit,
                "maxAllowedPageItemLimit", 100, "requestTimestamp", now, "resultTimestamp", now);
        return m("items", items.subList(from, to), "paging", info);
    }

    private static Object offers(State s, Req r, boolean sell) {
        List<Object> out = new ArrayList<>();
        if (r.json != null) for (JsonNode id : r.json) {
            Pkg p = s.pkg(id.asInt());
            if (p != null) out.add(s.offer(p, sell ? sellPrice(s, p) : p.price()));
            else if (!sell) for (Sale sale : s.sales) {
                if (sale.id == id.asInt() && sale.status.equals("open")) out.add(marketOffer(s, sale).get("offer"));
            }
        }
        return out;
    }

    // Buying

    private static Object buy(State s, Req r) {
        Pkg p = s.pkg((int) r.num("package_id", -1));
        if (p == null) throw new Fail(404, "Unknown package", "No package " + r.str("package_id") + ".");
        boolean activate = "activate".equals(r.str("activation_type"));
        Account a = r.user;
        if ("owned".equals(r.str("mode"))) {
            Holding h = a.holdings.get(p.id());
            if (h == null || h.available < p.size() - 1e-9) throw new Fail(400, "Not owned", "You do not own " + p.ticker() + ".");
            if (h.active) throw new Fail(409, "Already active", p.ticker() + " is active already.");
            h.active = true;
        } else {
            double price = r.num("price", p.price());
            if (Math.abs(price - p.price()) > p.price() * 0.005) {
                throw new Fail(409, "Price changed", "The price of " + p.ticker() + " is now " + p.price() + " DENT.");
            }
            s.book(a, -p.price(), p.subtitle(), "Bought " + p.ticker(), p.product());
            Holding h = s.holding(a, p.id());
            h.available = round(h.available + p.size(), 6);
            h.active |= activate || p.product().equals("esim_data_balance");
        }
        a.orders.add(new State.Order(System.currentTimeMillis(), p.id(), r.str("msisdn")));
        return s.dentTokens(a);
    }

    /** A ContractBalanceItem: an owned package's balance. */
    static Map<String, Object> balanceItem(State s, Pkg p, Holding h) {
        Map<String, Object> item = State.plan(p, h.available + h.selling + h.reserved + h.pending);
        item.putAll(m("id", p.id(), "carrier", s.carrierJson(s.carrier(p.carrier())), "available", h.available,
                "reserved", h.reserved, "pending", h.pending, "selling", h.selling, "countrySetSymbol", p.countrySet(),
                "kickbackEligibility", "eligible", "state", h.active ? "active" : "inactive"));
        return item;
    }

    // Selling owned balances

    static double sellPrice(State s, Pkg p) {
        double last = -1;
        for (Sale sale : s.sales) if (sale.pkg == p.id()) last = sale.lotPrice;
        return last > 0 ? last : round(p.price() * 0.9, 0);
    }

    private static Map<String, Object> recommendation(State s, Pkg p) {
        double high = 0, low = 0, last = sellPrice(s, p);
        for (Sale sale : s.sales) if (sale.pkg == p.id()) {
            high = Math.max(high, sale.lotPrice);
            low = low == 0 ? sale.lotPrice : Math.min(low, sale.lotPrice);
        }
        return m("default", last, "min", round(p.price() * 0.5, 0), "max", round(p.price() * 2, 0), "step_size", 1.0,
                "last_price", last, "high", high == 0 ? null : high, "low", low == 0 ? null : low);
    }

    private static Object trade(State s, Req r) {
        Pkg p = s.pkg(parseInt(r.str("id")));
        if (p == null) throw new Fail(404, "Unknown package", "No package " + r.str("id") + ".");
        Holding h = r.user.holdings.get(p.id());
        double lots = r.num("lot_size", 0), price = r.num("price", 0);
        double size = lots * p.size();
        if (lots < 1 || lots != Math.floor(lots)) throw new Fail(400, "Invalid lot size", "Sell whole lots of " + p.size() + " " + p.unit() + ".");
        if (h == null || h.available < size - 1e-9) throw new Fail(400, "Not enough balance", "You own less than " + size + " " + p.unit() + ".");
        if (price < p.price() * 0.5 || price > p.price() * 2) {
            throw new Fail(400, "Invalid price", "The price per lot lies between " + round(p.price() * 0.5, 0) + " and " + round(p.price() * 2, 0) + " DENT.");
        }
        h.available = round(h.available - size, 6);
        h.selling = round(h.selling + size, 6);
        Sale sale = new Sale();
        sale.id = s.nextId();
        sale.accountId = r.user.id;
        sale.pkg = p.id();
        sale.lots = lots;
        sale.remainingLots = lots;
        sale.lotPrice = price;
        if ("plan".equals(r.str("sale_mode"))) sale.mode = "plan";
        sale.created = System.currentTimeMillis();
        sale.expires = sale.created + SALE_DAYS * 86_400_000L;
        s.sales.add(sale);
        return Backend.EMPTY;
    }

    /** Cancels what is left of a sale: the unsold lots go back to the seller's available balance. */
    static void close(State s, Sale sale) {
        Pkg p = s.pkg(sale.pkg);
        Holding h = s.holding(s.accounts.get(sale.accountId), p.id());
        double size = sale.remainingLots * p.size();
        h.selling = round(Math.max(0, h.selling - size), 6);
        h.available = round(h.available + size, 6);
        sale.status = "cancelled";
    }

    static void expireSales(State s) {
        long now = System.currentTimeMillis();
        for (Sale sale : s.sales) if (sale.status.equals("open") && sale.expires < now) close(s, sale);
    }

    static Map<String, Object> sale(State s, Sale sale) {
        Pkg p = s.pkg(sale.pkg);
        return m("type", "sell", "id", sale.id, "status", sale.status, "createdAt", Backend.iso(sale.created),
                "expiresAt", Backend.iso(sale.expires), "sale_mode", sale.mode, "price", sale.lotPrice,
                "remaining_lot", sale.remainingLots, "lotsize", sale.lots,
                "package", s.packageItem(p, (int) sale.remainingLots, "buy"), "display_size", p.size(),
                "display_unit", p.unit(), "trading_fee", TRADING_FEE_PERCENT, "totalPrice", round(sale.lotPrice * sale.lots, 2),
                "priceRecommendation", recommendation(s, p));
    }

    // Roster, news, history

    private static Object roster(State s) {
        Map<String, Object> products = new LinkedHashMap<>();
        for (Pkg p : s.catalogue) {
            List<String> countries = new ArrayList<>(), carriers = new ArrayList<>();
            for (Pkg q : s.catalogue) if (q.product().equals(p.product())) {
                for (String c : s.countriesOf(q)) if (!countries.contains(c)) countries.add(c);
                if (!carriers.contains(String.valueOf(q.carrier()))) carriers.add(String.valueOf(q.carrier()));
            }
            products.put(p.product(), m("country_count", countries.size(), "carrier_count", carriers.size()));
        }
        List<Object> countries = new ArrayList<>();
        for (State.Country c : s.countries) countries.add(s.country(c));
        return m("countries", countries, "products", products,
                "statistics", m("country_count", s.countries.size(), "carrier_count", s.carriers.size()));
    }

    private static Object news(State s, Account a) {
        List<Object> out = new ArrayList<>();
        out.add(card("welcome", "Dashboard", "Mobile data with DENT", "Buy eSIM data plans for " + s.countries.size()
                + " countries with DENT tokens.", "captionedImage", List.of("esim_data_plan"), 1, "dent://esim"));
        out.add(card("market", "MarketplaceV3Header", "DENT " + (s.change24h() >= 0 ? "+" : "") + s.change24h() + " % today",
                "1 DENT = " + round(s.dentInEur(), 6) + " EUR", "textAndImage", null, 2, "dent://marketplace"));
        if (a != null && a.holdings.isEmpty()) {
            out.add(card("first-package", "PackageSearch", "Your first package", "Pick a data plan or VoIP minutes.",
                    "captionedImage", List.of("esim_data_plan", "voip"), 3, "dent://packages/search"));
        }
        if (a != null) {
            out.add(card("voucher", "Earn", "Got a voucher?", "Redeem its code for DENT.", "twoColumn", null, 4, "dent://redeem_voucher"));
        }
        if (a != null && Rewards.dailyAvailable(a)) {
            Map<String, Object> daily = card("daily-reward", "Earn", "Your daily reward is waiting", "Claim today's DENT in Earn.", "twoColumn", null, 0, "dent://earn");
            // An ad-financed card: its first tap each day shows a full-screen ad before it opens.
            daily.put("interstitial", m("supplier", "adMobMobileAds", "adId", "earn-news", "interstitialTrigger", "onItemTapped",
                    "maximumDisplayCountPerDay", 1, "minimumClickCount", 1));
            out.add(daily);
        }
        return out;
    }

    private static Map<String, Object> card(String id, String category, String title, String text, String layout,
                                            List<String> products, int sort, String url) {
        return m("tags", List.of(category.toLowerCase()), "id", id, "sortIndex", String.valueOf(sort), "category", category,
                "title", title, "description", text, "imageUrl", "/api/static/icons/news-" + id + ".png",
                "buttonTitle", "Open", "url", url, "layoutType", layout, "products", products, "isPinned", sort == 0,
                "isDismissibleByUser", true, "openUriInWebView", false);
    }

    private static Object history(State s, Req r) {
        List<String> products = r.strings("products");
        JsonNode paging = r.node("paging");
        // Bookings carry the server's clock; the phone's times run on the machine's, clockAhead behind it.
        long start = Backend.parseIso(paging == null ? null : paging.path("itemStartTimestamp").textValue(), -s.clockAhead) + s.clockAhead;
        long end = Backend.parseIso(paging == null ? null : paging.path("itemEndTimestamp").textValue(), System.currentTimeMillis()) + s.clockAhead + 999;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = r.user.ledger.size() - 1; i >= 0; i--) {
            State.Ledger l = r.user.ledger.get(i);
            if (l.time() < start || l.time() > end) continue;
            if (!products.isEmpty() && (l.product() == null || !products.contains(l.product()))) continue;
            List<Object> columns = List.of(
                    List.of(m("type", "image", "imageUrl", "/api/static/icons/" + (l.product() == null ? "dent" : l.product()) + ".png")),
                    List.of(m("type", "text", "value", l.title()), m("type", "text", "value", l.detail())),
                    List.of(m("type", "balance", "value", l.amount(), "currency", State.DENT, "decimals", 2)));
            items.add(m("id", l.id(), "timestamp", Backend.iso(l.time()), "columns", columns));
        }
        return page(r, items);
    }
}
