/*
 * Stand-in for the app's server (see Backend), wallets and withdrawal area: blockchain networks,
 * the account's saved wallets, withdrawal settings (the KYC level is a confirmed e-mail address),
 * limits from the balance and what was withdrawn in the last day and month, the within-limits
 * check, the confirmation code sent for a withdrawal inquiry, the withdrawal itself (checked
 * against the limits and that code) and the withdrawal transactions.
 */
package dentbackend;

import com.fasterxml.jackson.databind.JsonNode;
import dentbackend.Backend.Auth;
import dentbackend.Backend.Fail;
import dentbackend.Backend.Req;
import dentbackend.State.Account;
import dentbackend.State.Withdrawal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static dentbackend.State.m;
import static dentbackend.State.price;
import static dentbackend.State.round;

final class Wallets {

    static final double DAILY_LIMIT = 100_000, MONTHLY_LIMIT = 1_000_000, MINIMUM = 1000, FEE = 500;
    private static final String[][] NETWORKS = {{"Ethereum", "Ethereum", "ethereum", "^0x[0-9a-fA-F]{40}$"},
            {"DENTNet", "DENTNet", "dentnet", "^dx[0-9a-fA-F]{40}$"}};

    private Wallets() { }

    static void routes(Backend b) {
        State s = b.state;
        b.get("/api/wallet/networks", Auth.OPTIONAL, r -> {
            List<Object> out = new ArrayList<>();
            for (String[] n : NETWORKS) out.add(network(n[0]));
            return out;
        });
        b.get("/api/wallet/list", Auth.REQUIRED, r -> r.user.wallets);
        b.post("/api/wallet/add", Auth.REQUIRED, r -> {
            Map<String, Object> w = wallet(r.node("wallet"));
            for (Map<String, Object> x : r.user.wallets) {
                if (((String) x.get("address")).equalsIgnoreCase((String) w.get("address"))) throw new Fail(409, "Wallet exists", "This wallet is saved already.");
            }
            r.user.wallets.add(w);
            return w;
        });
        b.post("/api/wallet/remove", Auth.REQUIRED, r -> {
            JsonNode list = r.node("wallets");
            if (list != null) for (JsonNode w : list) {
                r.user.wallets.removeIf(x -> ((String) x.get("address")).equalsIgnoreCase(w.path("address").asText()));
            }
            return r.user.wallets;
        });
        b.get("/api/crypto/withdrawal/settings", Auth.REQUIRED, r -> {
            int level = r.user.emailVerified ? 1 : 0;
            // Withdrawing needs the verification level 1 (a confirmed e-mail address).
            return m("minLevel", 1, "userLevel", level, "isEnabled", level >= 1, "enabled", level >= 1,
                    "provider", m("name", "E-mail verification", "level", 1));
        });
        b.get("/api/crypto/withdrawal/limit", Auth.REQUIRED, r -> limits(r.user));
        b.post("/api/crypto/withdrawal/transaction", Auth.REQUIRED, r -> {
            List<String> states = r.strings("states");
            List<Object> out = new ArrayList<>();
            for (Withdrawal w : r.user.withdrawals) {
                if (!w.state.equals("inquired") && (states.isEmpty() || states.contains(state(w)))) {
                    out.add(m("id", w.id, "inquiredAt", Backend.iso(w.inquired), "details", details(w), "state", state(w)));
                }
            }
            return out;
        });
        b.get("/api/crypto/withdrawal/{currency}/within-limits/{amount}", Auth.REQUIRED, r -> {
            double amount = amount(r.param(1));
            String reason = refusal(r.user, r.param(0), amount);
            if (reason != null) return m("withinLimits", false, "reason", reason);
            Withdrawal w = new Withdrawal();
            w.amount = amount;
            w.currency = r.param(0);
            w.fee = FEE;
            return m("withinLimits", true, "details", details(w));
        });
        b.post("/api/crypto/withdrawal/{currency}/inquiry-confirmation", Auth.REQUIRED, r -> {
            double amount = amount(r.str("amount"));
            String reason = refusal(r.user, r.param(0), amount);
            if (reason != null) throw new Fail(400, "Not within limits", reason);
            Map<String, Object> wallet = wallet(r.json);
            Withdrawal w = existing(r);
            if (w == null || !w.state.equals("inquired")) {
                w = new Withdrawal();
                w.id = s.nextId();
                r.user.withdrawals.add(w);
            }
            w.currency = r.param(0);
            w.amount = amount;
            w.fee = FEE;
            w.address = (String) wallet.get("address");
            w.network = (String) ((Map<?, ?>) wallet.get("network")).get("type");
            w.description = (String) wallet.get("description");
            w.code = State.code(6);
            w.inquired = System.currentTimeMillis();
            Account a = r.user;
            b.send(a.emailVerified ? "E-mail" : "SMS", a.emailVerified ? a.email : a.login, w.code, "Your code to withdraw "
                    + round(w.amount, 8) + " " + w.currency + " to " + w.address + " is " + w.code);
            return m("id", w.id);
        });
        b.post("/api/crypto/withdrawal/{currency}", Auth.REQUIRED, r -> {
            Withdrawal w = existing(r);
            if (w == null || !w.state.equals("inquired")) throw new Fail(404, "Unknown withdrawal", "Ask for a confirmation code first.");
            if (!w.code.equals(r.str("code"))) return m("id", w.id, "result", "validationCodeWrong");
            String reason = refusal(r.user, w.currency, w.amount);
            if (reason != null) throw new Fail(400, "Not within limits", reason);
            s.book(r.user, -w.amount, "Withdrawal", "To " + w.address, null);
            w.state = "sent";
            w.confirmedAt = System.currentTimeMillis();
            return m("id", w.id, "result", "success");
        });
    }

    static Map<String, Object> network(String type) {
        for (String[] n : NETWORKS) {
            if (n[0].equalsIgnoreCase(type)) return m("prefix", n[2], "type", n[0], "name", n[1],
                    "addressValidation", m("pattern", n[3]), "iconUrl", "/api/static/icons/network-" + n[0].toLowerCase() + ".png");
        }
        throw new Fail(400, "Unknown network", "No blockchain network " + type + ".");
    }

    /** A wallet from a request ({address, description, network}), its address checked against the network. */
    private static Map<String, Object> wallet(JsonNode w) {
        if (w == null || !w.hasNonNull("address")) throw new Fail(400, "Missing wallet", "A wallet address is required.");
        Map<String, Object> network = network(w.path("network").path("type").asText("Ethereum"));
        String address = w.get("address").asText().trim();
        String pattern = (String) ((Map<?, ?>) network.get("addressValidation")).get("pattern");
        if (!address.matches(pattern)) throw new Fail(400, "Invalid address", address + " is no " + network.get("name") + " address.");
        return m("address", address, "description", w.path("description").asText(""), "network", network, "valid", true);
    }

    /** An amount as the app formats it: "1000.00000000", or with a decimal comma in some locales. */
    private static double amount(String text) {
        String t = text == null ? "" : text.replaceAll("[^0-9.,-]", "");
        int dot = Math.max(t.lastIndexOf('.'), t.lastIndexOf(','));
        if (dot >= 0) t = t.substring(0, dot).replaceAll("[.,]", "") + "." + t.substring(dot + 1);
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Withdrawal existing(Req r) {
        int id = (int) r.num("withdrawal-id", -1);
        for (Withdrawal w : r.user.withdrawals) if (w.id == id) return w;
        return null;
    }

    /** What was withdrawn in the last period. */
    private static double withdrawn(Account a, long period) {
        double sum = 0;
        for (Withdrawal w : a.withdrawals) if (!w.state.equals("inquired") && w.confirmedAt > System.currentTimeMillis() - period) sum += w.amount;
        return sum;
    }

    private static Map<String, Object> limits(Account a) {
        double withdrawable = Math.max(0, a.dent - Math.min(a.dent, a.bonus));
        double daily = Math.max(0, DAILY_LIMIT - withdrawn(a, 86_400_000L)), monthly = Math.max(0, MONTHLY_LIMIT - withdrawn(a, 30 * 86_400_000L));
        return m("monthlyLimit", MONTHLY_LIMIT, "monthlyLeftToWithdraw", monthly, "dailyLimit", DAILY_LIMIT,
                "dailyLeftToWithdraw", daily, "balanceTotal", a.dent, "balanceNonWithdrawable", Math.min(a.dent, a.bonus),
                "balanceWithdrawable", withdrawable,
                "currency", m("name", State.DENT, "currencyType", "crypto", "currencyCode", State.DENT, "decimals", 8, "minimumDecimals", 0),
                "minimumAmount", MINIMUM, "maximumAmount", Math.min(withdrawable, Math.min(daily, monthly)));
    }

    /** Why an amount cannot be withdrawn now, or null. */
    private static String refusal(Account a, String currency, double amount) {
        if (!State.DENT.equalsIgnoreCase(currency)) return "Only DENT can be withdrawn.";
        if (!a.emailVerified) return "Confirm your e-mail address first.";
        Map<String, Object> l = limits(a);
        if (amount < MINIMUM) return "The minimum is " + (long) MINIMUM + " DENT.";
        if (amount > (double) l.get("balanceWithdrawable")) return "Your withdrawable balance is " + l.get("balanceWithdrawable") + " DENT.";
        if (amount > (double) l.get("dailyLeftToWithdraw")) return "You can withdraw " + l.get("dailyLeftToWithdraw") + " DENT more today.";
        if (amount > (double) l.get("monthlyLeftToWithdraw")) return "You can withdraw " + l.get("monthlyLeftToWithdraw") + " DENT more this month.";
        return null;
    }

    /** A sent withdrawal is processing for five minutes, then confirmed. */
    private static String state(Withdrawal w) {
        long age = System.currentTimeMillis() - w.confirmedAt;
        return age < 300_000 ? "processing" : "confirmed";
    }

    private static Map<String, Object> details(Withdrawal w) {
        List<Object> prices = List.of(
                line("Withdrawal Amount", "Wallet Receives", "MultiHeadlineDetailed", "amount", w.amount - w.fee, w.currency, 0),
                line("Fees", "Gas and Withdrawal fees", "MultiHeadlineDetailed", "fee", -w.fee, w.currency, 1),
                line("Total Withdrawn", null, "SingleLineRed", "total", w.amount, w.currency, 2));
        Map<String, Object> out = m("prices", prices, "additionalInformation", List.of(m("type", "info",
                "headline", "Transaction non-refundable",
                "description", "Check that your wallet accepts " + w.currency + ": a withdrawal cannot be refunded.")));
        if (w.address != null) out.put("wallet", m("address", w.address, "description", w.description, "network", network(w.network)));
        return out;
    }

    private static Map<String, Object> line(String name, String detail, String category, String usage, double amount, String currency, int sort) {
        Map<String, Object> p = price(amount, currency, 8);
        Map<String, Object> d = m("name", name, "detail", detail, "category", category, "usage", usage, "prices", List.of(p), "sortIndex", sort);
        d.putAll(m("currency", currency, "price", p.get("price"), "decimals", 8, "type", "crypto"));
        return d;
    }
}
