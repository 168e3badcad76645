/*
 * Holds a pair of 32-bit version numbers, major and minor, as a Thrift struct, with one presence
 * flag per field packed into a shared bitfield. Setters, setFieldValue and both readers set a
 * value together with its flag, while clear resets both values and flags. Serialization goes
 * through read and write, which call scheme to pick either the standard encoding (field headers
 * plus a STOP marker) or the tuple encoding (two bare ints in fixed order). The standard reader
 * rejects input that lacks either field. equals and hashCode use only the values, while compareTo
 * orders by flags first.
 */
package com.bosch.softtec.cloud.thrift.myspin.common;

@SuppressWarnings({ "ForLoopReplaceableByForEach", "FieldCanBeLocal" })
public class TStructInformation implements org.apache.thrift.TBase<TStructInformation, TStructInformation._Fields>, java.io.Serializable, Cloneable, Comparable<TStructInformation> {
  public static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("TStructInformation");

  // The ids 1 and 2 and the I32 type written here must match the ids in findByThriftId and the
  // cases in the standard reader, or written data would be skipped on reading.
  public static final org.apache.thrift.protocol.TField MAJOR_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("majorVersion", org.apache.thrift.protocol.TType.I32, (short)1);
  public static final org.apache.thrift.protocol.TField MINOR_VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("minorVersion", org.apache.thrift.protocol.TType.I32, (short)2);

  public static final org.apache.thrift.scheme.SchemeFactory STANDARD_SCHEME_FACTORY = new TStructInformationStandardSchemeFactory();
  public static final org.apache.thrift.scheme.SchemeFactory TUPLE_SCHEME_FACTORY = new TStructInformationTupleSchemeFactory();

  // Assigning these public fields directly leaves __isset_bitfield unchanged, so isSet stays false
  // unless a setter or reader marks the field.
  public int majorVersion; // required
  public int minorVersion; // required

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    MAJOR_VERSION((short)1, "majorVersion"),
    MINOR_VERSION((short)2, "minorVersion");

    /**
     * Filled once in the static block from every constant, keyed by field name; a lookup with an
     * unknown name returns null.
     */
    public static final java.util.Map<java.lang.String, TStructInformation._Fields> byName = new java.util.HashMap<java.lang.String, TStructInformation._Fields>();

    static {
      for (TStructInformation._Fields field : java.util.EnumSet.allOf(TStructInformation._Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static TStructInformation._Fields findByThriftId(int fieldId) {
      // Any id other than 1 or 2, for example 3, yields null, and the readers skip such fields
      // instead of failing.
      switch(fieldId) {
        case 1: // MAJOR_VERSION
          return MAJOR_VERSION;
        case 2: // MINOR_VERSION
          return MINOR_VERSION;
        default:
          return null;
      }
    }

    public final short _thriftId;
    public final java.lang.String _fieldName;

    _Fields(short thriftId, java.lang.String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public final short getThriftFieldId() {
      return _thriftId;
    }

    public final java.lang.String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __MAJORVERSION_ISSET_ID = 0;
  private static final int __MINORVERSION_ISSET_ID = 1;
  // Bit 0 flags majorVersion and bit 1 flags minorVersion; for example, with only minorVersion set
  // the byte holds 2, and with both set it holds 3.
  public byte __isset_bitfield = 0;
  public static final java.util.Map<TStructInformation._Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    java.util.Map<TStructInformation._Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new java.util.EnumMap<TStructInformation._Fields, org.apache.thrift.meta_data.FieldMetaData>(TStructInformation._Fields.class);
    tmpMap.put(TStructInformation._Fields.MAJOR_VERSION, new org.apache.thrift.meta_data.FieldMetaData("majorVersion", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(TStructInformation._Fields.MINOR_VERSION, new org.apache.thrift.meta_data.FieldMetaData("minorVersion", org.apache.thrift.TFieldRequirementType.REQUIRED, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    metaDataMap = java.util.Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class in Thrift's shared metadata registry, so the metadata can
    // be looked up by class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(TStructInformation.class, metaDataMap);
  }

  public TStructInformation() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TStructInformation(TStructInformation other) {
    // Copying the bitfield carries over the presence flags; both fields are primitives, so these
    // assignments make the copy fully independent.
    __isset_bitfield = other.__isset_bitfield;
    this.majorVersion = other.majorVersion;
    this.minorVersion = other.minorVersion;
  }

  public TStructInformation deepCopy() {
    return new TStructInformation(this);
  }

  @Override
  public void clear() {
    setMajorVersionIsSet(false);
    // Values go back to 0 and flags to false, matching a freshly constructed instance.
    this.majorVersion = 0;
    setMinorVersionIsSet(false);
    this.minorVersion = 0;
  }

  /**
   * Both versions are required i32 fields; they always have a value, so nothing can be missing.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  public TStructInformation setMajorVersion(int majorVersion) {
    this.majorVersion = majorVersion;
    // Returns this so calls can be chained; new
    // TStructInformation().setMajorVersion(2).setMinorVersion(1) leaves the bitfield at 3.
    setMajorVersionIsSet(true);
    return this;
  }

  /** Returns true if field majorVersion is set (has been assigned a value) and false otherwise */
  public boolean isSetMajorVersion() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __MAJORVERSION_ISSET_ID);
  }

  public void setMajorVersionIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __MAJORVERSION_ISSET_ID, value);
  }

  public TStructInformation setMinorVersion(int minorVersion) {
    this.minorVersion = minorVersion;
    setMinorVersionIsSet(true);
    return this;
  }

  /** Returns true if field minorVersion is set (has been assigned a value) and false otherwise */
  public boolean isSetMinorVersion() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __MINORVERSION_ISSET_ID);
  }

  public void setMinorVersionIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __MINORVERSION_ISSET_ID, value);
  }

  public void setFieldValue(TStructInformation._Fields field, java.lang.Object value) {
    switch (field) {
    case MAJOR_VERSION:
      // A null value clears only the flag and leaves the old number in the field; a non-null value
      // must be an Integer, or the cast throws ClassCastException.
      if (value == null) {
        __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __MAJORVERSION_ISSET_ID);
      } else {
        setMajorVersion((java.lang.Integer)value);
      }
      break;

    case MINOR_VERSION:
      if (value == null) {
        __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __MINORVERSION_ISSET_ID);
      } else {
        setMinorVersion((java.lang.Integer)value);
      }
      break;

    }
  }

  public java.lang.Object getFieldValue(TStructInformation._Fields field) {
    switch (field) {
    case MAJOR_VERSION:
      // The value is boxed and returned whether or not its flag is set, so an unset field reports
      // 0 or whatever value it last held.
      return majorVersion;

    case MINOR_VERSION:
      return minorVersion;

    }
    throw new java.lang.IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(TStructInformation._Fields field) {
    // A null field is rejected here with IllegalArgumentException before the switch is reached.
    if (field == null) {
      throw new java.lang.IllegalArgumentException();
    }

    switch (field) {
    case MAJOR_VERSION:
      return isSetMajorVersion();
    case MINOR_VERSION:
      return isSetMinorVersion();
    }
    throw new java.lang.IllegalStateException();
  }

  @Override
  public boolean equals(java.lang.Object that) {
    if (that == null)
      return false;
    if (that instanceof TStructInformation)
      return this.equals((TStructInformation)that);
    return false;
  }

  public boolean equals(TStructInformation that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    // Only the values are compared, so an instance never set, holding 0 and 0, equals one where
    // both fields were explicitly set to 0.
    if (this.majorVersion != that.majorVersion)
      return false;

    if (this.minorVersion != that.minorVersion)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int hashCode = 1;

    // Each step multiplies by 8191 and adds a value, wrapping on overflow; for major 2 and minor 1
    // the result is (8191 + 2) * 8191 + 1 = 67108864.
    hashCode = hashCode * 8191 + majorVersion;

    hashCode = hashCode * 8191 + minorVersion;

    return hashCode;
  }

  @Override
  public int compareTo(TStructInformation other) {
    // Instances of different classes are ordered by class name; a null other throws
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts unset before set, so if only this has majorVersion set the result is 1
    // and the values are never compared.
    lastComparison = java.lang.Boolean.valueOf(isSetMajorVersion()).compareTo(other.isSetMajorVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMajorVersion()) {
      // Values are compared only when both sides have the flag set, because the flags already
      // matched on the line above.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.majorVersion, other.majorVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = java.lang.Boolean.valueOf(isSetMinorVersion()).compareTo(other.isSetMinorVersion());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMinorVersion()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.minorVersion, other.minorVersion);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public TStructInformation._Fields fieldForId(int fieldId) {
    return TStructInformation._Fields.findByThriftId(fieldId);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Each call asks scheme for a new scheme object matched to the protocol, so read and write
    // carry no state between calls.
    scheme(iprot).read(iprot, this);
  }

  @Override
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    scheme(oprot).write(oprot, this);
  }

  @Override
  public java.lang.String toString() {
    // Values are printed whether or not their flags are set.
    java.lang.StringBuilder sb = new java.lang.StringBuilder("TStructInformation(");

    sb.append("majorVersion:");
    sb.append(this.majorVersion);
    sb.append(", ");
    sb.append("minorVersion:");
    sb.append(this.minorVersion);
    sb.append(")");
    return sb.toString();
  }

  public static class TStructInformationStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public TStructInformationStandardScheme getScheme() {
      return new TStructInformationStandardScheme();
    }
  }

  public static class TStructInformationStandardScheme extends org.apache.thrift.scheme.StandardScheme<TStructInformation> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, TStructInformation struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      // Field headers are read until a STOP header; a known id with a type other than I32, and any
      // unknown id, is skipped, so extra fields in the input do not break reading.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // MAJOR_VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // The flag is set only after readI32 returns, so a read that throws leaves the field
              // marked as before.
              struct.majorVersion = iprot.readI32();
              struct.setMajorVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // MINOR_VERSION
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.minorVersion = iprot.readI32();
              struct.setMinorVersionIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // readFieldEnd runs after every field, skipped ones included, but not after STOP, because
        // the loop breaks first.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type
      if (!struct.isSetMajorVersion()) {
        // Flags are not cleared at the start of read, so on a reused instance a field missing from
        // the input passes this check and keeps its old value.
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'majorVersion' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetMinorVersion()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'minorVersion' was not found in serialized data! Struct: " + toString());
      }
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, TStructInformation struct) throws org.apache.thrift.TException {
      // Both fields are always written, in id order and regardless of their flags, and
      // writeFieldStop emits the STOP header that ends the reader's loop.
      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(MAJOR_VERSION_FIELD_DESC);
      oprot.writeI32(struct.majorVersion);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(MINOR_VERSION_FIELD_DESC);
      oprot.writeI32(struct.minorVersion);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  public static class TStructInformationTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public TStructInformationTupleScheme getScheme() {
      return new TStructInformationTupleScheme();
    }
  }

  public static class TStructInformationTupleScheme extends org.apache.thrift.scheme.TupleScheme<TStructInformation> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, TStructInformation struct) throws org.apache.thrift.TException {
      // The cast throws ClassCastException unless the protocol is a TTupleProtocol; no headers or
      // presence bits are written, because both fields are required.
      org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
      oprot.writeI32(struct.majorVersion);
      oprot.writeI32(struct.minorVersion);
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, TStructInformation struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
      // The two ints must be read in the order write emits them, major first, since the tuple
      // encoding carries no field ids.
      struct.majorVersion = iprot.readI32();
      struct.setMajorVersionIsSet(true);
      struct.minorVersion = iprot.readI32();
      struct.setMinorVersionIsSet(true);
    }
  }

  // Picks the standard scheme for standard protocols, otherwise the tuple scheme
  public static <S extends org.apache.thrift.scheme.IScheme> S scheme(org.apache.thrift.protocol.TProtocol proto) {
    return (org.apache.thrift.scheme.StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }
}
