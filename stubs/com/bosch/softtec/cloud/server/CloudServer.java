// Stand-in for the vendor cloud gateway, which can't be had: a small working server on loopback (see the class comment).
package com.bosch.softtec.cloud.server;

import com.bosch.softtec.cloud.thrift.common.nightling.session.TEstablishedSessionRequest;
import com.bosch.softtec.cloud.thrift.common.nightling.session.TInitSessionRequest;
import com.bosch.softtec.cloud.thrift.common.nightling.session.TInitSessionResponse;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TAnalyticsRequest;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TAnalyticsResponse;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TClientEvents;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TEvent;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TEventAction;
import com.bosch.softtec.cloud.thrift.myspin.file.service.TFileRequest;
import com.bosch.softtec.cloud.thrift.myspin.file.service.TFileResponse;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsMessage;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsPriority;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsRequest;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsResponse;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TOS;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TRequestInformation;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TResponseInformation;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAppCategory;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAppInfo;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAppProperties;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TClientApp;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TRegionList;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistRequest;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Stand-in for the vendor's cloud gateway, which can't be had. It listens on the loopback address,
 * speaks the client's "3.000" frames with their sessions (TBinaryProtocol structs) and answers the
 * services "whitelist", "fileservice", "analytics" and "news" from a fixture folder: whitelist.properties
 * (the whitelist, its regions and apps with their icon files) and news.properties. Each answer is
 * computed from the request: whitelist deltas by lastUpdated, files by the MD5 of their bytes,
 * analytics events checked and kept in {@link #events}. Run it with {@code main(port, fixture folder)}.
 */
public final class CloudServer implements Runnable {

    public final ServerSocket serverSocket;

    /** The accounts, user name to password. */
    public final Map<String, String> accounts;

    /** Sessions older than this are answered EXPIRED. */
    public volatile long sessionTtlMillis = 30 * 60 * 1000L;

    /** Non-zero: analytics uploads are refused with this status (e.g. 503, "try again later"). */
    public volatile int analyticsRefusal;

    /** The number of analytics uploads received, accepted or not. */
    public final AtomicInteger analyticsUploads = new AtomicInteger();

    /** The accepted analytics uploads. */
    public final List<TClientEvents> events = Collections.synchronizedList(new ArrayList<TClientEvents>());

    public final Map<String, Long> sessions = new ConcurrentHashMap<>();

    public final String customer;
    public final String whitelistName;
    public final Map<Integer, TClientApp> apps = new HashMap<>();
    public final Map<Integer, Long> modified = new HashMap<>();
    public final Set<TRegionList> regionLists = new HashSet<>();
    public final Set<TAppCategory> categories = new HashSet<>();
    /** File bytes by URI path: icons under their MD5, news resources under their message. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<TNewsMessage> news = new ArrayList<>();

    public CloudServer(final int port, final File fixture, final Map<String, String> accounts) throws IOException {
        this.accounts = accounts;
        final Properties whitelist = load(new File(fixture, "whitelist.properties"));
        customer = whitelist.getProperty("customer");
        whitelistName = whitelist.getProperty("whitelist");
        for (String key : whitelist.stringPropertyNames()) {
            final String value = whitelist.getProperty(key);
            if (key.startsWith("region.")) {
                final TRegionList region = new TRegionList();
                region.code = key.substring("region.".length());
                region.apps = new ArrayList<>();
                for (String id : value.split(",")) {
                    region.apps.add(Integer.valueOf(id.trim()));
                }
                regionLists.add(region);
            } else if (key.startsWith("category.")) {
                final TAppCategory category = new TAppCategory();
                category.name = key.substring("category.".length());
                category.apps = new ArrayList<>();
                for (String id : value.split(",")) {
                    category.apps.add(Integer.valueOf(id.trim()));
                }
                categories.add(category);
            } else if (key.matches("app\\.\\d+")) {
                // package | name | icon file | last modification (ms) | navigation
                final String[] fields = value.split("\\|");
                final TAppInfo info = new TAppInfo();
                info.setId(Integer.parseInt(key.substring(4)));
                info.appId = fields[0];
                info.name = fields[1];
                final byte[] icon = Files.readAllBytes(new File(fixture, fields[2]).toPath());
                info.icon = md5(icon);
                files.put("/whitelist/" + whitelistName + "/icon/" + info.icon, icon);
                info.setIntegratedIcon(false);
                final TAppProperties properties = new TAppProperties();
                properties.setFieldValue(TAppProperties._Fields.WHILE_MOVING, Boolean.FALSE);
                properties.setFieldValue(TAppProperties._Fields.VIRTUAL_APP, Boolean.FALSE);
                properties.setFieldValue(TAppProperties._Fields.NAVIGATION, Boolean.valueOf(fields[4]));
                info.properties = properties;
                info.osVersionBlacklist = whitelist.getProperty(key + ".osVersionBlacklist");
                final TClientApp app = new TClientApp();
                app.appInfo = info;
                apps.put(info.id, app);
                modified.put(info.id, Long.parseLong(fields[3]));
            }
        }
        final Properties newsFixture = load(new File(fixture, "news.properties"));
        for (String key : newsFixture.stringPropertyNames()) {
            // headline | summary | content | published (ms) | expires (ms) | icon file | resource files
            final String[] fields = newsFixture.getProperty(key).split("\\|");
            final long id = Long.parseLong(key.substring("news.".length()));
            final TNewsMessage message = new TNewsMessage();
            message.setFieldValue(TNewsMessage._Fields.MESSAGE_ID, id);
            message.headline = fields[0];
            message.summary = fields[1];
            message.content = fields[2];
            message.setFieldValue(TNewsMessage._Fields.PUBLISH_DATE, Long.parseLong(fields[3]));
            message.setFieldValue(TNewsMessage._Fields.EXPIRY_DATE, Long.parseLong(fields[4]));
            message.icon = ByteBuffer.wrap(Files.readAllBytes(new File(fixture, fields[5]).toPath()));
            message.priority = TNewsPriority.NORMAL;
            message.associatedResourceUris = new HashSet<>();
            for (int i = 6; i < fields.length; i++) {
                final String path = "/news/" + id + "/" + fields[i];
                files.put(path, Files.readAllBytes(new File(fixture, fields[i]).toPath()));
                message.associatedResourceUris.add("file://" + path);
            }
            news.add(message);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(final String[] args) throws IOException {
        final Map<String, String> accounts = new HashMap<>();
        accounts.put(args.length > 2 ? args[2] : "launcher", args.length > 3 ? args[3] : "launcher-secret");
        final CloudServer server = new CloudServer(Integer.parseInt(args[0]), new File(args[1]), accounts);
        System.out.println("Stand-in cloud server on 127.0.0.1:" + server.serverSocket.getLocalPort());
        server.run();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Starts accepting on a daemon thread. */
    public CloudServer start() {
        final Thread thread = new Thread(this, "CloudServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                final Thread thread = new Thread(() -> serve(socket), "CloudServer-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Answers the frames of one connection until the client closes it. */
    public void serve(final Socket socket) {
        try (Socket s = socket) {
            final DataInputStream in = new DataInputStream(s.getInputStream());
            final DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                final int version;
                try {
                    version = in.readInt();
                } catch (EOFException e) {
                    return;
                }
                final short code = in.readShort();
                final short session = in.readShort();
                final byte[] payload = new byte[in.readInt()];
                final byte[] extra = new byte[in.readInt()];
                final short payloadType = in.readShort();
                final int sequence = in.readInt();
                in.readFully(payload);
                in.readFully(extra);
                if (version / 1000 != 3) {
                    out.writeInt(3000);
                    out.writeShort(501);
                } else if (code != 1) {
                    reply(out, 421, session, new byte[0], new byte[0], payloadType, sequence);
                } else {
                    answer(out, session, payload, extra, payloadType, sequence);
                }
                out.flush();
            }
        } catch (IOException e) {
            // connection lost
        }
    }

    private void answer(final DataOutputStream out, final short session, final byte[] payload, final byte[] extra,
            final short payloadType, final int sequence) throws IOException {
        int status;
        byte[] sessionPayload = new byte[0];
        try {
            if (session == 10 || session == 11) {
                final TInitSessionRequest request = new TInitSessionRequest();
                deserialize(request, payload);
                if (request.password == null || !request.password.equals(accounts.get(request.user))) {
                    reply(out, 300, 412, sessionPayload, new byte[0], payloadType, sequence);
                    return;
                }
                final TInitSessionResponse response = new TInitSessionResponse();
                response.sessionId = UUID.randomUUID().toString();
                sessions.put(response.sessionId, System.currentTimeMillis());
                sessionPayload = serialize(response);
                status = 201;
            } else if (session == 1) {
                final TEstablishedSessionRequest request = new TEstablishedSessionRequest();
                deserialize(request, payload);
                final Long created = sessions.get(request.sessionId);
                if (created == null) {
                    status = 411;
                } else if (System.currentTimeMillis() - created > sessionTtlMillis) {
                    sessions.remove(request.sessionId);
                    status = 410;
                } else {
                    status = 200;
                }
                if (status != 200) {
                    reply(out, 300, status, sessionPayload, new byte[0], payloadType, sequence);
                    return;
                }
            } else {
                reply(out, 300, 400, sessionPayload, new byte[0], payloadType, sequence);
                return;
            }
        } catch (TException e) {
            reply(out, 300, 420, sessionPayload, new byte[0], payloadType, sequence);
            return;
        }

        final int nameLength = extra.length > 0 ? extra[0] & 0xff : 0;
        final String name = new String(extra, 1, Math.min(nameLength, Math.max(extra.length - 1, 0)), StandardCharsets.UTF_8);
        final byte[] body = Arrays.copyOfRange(extra, Math.min(1 + nameLength, extra.length), extra.length);
        final byte[] answer;
        try {
            switch (name) {
                case "whitelist":
                    answer = serialize(whitelist(deserialize(new TWhitelistRequest(), body)));
                    break;
                case "fileservice":
                    answer = serialize(file(deserialize(new TFileRequest(), body)));
                    break;
                case "analytics":
                    answer = serialize(analytics(deserialize(new TAnalyticsRequest(), body)));
                    break;
                case "news":
                    answer = serialize(news(deserialize(new TNewsRequest(), body)));
                    break;
                default:
                    reply(out, 440, status, sessionPayload, new byte[0], payloadType, sequence);
                    return;
            }
        } catch (TException e) {
            reply(out, 430, status, sessionPayload, new byte[0], payloadType, sequence);
            return;
        }
        reply(out, 300, status, sessionPayload, answer, payloadType, sequence);
    }

    private static void reply(final DataOutputStream out, final int code, final int session, final byte[] payload,
            final byte[] extra, final short payloadType, final int sequence) throws IOException {
        out.writeInt(3000);
        out.writeShort(code);
        out.writeShort(session);
        out.writeInt(payload.length);
        out.writeInt(extra.length);
        out.writeShort(payloadType);
        out.writeInt(sequence);
        out.write(payload);
        out.write(extra);
    }

    /** Status 400 if the request does not come from an Android client of a customer, else null. */
    private static TResponseInformation checkClient(final TRequestInformation info) {
        if (info == null || info.platform != TOS.ANDROID || info.customerId == null) {
            return status(400, "request information must name the Android platform and the customer");
        }
        return null;
    }

    public TWhitelistResponse whitelist(final TWhitelistRequest request) {
        final TWhitelistResponse response = new TWhitelistResponse();
        long lastUpdated = 0;
        for (long time : modified.values()) {
            lastUpdated = Math.max(lastUpdated, time);
        }
        response.responseInfo = checkClient(request.requestInfo);
        if (response.responseInfo != null) {
            return response;
        }
        if (!whitelistName.equals(request.whitelistName) || !customer.equals(request.requestInfo.customerId)) {
            response.responseInfo = status(404, "no whitelist " + request.whitelistName + " of " + request.requestInfo.customerId);
        } else if (request.lastUpdated >= lastUpdated) {
            response.responseInfo = status(120, "no changes");
        } else {
            response.responseInfo = status(0, null);
            response.customer = customer;
            response.whitelistName = whitelistName;
            response.updatedApps = new HashSet<>();
            for (Map.Entry<Integer, TClientApp> app : apps.entrySet()) {
                if (modified.get(app.getKey()) > request.lastUpdated) {
                    response.updatedApps.add(new TClientApp(app.getValue()));
                }
            }
            response.regionLists = regionLists;
            response.categories = categories;
            response.setLastUpdated(lastUpdated);
        }
        return response;
    }

    public TFileResponse file(final TFileRequest request) {
        final TFileResponse response = new TFileResponse();
        response.responseInfo = checkClient(request.requestInfo);
        if (response.responseInfo != null) {
            return response;
        }
        final String path = request.uri.startsWith("file://") ? request.uri.substring("file://".length()) : request.uri;
        final byte[] content = files.get(path);
        if (content == null) {
            response.responseInfo = status(404, "no file " + request.uri);
        } else {
            response.responseInfo = status(0, null);
            response.setContent(content);
            response.filePath = path.substring(path.lastIndexOf('/') + 1);
        }
        return response;
    }

    /**
     * Checks every event group: the required fields, and that events of one group are one START and
     * one STOP in time order or one SINGULAR event.
     */
    public TAnalyticsResponse analytics(final TAnalyticsRequest request) {
        final TAnalyticsResponse response = new TAnalyticsResponse();
        response.responseInfo = checkClient(request.requestInfo);
        if (response.responseInfo != null) {
            return response;
        }
        analyticsUploads.incrementAndGet();
        if (analyticsRefusal != 0) {
            response.responseInfo = status(analyticsRefusal, "not accepting events now");
            return response;
        }
        int count = 0;
        for (TClientEvents clientEvents : request.clientEvents) {
            final Map<String, List<TEvent>> groups = new HashMap<>();
            try {
                clientEvents.validate();
                for (TEvent event : clientEvents.events) {
                    event.validate();
                    groups.computeIfAbsent(String.valueOf(event.groupId), k -> new ArrayList<>()).add(event);
                }
            } catch (TException e) {
                response.responseInfo = status(400, "invalid events of " + clientEvents.appID + ": " + e.getMessage());
                return response;
            }
            for (List<TEvent> group : groups.values()) {
                final boolean singular = group.size() == 1 && group.get(0).eventAction == TEventAction.SINGULAR;
                final boolean pair = group.size() == 2 && group.get(0).eventAction != group.get(1).eventAction
                        && group.get(0).eventAction != TEventAction.SINGULAR && group.get(1).eventAction != TEventAction.SINGULAR
                        && (group.get(0).eventAction == TEventAction.START) == (group.get(0).timestamp <= group.get(1).timestamp);
                if (!singular && !pair) {
                    response.responseInfo = status(400, "invalid event group " + group.get(0).groupId + " of " + clientEvents.appID);
                    return response;
                }
            }
            count += clientEvents.events.size();
        }
        events.addAll(request.clientEvents);
        response.responseInfo = status(0, "accepted " + count);
        return response;
    }

    public TNewsResponse news(final TNewsRequest request) {
        final TNewsResponse response = new TNewsResponse();
        response.responseInfo = checkClient(request.requestInfo);
        if (response.responseInfo != null) {
            return response;
        }
        final long now = System.currentTimeMillis();
        response.responseInfo = status(0, null);
        response.newNewsMessages = new HashSet<>();
        response.availableNewsMessages = new HashSet<>();
        for (TNewsMessage message : news) {
            if (message.expiryDate > now) {
                response.availableNewsMessages.add(message.messageId);
                if (message.publishDate > request.lastUpdated) {
                    response.newNewsMessages.add(message);
                }
            }
        }
        response.setFieldValue(TNewsResponse._Fields.LAST_UPDATED, now);
        return response;
    }

    private static TResponseInformation status(final int statusId, final String text) {
        final TResponseInformation info = new TResponseInformation();
        info.setStatusId(statusId);
        info.statusText = text;
        return info;
    }

    private static <T extends TBase> T deserialize(final T struct, final byte[] bytes) throws TException {
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(struct, bytes);
        return struct;
    }

    private static byte[] serialize(final TBase struct) {
        try {
            return new TSerializer(new TBinaryProtocol.Factory()).serialize(struct);
        } catch (TException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Properties load(final File file) throws IOException {
        final Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    public static String md5(final byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
