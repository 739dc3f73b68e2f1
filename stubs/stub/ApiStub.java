/*
 * Stand-in for the app's API server (/em-server/...), which cannot be had: loopback only, state in
 * memory, answers computed from what was sent. Requests without the request core's signature get
 * 403. Also serves the WeChat stand-in (WxStub) at /sns/.
 */
package stub;

import com.dradenix.http.fbbean.req.Page;
import com.dradenix.http.fbbean.req.Req;
import com.dradenix.http.fbbean.rsp.BaseRsp;
import com.dradenix.http.fbbean.rsp.Rsp;
import com.dradenix.http.msg.bean.MsgResp;
import com.dradenix.http.msg.bean.MsgResp.DataDTO.UmsDTO;
import com.dradenix.http.tent.bean.EMMaterialResResp;
import com.dradenix.http.tent.bean.TentConfigInfoResp;
import com.dradenix.http.tent.bean.TentSeatsInfoResp;
import com.dradenix.http.usercenter.resp.HxUserInfo;
import com.dradenix.requestcore.entity.EncryptInfo;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiStub {
    private static final Gson GSON = new Gson();

    public static class User {
        public String snsId, name, hx, nick, sourceId, sourceName, albumId;
        public int sex, type;
        public boolean online;
    }

    public final Map<String, User> users = new HashMap<>();
    // seats 0..8: occupant sns id (or null) and the style id its tent shows
    public final String[] seats = new String[9];
    public final String[] styles = new String[9];
    public final List<UmsDTO> messages = new ArrayList<>();
    // the last page request, and the last em-token header
    public volatile Req lastPage;
    public volatile String lastEmToken;
    private byte[] material;
    private String materialMd5;
    private HttpServer server;

    public static ApiStub start(int port) throws IOException {
        ApiStub stub = new ApiStub();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/em-server/", stub::handle);
        stub.server.createContext("/sns/", new WxStub());
        stub.server.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User addUser(String snsId, String name, String nick, int sex) {
        User user = user(snsId);
        user.name = name;
        user.nick = nick;
        user.sex = sex;
        return user;
    }

    // Puts the user in seat n, out of any seat they held.
    public synchronized void seat(int n, String snsId) {
        int old = seatOf(snsId);
        if (old >= 0) seats[old] = null;
        seats[n] = snsId;
    }

    public synchronized void setMaterial(byte[] zip) throws NoSuchAlgorithmException {
        material = zip;
        materialMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/em-server/".length());
        if (path.equals("tent/material.zip")) {
            reply(exchange, material == null ? 404 : 200, material == null ? new byte[0] : material);
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        lastEmToken = exchange.getRequestHeaders().getFirst("em-token");
        byte[] salted = Arrays.copyOf(body, body.length + 16);
        System.arraycopy("SALT_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 0, salted, body.length, 16);
        EncryptInfo sign = new g.a.u0.z.EncryptParamsImpl().encrypt(salted);
        if (!(sign.key + "=" + sign.value).equals(exchange.getRequestURI().getQuery())) {
            reply(exchange, 403, new byte[0]);
            return;
        }
        if (path.equals("page")) {
            reply(exchange, 200, page(body));
            return;
        }
        JsonObject in = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String asker = in.getAsJsonObject("common").get("snsid").getAsString();
        Object out = switch (path) {
            case "userMsg" -> userMsg(in, asker);
            case "userOnline" -> userOnline(in, asker);
            case "tent/seats" -> seats(in.get("page").getAsInt(), asker);
            case "tent/seatStatus" -> seatStatus(str(in, "tentId"), asker);
            case "tent/config" -> config(asker);
            case "tent/modify" -> modify(str(in, "tentId"), str(in, "tentInfo"), asker);
            case "tent/material" -> material(str(in, "md5"));
            default -> null;
        };
        if (out == null) reply(exchange, 404, new byte[0]);
        else reply(exchange, 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private byte[] page(byte[] body) {
        Req req = Req.getRootAsReq(ByteBuffer.wrap(body));
        lastPage = req;
        Page page = (Page) req.param(new Page());
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int desc = builder.createString("page " + page.pageType() + ": " + page.pageKey());
        Rsp.finishRspBuffer(builder, Rsp.createRsp(builder, BaseRsp.createBaseRsp(builder, 0, desc), (byte) 0, 0));
        return builder.sizedByteArray();
    }

    private JsonElement userMsg(JsonObject in, String asker) {
        MsgResp resp = rc(new MsgResp(), 0, null);
        long to = in.get("toSnsId").getAsLong();
        if (in.get("actionType").getAsInt() == 1) {
            UmsDTO msg = new UmsDTO();
            msg.id = UUID.randomUUID().toString();
            msg.fromSnsId = Long.parseLong(asker);
            msg.snsId = to;
            msg.title = str(in, "fromName");
            msg.type = in.get("type").getAsInt();
            msg.ctime = System.currentTimeMillis();
            // an answer to message msgId marks that one as interacted
            String msgId = str(in, "msgId");
            for (UmsDTO old : messages) {
                if (msgId != null && msgId.equals(old.id)) old.interact = true;
            }
            messages.add(msg);
            return GSON.toJsonTree(resp);
        }
        long since = in.get("lastReqTime").getAsLong();
        int pageSize = in.get("pageSize").getAsInt();
        resp.data = new MsgResp.DataDTO();
        resp.data.currentTime = System.currentTimeMillis();
        resp.data.lastReqTime = since;
        resp.data.ums = new ArrayList<>();
        // newest added first, so that equal times keep that order
        for (int i = messages.size() - 1; i >= 0; i--) {
            UmsDTO msg = messages.get(i);
            if (msg.snsId == to && msg.read == 0) resp.data.urcount++;
            if (msg.snsId == to && msg.ctime > since) resp.data.ums.add(msg);
        }
        resp.data.ums.sort(Comparator.comparingLong((UmsDTO msg) -> msg.ctime).reversed());
        if (pageSize > 0 && resp.data.ums.size() > pageSize) resp.data.ums = resp.data.ums.subList(0, pageSize);
        JsonElement answer = GSON.toJsonTree(resp);
        for (UmsDTO msg : resp.data.ums) msg.read = 1;
        return answer;
    }

    private MJBaseRespRc userOnline(JsonObject in, String asker) {
        User user = user(asker);
        user.online = true;
        user.type = in.get("type").getAsInt();
        user.sourceId = str(in, "sourceId");
        user.sourceName = str(in, "sourceName");
        user.albumId = str(in, "albumId");
        return rc(new MJBaseRespRc(), 0, null);
    }

    private TentSeatsInfoResp seats(int page, String asker) {
        TentSeatsInfoResp resp = rc(new TentSeatsInfoResp(), 0, null);
        resp.data = new TentSeatsInfoResp.DataDTO();
        resp.data.seats = new ArrayList<>();
        for (int n = 3 * page; n < 3 * page + 3; n++) {
            TentSeatsInfoResp.Seat seat = new TentSeatsInfoResp.Seat();
            seat.seatNum = n;
            seat.tentInfo = styles[n];
            if (seats[n] != null) {
                seat.online = user(seats[n]).online;
                seat.tentUser = person(seats[n]);
            }
            resp.data.seats.add(seat);
        }
        resp.data.person = person(asker);
        return resp;
    }

    // "-1" leaves, "-2" takes the first empty seat, "N" takes seat N
    private TentSeatsInfoResp seatStatus(String tentId, String asker) {
        TentSeatsInfoResp resp = new TentSeatsInfoResp();
        resp.data = new TentSeatsInfoResp.DataDTO();
        if (tentId.equals("-1")) {
            int old = seatOf(asker);
            if (old >= 0) seats[old] = null;
        } else {
            int n = tentId.equals("-2") ? Arrays.asList(seats).indexOf(null) : Integer.parseInt(tentId);
            if (n < 0) return rc(resp, 99, "没有空帐篷了");
            if (seats[n] != null && !seats[n].equals(asker)) return rc(resp, 99, "这个帐篷已经有人了");
            seat(n, asker);
            resp.data.emptyTendId = n;
        }
        resp.data.person = person(asker);
        return rc(resp, 0, null);
    }

    private TentConfigInfoResp config(String asker) {
        TentConfigInfoResp resp = rc(new TentConfigInfoResp(), 0, null);
        int seat = seatOf(asker);
        resp.data = new TentConfigInfoResp.DataDTO();
        resp.data.tentId = seat < 0 ? "" : String.valueOf(seat);
        resp.data.tentInfo = seat < 0 ? null : styles[seat];
        return resp;
    }

    private MJBaseRespRc modify(String tentId, String tentInfo, String asker) {
        int seat = seatOf(asker);
        if (seat < 0 || !String.valueOf(seat).equals(tentId)) return rc(new MJBaseRespRc(), 1, "不是你的帐篷");
        styles[seat] = tentInfo;
        return rc(new MJBaseRespRc(), 0, null);
    }

    private EMMaterialResResp material(String md5) {
        EMMaterialResResp resp = rc(new EMMaterialResResp(), 0, null);
        resp.data = new EMMaterialResResp.DataDTO();
        if (material != null) {
            resp.data.isUpdate = materialMd5.equals(md5) ? 0 : 1;
            resp.data.sourceInfo = new EMMaterialResResp.SourceInfo();
            resp.data.sourceInfo.url = url() + "/em-server/tent/material.zip";
            resp.data.sourceInfo.md5 = materialMd5;
        }
        return resp;
    }

    // The user as a tent user: status 1 and the seat when seated, else status 0.
    private HxUserInfo person(String snsId) {
        HxUserInfo info = GSON.fromJson(GSON.toJsonTree(user(snsId)), HxUserInfo.class);
        int seat = seatOf(snsId);
        info.status = seat < 0 ? 0 : 1;
        info.seatNum = Math.max(seat, 0);
        return info;
    }

    private User user(String snsId) {
        return users.computeIfAbsent(snsId, id -> {
            User user = new User();
            user.snsId = id;
            return user;
        });
    }

    private int seatOf(String snsId) {
        return Arrays.asList(seats).indexOf(snsId);
    }

    private static String str(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static <T extends MJBaseRespRc> T rc(T resp, int code, String desc) {
        resp.code = code;
        resp.desc = desc;
        return resp;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
