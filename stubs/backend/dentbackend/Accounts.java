/*
 * Stand-in for the app's server (see Backend), accounts area: authentication methods, register /
 * revalidate / activate with an SMS code or a flash call, password and Google log-in, token refresh and logout,
 * account, e-mail and password changes, profile settings and export, privacy policy, feature
 * availability, push-token device registration, phone-number details, social import pages.
 * For a signed-in user the phone-number details also carry the VoIP call authorization (extra: the
 * Base64 login and a signature of it), the calling service's registration token (sinchExtra) and the
 * caller's VoIP plan balances in seconds (balances).
 * Numbers of the FLASH_CALL_COUNTRIES are also offered validation by a flash call: the calling service
 * (the app's Sinch stand-in) places it to the number, and the app then activates with the identifier
 * the server gave (the service's own report to the server is not modelled). Accounts of those numbers
 * confirm their number by a flash call once (status msisdnFlashCall) before it counts as verified.
 *
 * Access tokens are JWT-shaped (header.payload.signature, standard Base64 without padding, HMAC-SHA256):
 * the payload carries authenticationMode ("Registration" on the first log-in after registering,
 * "Login" otherwise), sub (the account uid), login, iat and exp.
 */
package dentbackend;

import com.fasterxml.jackson.databind.JsonNode;
import dentbackend.Backend.Auth;
import dentbackend.Backend.Fail;
import dentbackend.Backend.Raw;
import dentbackend.Backend.Req;
import dentbackend.State.Account;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static dentbackend.State.m;

final class Accounts {

    static final int EXPIRES_IN = 3600, REFRESH_EXPIRES_IN = 30 * 24 * 3600;
    private static final byte[] SECRET = State.hex(32).getBytes(StandardCharsets.US_ASCII);
    private static final Map<String, Integer> EXPORTS = new HashMap<>();
    static final java.util.Set<String> FLASH_CALL_COUNTRIES = java.util.Set.of("IN", "MX");

    private Accounts() { }

    static void routes(Backend b) {
        State s = b.state;
        b.post("/api/authentication/methods", Auth.OPTIONAL, r -> methods(r));
        b.post("/api/register", Auth.NONE, r -> register(b, r));
        b.post("/api/revalidate", Auth.OPTIONAL, r -> revalidate(b, r));
        b.post("/api/activate", Auth.NONE, r -> activate(s, r));
        b.post("/api/authenticate", Auth.NONE, r -> authenticate(s, r));
        b.post("/api/authenticate/google", Auth.NONE, r -> google(s, r));
        b.post("/api/authentication/refresh", Auth.NONE, r -> refresh(s, r));
        b.post("/api/users/logout", Auth.REQUIRED, r -> {
            State.Session session = s.sessions.remove(r.token);
            if (session != null) s.refreshTokens.remove(session.refresh());
            return m("logoutPerformed", session != null);
        });
        b.get("/api/account", Auth.REQUIRED, r -> account(s, r.user));
        b.post("/api/account", Auth.REQUIRED, r -> editAccount(b, r));
        b.post("/api/account/verify-email", Auth.REQUIRED, r -> {
            String to = r.user.pendingEmail != null ? r.user.pendingEmail : r.user.emailVerified ? null : r.user.email;
            if (to == null) throw new Fail(400, "Nothing to verify", "There is no e-mail address waiting for verification.");
            sendEmailKey(b, r, r.user, to);
            return Backend.EMPTY;
        });
        b.get("/api/account/confirm-email", Auth.NONE, r -> confirmEmail(s, r));
        b.post("/api/password", Auth.REQUIRED, r -> {
            String oldPassword = r.str("oldPassword"), newPassword = r.str("newPassword");
            if (oldPassword == null || newPassword == null) throw new Fail(400, "Missing password", "Old and new password are required.");
            if (!oldPassword.equals(r.user.password)) throw new Fail(400, "Wrong password", "The current password is not correct.");
            checkPassword(newPassword);
            r.user.password = newPassword;
            return Raw.text("Password changed");
        });
        b.get("/api/profile", Auth.REQUIRED, r -> r.user.settings);
        b.post("/api/profile", Auth.REQUIRED, r -> {
            if (r.json != null) for (String key : r.user.settings.keySet()) {
                JsonNode v = r.node(key);
                if (v != null && !v.isNull() && !key.startsWith("carrier_")) r.user.settings.put(key, v.isBoolean() ? v.asBoolean() : v.asText());
            }
            return Backend.EMPTY;
        });
        b.post("/api/profile/export", Auth.REQUIRED, r -> {
            String key = UUID.randomUUID().toString();
            EXPORTS.put(key, r.user.id);
            return m("url", r.base + "/api/profile/export/" + key);
        });
        b.get("/api/profile/export/{key}", Auth.NONE, r -> {
            Account a = s.accounts.get(EXPORTS.getOrDefault(r.param(0), -1));
            if (a == null) throw new Fail(404, "Not found", "No such export.");
            return m("account", account(s, a), "settings", a.settings, "dentBalance", a.dent, "transactions", a.ledger, "orders", a.orders);
        });
        b.post("/api/social/{network}", Auth.REQUIRED, r -> Raw.text(r.base + "/api/social/" + r.param(0) + "/import?uid=" + r.user.uid));
        b.get("/api/social/{network}/import", Auth.NONE, r -> html("Import from " + r.param(0),
                "Importing name and e-mail from " + r.param(0) + " is not available on the local server."));
        b.get("/api/privacy-policy/current", Auth.OPTIONAL, r -> m("versionNumber", State.POLICY_VERSION));
        b.post("/api/privacy-policy/accept", Auth.REQUIRED, r -> {
            int version = (int) r.num("version", State.POLICY_VERSION);
            if (version < 1 || version > State.POLICY_VERSION) throw new Fail(400, "Unknown version", "No privacy policy version " + version + ".");
            r.user.policyVersion = version;
            r.user.gdpr = version == State.POLICY_VERSION;
            return m("version", version, "gdprConform", r.user.gdpr);
        });
        b.post("/api/features/availability", Auth.OPTIONAL, r -> {
            List<Object> out = new ArrayList<>();
            for (String type : r.strings("supportedFeatureTypes")) out.add(feature(r.user, type));
            return out;
        });
        b.get("/api/device", Auth.REQUIRED, r -> Backend.EMPTY);
        b.post("/api/msisdn", Auth.OPTIONAL, r -> {
            State.Country c = s.countryOf(r.str("msisdn"));
            if (c == null) throw new Fail(400, "Unknown number", "No service for the number " + r.str("msisdn") + ".");
            boolean voip = false;
            List<Object> balances = new ArrayList<>(); // the caller's VoIP minutes, which calls to this number use
            if (r.user != null) for (State.Holding h : r.user.holdings.values()) {
                State.Pkg p = s.pkg(h.pkg);
                voip |= p != null && p.product().equals("voip") && h.active && h.available > 0;
                if (p != null && p.product().equals("voip") && h.active) balances.add(seconds(Market.balanceItem(s, p, h)));
            }
            Map<String, Object> out = m("product", c.products(), "country", s.country(c), "hasActiveVoipPlan", voip,
                    "balances", balances);
            if (r.user != null) {
                String login = b64((r.user.login != null ? r.user.login : r.user.uid).getBytes(StandardCharsets.UTF_8));
                out.put("extra", login + "." + b64(hmac("voip:" + login)));
                out.put("sinchExtra", login + "." + b64(hmac("sinch:" + r.user.uid)));
            }
            return out;
        });
        b.get("/account/login", Auth.NONE, r -> html("Log in",
                "Enter your phone number and password; the page logs in at /api/authenticate and hands the app the result."));
        b.get("/account/register", Auth.NONE, r -> html("Sign up",
                "Enter your phone number and a password; the page signs you up at /api/register."));
        b.get("/account/password", Auth.NONE, r -> html("Change password",
                "Enter your current and your new password; the page sends them to /api/password."));
        b.get("/api/affiliate-program", Auth.NONE, r -> html("Affiliate program",
                "Invite friends: each of you receives " + Rewards.REFERRAL_DENT + " DENT once your friend has signed up."));
    }

    // Sign-up and log-in

    private static Object methods(Req r) {
        List<String> supported = r.strings("supportedMethodTypes");
        List<Object> out = new ArrayList<>();
        if (supported.isEmpty() || supported.contains("msisdn")) out.add(m("displayName", "Phone number",
                "icon", "/api/static/icons/phone.png", "modes", List.of("Login"), // a new number signs up by its phone log-in
                "authenticationType", "msisdn", "appearanceType", "native_", "sortIndex", 0,
                "passwordResetUrl", r.base + "/account/password"));
        if (supported.contains("google-sign-in")) out.add(m("displayName", "Google",
                "icon", "/api/static/icons/google.png", "modes", List.of("Login", "Registration"),
                "authenticationType", "google-sign-in", "appearanceType", "styled", "sortIndex", 1));
        if (supported.contains("web")) out.add(m("displayName", "Web page",
                "icon", "/api/static/icons/web.png", "modes", List.of("Login", "Registration"),
                "authenticationType", "web", "appearanceType", "styled", "sortIndex", 2,
                "loginUrl", r.base + "/account/login", "registrationUrl", r.base + "/account/register"));
        return out;
    }

    private static Object register(Backend b, Req r) {
        String login = State.normalize(r.str("login")), password = r.str("password");
        if (login == null || password == null) throw new Fail(400, "Missing data", "Phone number and password are required.");
        if (b.state.countryOf(login) == null) throw new Fail(400, "Unknown number", "Phone numbers start with + and a country code.");
        checkPassword(password);
        Account a = b.state.byLogin.get(login);
        if (a != null && a.activated) throw new Fail(409, "Already registered", "An account with this phone number exists. Log in instead.");
        if (a == null) {
            a = new Account();
            a.id = b.state.nextId();
            a.uid = UUID.randomUUID().toString();
            a.login = login;
            b.state.accounts.put(a.id, a);
            b.state.byLogin.put(login, a);
        }
        a.password = password;
        return sendCode(b, r, a);
    }

    private static Object revalidate(Backend b, Req r) {
        // A phone log-in (verification=true) sends a code to the number: an unknown or not yet activated
        // number is registered with the password, and an activated one takes the new password once its code is confirmed.
        if ("true".equals(r.query.get("verification")) && r.str("login") == null && r.user != null) return sendCode(b, r, r.user); // the own number
        Account known = b.state.byLogin.get(State.normalize(r.str("login")));
        if ("true".equals(r.query.get("verification")) && r.str("password") != null) {
            if (known == null || !known.activated) return register(b, r);
            if (!r.str("password").equals(known.password)) {
                known.pendingPassword = r.str("password");
                return sendCode(b, r, known);
            }
        }
        Account a = checkCredentials(b.state, r.str("login"), r.str("password"));
        return "true".equals(r.query.get("verification")) || !a.activated ? sendCode(b, r, a) : Backend.EMPTY;
    }

    private static Object sendCode(Backend b, Req r, Account a) {
        String code = State.code(6);
        b.state.validationCodes.put(a.login, code);
        b.send("SMS", a.login, code, "Your DENT validation code is " + code);
        if ("false".equals(r.query.get("verification"))) return Backend.EMPTY;
        if (!flashCall(b.state, a.login)) return m("identifier", a.uid, "allowedMethods", List.of("sms"));
        b.state.flashCalls.put(a.login, a.uid);
        return m("identifier", a.uid, "allowedMethods", List.of("sms", "flashcall"));
    }

    private static boolean flashCall(State s, String login) {
        State.Country c = s.countryOf(login);
        return c != null && FLASH_CALL_COUNTRIES.contains(c.code());
    }

    private static Object activate(State s, Req r) {
        String login = State.normalize(r.str("login"));
        Account a = s.byLogin.get(login);
        if (a == null) throw new Fail(404, "Unknown account", "No account for " + login + ".");
        boolean flash = "flashcall".equals(r.str("method"));
        Map<String, String> keys = flash ? s.flashCalls : s.validationCodes;
        String code = keys.get(login);
        if (code == null || !code.equals(r.str("key"))) throw new Fail(400, "Wrong code", "The validation code is not correct.");
        keys.remove(login);
        a.flashCallVerified |= flash;
        if (a.pendingPassword != null) a.password = a.pendingPassword;
        a.pendingPassword = null;
        a.activated = true;
        return Backend.EMPTY;
    }

    private static Object authenticate(State s, Req r) {
        Account a = checkCredentials(s, r.str("username"), r.str("password"));
        if (!a.activated) throw new Fail(423, "Not activated", "Confirm your phone number with the code sent by SMS first.");
        return issue(s, a);
    }

    private static Account checkCredentials(State s, String login, String password) {
        login = State.normalize(login);
        long now = System.currentTimeMillis();
        List<Long> failed = s.failedLogins.computeIfAbsent(String.valueOf(login), k -> new ArrayList<>());
        failed.removeIf(t -> t < now - 15 * 60_000L);
        if (failed.size() >= 5) throw new Fail(429, "Too many attempts", "Too many failed log-ins. Try again in 15 minutes.");
        Account a = s.byLogin.get(login);
        if (a == null || password == null || !password.equals(a.password)) {
            failed.add(now);
            throw new Fail(401, "Wrong credentials", "Phone number or password is not correct.");
        }
        failed.clear();
        return a;
    }

    /** Google ID tokens are JWTs: the account is found or made by the payload's sub and e-mail. */
    private static Object google(State s, Req r) {
        JsonNode claims = null;
        String idToken = r.str("idToken");
        try {
            // Only the payload is decoded. Unlike Google's own ID token checks, nothing here looks
            // at the signature, issuer, audience or expiry, so any JWT-shaped token whose payload
            // has a sub signs in.
            claims = Backend.JSON.readTree(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]));
        } catch (RuntimeException | java.io.IOException e) {
            // not a JWT
        }
        if (claims == null || !claims.hasNonNull("sub")) throw new Fail(401, "Google sign-in failed", "The Google ID token is not valid.");
        String sub = claims.get("sub").asText(), email = claims.hasNonNull("email") ? claims.get("email").asText().toLowerCase() : null;
        Account a = null;
        for (Account x : s.accounts.values()) if (sub.equals(x.googleSub)) a = x;
        if (a == null) {
            a = new Account();
            a.id = s.nextId();
            a.uid = UUID.randomUUID().toString();
            a.login = email != null ? email : "google:" + sub;
            a.googleSub = sub;
            a.email = email;
            a.emailVerified = email != null;
            a.activated = true;
            s.accounts.put(a.id, a);
            s.byLogin.put(a.login, a);
        }
        return issue(s, a);
    }

    private static Object refresh(State s, Req r) {
        State.Session old = s.refreshTokens.remove(String.valueOf(r.str("refreshToken")));
        if (old == null || old.refreshExpires() < System.currentTimeMillis()) {
            throw new Fail(401, "Session expired", "Log in again.");
        }
        return issue(s, s.accounts.get(old.accountId()));
    }

    static Map<String, Object> issue(State s, Account a) {
        long now = System.currentTimeMillis();
        String mode = a.registrationLogin ? "Registration" : "Login";
        a.registrationLogin = false;
        String header = b64(Backend.JSON.valueToTree(m("alg", "HS256", "typ", "JWT")).toString().getBytes(StandardCharsets.UTF_8));
        String payload = b64(Backend.JSON.valueToTree(m("authenticationMode", mode, "sub", a.uid, "login", a.login,
                "iat", now / 1000, "exp", now / 1000 + EXPIRES_IN)).toString().getBytes(StandardCharsets.UTF_8));
        String token = header + "." + payload + "." + b64(hmac(header + "." + payload));
        String refresh = State.hex(32);
        State.Session session = new State.Session(a.id, now + EXPIRES_IN * 1000L, refresh, now + REFRESH_EXPIRES_IN * 1000L);
        s.sessions.put(token, session);
        s.refreshTokens.put(refresh, session);
        return m("accessToken", token, "refreshToken", refresh, "tokenType", "Bearer",
                "expiresIn", EXPIRES_IN, "refreshExpiresIn", REFRESH_EXPIRES_IN);
    }

    private static String b64(byte[] bytes) { return Base64.getEncoder().withoutPadding().encodeToString(bytes); }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) throw new Fail(400, "Password too short", "Passwords have at least 6 characters.");
    }

    // Account

    static Map<String, Object> account(State s, Account a) {
        List<Object> status = new ArrayList<>();
        boolean phone = a.login.startsWith("+");
        status.add(State.statusItem("msisdnSms", !phone ? "notRequired" : a.activated ? "verified" : "notVerified"));
        status.add(State.statusItem("msisdnFlashCall", !phone || !flashCall(s, a.login) ? "notRequired" : a.flashCallVerified ? "verified" : "notVerified"));
        status.add(State.statusItem("firstName", a.firstName == null ? "missing" : "verified"));
        status.add(State.statusItem("lastName", a.lastName == null ? "missing" : "verified"));
        status.add(State.statusItem("email", a.email == null ? "missing" : a.emailVerified ? "verified" : "notVerified"));
        if (a.pendingEmail != null) status.add(State.statusItem("pendingEmail", "pending"));
        boolean esim = a.esims.stream().anyMatch(e -> e.state.equals("installed"));
        status.add(State.statusItem("esim", esim ? "installed" : "uninstalled"));
        return m("id", a.id, "uid", a.uid, "login", a.login, "email", a.email, "firstName", a.firstName,
                "lastName", a.lastName, "activated", a.activated, "langKey", a.langKey, "status", status,
                "pendingEmail", a.pendingEmail,
                "privacyPolicyStatus", a.policyVersion == null ? null : m("version", a.policyVersion, "gdprConform", a.gdpr),
                "editableProperties", List.of("email", "firstName", "lastName"));
    }

    /** A VoIP balance as calls count it, in seconds. */
    private static Map<String, Object> seconds(Map<String, Object> item) {
        for (String k : List.of("size", "available", "reserved", "pending", "selling")) item.put(k, (double) item.get(k) * 60);
        item.put("unit", "seconds");
        return item;
    }

    private static String given(Req r, String key) {
        String v = r.str(key);
        return v == null || v.isBlank() ? null : v.trim();
    }

    private static Object editAccount(Backend b, Req r) {
        if (r.json == null) throw new Fail(400, "Missing data", "Nothing to change.");
        Account a = r.user;
        String first = given(r, "firstName"), last = given(r, "lastName"), email = given(r, "email");
        if (email != null && !email.equalsIgnoreCase(a.email)) {
            email = email.toLowerCase();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Invalid e-mail", email + " is not an e-mail address.");
            for (Account x : b.state.accounts.values()) {
                if (x != a && (email.equals(x.email) || email.equals(x.pendingEmail))) {
                    throw new Fail(409, "E-mail in use", "Another account uses " + email + ".");
                }
            }
            a.pendingEmail = email;
            sendEmailKey(b, r, a, email);
        }
        if (first != null) a.firstName = first;
        if (last != null) a.lastName = last;
        return account(b.state, a);
    }

    private static void sendEmailKey(Backend b, Req r, Account a, String to) {
        String key = State.code(8);
        b.state.emailKeys.put(key, a.id);
        b.send("E-mail", to, key, "Confirm your e-mail address: open " + r.base + "/api/account/confirm-email?key=" + key);
    }

    private static Object confirmEmail(State s, Req r) {
        Account a = s.accounts.get(s.emailKeys.getOrDefault(String.valueOf(r.query.get("key")), -1));
        if (a == null) throw new Fail(404, "Unknown key", "This confirmation link is not valid.");
        s.emailKeys.values().removeIf(id -> id == a.id);
        if (a.pendingEmail != null) a.email = a.pendingEmail;
        a.pendingEmail = null;
        a.emailVerified = true;
        return html("E-mail confirmed", a.email + " is now confirmed.");
    }

    static Map<String, Object> feature(Account a, String type) {
        List<Map<String, Object>> reasons = new ArrayList<>();
        boolean enabled = true;
        switch (type) {
            case "braze-logged-out-initialisation", "braze-news-cards", "unknown" -> enabled = false;
            // Content cards for the accounts that allow Braze; everyone else reads the news cards of /api/newscard.
            case "braze-content-cards" -> enabled = a != null && Boolean.TRUE.equals(a.settings.get("braze"));
            case "account-export-data", "afterburner", "earn-kickback-rewards", "zendesk-in-app-support-chat" -> {
                if (a == null) reasons.add(State.statusItem("account", "missing"));
            }
            case "token-withdrawal" -> {
                if (a == null) reasons.add(State.statusItem("account", "missing"));
                else if (a.email == null && a.pendingEmail == null) reasons.add(State.statusItem("email", "missing")); // the settings tell whether it is confirmed
            }
            case "change-network-location" -> {
                if (a == null || a.esims.stream().noneMatch(e -> e.state.equals("installed"))) reasons.add(State.statusItem("esim", "uninstalled"));
            }
            default -> { }
        }
        return State.feature(type, enabled && reasons.isEmpty(), reasons);
    }

    static Raw html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Raw(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
