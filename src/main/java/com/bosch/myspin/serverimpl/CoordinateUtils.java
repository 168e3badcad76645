package com.bosch.myspin.serverimpl;

import android.graphics.Point;

import com.bosch.myspin.serverimpl.connection.connector.ConnectionState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import android.util.JsonReader;
import android.util.JsonToken;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.bosch.softtec.cloud.client.sdk.myspin.util.HashTool;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TEvent;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TEventAction;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TEventType;
import com.bosch.softtec.cloud.thrift.myspin.common.TStructInformation;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TResponseInformation;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAppCategory;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TClientApp;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TRegionList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TBase;
import org.apache.thrift.TEnumHelper;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TType;

/**
 * Helpers of several areas, one block each.
 */
public final class CoordinateUtils {

    // --- protocol ---

    /**
     * Bytes per pixel of a frame pixel format: 1 RGB888, 2 RGB565, 3 ARGB8888, 4 RGBA8888.
     */
    public static int bytesPerPixel(final int pixelFormat) {
        switch (pixelFormat) {
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 4;
        }
    }

    /**
     * The physical size of the head unit's screen, as the head unit gave it.
     */
    public static Point toPoint(final ConnectionState connectionState, final int width, final int height) {
        return new Point(width, height);
    }

    /** Latitude or longitude as the 1.2 protocol's mantissa and exponent. */
    public static app.packet.Decimal toDecimal(final double value) {
        final BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        final app.packet.Decimal result = new app.packet.Decimal();
        result.mantissa = new app.packet.Int64(decimal.unscaledValue().longValue());
        result.exponent = new app.packet.Int8(-decimal.scale());
        return result;
    }

    /** Latitude or longitude as the 1.1 protocol's mantissa and exponent. */
    public static app.net.packet.Decimal toNetDecimal(final double value) {
        final BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        final app.net.packet.Decimal result = new app.net.packet.Decimal();
        result.mantissa = new app.net.packet.Int64(decimal.unscaledValue().longValue());
        result.exponent = new app.net.packet.Int8(-decimal.scale());
        return result;
    }

    /** Latitude or longitude as the 2.0 protocol's mantissa and exponent. */
    public static app.protocol.packet.Decimal toProtocolDecimal(final double value) {
        final BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        final app.protocol.packet.Decimal result = new app.protocol.packet.Decimal();
        result.mantissa = new app.protocol.packet.Int64(decimal.unscaledValue().longValue());
        result.exponent = new app.protocol.packet.Int8(-decimal.scale());
        return result;
    }

    // --- launcher ---

    /**
     * A keyboard of the head unit, by its id.
     */
    public static final class KeyboardInfo {
        public final String keyboardId;

        public KeyboardInfo(final String keyboardId) {
            this.keyboardId = keyboardId;
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof KeyboardInfo && keyboardId.equals(((KeyboardInfo) o).keyboardId);
        }

        @Override
        public int hashCode() {
            return keyboardId.hashCode();
        }
    }

    /**
     * @return the keyboards that the service can show on the head unit
     */
    public static List<KeyboardInfo> getKeyboardInfos() {
        final List<KeyboardInfo> keyboards = new ArrayList<>();
        for (String language : new String[]{"en", "de", "es", "fr", "nl", "pt", "ru", "ko", "ar", "ja", "pinyin"}) {
            keyboards.add(new KeyboardInfo("com.bosch.myspin.keyboard." + language));
        }
        return keyboards;
    }

    // --- cloud ---

    public static byte[] readFile(final File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readFully(in);
        }
    }

    public static byte[] readFully(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    /**
     * Writes the bytes to the path, creating its folders; null content writes nothing.
     */
    public static void writeFile(final String path, final byte[] content) throws IOException {
        if (content == null) {
            return;
        }
        final File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
    }

    public static void deleteFile(final File file) {
        file.delete();
    }

    public static void deleteRecursively(final File file) throws IOException {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Could not delete " + file);
        }
    }

    /**
     * Whether the data's MD5 is the given hex string (file names of icons are their MD5).
     */
    public static boolean matchesHash(final byte[] data, final String md5hex) {
        return HashTool.md5Hex(data).equalsIgnoreCase(md5hex);
    }

    /**
     * The wire form of a recorded event; type and action map by name.
     */
    public static TEvent toThrift(final AnalyticsEvent event) throws IllegalArgumentException {
        if (event.eventType == null || event.eventAction == null) {
            throw new IllegalArgumentException("Event without type or action: " + event);
        }
        final TEvent result = new TEvent();
        result.setEventType(TEventType.valueOf(event.eventType.name()));
        result.setEventAction(TEventAction.valueOf(event.eventAction.name()));
        result.setTimestamp(event.timestamp);
        result.setTimeOffset(event.createdOffset);
        result.setGroupId(event.groupId);
        result.setParentGroupId(event.parentGroupId);
        if (event.region != null) {
            result.setRegion(event.region.getIsoCode());
        }
        if (event.language != null) {
            result.setLanguage(event.language.getIsoCode());
        }
        result.setLauncherId(event.launcherId);
        result.setLauncherVersion(event.launcherVersion);
        result.setCloudSdkVersion(event.cloudSdkVersion);
        if (event.payload != null) {
            result.setPayload(event.payload);
        }
        if (event.properties != null && !event.properties.isEmpty()) {
            final Map<String, String> properties = new HashMap<>();
            for (AnalyticsEventProperty property : event.properties) {
                properties.put(property.key, property.value);
            }
            result.setProperties(properties);
        }
        return result;
    }

    public static TStructInformation readStructInfo(final JsonReader reader) throws IOException {
        return readStruct(reader, new TStructInformation());
    }

    public static TResponseInformation readResponseInfo(final JsonReader reader) throws IOException {
        return readStruct(reader, new TResponseInformation());
    }

    public static Set<TClientApp> readClientApps(final JsonReader reader) throws IOException {
        return (Set<TClientApp>) readValue(reader, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TClientApp.class)));
    }

    public static Set<TRegionList> readRegionLists(final JsonReader reader) throws IOException {
        return (Set<TRegionList>) readValue(reader, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TRegionList.class)));
    }

    public static Set<TAppCategory> readCategories(final JsonReader reader) throws IOException {
        return (Set<TAppCategory>) readValue(reader, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TAppCategory.class)));
    }

    /**
     * Reads a struct written by TSimpleJSONProtocol: fields by name, as the struct's Thrift
     * metadata describes them; unknown names are skipped.
     */
    public static <T extends TBase> T readStruct(final JsonReader reader, final T struct) throws IOException {
        final Map<? extends TFieldIdEnum, FieldMetaData> fields = FieldMetaData.getStructMetaDataMap(struct.getClass());
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            TFieldIdEnum field = null;
            for (TFieldIdEnum candidate : fields.keySet()) {
                if (candidate.getFieldName().equals(name)) {
                    field = candidate;
                }
            }
            if (field == null) {
                reader.skipValue();
            } else {
                struct.setFieldValue(field, readValue(reader, fields.get(field).valueMetaData));
            }
        }
        reader.endObject();
        return struct;
    }

    public static Object readValue(final JsonReader reader, final FieldValueMetaData meta) throws IOException {
        switch (meta.type) {
            case TType.BOOL:
                // TSimpleJSONProtocol writes booleans as 0 and 1.
                return reader.peek() == JsonToken.BOOLEAN ? reader.nextBoolean() : reader.nextInt() != 0;
            case TType.BYTE:
                return (byte) reader.nextInt();
            case TType.I16:
                return (short) reader.nextInt();
            case TType.I32:
                return reader.nextInt();
            case TType.ENUM:
                return TEnumHelper.getByValue(((EnumMetaData) meta).enumClass, reader.nextInt());
            case TType.I64:
                return reader.nextLong();
            case TType.DOUBLE:
                return reader.nextDouble();
            case TType.STRING:
                return meta.isBinary() ? ByteBuffer.wrap(reader.nextString().getBytes(StandardCharsets.UTF_8)) : reader.nextString();
            case TType.STRUCT:
                try {
                    return readStruct(reader, ((StructMetaData) meta).structClass.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IOException(e);
                }
            case TType.LIST:
            case TType.SET:
                final Collection<Object> values = meta.type == TType.SET ? new HashSet<>() : new ArrayList<>();
                final FieldValueMetaData element = meta.type == TType.SET ? ((SetMetaData) meta).elemMetaData : ((ListMetaData) meta).elemMetaData;
                reader.beginArray();
                while (reader.hasNext()) {
                    values.add(readValue(reader, element));
                }
                reader.endArray();
                return values;
            case TType.MAP:
                final Map<Object, Object> map = new HashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), readValue(reader, ((MapMetaData) meta).valueMetaData));
                }
                reader.endObject();
                return map;
            default:
                reader.skipValue();
                return null;
        }
    }

    // --- service ---

    /**
     * Name of a MySpinService state: 0 idle, 3 connecting, 5 connected.
     */
    public static String stateToString(final int serviceState) {
        switch (serviceState) {
            case 0:
                return "IDLE";
            case 3:
                return "CONNECTING";
            case 5:
                return "CONNECTED";
            default:
                return "UNKNOWN(" + serviceState + ")";
        }
    }
}
