/*
 * Stand-in for the app's server (see Backend), eSIM area: the account's eSIM profiles, a new
 * profile to install (activation code for the phone's LPA), reporting an installed profile, the
 * network locations an installed profile can prefer, its recent locations and setting one.
 */
package dentbackend;

import dentbackend.Backend.Auth;
import dentbackend.Backend.Fail;
import dentbackend.Backend.Req;
import dentbackend.State.Account;
import dentbackend.State.EsimProfile;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static dentbackend.State.m;

/**
 * Registers the eSIM routes on the Backend; each one needs a signed-in account and works on that
 * account's profile list in the shared State. A new-profile request returns the first profile
 * still in state "released", or else creates one with random identifiers. A profile must be
 * reported installed, by its ICCID, before a network location can be set. Setting a location
 * replaces any earlier entry for that country, so the recent list, returned newest first, holds
 * each country once. An unknown ICCID gives a 404.
 */
final class Esim {

    private Esim() { }

    static void routes(Backend b) {
        State s = b.state;
        b.get("/api/esim/status", Auth.REQUIRED, r -> {
            List<Object> out = new ArrayList<>();
            for (EsimProfile e : r.user.esims) out.add(profile(r, e));
            return out;
        });
        b.post("/api/esim/profile/new", Auth.REQUIRED, r -> {
            for (EsimProfile e : r.user.esims) if (e.state.equals("released")) return profile(r, e);
            EsimProfile e = new EsimProfile();
            e.id = s.nextId();
            e.iccid = "8949" + String.format("%015d", Math.abs(State.RANDOM.nextLong()) % 1_000_000_000_000_000L);
            e.eid = "8904" + State.code(28);
            e.matchingId = State.hex(10).toUpperCase();
            e.imsi = "26201" + String.format("%010d", Math.abs(State.RANDOM.nextLong()) % 10_000_000_000L);
            r.user.esims.add(e);
            return profile(r, e);
        });
        b.post("/api/esim/profile/installed", Auth.REQUIRED, r -> {
            EsimProfile e = find(r.user, r.str("iccid"));
            e.state = "installed";
            e.lastSeen = System.currentTimeMillis();
            return profile(r, e);
        });
        b.get("/api/esim/locations", Auth.REQUIRED, r -> {
            Map<String, Object> availability = Accounts.feature(r.user, "change-network-location");
            List<Object> locations = new ArrayList<>();
            for (State.Country c : s.countries) locations.add(location(c, null));
            return m("availability", availability, "locations", locations);
        });
        b.get("/api/esim/locations/recent/{iccid}", Auth.REQUIRED, r -> {
            EsimProfile e = find(r.user, r.param(0));
            List<Object> out = new ArrayList<>();
            for (int i = e.recent.size() - 1; i >= 0; i--) {
                Object[] set = e.recent.get(i);
                out.add(location(s.country((String) set[0]), (Long) set[1]));
            }
            return out;
        });
        b.post("/api/esim/locations/set-preference", Auth.REQUIRED, r -> {
            EsimProfile e = find(r.user, r.str("iccid"));
            if (!e.state.equals("installed")) throw new Fail(400, "Not installed", "Install the eSIM profile first.");
            String id = String.valueOf(r.str("locationId"));
            State.Country c = s.country(id.replace("location-", ""));
            if (c == null) throw new Fail(404, "Unknown location", "No network location " + id + ".");
            long now = System.currentTimeMillis();
            e.recent.removeIf(x -> x[0].equals(c.code()));
            e.recent.add(new Object[]{c.code(), now});
            e.lastCountry = c.code();
            e.lastCountryChange = now;
            return Backend.EMPTY;
        });
    }

    private static EsimProfile find(Account a, String iccid) {
        for (EsimProfile e : a.esims) if (e.iccid.equals(iccid)) return e;
        throw new Fail(404, "Unknown eSIM", "No eSIM profile " + iccid + ".");
    }

    private static Map<String, Object> location(State.Country c, Long lastSet) {
        return m("identifier", "location-" + c.code(), "countryCode", c.code(), "description", c.name(),
                "countryImageUrl", "/api/static/flags/" + c.code().toLowerCase() + ".png",
                "lastSet", lastSet == null ? null : Backend.iso(lastSet));
    }

    private static Map<String, Object> profile(Req r, EsimProfile e) {
        String smdp = URI.create(r.base).getAuthority();
        String code = "LPA:1$" + smdp + "$" + e.matchingId;
        return m("id", e.id, "type", "euicc", "iccid", e.iccid, "imsi", e.imsi, "eid", e.eid,
                "subscription", m("smdpPlusAddress", smdp, "activationCode", e.matchingId, "encodedActivationCode", code),
                "state", e.state, "lastCountryCode", e.lastCountry,
                "lastCountryChange", e.lastCountryChange == null ? null : Backend.iso(e.lastCountryChange),
                "lastSeen", e.lastSeen == null ? null : Backend.iso(e.lastSeen), "requirements", List.of("dataRoaming"));
    }
}
