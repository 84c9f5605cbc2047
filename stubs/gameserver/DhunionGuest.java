package gameserver;

import static gameserver.GameServer.json;
import static gameserver.GameServer.loginReply;
import static gameserver.GameServer.on;
import static gameserver.GameServer.session;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the game's account server (guest sign-in), part of GameServer: the guest sign-ins
 * as the dhunion channel reads them (GuestLoginData: canBind is a boolean, data.id a number; a
 * guest's logintype is LoginType_Quick_Visitor, which the guest link and the game's bridge test
 * for). Replaces /account/guest and /account/domesticguest of GameServer when this class is loaded.
 */
final class DhunionGuest {

    private DhunionGuest() {
    }

    static {
        on("/account/guest", r -> {
            String device = r.get("mobileinfo");
            if (device.isEmpty()) return json("result", 4, "resultInfo", "no device");
            Map<String, Object> a = session("guest_" + device, "", "LoginType_Quick_Visitor", device);
            return json("result", 1, "resultInfo", "ok", "isopenguest", 1, "canBind", true, "data", loginReply(a),
                    "bindChannel", new ArrayList<>());
        });
        // a domestic guest must register with a pin first (result 20); no pin is ever accepted
        on("/account/domesticguest", r -> {
            String device = r.get("mobileinfo");
            if (device.isEmpty()) return json("result", 4, "resultInfo", "no device");
            Map<String, Object> a = session("guest_" + device, "", "LoginType_Quick_Visitor", device);
            return json("result", 20, "resultInfo", "registration needed", "canBind", false,
                    "data", json("accountid", a.get("accountid"), "mobileinfo", device));
        });
    }
}
