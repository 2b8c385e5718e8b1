// Server stand-in (test sources): start-up RPCs — client version, registration (the ad configuration is AdsRpc's).
package localserver.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import localserver.Rpc;
import localserver.RpcCall;
import localserver.RpcException;
import localserver.User;

public class StartRpc {

    /** Latest release (data.json "version"): vcode, desc, durl, cisupdate ("1" forced), appKey, secret, newUi. */
    @Rpc("news.ClientHandler.getClientVersion")
    public JsonObject getClientVersion(RpcCall call) {
        return call.store.data().getAsJsonObject("version").deepCopy();
    }

    /**
     * type 0 = guest of this device (deviceid, else imei), 1 = phone, 2 = WeChat, 3 = QQ (unionid). An account
     * registered before is found again and keeps its id (isnew "0").
     */
    @Rpc("news.UserBaseHandler.doRegistNew")
    public JsonObject doRegistNew(RpcCall call) {
        int type = call.integer("type", 0);
        User user;
        boolean isNew = false;
        if (type == 0) {
            String device = call.string("deviceid", "");
            if (device.isEmpty()) {
                device = call.string("imei", "");
            }
            user = device.isEmpty() ? null : call.store.guestByDevice(device);
            if (user == null) {
                user = call.store.createUser();
                user.type = 0;
                user.deviceId = device;
                user.nick = "游客" + user.id;
                isNew = true;
            }
        } else if (type >= 1 && type <= 3) {
            String unionId = call.string("unionid", "");
            if (unionId.isEmpty()) {
                throw new RpcException(400, "账号不能为空");
            }
            user = call.store.userByUnionId(type, unionId);
            if (user == null) {
                user = call.store.createUser();
                user.type = type;
                user.unionId = unionId;
                user.deviceId = call.string("deviceid", "");
                if (type == 1) {
                    user.phone = unionId;
                }
                String nick = call.string("nick", "");
                user.nick = nick.isEmpty() ? "用户" + user.id : nick;
                user.avatar = call.string("headimg", "");
                user.gender = call.integer("gender", 0);
                isNew = true;
            }
        } else {
            throw new RpcException(400, "不支持的注册方式");
        }
        JsonObject result = new JsonObject();
        result.addProperty("userid", user.id);
        result.addProperty("usertype", user.type);
        result.addProperty("isnew", isNew ? "1" : "0");
        result.addProperty("nick", user.nick);
        result.addProperty("pcid", user.inviteCode);
        result.addProperty("points", String.valueOf(user.gold));
        result.addProperty("inviteCode", user.masterId != null ? 1 : 0);
        return result;
    }
}
