/*
 * Stand-in head unit (not product code): a car's head unit is a device these machines lack. This
 * plain replacement speaks the client side of the projection protocol, versions 1.0, 1.1, 1.2 and
 * 2.0, over a TCP connection on loopback that it offers by a UDP announcement (the network path),
 * or over any stream pair, such as one end of a local socket pair handed to the phone as the
 * accessory's file descriptor (the USB path). It sends its version and init, asks for a frame,
 * checks that the frame update decodes and asks for the next one whenever a frame arrives, tells
 * its infotainment name (1.2 and 2.0), sends a touch in the middle of the first frame and the
 * first soft key that the phone offered, answers pings and disconnects, or, if told to stay, keeps
 * answering pings until disconnect() is called. Given a language, it asks on 1.2 and 2.0 for the
 * app list in it and for the icons of the listed apps. From 1.1 on it offers navigate-to;
 * on 2.0 it keeps the vehicle data filters and destinations that the phone sends, and sends OEM
 * data start and OEM data when told. Every integer is little-endian, except the big-endian filter
 * ids.
 */
package com.bosch.myspin.headunit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class StandInHeadUnit {
    public static final String NAME = "Stand-in head unit";
    public final int major;
    public final int minor;
    public final int patch;
    public final int width = 800;
    public final int height = 480;

    /** Result byte of the phone's protocol acknowledge, -1 before it came. */
    public volatile int protocolResult = -1;
    /** Set once the init phase is over on both sides. */
    public volatile boolean runtime;
    /** Number of data bytes of the frame that the phone sent, -1 before one came. */
    public volatile int frameLength = -1;
    public volatile byte[] frame;
    public volatile int touchX = -1;
    public volatile int touchY = -1;
    public volatile int softkey = -1;
    public volatile int pingsAnswered;
    public volatile Throwable failure;
    /** When set before the session ends, it stays, answering pings, until disconnect(). */
    public volatile boolean stay;
    /** When set (three letters) before the session, the app list is asked for in this language. */
    public volatile String language;
    /** The listed apps by id, each with the language of its entry. */
    public final Map<String, String> apps = new ConcurrentHashMap<>();
    /** The app ids of the icons that came. */
    public final List<String> icons = new CopyOnWriteArrayList<>();
    /** The ids of the last vehicle data filter, null before one came. */
    public volatile List<Integer> vehicleDataFilter;
    /** Each destination: latitude, longitude and the seven placemark strings (joined by |). */
    public final List<String> destinations = new CopyOnWriteArrayList<>();
    private volatile boolean leaving;

    private final CountDownLatch finished = new CountDownLatch(1);
    private DataInputStream in;
    private OutputStream out;
    private boolean versionSent;
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;

    public StandInHeadUnit(final int major, final int minor, final int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    private boolean v20() {
        return major == 2;
    }

    /**
     * Network path, on a thread of its own: listens on loopback, announces itself by UDP to
     * 127.0.0.1 on udpPort until the phone connects, then runs the session.
     */
    public Thread startNetwork(final int udpPort, final String manufacturer, final String model) {
        return start(new Body() {
            @Override
            public void run() throws IOException {
                try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                     DatagramSocket udp = new DatagramSocket()) {
                    final byte[] announcement = ("{\"hostname\":\"127.0.0.1\",\"port\":" + server.getLocalPort()
                            + ",\"version\":1,\"identification\":{\"manufacturer\":\"" + manufacturer
                            + "\",\"model\":\"" + model + "\",\"vendor\":\"stand-in\",\"version\":\""
                            + major + "." + minor + "." + patch + "\"}}").getBytes(StandardCharsets.UTF_8);
                    server.setSoTimeout(200);
                    Socket socket = null;
                    for (int i = 0; socket == null && i < 100; i++) {
                        udp.send(new DatagramPacket(announcement, announcement.length, InetAddress.getByName("127.0.0.1"), udpPort));
                        try {
                            socket = server.accept();
                        } catch (final SocketTimeoutException e) {
                            // not connected yet: announce again
                        }
                    }
                    if (socket == null) {
                        throw new IOException("the phone did not connect");
                    }
                    try (Socket connection = socket) {
                        session(connection.getInputStream(), connection.getOutputStream());
                    }
                }
            }
        });
    }

    /** USB path, on a thread of its own: runs the session over the given streams and closes them. */
    public Thread startSession(final InputStream input, final OutputStream output) {
        return start(new Body() {
            @Override
            public void run() throws IOException {
                try {
                    session(input, output);
                } finally {
                    output.close();
                    input.close();
                }
            }
        });
    }

    /** @return true if the session ended within the time, without a failure */
    public boolean await(final long millis) throws InterruptedException {
        return finished.await(millis, TimeUnit.MILLISECONDS) && failure == null;
    }

    private interface Body {
        void run() throws IOException;
    }

    private Thread start(final Body body) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    body.run();
                } catch (final Throwable e) {
                    failure = e;
                } finally {
                    finished.countDown();
                }
            }
        }, "stand-in head unit");
        thread.start();
        return thread;
    }

    private void session(final InputStream input, final OutputStream output) throws IOException {
        in = new DataInputStream(input);
        out = output;
        // The phone opens with a ping; the version answers it.
        expect(128);
        send(1, le(6).putShort((short) major).putShort((short) minor).putShort((short) patch));
        versionSent = true;
        protocolResult = expect(2).get() & 0xff;
        if (protocolResult != 1) {
            throw new IOException("protocol version refused: " + protocolResult);
        }
        sendClientInit();
        expect(12);
        final ByteBuffer serverInit = expect(14);
        if (!v20()) {
            skipString(serverInit);
            serverInit.get();
        }
        final int softkeys = serverInit.get() & 0xff;
        final int firstSoftkey = softkeys > 0 ? serverInit.get() & 0xff : 0;
        if (major == 2 || minor >= 2) {
            expect(18);
            send(17, le(1).put((byte) 1));
        }
        runtime = true;
        requestFrame();
        readFrame(expect(26));
        if (major == 2 || minor >= 2) {
            sendInfotainmentName();
        }
        sendTouch(frameX + frameWidth / 2, frameY + frameHeight / 2);
        sendSoftkey(firstSoftkey);
        out.flush();
        if (language != null && (major == 2 || minor >= 2)) {
            requestApps();
        }
        try {
            while (stay) {
                expect(-1);
            }
        } catch (final IOException e) {
            if (!leaving) {
                throw e;
            }
        }
    }

    /** Ends a session that stays by closing the connection. */
    public void disconnect() throws IOException {
        leaving = true;
        in.close();
    }

    private void sendClientInit() throws IOException {
        final byte[] name = NAME.getBytes(StandardCharsets.UTF_8);
        final ByteBuffer init = le(128);
        init.put((byte) 1).putShort((short) name.length).put(name);
        init.putShort((short) width).putShort((short) height);
        if (major == 1 && minor == 0) {
            // compression none, pixel format RGB565, little-endian pixels, no capabilities
            init.put((byte) 0).put((byte) 2).put((byte) 2).putInt(0);
        } else {
            // physical size in mm, navigate-to (capability bit 1), RGB565 little-endian uncompressed
            // at depth 16, uncompressed frames supported, no custom data keys
            init.putShort((short) 200).putShort((short) 120).putInt(2);
            init.put((byte) 2).put((byte) 2).putInt(0).put((byte) 16);
            init.putInt(4).put((byte) 0);
            if (major == 2 || minor >= 2) {
                // no focus-control keys
                init.put((byte) 0);
            }
        }
        send(11, init);
    }

    /** Custom data of the string channel (1) under key 5, the infotainment name, as a UTF-8 string value. */
    private void sendInfotainmentName() throws IOException {
        final byte[] name = NAME.getBytes(StandardCharsets.UTF_8);
        send(67, le(8 + name.length).put((byte) 1).putShort((short) 5).putShort((short) (3 + name.length))
                .put((byte) 1).putShort((short) name.length).put(name));
    }

    private void requestFrame() throws IOException {
        final ByteBuffer request = le(32);
        if (v20()) {
            request.putInt((int) System.currentTimeMillis());
        }
        request.putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height).put((byte) 0);
        send(25, request);
    }

    private void readFrame(final ByteBuffer update) throws IOException {
        if (v20()) {
            update.getInt();
        }
        if ((update.get() & 0xff) < 1) {
            throw new IOException("frame update without a rectangle");
        }
        frameX = update.getShort() & 0xffff;
        frameY = update.getShort() & 0xffff;
        frameWidth = update.getShort() & 0xffff;
        frameHeight = update.getShort() & 0xffff;
        if (major == 2 || minor >= 1) {
            // frame properties, then two bytes
            update.position(update.position() + 7 + 2);
        }
        final int length = update.getInt();
        if (length < 0 || length > update.remaining()) {
            throw new IOException("frame data of " + length + " bytes in " + update.remaining());
        }
        final byte[] data = new byte[length];
        update.get(data);
        frame = data;
        frameLength = length;
        requestFrame();
    }

    /** Asks for the app list in its language and for the icons of all listed apps at once. */
    private void requestApps() throws IOException {
        send(69, le(3).put(language.getBytes(StandardCharsets.US_ASCII)));
        final ByteBuffer list = expect(70);
        final ByteArrayOutputStream iconRequests = new ByteArrayOutputStream();
        for (int i = list.getInt(); i > 0; i--) {
            final String id = readString(list);
            // name, type, two strings, the categories and two bytes
            readString(list);
            list.getInt();
            readString(list);
            readString(list);
            final int categories = list.get() & 0xff;
            list.position(list.position() + categories * 4 + 2);
            final byte[] entryLanguage = new byte[3];
            list.get(entryLanguage);
            apps.put(id, new String(entryLanguage, StandardCharsets.US_ASCII));
            final byte[] name = id.getBytes(StandardCharsets.UTF_8);
            // 16 x 16 pixels, RGB565 little-endian at 2 bytes a pixel, then the app's id
            iconRequests.write(packet(71, le(14 + name.length).putShort((short) 16).putShort((short) 16)
                    .put((byte) 2).put((byte) 2).putInt(2).put((byte) 0).put((byte) 1).putShort((short) name.length).put(name)));
        }
        send(iconRequests.toByteArray());
        for (int i = apps.size(); i > 0; i--) {
            icons.add(readString(expect(72)));
        }
    }

    /** Tells the phone that the car starts its OEM data (2.0 request 6). */
    public void startOemData() throws IOException {
        send(162, le(9).put((byte) 6).putInt(0).putInt(0));
    }

    /** Sends OEM data (2.0). */
    public void sendOemData(final int id, final byte[] data) throws IOException {
        send(161, le(6 + data.length).putInt(id).putShort((short) data.length).put(data));
    }

    /** Keeps the vehicle data filters and navigation destinations that the phone sends on 2.0. */
    private void keep(final int type, final ByteBuffer body) {
        if (type == 54) {
            final List<Integer> ids = new ArrayList<>();
            for (int i = body.getShort() & 0xffff; i > 0; i--) {
                ids.add(body.order(ByteOrder.BIG_ENDIAN).getInt());
            }
            vehicleDataFilter = ids;
        } else if (type == 52) {
            // the text for the car, then latitude and longitude as mantissa and decimal exponent
            readString(body);
            final StringBuilder destination = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                destination.append(BigDecimal.valueOf(body.getLong(), -body.get()).toPlainString()).append(' ');
            }
            for (int i = 0; i < 7; i++) {
                destination.append(i > 0 ? "|" : "").append(readString(body));
            }
            destinations.add(destination.toString());
        }
    }

    private void sendTouch(final int x, final int y) throws IOException {
        final ByteBuffer touch = le(32);
        // one touch: action 1 (down), position, pointer id 0
        touch.put((byte) 1).put((byte) 1).putShort((short) x).putShort((short) y).putInt(0);
        if (major == 2 || minor >= 2) {
            touch.putInt((int) System.currentTimeMillis());
        }
        if (v20()) {
            touch.putInt(0);
        }
        send(33, touch);
        touchX = x;
        touchY = y;
    }

    private void sendSoftkey(final int key) throws IOException {
        final ByteBuffer event = le(8);
        // pressed
        event.put((byte) key).put((byte) 1);
        if (v20()) {
            event.putInt(0);
        }
        send(31, event);
        softkey = key;
    }

    /** Reads packets until one of the type comes; frames are read and pings answered with their counter. */
    private ByteBuffer expect(final int type) throws IOException {
        while (true) {
            final int received = in.readUnsignedByte();
            in.readInt();
            final byte[] length = new byte[4];
            in.readFully(length);
            final byte[] payload = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
            in.readFully(payload);
            final ByteBuffer body = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
            if (v20()) {
                keep(received, ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN));
            }
            if (received == type) {
                return body;
            }
            if (received == 26) {
                readFrame(body);
            }
            if (received == 128 && versionSent) {
                send(129, le(4).putInt(body.getInt()));
                pingsAnswered++;
            }
        }
    }

    private static void skipString(final ByteBuffer buffer) {
        buffer.get();
        buffer.position(buffer.position() + (buffer.getShort() & 0xffff));
    }

    private static String readString(final ByteBuffer buffer) {
        buffer.get();
        final byte[] text = new byte[buffer.getShort() & 0xffff];
        buffer.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    private static ByteBuffer le(final int capacity) {
        return ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] packet(final int type, final ByteBuffer payload) {
        final ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(le(9).put((byte) type).putInt(0).putInt(payload.position()).array(), 0, 9);
        packet.write(payload.array(), 0, payload.position());
        return packet.toByteArray();
    }

    private void send(final int type, final ByteBuffer payload) throws IOException {
        send(packet(type, payload));
    }

    private synchronized void send(final byte[] packets) throws IOException {
        out.write(packets);
        out.flush();
    }
}
