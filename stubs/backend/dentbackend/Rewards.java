/*
 * Stand-in for the app's server (see Backend), rewards area: the daily-reward campaign (a 7-day
 * streak, one claim a day, the streak breaks after 48 hours), kickback rewards on packages bought (each
 * claimable once, a day after the purchase), voucher checks and redemption (each code once an account),
 * referral eligibility and conversion
 * (the referrer a device opened the invitation with, or whose invitation link Branch's webhook says the
 * account opened, gets credited with its new account). DENT from
 * daily rewards and referrals is a bonus that cannot be withdrawn.
 */
package dentbackend;

import dentbackend.Backend.Auth;
import dentbackend.Backend.Fail;
import dentbackend.Backend.Req;
import dentbackend.State.Account;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static dentbackend.State.m;

final class Rewards {

    static final double[] DAILY_DENT = {100, 150, 200, 250, 300, 400, 1000};
    static final double KICKBACK_PERCENT = 5, REFERRAL_DENT = 5000;
    private static final long DAY = 86_400_000L;

    private Rewards() { }

    static void routes(Backend b) {
        State s = b.state;
        // Signed out, both campaigns answer with no rewards, unavailable without an account.
        b.get("/api/rewards/daily", Auth.OPTIONAL, r -> r.user == null ? m("campaignId", "daily", "availability",
                State.feature("earn-daily-rewards", false, List.of(State.statusItem("account", "missing"))), "rewards", List.of()) : daily(r.user));
        b.post("/api/rewards/daily/claim", Auth.REQUIRED, r -> {
            Account a = r.user;
            int day = streak(a) % DAILY_DENT.length;
            if (!dailyAvailable(a) || (int) r.num("rewardId", -1) != day + 1) {
                throw new Fail(400, "Not available", "This reward cannot be claimed now.");
            }
            if ("failedToLoad".equals(r.str("result"))) throw new Fail(400, "Not completed", "Watch the video to the end to claim the reward.");
            s.book(a, DAILY_DENT[day], "Daily reward", "Day " + (day + 1), null);
            a.bonus += DAILY_DENT[day];
            if (streak(a) == 0) a.dailyClaims.clear();
            a.dailyClaims.add(System.currentTimeMillis());
            return daily(a);
        });
        b.get("/api/rewards/kickback", Auth.OPTIONAL, r -> {
            List<Object> rewards = new ArrayList<>();
            for (State.Ledger l : r.user == null ? List.<State.Ledger>of() : kickbackPurchases(r.user)) {
                boolean due = s.now() - l.time() >= DAY;
                rewards.add(m("id", l.id(), "status", r.user.kickbacksClaimed.contains(l.id()) ? "claimed" : due ? "available" : "processing",
                        "availabilityTimestamp", Backend.iso(l.time() + DAY),
                        "reward", reward(kickback(l), "Kickback", l.title())));
            }
            return m("campaignId", "kickback", "availability", Accounts.feature(r.user, "earn-kickback-rewards"), "rewards", rewards);
        });
        b.post("/api/rewards/kickback/claim", Auth.REQUIRED, r -> {
            Account a = r.user;
            List<State.Ledger> claims = new ArrayList<>();
            for (String id : r.strings("rewardIds")) {
                State.Ledger l = kickbackPurchases(a).stream().filter(x -> String.valueOf(x.id()).equals(id)).findFirst().orElse(null);
                if (l == null || a.kickbacksClaimed.contains(l.id()) || s.now() - l.time() < DAY) {
                    throw new Fail(400, "Not available", "This reward cannot be claimed now.");
                }
                claims.add(l);
            }
            if (claims.isEmpty()) throw new Fail(400, "Missing rewards", "Choose the rewards to claim.");
            double total = 0;
            for (State.Ledger l : claims) {
                total += kickback(l);
                a.kickbacksClaimed.add(l.id());
            }
            s.book(a, total, "Kickback reward", claims.size() + " purchase(s)", null);
            a.bonus += total;
            return m("success", true, "count", claims.size(), "amount", total, "unit", State.DENT);
        });
        b.post("/api/voucher", Auth.REQUIRED, r -> {
            if (r.json == null) throw new Fail(400, "Missing code", "Enter a voucher code.");
            return voucher(r, voucherOf(s, r));
        });
        b.post("/api/voucher/claim", Auth.REQUIRED, r -> {
            State.Voucher v = voucherOf(s, r);
            if (r.user.vouchersUsed.contains(v.code())) throw new Fail(409, "Already redeemed", "You redeemed " + v.code() + " already.");
            s.book(r.user, v.dent(), "Voucher " + v.code(), "Campaign " + v.campaign(), null);
            r.user.vouchersUsed.add(v.code());
            return voucher(r, v);
        });
        b.get("/api/referral/eligibility", Auth.OPTIONAL, r -> {
            String referrer = r.query.get("uniqueIdentifier"), device = r.header("Device-ID");
            boolean known = referrer != null && s.accounts.values().stream().anyMatch(a -> a.uid.equals(referrer));
            if (known && (r.user == null || !r.user.uid.equals(referrer))) {
                if (device != null) s.deviceReferrals.put(device, referrer);
                if (r.user != null && r.user.referrer == null) r.user.referrer = referrer;
            }
            String campaign = r.query.getOrDefault("campaignName", "invite-friends");
            return m("enabled", r.user == null || !r.user.referralConverted, "campaignName", campaign,
                    "referrer_amount", REFERRAL_DENT, "referee_amount", REFERRAL_DENT, "currency", State.DENT);
        });
        // Branch's webhook: a person the app identified opened a link; a friend's invitation names the friend (referrer-phone)
        b.post("/api/branch/webhook", Auth.NONE, r -> {
            Account a = s.byLogin.get(r.node("user_data").path("developer_identity").asText());
            Account referrer = s.byLogin.get(r.node("last_attributed_touch_data").path("referrer-phone").asText());
            if (a != null && referrer != null && a != referrer && a.referrer == null) a.referrer = referrer.uid;
            return m("received", true);
        });
        b.get("/api/referral/convert", Auth.REQUIRED, r -> {
            Account a = r.user;
            if (a.referralConverted) return m("status", "alreadyConverted");
            String uid = a.referrer != null ? a.referrer : s.deviceReferrals.get(String.valueOf(r.header("Device-ID")));
            Account referrer = null;
            for (Account x : s.accounts.values()) if (x.uid.equals(uid) && x != a) referrer = x;
            if (referrer == null) return m("status", "notEligible");
            a.referralConverted = true;
            s.book(a, REFERRAL_DENT, "Referral bonus", "Invited by a friend", null);
            s.book(referrer, REFERRAL_DENT, "Referral bonus", "A friend signed up", null);
            a.bonus += REFERRAL_DENT;
            referrer.bonus += REFERRAL_DENT;
            return m("status", "converted");
        });
    }

    /** The package purchases that earn a kickback: DENT spent on a product other than the vault. */
    private static List<State.Ledger> kickbackPurchases(Account a) {
        return a.ledger.stream().filter(l -> l.product() != null && l.amount() < 0 && !l.product().equals("afterburner")
                && !l.title().startsWith("Withdrawal")).toList();
    }

    private static double kickback(State.Ledger l) { return State.round(-l.amount() * KICKBACK_PERCENT / 100, 0); }

    /** Consecutive daily claims so far; 0 once the last claim is more than 48 hours old. */
    private static int streak(Account a) {
        if (a.dailyClaims.isEmpty()) return 0;
        long last = a.dailyClaims.get(a.dailyClaims.size() - 1);
        return System.currentTimeMillis() - last > 2 * DAY ? 0 : a.dailyClaims.size();
    }

    static boolean dailyAvailable(Account a) {
        return a.dailyClaims.isEmpty() || System.currentTimeMillis() - a.dailyClaims.get(a.dailyClaims.size() - 1) >= DAY;
    }

    private static Map<String, Object> daily(Account a) {
        int claimed = streak(a), day = claimed % DAILY_DENT.length, cycleStart = claimed - day;
        long now = System.currentTimeMillis();
        long last = a.dailyClaims.isEmpty() ? now - DAY : a.dailyClaims.get(a.dailyClaims.size() - 1);
        List<Object> rewards = new ArrayList<>();
        for (int i = 0; i < DAILY_DENT.length; i++) {
            Map<String, Object> item = m("id", i + 1, "day", i + 1, "reward", reward(DAILY_DENT[i], "Daily reward", "Day " + (i + 1)));
            if (i < day) {
                item.put("status", "claimed");
                item.put("claimTimestamp", Backend.iso(a.dailyClaims.get(cycleStart + i)));
            } else if (i == day) {
                boolean open = dailyAvailable(a);
                item.put("status", open ? "available" : "unavailable");
                item.put("availabilityTimestamp", Backend.iso(claimed == 0 ? now : last + DAY));
                item.put("expiryTimestamp", Backend.iso(Math.max(now, last) + 2 * DAY));
                item.put("assignment", m("id", 9000 + i + 1, "type", "video", "supplier", "adMobMobileAds",
                        "supplierAdId", "daily-reward", "payload", a.uid + ":" + (claimed + 1), "name", "Daily reward video"));
            } else {
                item.put("status", "subsequent");
            }
            rewards.add(item);
        }
        return m("campaignId", "daily", "serverTimestamp", Backend.iso(now),
                "availability", State.feature("earn-daily-rewards", true, List.of()), "rewards", rewards);
    }

    private static Map<String, Object> reward(double dent, String name, String caption) {
        return m("displaySize", String.valueOf((long) dent), "displayUnit", State.DENT, "name", name, "caption", caption);
    }

    private static State.Voucher voucherOf(State s, Req r) {
        String code = r.str("voucherCode"), campaign = r.str("campaignId");
        for (State.Voucher v : s.vouchers.values()) {
            if ((code != null && v.code().equalsIgnoreCase(code.trim())) || (code == null && v.campaign().equals(campaign))) return v;
        }
        throw new Fail(404, "Unknown voucher", "The voucher code " + (code != null ? code : campaign) + " is not valid.");
    }

    private static Map<String, Object> voucher(Req r, State.Voucher v) {
        boolean used = r.user.vouchersUsed.contains(v.code());
        List<Map<String, Object>> reasons = used ? List.of(State.statusItem("voucher", "claimed")) : List.of();
        Map<String, Object> item = m("id", Math.abs(v.code().hashCode() % 100000), "status", used ? "claimed" : "available",
                "reward", reward(v.dent(), "Voucher " + v.code(), v.campaign()));
        return m("campaignId", v.campaign(), "availability", m("enabled", !used, "reasons", reasons), "rewards", List.of(item));
    }
}
