package com.bosch.myspin.serverimpl;

import android.graphics.Point;

import com.bosch.myspin.serverimpl.connection.connector.ConnectionState;

import java.math.BigDecimal;

/**
 * Helpers of several areas, one block each.
 */
public final class CoordinateUtils {

    // --- protocol (issue 6) ---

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

    // --- service (issue 5) ---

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
