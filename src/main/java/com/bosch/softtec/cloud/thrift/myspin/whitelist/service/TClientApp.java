/*
 * A Thrift struct that holds a required nested TAppInfo and an optional 64-bit availableSince
 * value. It supports copying, access to fields by id, equality, hashing, ordering and two wire
 * encodings. Presence of appInfo is tracked by it being non-null, and presence of availableSince
 * by bit 0 of __isset_bitfield, so the value and that bit must be kept in step. read and write
 * pass the struct to a standard scheme (tagged fields, validated) or a tuple scheme (fixed order
 * plus a presence bitset), chosen from the protocol's scheme class.
 */
package com.bosch.softtec.cloud.thrift.myspin.whitelist.service;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class TClientApp implements Serializable, Cloneable, Comparable<TClientApp>, TBase<TClientApp, TClientApp._Fields> {
    public static final TStruct STRUCT_DESC = new TStruct("TClientApp");
    /**
     * Thrift type code 12 marks a struct field, and 1 is the field id used on the wire and by
     * _Fields.findByThriftId.
     */
    public static final TField APP_INFO_FIELD_DESC = new TField("appInfo", (byte)12, (short)1);
    /**
     * Type code 10 is a Thrift i64, and 2 is the field id.
     */
    public static final TField AVAILABLE_SINCE_FIELD_DESC = new TField("availableSince", (byte)10, (short)2);
    public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TClientAppStandardSchemeFactory();
    public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TClientAppTupleSchemeFactory();
    public TAppInfo appInfo;
    public long availableSince;
    /**
     * A primitive long cannot be null, so bit 0 records whether availableSince was assigned; 0
     * means unset even when the long holds a value.
     */
    public byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public TClientApp() {
    }

    /**
     * The bitfield is copied first so presence carries over; appInfo is rebuilt through the
     * TAppInfo copy constructor only when non-null, so the copy does not hold the same nested
     * reference.
     */
    public TClientApp(TClientApp other) {
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.isSetAppInfo()) {
            this.appInfo = new TAppInfo(other.appInfo);
        }

        this.availableSince = other.availableSince;
    }

    public TClientApp deepCopy() {
        return new TClientApp(this);
    }

    /**
     * Both the bit and the value are reset, so a cleared instance compares equal to a freshly
     * constructed one.
     */
    public void clear() {
        this.appInfo = null;
        this.setAvailableSinceIsSet(false);
        this.availableSince = 0L;
    }

    public TAppInfo getAppInfo() {
        return this.appInfo;
    }

    public long getAvailableSince() {
        return this.availableSince;
    }

    public boolean isSetAppInfo() {
        return this.appInfo != null;
    }

    /**
     * Marks the field as set even for 0, which is how an explicit zero is told apart from an unset
     * field; it returns this so calls can be chained.
     */
    public TClientApp setAvailableSince(long availableSince) {
        this.availableSince = availableSince;
        this.setAvailableSinceIsSet(true);
        return this;
    }

    public boolean isSetAvailableSince() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setAvailableSinceIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    /**
     * For AVAILABLE_SINCE, a null value only clears the presence bit and leaves the old long in
     * place, where the equality, hashing and writing code ignore it. A non-null value must be a
     * Long, or the cast fails.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
        case APP_INFO:
            if (value == null) {
                this.appInfo = null;
            } else {
                this.appInfo = (TAppInfo)value;
            }
            break;
        case AVAILABLE_SINCE:
            if (value == null) {
                this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
            } else {
                this.setAvailableSince((Long)value);
            }
        }

    }

    /**
     * availableSince is returned boxed even when unset, so callers should check isSet first to
     * tell a real value from a leftover one.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
        case APP_INFO:
            return this.appInfo;
        case AVAILABLE_SINCE:
            return this.availableSince;
        default:
            throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
            case APP_INFO:
                return this.isSetAppInfo();
            case AVAILABLE_SINCE:
                return this.isSetAvailableSince();
            default:
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Each field is compared only when at least one side has it set, and set on one side only
     * means unequal. For example, two instances holding 5 and 7 with availableSince unset on both
     * still compare equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof TClientApp)) {
            return false;
        }

        TClientApp that = (TClientApp)obj;
        if (this == that) {
            return true;
        } else {
            boolean this_present_appInfo = this.isSetAppInfo();
            boolean that_present_appInfo = that.isSetAppInfo();
            if (this_present_appInfo || that_present_appInfo) {
                if (!this_present_appInfo || !that_present_appInfo) {
                    return false;
                }

                if (!this.appInfo.equals(that.appInfo)) {
                    return false;
                }
            }

            boolean this_present_availableSince = this.isSetAvailableSince();
            boolean that_present_availableSince = that.isSetAvailableSince();
            if (this_present_availableSince || that_present_availableSince) {
                if (!this_present_availableSince || !that_present_availableSince) {
                    return false;
                }

                if (this.availableSince != that.availableSince) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * This stays consistent with equals: each field adds a presence marker (131071 if set, 524287
     * if not) and then its value only when set, multiplying by 8191 at each step with int overflow
     * wrapping.
     */
    public int hashCode() {
        int hashCode = 1;
        boolean present_appInfo = this.isSetAppInfo();
        hashCode = hashCode * 8191 + (present_appInfo ? 131071 : 524287);
        if (present_appInfo) {
            hashCode = hashCode * 8191 + this.appInfo.hashCode();
        }

        hashCode = hashCode * 8191 + (this.isSetAvailableSince() ? 131071 : 524287);
        if (this.isSetAvailableSince()) {
            hashCode = hashCode * 8191 + TBaseHelper.hashCode(this.availableSince);
        }

        return hashCode;
    }

    /**
     * Fields are ordered by id, first by presence and then by value; because false sorts before
     * true, an instance missing a field orders before one that has it.
     */
    public int compareTo(TClientApp other) {
        if (!TClientApp.class.equals(other.getClass())) {
            return TClientApp.class.getName().compareTo(TClientApp.class.getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetAppInfo()).compareTo(other.isSetAppInfo());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetAppInfo()) {
                    lastComparison = TBaseHelper.compareTo(this.appInfo, other.appInfo);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetAvailableSince()).compareTo(other.isSetAvailableSince());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetAvailableSince()) {
                        lastComparison = TBaseHelper.compareTo(this.availableSince, other.availableSince);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    /**
     * Returns null for an unknown id, which the scheme readers do not consult; they switch on the
     * raw id themselves.
     */
    public _Fields fieldForId(int fieldId) {
        return TClientApp._Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        scheme(iprot).read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        scheme(oprot).write(oprot, this);
    }

    /**
     * appInfo is always printed, as "null" when absent, while availableSince appears only when
     * set, so an unset zero is not shown as a value.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TClientApp(");
        boolean first = true;
        sb.append("appInfo:");
        if (this.appInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.appInfo);
        }

        first = false;
        if (this.isSetAvailableSince()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("availableSince:");
            sb.append(this.availableSince);
            first = false;
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Only appInfo is required; its own validate runs next so nested required fields are checked
     * too. availableSince is never checked.
     */
    public void validate() throws TException {
        if (this.appInfo == null) {
            throw new TProtocolException("Required field 'appInfo' was not present! Struct: " + this.toString());
        } else {
            if (this.appInfo != null) {
                this.appInfo.validate();
            }

        }
    }

    /**
     * Only a protocol whose scheme is exactly StandardScheme gets the standard encoding; any other
     * scheme class falls to the tuple factory. Each call builds a new scheme object.
     */
    public static <S extends IScheme> S scheme(TProtocol proto) {
        return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    static {
        // The map is keyed by the enum, made unmodifiable, and registered with FieldMetaData under
        // this class so generic Thrift code can look up field names, requirement levels and types.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(TClientApp._Fields.APP_INFO, new FieldMetaData("appInfo", (byte)1, new StructMetaData((byte)12, TAppInfo.class)));
        tmpMap.put(TClientApp._Fields.AVAILABLE_SINCE, new FieldMetaData("availableSince", (byte)2, new FieldValueMetaData((byte)10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TClientApp.class, metaDataMap);
    }

    public static enum _Fields implements TFieldIdEnum {
        APP_INFO((short)1, "appInfo"),
        AVAILABLE_SINCE((short)2, "availableSince");

        /**
         * Filled by the static block below, which runs after all enum constants are constructed.
         */
        public static final Map<String, _Fields> byName = new HashMap();
        public final short _thriftId;
        public final String _fieldName;

        /**
         * Unknown ids return null rather than throwing, so a caller can treat them as fields to
         * skip.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
            case 1:
                return APP_INFO;
            case 2:
                return AVAILABLE_SINCE;
            default:
                return null;
            }
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field._fieldName, field);
            }

        }
    }

    public static class TClientAppTupleSchemeFactory implements SchemeFactory {
        public TClientAppTupleSchemeFactory() {
        }

        public TClientAppTupleScheme getScheme() {
            return new TClientAppTupleScheme();
        }
    }

    public static class TClientAppTupleScheme extends TupleScheme<TClientApp> {
        public TClientAppTupleScheme() {
        }

        /**
         * There are no field headers, so reader and writer must agree on order: appInfo, then a
         * one-bit bitset, then the i64 only when bit 0 is set. appInfo is written unconditionally
         * because it is required.
         */
        public void write(TProtocol prot, TClientApp struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            struct.appInfo.write(oprot);
            BitSet optionals = new BitSet();
            if (struct.isSetAvailableSince()) {
                optionals.set(0);
            }

            // The width of 1 is the count of optional fields and must match readBitSet(1) in read.
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetAvailableSince()) {
                oprot.writeI64(struct.availableSince);
            }

        }

        /**
         * Mirrors write exactly: a new TAppInfo is always built and filled first, then the bitset
         * decides whether an i64 follows. validate is not called on this path.
         */
        public void read(TProtocol prot, TClientApp struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.appInfo = new TAppInfo();
            struct.appInfo.read(iprot);
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.availableSince = iprot.readI64();
                struct.setAvailableSinceIsSet(true);
            }

        }
    }

    public static class TClientAppStandardSchemeFactory implements SchemeFactory {
        public TClientAppStandardSchemeFactory() {
        }

        public TClientAppStandardScheme getScheme() {
            return new TClientAppStandardScheme();
        }
    }

    public static class TClientAppStandardScheme extends StandardScheme<TClientApp> {
        public TClientAppStandardScheme() {
        }

        /**
         * Reads tagged fields until a STOP header (type 0). A known id with the expected type is
         * decoded; a known id with a different type, or an unknown id, is skipped so the stream
         * stays aligned. For example, id 2 arriving as type 8 is skipped and availableSince stays
         * unset.
         */
        public void read(TProtocol iprot, TClientApp struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    // Validation runs only after the whole struct is consumed, so a stream lacking
                    // field 1 throws here after reading rather than partway through.
                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                case 1:
                    if (schemeField.type == 12) {
                        // A fresh TAppInfo is created for each occurrence, so a repeated field 1
                        // replaces any earlier value.
                        struct.appInfo = new TAppInfo();
                        struct.appInfo.read(iprot);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if (schemeField.type == 10) {
                        struct.availableSince = iprot.readI64();
                        struct.setAvailableSinceIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        /**
         * Validating first means a missing appInfo throws before any bytes are written for this
         * struct.
         */
        public void write(TProtocol oprot, TClientApp struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(TClientApp.STRUCT_DESC);
            if (struct.appInfo != null) {
                oprot.writeFieldBegin(TClientApp.APP_INFO_FIELD_DESC);
                struct.appInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            // An unset availableSince is left out entirely, so a reader keeps its own bit clear
            // instead of receiving a stale value.
            if (struct.isSetAvailableSince()) {
                oprot.writeFieldBegin(TClientApp.AVAILABLE_SINCE_FIELD_DESC);
                oprot.writeI64(struct.availableSince);
                oprot.writeFieldEnd();
            }

            // The STOP marker is what ends the reader's loop; without it the reader would go on
            // into the following data.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
