/*
 * Thrift struct holding two required 32-bit integers, majorVersion and minorVersion, with one bit
 * per field in __isset_bitfield recording whether the field was assigned. Serialization goes
 * through read and write, which pick a scheme from the schemes map by the protocol's scheme class.
 * The standard scheme reads tagged fields and requires both to be present. The tuple scheme writes
 * and reads the two values bare, in fixed order. _Fields maps Thrift field ids and names to the
 * two fields for the generic accessors.
 */
package com.bosch.softtec.cloud.thrift.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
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

public class TStructInformation implements TBase<com.bosch.softtec.cloud.thrift.common.TStructInformation, com.bosch.softtec.cloud.thrift.common.TStructInformation._Fields>, java.io.Serializable, Cloneable, Comparable<com.bosch.softtec.cloud.thrift.common.TStructInformation> {
    public static final TStruct STRUCT_DESC = new TStruct("TStructInformation");
    /**
     * Field headers for the standard scheme. Type 8 is Thrift's I32 and the short is the field id,
     * matching _Fields and the ids read back in the standard scheme.
     */
    public static final TField MAJOR_VERSION_FIELD_DESC = new TField("majorVersion", (byte)8, (short)1);
    public static final TField MINOR_VERSION_FIELD_DESC = new TField("minorVersion", (byte)8, (short)2);
    /**
     * Filled once in the static block with one factory per scheme; read and write look the factory
     * up by the protocol's scheme class.
     */
    public static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    /**
     * Unmodifiable after the static block, which also registers it with FieldMetaData under this
     * class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    public int majorVersion;
    public int minorVersion;
    /**
     * Bit 0 records that majorVersion was assigned and bit 1 that minorVersion was; the int fields
     * alone cannot tell an unset value from 0.
     */
    public byte __isset_bitfield = 0;

    /**
     * Sets the value and its bit together and returns this, so calls can be chained, as in new
     * TStructInformation().setMajorVersion(1).setMinorVersion(2).
     */
    public TStructInformation setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
        this.setMajorVersionIsSet(true);
        return this;
    }

    public boolean isSetMajorVersion() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Only flips bit 0 and leaves majorVersion as it is.
     */
    public void setMajorVersionIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public TStructInformation setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
        this.setMinorVersionIsSet(true);
        return this;
    }

    public boolean isSetMinorVersion() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setMinorVersionIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    /**
     * A null value clears the field's bit but keeps its old value. A non-null value must be an
     * Integer, or the cast throws ClassCastException. A null field makes the switch throw
     * NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case MAJOR_VERSION:
                if(value == null) {
                    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
                } else {
                    this.setMajorVersion(((Integer)value).intValue());
                }
                break;
            case MINOR_VERSION:
                if(value == null) {
                    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
                } else {
                    this.setMinorVersion(((Integer)value).intValue());
                }
        }

    }

    /**
     * Returns the boxed value whether or not the field's bit is set, so an unset field reads as
     * its current int, which is 0 after construction or clear.
     */
    public Object getFieldValue(_Fields field) {
        switch(field) {
            case MAJOR_VERSION:
                return Integer.valueOf(this.majorVersion);
            case MINOR_VERSION:
                return Integer.valueOf(this.minorVersion);
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException; the default branch cannot be reached
     * with the two current constants.
     */
    public boolean isSet(_Fields field) {
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case MAJOR_VERSION:
                    return this.isSetMajorVersion();
                case MINOR_VERSION:
                    return this.isSetMinorVersion();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Accepts only TStructInformation instances, subclasses included, and defers to the typed
     * overload.
     */
    public boolean equals(Object that) {
        if(that == null) {
            return false;
        } else {
            return that instanceof TStructInformation?this.equals((TStructInformation)that):false;
        }
    }

    /**
     * Both fields count as always present, so equality compares only the two ints and ignores the
     * isset bits. A struct whose majorVersion was never set equals one where it was set to 0.
     */
    public boolean equals(TStructInformation that) {
        if(that == null) {
            return false;
        } else {
            boolean this_present_majorVersion = true;
            boolean that_present_majorVersion = true;
            if(this_present_majorVersion || that_present_majorVersion) {
                if(!this_present_majorVersion || !that_present_majorVersion) {
                    return false;
                }

                if(this.majorVersion != that.majorVersion) {
                    return false;
                }
            }

            boolean this_present_minorVersion = true;
            boolean that_present_minorVersion = true;
            if(this_present_minorVersion || that_present_minorVersion) {
                if(!this_present_minorVersion || !that_present_minorVersion) {
                    return false;
                }

                if(this.minorVersion != that.minorVersion) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Hashes the list [true, majorVersion, true, minorVersion] with List.hashCode, matching equals
     * by ignoring the isset bits. For 1 and 2 the hash runs 1, then 31*1+1231=1262,
     * 31*1262+1=39123, 31*39123+1231=1214044, and finally 31*1214044+2=37635366.
     */
    public int hashCode() {
        ArrayList list = new ArrayList();
        boolean present_majorVersion = true;
        list.add(Boolean.valueOf(present_majorVersion));
        if(present_majorVersion) {
            list.add(Integer.valueOf(this.majorVersion));
        }

        boolean present_minorVersion = true;
        list.add(Boolean.valueOf(present_minorVersion));
        if(present_minorVersion) {
            list.add(Integer.valueOf(this.minorVersion));
        }

        return list.hashCode();
    }

    public TStructInformation() {
    }

    /**
     * Copies the bits and both values. With only primitive fields there is nothing deeper to copy,
     * so deepCopy just calls this.
     */
    public TStructInformation(TStructInformation other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.majorVersion = other.majorVersion;
        this.minorVersion = other.minorVersion;
    }

    public TStructInformation deepCopy() {
        return new TStructInformation(this);
    }

    /**
     * Resets each field to 0 and clears its bit, so afterwards both fields report unset.
     */
    public void clear() {
        this.setMajorVersionIsSet(false);
        this.majorVersion = 0;
        this.setMinorVersionIsSet(false);
        this.minorVersion = 0;
    }

    /**
     * Returns null for ids other than 1 and 2.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Looks up the factory for the protocol's scheme class and delegates to it; each call makes a
     * new scheme object.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Always prints both values, set or not, for example TStructInformation(majorVersion:1,
     * minorVersion:2).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TStructInformation(");
        boolean first = true;
        sb.append("majorVersion:");
        sb.append(this.majorVersion);
        first = false;
        if(!first) {
            sb.append(", ");
        }

        sb.append("minorVersion:");
        sb.append(this.minorVersion);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Orders different classes by class name. Otherwise it orders by majorVersion's bit, then its
     * value if set, then the same for minorVersion. An unset field sorts first, since false
     * compares below true. Unlike equals, the bits matter here: unset 0 against set 0 compares as
     * -1, not 0.
     */
    public int compareTo(TStructInformation other) {
        if(!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = Boolean.valueOf(this.isSetMajorVersion()).compareTo(Boolean.valueOf(other.isSetMajorVersion()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetMajorVersion()) {
                    lastComparison = TBaseHelper.compareTo(this.majorVersion, other.majorVersion);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetMinorVersion()).compareTo(Boolean.valueOf(other.isSetMinorVersion()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetMinorVersion()) {
                        lastComparison = TBaseHelper.compareTo(this.minorVersion, other.minorVersion);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    static {
        schemes.put(StandardScheme.class, new TStructInformationStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TStructInformationTupleSchemeFactory());
        EnumMap tmpMap = new EnumMap(_Fields.class);
        // Requirement type 1 is Thrift's REQUIRED and value type 8 is its I32, matching the checks
        // in the standard scheme's read.
        tmpMap.put(_Fields.MAJOR_VERSION, new FieldMetaData("majorVersion", (byte)1, new FieldValueMetaData((byte)8)));
        tmpMap.put(_Fields.MINOR_VERSION, new FieldMetaData("minorVersion", (byte)1, new FieldValueMetaData((byte)8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally under this class so Thrift metadata lookups can find it.
        FieldMetaData.addStructMetaDataMap(TStructInformation.class, metaDataMap);
    }

    /**
     * Compact form with no field headers, ids or isset data. Both ints are written in field order,
     * read must consume them in that same order, and afterwards both bits are set.
     */
    public static class TStructInformationTupleScheme extends TupleScheme<TStructInformation> {
        public TStructInformationTupleScheme() {
        }

        public void write(TProtocol prot, TStructInformation struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI32(struct.majorVersion);
            oprot.writeI32(struct.minorVersion);
        }

        public void read(TProtocol prot, TStructInformation struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.majorVersion = iprot.readI32();
            struct.setMajorVersionIsSet(true);
            struct.minorVersion = iprot.readI32();
            struct.setMinorVersionIsSet(true);
        }
    }

    public static class TStructInformationTupleSchemeFactory implements SchemeFactory {
        public TStructInformationTupleSchemeFactory() {
        }

        public IScheme getScheme() {
            return new TStructInformationTupleScheme();
        }
    }

    public static class TStructInformationStandardScheme extends StandardScheme<TStructInformation> {
        public TStructInformationStandardScheme() {
        }

        /**
         * Reads field headers until a STOP header (type 0). It stores fields 1 and 2 when their
         * type is I32 and skips unknown ids or mismatched types, so extra fields are tolerated.
         * After STOP both bits must be set, or it throws TProtocolException; majorVersion is
         * checked first.
         */
        public void read(TProtocol iprot, TStructInformation struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    if(struct.isSetMajorVersion()) {
                        if(struct.isSetMinorVersion()) {
                            return;
                        }

                        throw new TProtocolException("Required field \'minorVersion\' was not found in serialized data! Struct: " + this.toString());
                    }

                    throw new TProtocolException("Required field \'majorVersion\' was not found in serialized data! Struct: " + this.toString());
                }

                switch(schemeField.id) {
                    case 1:
                        if(schemeField.type == 8) {
                            struct.majorVersion = iprot.readI32();
                            struct.setMajorVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if(schemeField.type == 8) {
                            struct.minorVersion = iprot.readI32();
                            struct.setMinorVersionIsSet(true);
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
         * Writes both fields with their headers whatever their bits, then the STOP marker that
         * ends the loop in read.
         */
        public void write(TProtocol oprot, TStructInformation struct) throws TException {
            oprot.writeStructBegin(TStructInformation.STRUCT_DESC);
            oprot.writeFieldBegin(TStructInformation.MAJOR_VERSION_FIELD_DESC);
            oprot.writeI32(struct.majorVersion);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(TStructInformation.MINOR_VERSION_FIELD_DESC);
            oprot.writeI32(struct.minorVersion);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    public static class TStructInformationStandardSchemeFactory implements SchemeFactory {
        public TStructInformationStandardSchemeFactory() {
        }

        public IScheme getScheme() {
            return new TStructInformationStandardScheme();
        }
    }

    /**
     * Maps Thrift field ids and names to this struct's two fields; the static block below fills
     * byName from every constant.
     */
    public static enum _Fields implements TFieldIdEnum {
        MAJOR_VERSION((short)1, "majorVersion"),
        MINOR_VERSION((short)2, "minorVersion");

        public static final Map<String, _Fields> byName = new HashMap();
        public final short _thriftId;
        public final String _fieldName;

        /**
         * Unknown ids yield null rather than an exception, and fieldForId passes that null on.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return MAJOR_VERSION;
                case 2:
                    return MINOR_VERSION;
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
            // Keys byName by field name, for example "minorVersion" to MINOR_VERSION.
            Iterator iterator = EnumSet.allOf(_Fields.class).iterator();

            while(iterator.hasNext()) {
                _Fields field = (_Fields)iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
