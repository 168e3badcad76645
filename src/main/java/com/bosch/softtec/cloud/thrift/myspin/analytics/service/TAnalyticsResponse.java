/*
 * Holds a Thrift struct with a required TStructInformation and an optional TResponseInformation,
 * and moves it to and from a Thrift protocol. read and write pick a serializer through scheme. The
 * standard scheme writes tagged fields and skips unknown or mistyped ones on read. The tuple
 * scheme writes structInfo with no tag, then a one-bit set that says whether responseInfo follows.
 * A field counts as set only when it is non-null, and validate, which rejects a missing
 * structInfo, runs after a standard read and before a standard write.
 */
package com.bosch.softtec.cloud.thrift.myspin.analytics.service;

import com.bosch.softtec.cloud.thrift.myspin.common.TStructInformation;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TResponseInformation;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Fields are public and can be assigned directly; there is no separate isset bit vector, so
 * assigning null is the same as unsetting.
 */
public class TAnalyticsResponse implements Serializable, Cloneable, Comparable, TBase {
    public static final TStruct STRUCT_DESC = new TStruct("TAnalyticsResponse");
    /**
     * The ids 1 and 2 in these descriptors must match the cases in the standard read switch and in
     * _Fields.findByThriftId, or written fields would be skipped on read.
     */
    public static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT, (short) 1);
    public static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", TType.STRUCT, (short) 2);
    /**
     * Both factories are consulted by scheme(), which picks one per call based on the protocol.
     */
    public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TAnalyticsResponseStandardSchemeFactory();
    public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TAnalyticsResponseTupleSchemeFactory();
    /**
     * Filled once in the static block below and registered globally for this class, so it is
     * read-only.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    public TStructInformation structInfo;
    public TResponseInformation responseInfo;

    /**
     * New instances start with structInfo already set, with major version 1 and minor version 9,
     * so a fresh object passes validate; responseInfo stays null.
     */
    public TAnalyticsResponse() {
        this.structInfo = new TStructInformation();
        this.structInfo.setMajorVersion(1);
        this.structInfo.setMinorVersion(9);
    }

    /**
     * Backs deepCopy: each set field is copied through its own copy constructor, and an unset
     * field stays null in the copy.
     */
    public TAnalyticsResponse(TAnalyticsResponse other) {
        if(other.isSetStructInfo()) {
            this.structInfo = new TStructInformation(other.structInfo);
        }

        if(other.isSetResponseInfo()) {
            this.responseInfo = new TResponseInformation(other.responseInfo);
        }

    }

    /**
     * Any protocol whose getScheme() is not StandardScheme gets the tuple scheme. Each factory
     * builds a new scheme object on every getScheme call.
     */
    public static <S extends IScheme> S scheme(TProtocol protocol) {
        return (StandardScheme.class.equals(protocol.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY)
                .getScheme();
    }

    public TBase deepCopy() {
        return new TAnalyticsResponse(this);
    }

    /**
     * Resets to the same state as the no-argument constructor rather than to all nulls, so a
     * cleared struct still passes validate.
     */
    public void clear() {
        this.structInfo = new TStructInformation();
        this.structInfo.setMajorVersion(1);
        this.structInfo.setMinorVersion(9);
        this.responseInfo = null;
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    public boolean isSetResponseInfo() {
        return this.responseInfo != null;
    }

    public Object getFieldValue(TFieldIdEnum field) {
        // Dispatches on the enum ordinal, so case 0 is STRUCT_INFO and case 1 is RESPONSE_INFO;
        // reordering the _Fields constants would change this mapping.
        switch(((_Fields) field).ordinal()) {
            case 0:
                return this.structInfo;
            case 1:
                return this.responseInfo;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * The value is cast to the field's type, so a value of the wrong type throws
     * ClassCastException, while null unsets the field.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch(((_Fields) field).ordinal()) {
            case 0:
                if(value == null) {
                    this.structInfo = null;
                } else {
                    this.structInfo = (TStructInformation) value;
                }
                break;
            case 1:
                if(value == null) {
                    this.responseInfo = null;
                } else {
                    this.responseInfo = (TResponseInformation) value;
                }
        }

    }

    public boolean isSet(TFieldIdEnum field) {
        // A null field is rejected with IllegalArgumentException before the ordinal is read.
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(((_Fields) field).ordinal()) {
                case 0:
                    return this.isSetStructInfo();
                case 1:
                    return this.isSetResponseInfo();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * For each field: both unset counts as equal, one set and one unset as unequal, and both set
     * defers to that field's own equals.
     */
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        } else if(!(o instanceof TAnalyticsResponse)) {
            return false;
        }

        TAnalyticsResponse that = (TAnalyticsResponse) o;
        if(this == that) {
            return true;
        }

        boolean this_present_structInfo = this.isSetStructInfo();
        boolean that_present_structInfo = that.isSetStructInfo();
        if(this_present_structInfo || that_present_structInfo) {
            if(!this_present_structInfo || !that_present_structInfo) {
                return false;
            }

            if(!this.structInfo.equals(that.structInfo)) {
                return false;
            }
        }

        boolean this_present_responseInfo = this.isSetResponseInfo();
        boolean that_present_responseInfo = that.isSetResponseInfo();
        if(this_present_responseInfo || that_present_responseInfo) {
            if(!this_present_responseInfo || !that_present_responseInfo) {
                return false;
            }

            if(!this.responseInfo.equals(that.responseInfo)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each field folds in a presence marker and, only if set, its own hash, multiplying the
     * running value by 8191 at each step. The distinct markers for set and unset keep an unset
     * field from hashing like a set one.
     */
    public int hashCode() {
        int hashCode = 1;
        hashCode = hashCode * 8191 + (this.isSetStructInfo()?131071:524287);
        if(this.isSetStructInfo()) {
            hashCode = hashCode * 8191 + this.structInfo.hashCode();
        }
        hashCode = hashCode * 8191 + (this.isSetResponseInfo()?131071:524287);
        if(this.isSetResponseInfo()) {
            hashCode = hashCode * 8191 + this.responseInfo.hashCode();
        }
        return hashCode;
    }

    /**
     * Orders by structInfo first, then responseInfo. For each field, unset sorts before set
     * because Boolean false compares below true; for example, if responseInfo is null here and set
     * in other, the result is -1. Values are compared through TBaseHelper only when both are set.
     */
    public int compareTo(Object o) {
        TAnalyticsResponse other = (TAnalyticsResponse) o;
        // Objects of different runtime classes are ordered by class name.
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetStructInfo()) {
                    lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetResponseInfo()).compareTo(Boolean.valueOf(other.isSetResponseInfo()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetResponseInfo()) {
                        lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    /**
     * Returns null for any id other than 1 or 2.
     */
    public TFieldIdEnum fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        scheme(iprot).read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        scheme(oprot).write(oprot, this);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("TAnalyticsResponse(");
        sb.append("structInfo:");
        if(this.structInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.structInfo);
        }

        // structInfo is always printed, showing "null" when absent, while responseInfo appears
        // only when set.
        if(this.isSetResponseInfo()) {
            sb.append(", ");
            sb.append("responseInfo:");
            if(this.responseInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.responseInfo);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Only structInfo is required; its absence throws TProtocolException carrying the toString
     * output. Each nested struct that is set is validated in turn.
     */
    public void validate() throws TException {
        if(this.structInfo == null) {
            throw new TProtocolException("Required field \'structInfo\' was not present! Struct: " + this.toString());
        } else {
            if(this.structInfo != null) {
                this.structInfo.validate();
            }

            if(this.responseInfo != null) {
                this.responseInfo.validate();
            }

        }
    }

    static {
        EnumMap tmpMap = new EnumMap(_Fields.class);
        // Type byte 12 is Thrift's STRUCT type, the same one used in the field descriptors above.
        tmpMap.put(_Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte) 1, new StructMetaData((byte) 12, TStructInformation.class)));
        tmpMap.put(_Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", (byte) 2, new StructMetaData((byte) 12, TResponseInformation.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TAnalyticsResponse.class, metaDataMap);
    }

    public static enum _Fields implements TFieldIdEnum {
        STRUCT_INFO((short) 1, "structInfo"),
        RESPONSE_INFO((short) 2, "responseInfo");

        /**
         * Maps each field name to its constant; filled by the static block below.
         */
        public static final Map<String, _Fields> byName = new HashMap();
        public final short _thriftId;
        public final String _fieldName;

        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return STRUCT_INFO;
                case 2:
                    return RESPONSE_INFO;
                default:
                    return null;
            }
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public final short getThriftFieldId() {
            return this._thriftId;
        }

        public final String getFieldName() {
            return this._fieldName;
        }

        static {
            // Runs once when the enum is initialized, after all constants exist.
            for(_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field._fieldName, field);
            }

        }
    }

    public static class TAnalyticsResponseTupleSchemeFactory implements SchemeFactory {
        public TAnalyticsResponseTupleSchemeFactory() {
        }

        public IScheme getScheme() {
            return new TAnalyticsResponseTupleScheme();
        }
    }

    public static class TAnalyticsResponseTupleScheme extends TupleScheme {
        public TAnalyticsResponseTupleScheme() {
        }

        /**
         * Tuple encoding has no field ids, so structInfo is written first with no presence flag
         * and must be non-null here. A one-bit set then marks whether responseInfo follows, and
         * read must consume the same bit width in the same order.
         */
        public void write(TProtocol prot, TBase base) throws TException {
            TAnalyticsResponse struct = (TAnalyticsResponse) base;
            TTupleProtocol oprot = (TTupleProtocol) prot;
            struct.structInfo.write(oprot);
            BitSet optionals = new BitSet();
            if(struct.isSetResponseInfo()) {
                optionals.set(0);
            }

            oprot.writeBitSet(optionals, 1);
            if(struct.isSetResponseInfo()) {
                struct.responseInfo.write(oprot);
            }

        }

        /**
         * Mirrors write: structInfo is always read, then one bit. When the bit is clear,
         * responseInfo is left as it was before the read.
         */
        public void read(TProtocol prot, TBase base) throws TException {
            TAnalyticsResponse struct = (TAnalyticsResponse) base;
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.structInfo = new TStructInformation();
            struct.structInfo.read(iprot);
            BitSet incoming = iprot.readBitSet(1);
            if(incoming.get(0)) {
                struct.responseInfo = new TResponseInformation();
                struct.responseInfo.read(iprot);
            }

        }
    }

    public static class TAnalyticsResponseStandardSchemeFactory implements SchemeFactory {
        public TAnalyticsResponseStandardSchemeFactory() {
        }

        public IScheme getScheme() {
            return new TAnalyticsResponseStandardScheme();
        }
    }

    public static class TAnalyticsResponseStandardScheme extends StandardScheme {
        public TAnalyticsResponseStandardScheme() {
        }

        /**
         * Loops until the STOP field, whose type is 0. A known id is read only when its wire type
         * is 12 (STRUCT); otherwise the value is skipped, so a mistyped field or an unknown id
         * does not abort the read.
         */
        public void read(TProtocol iprot, TBase base) throws TException {
            TAnalyticsResponse struct = (TAnalyticsResponse) base;
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == 0) {
                    break;
                }

                switch(schemeField.id) {
                    case 1:
                        if(schemeField.type == 12) {
                            // A fresh instance replaces whatever structInfo held before, including
                            // the constructor's default.
                            struct.structInfo = new TStructInformation();
                            struct.structInfo.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if(schemeField.type == 12) {
                            struct.responseInfo = new TResponseInformation();
                            struct.responseInfo.read(iprot);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown ids are skipped by type, so a reader can accept input that
                        // carries fields it does not know.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }

            iprot.readStructEnd();
            // Because structInfo is not cleared before reading, this throws only when it was
            // already null and no field 1 arrived.
            struct.validate();
        }

        public void write(TProtocol oprot, TBase base) throws TException {
            TAnalyticsResponse struct = (TAnalyticsResponse) base;
            // Validating before any bytes go out means a struct without structInfo throws without
            // writing a partial struct.
            struct.validate();
            oprot.writeStructBegin(TAnalyticsResponse.STRUCT_DESC);
            if(struct.structInfo != null) {
                oprot.writeFieldBegin(TAnalyticsResponse.STRUCT_INFO_FIELD_DESC);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            // responseInfo is optional and is written only when set.
            if(struct.responseInfo != null && struct.isSetResponseInfo()) {
                oprot.writeFieldBegin(TAnalyticsResponse.RESPONSE_INFO_FIELD_DESC);
                struct.responseInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            // The STOP marker ends the field list; the standard read loop stops when it reaches
            // it.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
