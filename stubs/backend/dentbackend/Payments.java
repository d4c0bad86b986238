/*
 * Stand-in for the app's server (see Backend), checkout and Afterburner area: token offers (DENT
 * bundles, a package or a market offer priced per payment route and currency), payment options,
 * starting a purchase, the pending-payments list and cancelling, and the Afterburner vault
 * (status, card types, deposit, withdraw).
 *
 * Only the "balance" route (paying with DENT) completes here, a Stripe one once Stripe's notice
 * (webhook) says it was paid (taking then the DENT balance its checkout deducted), and one priced in ETH
 * (crypto, Samsung wallet) once the Ethereum node (EthNode) mines a transfer of its price to the purchase's
 * own address (its payment token). Purchases through PayPal, web or Binance stay pending, as an unpaid payment would. A DENT bundle is offered and bought with a voucher code the account has not
 * redeemed yet, when the app names one.
 */
package dentbackend;

import com.fasterxml.jackson.databind.JsonNode;
import dentbackend.Backend.Auth;
import dentbackend.Backend.Fail;
import dentbackend.Backend.Req;
import dentbackend.State.Account;
import dentbackend.State.Pkg;
import dentbackend.State.Purchase;
import dentbackend.State.Sale;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static dentbackend.State.m;
import static dentbackend.State.price;
import static dentbackend.State.round;

import org.web3j.crypto.Hash;
import org.web3j.utils.Convert;

final class Payments {

    /** DENT bundles: id, DENT, EUR, top deal. */
    private static final double[][] BUNDLES = {{101, 10_000, 9.99, 0}, {102, 50_000, 44.99, 1}, {103, 200_000, 159.99, 0}};
    /** Payment routes: route, name, currency type, currencies. */
    private static final String[][] ROUTES = {
            {"paypal", "PayPal", "fiat", "EUR,USD"}, {"stripe-google-pay", "Google Pay", "fiat", "EUR,USD"},
            {"crypto", "Crypto", "crypto", "ETH"}, {"binance-pay", "Binance Pay", "crypto", "BNB"},
            {"balance", "DENT balance", "crypto", "DENT"}, {"samsung-crypto-wallet", "Samsung Blockchain Wallet", "crypto", "ETH"}};
    private static final double ETH_EUR = 3000, BNB_EUR = 500;
    static final String[][] CARDS = {{"bronze", "Bronze", "0", "50000"}, {"silver", "Silver", "50000", "250000"},
            {"gold", "Gold", "250000", "1000000"}, {"platinum", "Platinum", "1000000", "100000000"}};
    static final double VAULT_STEP = 1000;

    private Payments() { }

    static void routes(Backend b) {
        State s = b.state;
        b.post("/api/purchase/offers", Auth.REQUIRED, r -> offers(s, r));
        b.post("/api/purchase/options", Auth.REQUIRED, r -> {
            String asset = r.str("asset") == null ? "token" : r.str("asset");
            List<String> supported = r.strings("supportedOptionTypes");
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < ROUTES.length; i++) {
                String[] route = ROUTES[i];
                if (!supported.isEmpty() && !supported.contains(route[0])) continue;
                if (route[0].equals("balance") && asset.equals("token")) continue;
                List<Object> currencies = new ArrayList<>();
                for (String code : route[3].split(",")) currencies.add(currency(code, i));
                out.add(m("id", i + 1, "type", route[2], "icon", "/api/tokenset/option/icon/" + (i + 1), "name", route[1],
                        "currencies", currencies, "route", route[0], "index", i, "default_currency", route[3].split(",")[0],
                        "currency_mode", "multiple", "dentBalanceDeductible", !asset.equals("token") && route[2].equals("fiat"),
                        "merchant", route[0].startsWith("stripe") ? m("name", "DENT", "countryCode", "DE") : null));
            }
            return out;
        });
        b.post("/api/asset/buy/{route}", Auth.REQUIRED, r -> buy(s, r));
        b.post("/api/asset/payments", Auth.REQUIRED, r -> {
            List<String> assets = r.strings("assets"), states = r.strings("states");
            String route = r.str("route");
            List<Object> out = new ArrayList<>();
            for (Purchase p : s.purchases) {
                if (p.accountId == r.user.id && (assets.isEmpty() || assets.contains(p.asset))
                        && (route == null || route.equals(p.route)) && (states.isEmpty() || states.contains(status(p)))) out.add(metadata(p));
            }
            return out;
        });
        // Stripe's notice (its webhook) that a payment intent was paid; Stripe's stand-in (StripePayments) sends it.
        b.post("/api/stripe/webhook", Auth.NONE, r -> {
            if (!"payment_intent.succeeded".equals(r.str("type"))) return m("received", true);
            String secret = r.node("data") == null ? "" : r.node("data").path("object").path("client_secret").asText();
            for (Purchase p : s.purchases) {
                if (!("pay-" + p.id).equals(secret) || !p.route.startsWith("stripe") || !status(p).equals("pending")) continue;
                Account a = s.accounts.get(p.accountId);
                if (p.asset.equals("token")) s.book(a, p.dent, "DENT purchase", "Paid with Google Pay", null);
                else deliver(s, a, p);
                p.status = "completed";
                return m("received", true);
            }
            throw new Fail(404, "Unknown payment intent", "No pending payment for " + secret + ".");
        });
        b.post("/api/asset/payments/cancel", Auth.REQUIRED, r -> {
            int id = (int) r.num("paymentId", -1);
            for (Purchase p : s.purchases) {
                if (p.id == id && p.accountId == r.user.id) {
                    if (!status(p).equals("pending")) throw new Fail(409, "Not pending", "Payment " + id + " is " + status(p) + ".");
                    p.status = "cancelled";
                    return metadata(p);
                }
            }
            throw new Fail(404, "Unknown payment", "No payment " + id + ".");
        });
        b.get("/api/afterburner/status", Auth.REQUIRED, r -> afterburner(r.user));
        b.get("/api/afterburner/types", Auth.OPTIONAL, r -> {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < CARDS.length; i++) out.add(card(i));
            return out;
        });
        b.post("/api/afterburner/deposit", Auth.REQUIRED, r -> {
            double amount = vaultAmount(r);
            if (r.user.vault + amount > Double.parseDouble(CARDS[CARDS.length - 1][3])) throw new Fail(400, "Above maximum", "The vault holds at most 100,000,000 DENT.");
            s.book(r.user, -amount, "Afterburner deposit", "Moved to the Afterburner vault", "afterburner");
            r.user.vault += amount;
            if (r.user.memberSince == null) r.user.memberSince = System.currentTimeMillis();
            return afterburner(r.user);
        });
        b.post("/api/afterburner/withdraw", Auth.REQUIRED, r -> {
            double amount = vaultAmount(r);
            if (amount > r.user.vault + 1e-9) throw new Fail(400, "Insufficient vault balance", "The vault holds " + r.user.vault + " DENT.");
            r.user.vault = round(r.user.vault - amount, 8);
            s.book(r.user, amount, "Afterburner withdrawal", "Moved from the Afterburner vault", "afterburner");
            if (r.user.vault <= 0) r.user.memberSince = null;
            return afterburner(r.user);
        });
    }

    private static Map<String, Object> currency(String code, int option) {
        String type = code.equals("EUR") || code.equals("USD") ? "fiat" : "crypto";
        int decimals = type.equals("fiat") ? 2 : code.equals(State.DENT) ? 0 : 6;
        return State.currency(code, code, decimals, type, option, "/api/tokenset/currency/icon/" + (code.hashCode() & 0xff));
    }

    /** A price in EUR expressed in another currency. */
    private static double convert(double eur, String code, State s) {
        return switch (code) {
            case "USD" -> eur * 1.08;
            case "ETH" -> eur / ETH_EUR;
            case "BNB" -> eur / BNB_EUR;
            case State.DENT -> eur / s.dentInEur();
            default -> eur;
        };
    }

    private static int decimals(String code) { return code.equals("EUR") || code.equals("USD") ? 2 : code.equals(State.DENT) ? 0 : 6; }

    /** The offers for a DENT bundle, a package or a market offer, one price detail a route and currency. */
    private static Object offers(State s, Req r) {
        String asset = r.str("asset") == null ? "token" : r.str("asset");
        List<Object> out = new ArrayList<>();
        if (asset.equals("token")) {
            String voucher = voucher(s, r);
            for (double[] b : BUNDLES) {
                Map<String, Object> o = offer(s, r, (int) b[0], asset, b[1], b[2], b[3] > 0, 0);
                o.put("includedVoucher", voucher);
                out.add(o);
            }
            return out;
        }
        Object[] what = priced(s, r, asset);
        double dentPrice = (double) what[1];
        double deduction = "true".equals(r.str("deductDentBalance")) ? Math.min(r.user.dent, dentPrice) : 0;
        out.add(offer(s, r, (int) what[0], asset, dentPrice, dentPrice * s.dentInEur(), false, deduction));
        return out;
    }

    /** {offer id, DENT price, package} of a package or market-offer purchase. */
    private static Object[] priced(State s, Req r, String asset) {
        if (asset.equals("marketOffer")) {
            Sale sale = openSale(s, (int) r.num("market_offer_id", -1));
            return new Object[]{sale.id, sale.lotPrice, s.pkg(sale.pkg)};
        }
        Pkg p = s.pkg((int) r.num("package_id", -1));
        if (p == null) throw new Fail(404, "Unknown package", "No package " + r.str("package_id") + ".");
        return new Object[]{200 + p.id(), p.price(), p};
    }

    private static Sale openSale(State s, int id) {
        Market.expireSales(s);
        for (Sale sale : s.sales) if (sale.id == id && sale.status.equals("open")) return sale;
        throw new Fail(404, "Offer gone", "The market offer " + id + " is no longer available.");
    }

    private static Map<String, Object> offer(State s, Req r, int id, String asset, double size, double eur, boolean top, double deductDent) {
        List<String> supported = r.strings("supportedOptionTypes");
        List<Object> full = new ArrayList<>(), deducted = new ArrayList<>(), deductions = new ArrayList<>(), details = new ArrayList<>();
        for (String[] route : ROUTES) {
            if ((!supported.isEmpty() && !supported.contains(route[0])) || (route[0].equals("balance") && asset.equals("token"))) continue;
            for (String code : route[3].split(",")) {
                int dec = decimals(code);
                double total = convert(eur, code, s), deduction = route[0].equals("balance") ? 0 : convert(deductDent * s.dentInEur(), code, s);
                Map<String, Object> billing = price(total - deduction, code, dec);
                Map<String, Object> base = detail("Price", asset.equals("token") ? size + " DENT" : "Package", "base", "amount", price(total, code, dec));
                List<Object> items = new ArrayList<>(List.of(base));
                if (deduction > 0) items.add(detail("DENT balance", round(deductDent, 0) + " DENT", "MultiLineGray", "fee", price(-deduction, code, dec)));
                details.add(m("type", route[0], "billingPrice", billing, "items", items,
                        "total", detail("Total", null, "total", "total", billing)));
                if (full.stream().noneMatch(x -> code.equals(((Map<?, ?>) x).get("currency")))) {
                    full.add(price(total, code, dec));
                    deducted.add(price(total - deduction, code, dec));
                    if (deduction > 0) deductions.add(price(deduction, code, dec));
                }
            }
        }
        return m("id", id, "asset", asset, "top_deal", top, "size", size, "dentBalanceDeductible", !asset.equals("token"),
                "offers", List.of(m("prices", full, "deductedPrices", deducted, "deductions", deductions, "details", details)));
    }

    /** The voucher code a DENT bundle purchase comes with: one the account has not redeemed yet. */
    private static String voucher(State s, Req r) {
        String code = r.str("voucherCode");
        if (code == null || code.isBlank()) return null;
        State.Voucher v = s.vouchers.get(code.toUpperCase());
        if (v == null || r.user.vouchersUsed.contains(v.code())) throw new Fail(404, "Unknown voucher", "The voucher code " + code + " is not valid.");
        return v.code();
    }

    private static Map<String, Object> detail(String name, String detail, String category, String usage, Map<String, Object> price) {
        Map<String, Object> d = m("name", name, "detail", detail, "category", category, "usage", usage, "prices", List.of(price));
        d.putAll(price);
        return d;
    }

    private static Object buy(State s, Req r) {
        String route = r.param(0), asset = r.str("asset") == null ? "token" : r.str("asset");
        boolean known = false;
        for (String[] x : ROUTES) known |= x[0].equals(route);
        if (!known) throw new Fail(400, "Unknown payment route", "No payment route " + route + ".");
        JsonNode billing = r.node("billingPrice");
        if (billing == null) throw new Fail(400, "Missing price", "A billing price is required.");
        Purchase p = new Purchase();
        p.id = s.nextId();
        p.accountId = r.user.id;
        p.route = route;
        p.asset = asset;
        p.offerId = (int) r.num("tokenset_id", -1);
        p.currency = billing.path("currency").asText();
        p.amount = billing.path("price").asDouble();
        p.mode = r.str("mode");
        p.activation = r.str("activation_type");
        p.start = System.currentTimeMillis();
        p.end = p.start + 30 * 60_000L;
        p.offer = m("prices", r.node("prices"), "deductedPrices", r.node("deductedPrices"), "deductions", r.node("deductions"),
                "details", List.of(m("type", route, "billingPrice", billing)));
        if (asset.equals("token")) {
            p.voucher = voucher(s, r);
            for (double[] bundle : BUNDLES) if (bundle[0] == p.offerId) p.dent = bundle[1];
            if (p.dent == 0) throw new Fail(404, "Unknown offer", "No token offer " + p.offerId + ".");
        } else {
            Object[] what = priced(s, r, asset);
            p.dent = (double) what[1];
            if (asset.equals("marketOffer")) p.marketOffer = (Integer) what[0];
            else p.pkg = ((Pkg) what[2]).id();
            // The DENT the price is paid with: all of it on the balance route, else what the checkout deducted (as its offers did).
            JsonNode deductions = r.node("deductions");
            p.deducted = route.equals("balance") ? p.dent : deductions != null && deductions.size() > 0 ? Math.min(r.user.dent, p.dent) : 0;
        }
        if (route.equals("balance")) {
            if (asset.equals("token")) throw new Fail(400, "Not payable with DENT", "DENT cannot be bought with DENT.");
            deliver(s, r.user, p);
            p.status = "completed";
        }
        s.purchases.add(p);
        return metadata(p);
    }

    /** Takes the DENT paid for a package or market offer and hands it over. */
    private static void deliver(State s, Account a, Purchase p) {
        if (p.marketOffer != null) {
            Sale sale = openSale(s, p.marketOffer);
            if (sale.accountId == a.id) throw new Fail(400, "Own offer", "You cannot buy your own offer.");
            Pkg pkg = s.pkg(sale.pkg);
            Account seller = s.accounts.get(sale.accountId);
            if (p.deducted > 0) s.book(a, -p.deducted, pkg.subtitle(), "Bought on the market", pkg.product());
            s.book(seller, sale.lotPrice * (1 - Market.TRADING_FEE_PERCENT / 100), pkg.subtitle(), "Sold on the market", pkg.product());
            State.Holding mine = s.holding(seller, pkg.id()), theirs = s.holding(a, pkg.id());
            mine.selling = round(Math.max(0, mine.selling - pkg.size()), 6);
            theirs.available = round(theirs.available + pkg.size(), 6);
            theirs.active = true;
            sale.remainingLots -= 1;
            if (sale.remainingLots < 1) sale.status = "cancelled";
            a.orders.add(new State.Order(System.currentTimeMillis(), pkg.id(), r(a)));
        } else {
            Pkg pkg = s.pkg(p.pkg);
            if (p.deducted > 0) s.book(a, -p.deducted, pkg.subtitle(), "Bought " + pkg.ticker(), pkg.product());
            State.Holding h = s.holding(a, pkg.id());
            h.available = round(h.available + pkg.size(), 6);
            h.active |= !"store".equals(p.activation);
            a.orders.add(new State.Order(System.currentTimeMillis(), pkg.id(), r(a)));
        }
    }

    /** The address a purchase priced in ETH is paid to: one of its own. */
    static String address(Purchase p) { return "0x" + Hash.sha3String("dent-payment-" + p.id).substring(26); }

    /** A transfer the Ethereum node mined: one that covers a pending ETH purchase's price at its address pays it. */
    static void paid(State s, String to, BigInteger wei) {
        for (Purchase p : s.purchases) {
            if (!p.currency.equals("ETH") || !address(p).equals(to) || !status(p).equals("pending")) continue;
            if (wei.compareTo(Convert.toWei(BigDecimal.valueOf(p.amount), Convert.Unit.ETHER).toBigInteger()) < 0) return;
            Account a = s.accounts.get(p.accountId);
            if (p.asset.equals("token")) s.book(a, p.dent, "DENT purchase", "Paid with ETH", null);
            else deliver(s, a, p);
            p.status = "completed";
        }
    }

    private static String r(Account a) { return a.login.startsWith("+") ? a.login : null; }

    /** A pending payment ends as cancelled once its validity window has passed. */
    private static String status(Purchase p) {
        return p.status.equals("pending") && p.end < System.currentTimeMillis() ? "cancelled" : p.status;
    }

    private static Map<String, Object> metadata(Purchase p) {
        String status = status(p);
        return m("id", p.id, "payment_token", p.currency.equals("ETH") ? address(p) : "pay-" + p.id, "transactionHint", "DENT-" + p.id, "tokenset_sku", "tokenset-" + p.offerId,
                "offer", p.offer, "validity_start", Backend.iso(p.start), "validity_end", Backend.iso(p.end), "status", status,
                "route", p.route, "currency", currency(p.currency, 0), "description", round(p.dent, 0) + " DENT " + p.asset,
                "asset", p.asset, "isPending", status.equals("pending"), "pending", status.equals("pending"),
                "paymentIntentId", "intent-" + p.id, "voucherCode", p.voucher, "metadata", p.route.equals("binance-pay") ? binanceMetadata(p) : null);
    }

    /** What the Binance-Pay-style pay app needs to take the payment: merchant, time, nonce and a signature over them. */
    private static Map<String, Object> binanceMetadata(Purchase p) {
        String nonce = Long.toHexString(Double.doubleToLongBits(p.amount) ^ p.start);
        return m("merchandId", "dent-merchant", "timestamp", p.start, "nonce", nonce, "cert", "dent-cert",
                "signature", Integer.toHexString(("dent-merchant" + p.start + nonce + "intent-" + p.id).hashCode()));
    }

    // Afterburner

    private static double vaultAmount(Req r) {
        double amount = r.num("amount", 0);
        if (amount < VAULT_STEP || amount % VAULT_STEP != 0) {
            throw new Fail(400, "Invalid amount", "Move whole steps of " + (int) VAULT_STEP + " DENT.");
        }
        return amount;
    }

    static String cardType(double vault) {
        String type = null;
        for (String[] c : CARDS) if (vault >= Double.parseDouble(c[2])) type = c[0]; // an empty vault stands at the first tier
        return type;
    }

    private static Map<String, Object> card(int i) {
        String[] c = CARDS[i];
        double bonus = 1 + i;
        return m("id", i + 1, "type", c[0], "balance", m("minimum", Double.parseDouble(c[2]), "maximum", Double.parseDouble(c[3])),
                "benefits", List.of(m("calculationType", "linearProportion", "minimumBenefit", bonus, "maximumBenefit", bonus + 1,
                        "round", "halfUp", "decimals", 1, "amountPlaceholder", "#amount-placeholder",
                        "primaryDescription", "#amount-placeholder % more data", "secondaryDescription", "on every package",
                        "primaryDescriptionPlural", "#amount-placeholder % more data", "secondaryDescriptionPlural", "on every package")),
                "shortName", c[1], "fullName", "Afterburner " + c[1], "imageUrl", "/api/static/icons/afterburner-" + c[0] + ".png",
                "depositSettings", m("enabled", true, "minimum", VAULT_STEP, "maximum", Double.parseDouble(c[3]), "stepSize", VAULT_STEP));
    }

    private static Map<String, Object> afterburner(Account a) {
        return m("availability", State.feature("afterburner", true, List.of()),
                "currency", State.currency(State.DENT, "DENT", 0, "crypto", 0, "/api/tokenset/currency/icon/1"),
                "balance", a.vault, "currency_code", State.DENT,
                "withdrawalSettings", m("enabled", a.vault >= VAULT_STEP, "minimum", VAULT_STEP, "maximum", a.vault, "stepSize", VAULT_STEP),
                "depositSettings", m("enabled", a.dent >= VAULT_STEP, "minimum", VAULT_STEP, "maximum", Math.floor(a.dent / VAULT_STEP) * VAULT_STEP, "stepSize", VAULT_STEP),
                "memberSince", a.memberSince == null ? null : Backend.iso(a.memberSince), "type", cardType(a.vault));
    }
}
