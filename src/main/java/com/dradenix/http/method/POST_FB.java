/*
 * Turns RequestParams into an OkHttp POST whose body is a finished FlatBuffers Req. It copies the
 * common fields as strings and scalars into a Common table, wraps that with the caller's param
 * union in a Req, and then copies the finished bytes out of the builder. When an EncryptParams was
 * given, those bytes plus a fixed suffix are passed to it, and the returned key and value are
 * added as a query parameter. Otherwise the URL is used unchanged.
 */
package com.dradenix.http.method;

import android.text.TextUtils;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.gson.JsonObject;
import com.dradenix.http.fbbean.req.Common;
import com.dradenix.http.fbbean.req.Req;
import com.dradenix.requestcore.entity.EncryptInfo;
import com.dradenix.requestcore.entity.MJHeader;

import g.a.u0.RequestParams;
import g.a.u0.b0.RequestMethod;
import g.a.u0.z.EncryptParams;

import java.io.UnsupportedEncodingException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class POST_FB implements RequestMethod {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Null when built with the no-arg constructor, which turns signing off.
     */
    private EncryptParams encryptParamsImpl;

    public POST_FB() {
    }

    public POST_FB(EncryptParams encryptParamsImpl) {
        this.encryptParamsImpl = encryptParamsImpl;
    }

    // Signs the body with an appended salt and adds the signature to the URL query.
    private String genQueryUrl(String url, byte[] body) {
        if (!withEncrypt()) {
            return url;
        }
        try {
            EncryptInfo info = this.encryptParamsImpl.encrypt(byteMerger(body, "SALT_PLACEHOLDER".getBytes("UTF-8")));
            // If the URL can't be parsed, it is returned unsigned, and an encoding failure also
            // falls back to the plain URL.
            HttpUrl parsedUrl = HttpUrl.parse(url);
            if (parsedUrl != null) {
                HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
                urlBuilder.addQueryParameter(info.key, info.value);
                return urlBuilder.build().toString();
            }
            return url;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    private boolean withEncrypt() {
        return this.encryptParamsImpl != null;
    }

    /**
     * Concatenates two arrays: lengths 3 and 2 give a 5-byte array, with first at 0 to 2 and
     * second at 3 to 4. Neither argument may be null.
     */
    public byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[(first.length + second.length)];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    @Override
    public Request request(RequestParams requestParams) {
        Request.Builder requestBuilder = new Request.Builder();
        String url = requestParams.url;
        requestParams.fillCommon();
        JsonObject jsonObject = requestParams.common;
        // This is the same builder that already holds the caller's param table, so paramOffset is
        // still valid when Req refers to it below.
        FlatBufferBuilder fbBuilder = requestParams.fbBuilder;
        // Every string is created before startCommon, because a FlatBuffers builder can't create
        // objects while a table is open. A missing key becomes an empty string rather than an
        // absent field.
        int instlPid = fbBuilder.createString(jsonObject.get("instl_pid") == null ? "" : jsonObject.get("instl_pid").getAsString());
        int sessionId = fbBuilder.createString(jsonObject.get("session_id") == null ? "" : jsonObject.get("session_id").getAsString());
        int packageName = fbBuilder.createString(jsonObject.get("package_name") == null ? "" : jsonObject.get("package_name").getAsString());
        int token = fbBuilder.createString(jsonObject.get("token") == null ? "" : jsonObject.get("token").getAsString());
        int snsid = fbBuilder.createString(jsonObject.get("snsid") == null ? "" : jsonObject.get("snsid").getAsString());
        int language = fbBuilder.createString(jsonObject.get("language") == null ? "" : jsonObject.get("language").getAsString());
        int platform = fbBuilder.createString(jsonObject.get("platform") == null ? "" : jsonObject.get("platform").getAsString());
        int identifier = fbBuilder.createString(jsonObject.get("identifier") == null ? "" : jsonObject.get("identifier").getAsString());
        int device = fbBuilder.createString(jsonObject.get("device") == null ? "" : jsonObject.get("device").getAsString());
        int osVersion = fbBuilder.createString(jsonObject.get("os_version") == null ? "" : jsonObject.get("os_version").getAsString());
        int brand = fbBuilder.createString(jsonObject.get("brand") == null ? "" : jsonObject.get("brand").getAsString());
        int net = fbBuilder.createString(jsonObject.get("net") == null ? "" : jsonObject.get("net").getAsString());
        int pid = fbBuilder.createString(jsonObject.get("pid") == null ? "" : jsonObject.get("pid").getAsString());
        Common.startCommon(fbBuilder);
        Common.addInstlPid(fbBuilder, instlPid);
        Common.addSessionId(fbBuilder, sessionId);
        Common.addPackageName(fbBuilder, packageName);
        Common.addToken(fbBuilder, token);
        Common.addSnsid(fbBuilder, snsid);
        Common.addLanguage(fbBuilder, language);
        Common.addPlatform(fbBuilder, platform);
        Common.addIdentifier(fbBuilder, identifier);
        Common.addDevice(fbBuilder, device);
        Common.addOsVersion(fbBuilder, osVersion);
        Common.addBrand(fbBuilder, brand);
        Common.addNet(fbBuilder, net);
        Common.addPid(fbBuilder, pid);
        // installTime, uid, city_id and vip are read without null checks, so each must be present
        // in common, or get returns null and the call throws.
        Common.addInstallTime(fbBuilder, jsonObject.get("installTime").getAsLong());
        // app_version is optional: when it is missing, the field is left out of the table.
        if (jsonObject.has("app_version") && jsonObject.get("app_version") != null) {
            Common.addAppVersion(fbBuilder, jsonObject.get("app_version").getAsLong());
        }
        Common.addUid(fbBuilder, jsonObject.get("uid").getAsLong());
        Common.addCityId(fbBuilder, jsonObject.get("city_id").getAsLong());
        Common.addVip(fbBuilder, jsonObject.get("vip").getAsBoolean());
        int endCommon = Common.endCommon(fbBuilder);
        Req.startReq(fbBuilder);
        Req.addCommon(fbBuilder, endCommon);
        // paramType tags which union member paramOffset is, for example 1 for the Page table built
        // by the page request.
        Req.addParamType(fbBuilder, requestParams.paramType);
        Req.addParam(fbBuilder, requestParams.paramOffset);
        // The builder fills from the back, so after finishing, the bytes run from dataBuffer's
        // position up to its capacity.
        Req.finishReqBuffer(fbBuilder, Req.endReq(fbBuilder));
        int start = fbBuilder.dataBuffer().position();
        // Copies from the data start to the end of the buffer: capacity 1024 and start 1000 give 24 bytes.
        int size = fbBuilder.dataBuffer().capacity() - start;
        byte[] payload = new byte[size];
        fbBuilder.dataBuffer().position(start);
        fbBuilder.dataBuffer().get(payload);
        RequestBody requestBody = RequestBody.create(payload, JSON);
        // The signature covers exactly the bytes sent as the body, so it is computed from payload
        // after the copy.
        requestBuilder.url(genQueryUrl(url, payload));
        requestBuilder.method("POST", requestBody);
        requestBuilder.addHeader("xtkplatform", "Android");
        MJHeader header = requestParams.header;
        // em-token is added only when a header exists and its token is non-empty.
        if (!(header == null || TextUtils.isEmpty(header.em_token))) {
            requestBuilder.addHeader("em-token", header.em_token);
        }
        return requestBuilder.build();
    }
}
