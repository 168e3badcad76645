/*
 * Holds an analytics request with three fields: a required structure-information record, an
 * optional request-information record and an optional list of client-event records. It moves that
 * request to and from Apache Thrift protocols. read and write pick a serializer through scheme():
 * the standard scheme writes tagged fields and skips unknown or mistyped ones on input, while the
 * tuple scheme writes fields in a fixed order with a bit set for the two optional ones. A field
 * counts as set only when it is non-null, so presence checks, equals, hashCode, compareTo and both
 * schemes all hinge on null. The _Fields enum and metaDataMap tie field ids and names to the
 * public fields for generic access.
 */
package com.bosch.softtec.cloud.thrift.myspin.analytics.service;

import com.bosch.softtec.cloud.thrift.myspin.common.TStructInformation;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TRequestInformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class TAnalyticsRequest 
  implements TBase, Serializable, Cloneable, Comparable {
  /**
   * Name passed to writeStructBegin by the standard scheme.
   */
  public static final TStruct STRUCT_DESC = new TStruct("TAnalyticsRequest");

  /**
   * Each descriptor pairs a field name with its Thrift type code (12 struct, 15 list) and its id;
   * the ids must match the case labels in the standard scheme's read and in
   * _Fields.findByThriftId.
   */
  public static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", (byte)12, (short)1);
  public static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo", (byte)12, (short)2);
  public static final TField CLIENT_EVENTS_FIELD_DESC = new TField("clientEvents", (byte)15, (short)3);
  /**
   * Shared factories; each getScheme call on them builds a new scheme object.
   */
  public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TAnalyticsRequestStandardSchemeFactory();
  public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TAnalyticsRequestTupleSchemeFactory();

  /**
   * Public and mutable; for each of the three fields null means unset.
   */
  public TStructInformation structInfo;
  public TRequestInformation requestInfo;
  public List<TClientEvents> clientEvents;

  public static final Map<_Fields, FieldMetaData> metaDataMap;

  /**
   * Pre-fills structInfo with major version 1 and minor version 9, so a new request already passes
   * validate; requestInfo and clientEvents stay null.
   */
  public TAnalyticsRequest()
  {
    this.structInfo = new TStructInformation();

    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(9);
  }

  /**
   * Deep copy: both records go through their copy constructors, and each list element is copied
   * into a new ArrayList, so editing the copy's contents does not reach other. A field that is
   * null in other stays null here, structInfo included, unlike the default constructor.
   */
  public TAnalyticsRequest(TAnalyticsRequest other) {
    if (other.isSetStructInfo()) {
      this.structInfo = new TStructInformation(other.structInfo);
    }
    if (other.isSetRequestInfo()) {
      this.requestInfo = new TRequestInformation(other.requestInfo);
    }
    if (other.isSetClientEvents()) {
      List<TClientEvents> copiedEvents = new ArrayList<TClientEvents>(other.clientEvents.size());
      for (TClientEvents element : other.clientEvents) {
        copiedEvents.add(new TClientEvents(element));
      }
      this.clientEvents = copiedEvents;
    }
  }

  public TBase deepCopy() {
    return new TAnalyticsRequest(this);
  }

  /**
   * Resets to the default constructor's state rather than to all-null, so structInfo is again a
   * fresh 1.9 record.
   */
  public void clear() {
    this.structInfo = new TStructInformation();

    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(9);
    this.requestInfo = null;
    this.clientEvents = null;
  }

  public boolean isSetStructInfo()
  {
    return this.structInfo != null;
  }

  public boolean isSetRequestInfo()
  {
    return this.requestInfo != null;
  }

  public boolean isSetClientEvents()
  {
    return this.clientEvents != null;
  }

  /**
   * Dispatches on the enum ordinal, so the cases follow declaration order in _Fields (0
   * STRUCT_INFO, 1 REQUEST_INFO, 2 CLIENT_EVENTS); reordering the constants would route values to
   * the wrong field. A null value unsets the field, a value of the wrong type throws
   * ClassCastException, and a given list is stored as is.
   */
  public void setFieldValue(TFieldIdEnum field, Object value)
  {
    switch (((_Fields)field).ordinal()) {
    case 0:
      if (value == null)
        this.structInfo = null;
      else {
        this.structInfo = (TStructInformation)value;
      }

      break;
    case 1:
      if (value == null)
        this.requestInfo = null;
      else {
        this.requestInfo = (TRequestInformation)value;
      }

      break;
    case 2:
      if (value == null)
        this.clientEvents = null;
      else
        this.clientEvents = (List<TClientEvents>)value;
    }
  }
  /**
   * Uses the same ordinal mapping and returns null for an unset field; the IllegalStateException
   * is reached only if a constant has no case.
   */
  public Object getFieldValue(TFieldIdEnum field)
  {
    switch (((_Fields)field).ordinal()) {
    case 0:
      return this.structInfo;

    case 1:
      return this.requestInfo;

    case 2:
      return this.clientEvents;
    }

    throw new IllegalStateException();
  }

  /**
   * Unlike the two methods above, a null field is rejected with IllegalArgumentException before
   * the ordinal is read.
   */
  public boolean isSet(TFieldIdEnum field)
  {
    _Fields fields = (_Fields)field;
    if (fields == null) {
      throw new IllegalArgumentException();
    }

    switch (fields.ordinal()) {
    case 0:
      return isSetStructInfo();

    case 1:
      return isSetRequestInfo();

    case 2:
      return isSetClientEvents();
    }

    throw new IllegalStateException();
  }

  /**
   * Fields are compared in order: if exactly one side has a field set the objects differ, if both
   * have it the values' own equals decides, and both unset counts as equal. clientEvents uses
   * List.equals, so element order matters.
   */
  public boolean equals(Object that)
  {
    if (that == null) {
      return false;
    }
    if (!(that instanceof TAnalyticsRequest)) {
      return false;
    }
    TAnalyticsRequest request = (TAnalyticsRequest)that;
    if (this == request) {
      return true;
    }

    boolean this_present_structInfo = isSetStructInfo();
    boolean that_present_structInfo = request.isSetStructInfo();
    if ((this_present_structInfo) || (that_present_structInfo)) {
      if ((!this_present_structInfo) || (!that_present_structInfo)) {
        return false;
      }

      if (!this.structInfo.equals(request.structInfo)) {
        return false;
      }
    }

    boolean this_present_requestInfo = isSetRequestInfo();
    boolean that_present_requestInfo = request.isSetRequestInfo();
    if ((this_present_requestInfo) || (that_present_requestInfo)) {
      if ((!this_present_requestInfo) || (!that_present_requestInfo)) {
        return false;
      }

      if (!this.requestInfo.equals(request.requestInfo)) {
        return false;
      }
    }

    boolean this_present_clientEvents = isSetClientEvents();
    boolean that_present_clientEvents = request.isSetClientEvents();
    if ((this_present_clientEvents) || (that_present_clientEvents)) {
      if ((!this_present_clientEvents) || (!that_present_clientEvents)) {
        return false;
      }

      if (!this.clientEvents.equals(request.clientEvents)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Folds in a presence marker and then the value for each field, multiplying by 8191 each step.
   * With structInfo set the first step gives 1*8191+131071 = 139262 before its hash is added;
   * unset gives 1*8191+524287 = 532478. Overflow wraps as int arithmetic does, and equal objects
   * hash alike since equals tests the same presence and values.
   */
  public int hashCode()
  {
    int hashCode = 1;

    hashCode = hashCode * 8191 + (isSetStructInfo() ? 131071 : 524287);
    if (isSetStructInfo()) hashCode = hashCode * 8191 + this.structInfo.hashCode();

    hashCode = hashCode * 8191 + (isSetRequestInfo() ? 131071 : 524287);
    if (isSetRequestInfo()) hashCode = hashCode * 8191 + this.requestInfo.hashCode();

    hashCode = hashCode * 8191 + (isSetClientEvents() ? 131071 : 524287);
    if (isSetClientEvents()) hashCode = hashCode * 8191 + this.clientEvents.hashCode();

    return hashCode;
  }

  /**
   * Orders field by field in declaration order: for each field an unset one sorts before a set one
   * (false before true), then set values are compared through TBaseHelper. The first nonzero
   * result wins. A non-TAnalyticsRequest argument fails the cast with ClassCastException.
   */
  public int compareTo(Object o) {
    TAnalyticsRequest other = (TAnalyticsRequest)o;
    if (!TAnalyticsRequest.class.equals(other.getClass())) {
      return TAnalyticsRequest.class.getName().compareTo(TAnalyticsRequest.class.getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(other.isSetStructInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStructInfo()) {
      lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRequestInfo()).compareTo(other.isSetRequestInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRequestInfo()) {
      lastComparison = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClientEvents()).compareTo(other.isSetClientEvents());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientEvents()) {
      lastComparison = TBaseHelper.compareTo(this.clientEvents, other.clientEvents);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an id outside 1 to 3.
   */
  public TFieldIdEnum fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The protocol's scheme decides the wire layout; see scheme().
   */
  public void read(TProtocol iprot) throws TException {
    scheme(iprot).read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    scheme(oprot).write(oprot, this);
  }

  /**
   * structInfo is always printed, even as "null", while requestInfo and clientEvents appear only
   * when set.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("TAnalyticsRequest(");

    sb.append("structInfo:");
    if (this.structInfo == null)
      sb.append("null");
    else {
      sb.append(this.structInfo);
    }
    if (isSetRequestInfo()) {
      sb.append(", ");
      sb.append("requestInfo:");
      if (this.requestInfo == null)
        sb.append("null");
      else {
        sb.append(this.requestInfo);
      }
    }
    if (isSetClientEvents()) {
      sb.append(", ");
      sb.append("clientEvents:");
      if (this.clientEvents == null)
        sb.append("null");
      else {
        sb.append(this.clientEvents);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only structInfo is required: when it is null a TProtocolException is thrown with the struct's
   * text. requestInfo is validated recursively when present; structInfo and the events are not
   * validated here.
   */
  public void validate() throws TException
  {
    if (this.structInfo == null) {
      throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
    }

    if (this.structInfo != null) {
      if (this.structInfo == null) {
        throw new NullPointerException();
      }
    }
    if (this.requestInfo != null)
      this.requestInfo.validate();
  }

  /**
   * Returns the tagged-field scheme when the protocol reports StandardScheme and the tuple scheme
   * for anything else; S is inferred at the call site, so the cast is unchecked.
   */
  public static <S extends IScheme> S scheme(TProtocol proto)
  {
    return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

  /**
   * Requirement byte 1 marks structInfo as required and 2 marks the other two as optional. The map
   * is registered with FieldMetaData under this class so generic Thrift code can look it up.
   */
  static
  {
    Map tmpMap = new EnumMap(_Fields.class);

    tmpMap.put(_Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, TStructInformation.class)));

    tmpMap.put(_Fields.REQUEST_INFO, new FieldMetaData("requestInfo", (byte)2, new StructMetaData((byte)12, TRequestInformation.class)));

    tmpMap.put(_Fields.CLIENT_EVENTS, new FieldMetaData("clientEvents", (byte)2, new ListMetaData((byte)15, new StructMetaData((byte)12, TClientEvents.class))));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TAnalyticsRequest.class, metaDataMap);
  }

  public static class TAnalyticsRequestTupleSchemeFactory
    implements SchemeFactory
  {
    public TAnalyticsRequestTupleSchemeFactory()
    {
    }

    public IScheme getScheme()
    {
      return new TAnalyticsRequest.TAnalyticsRequestTupleScheme();
    }
  }

  /**
   * Writes no field headers, so writer and reader must agree on field order and count; read
   * mirrors write step for step.
   */
  public static class TAnalyticsRequestTupleScheme extends TupleScheme<TAnalyticsRequest>
  {
    public TAnalyticsRequestTupleScheme()
    {
    }

    public void write(TProtocol prot, TAnalyticsRequest struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      // structInfo is written with no presence bit, so a null structInfo throws
      // NullPointerException here. This scheme does not call validate.
      struct.structInfo.write(oprot);
      // Marks which optional fields follow
      BitSet optionals = new BitSet();
      if (struct.isSetRequestInfo()) {
        optionals.set(0);
      }
      if (struct.isSetClientEvents()) {
        optionals.set(1);
      }
      // Exactly two bits go out: bit 0 for requestInfo, bit 1 for clientEvents. For example,
      // requestInfo set and events null gives only bit 0, and the reader then reads requestInfo
      // and leaves the list branch alone.
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetRequestInfo()) {
        struct.requestInfo.write(oprot);
      }
      if (struct.isSetClientEvents()) {
        // The list goes out as a bare i32 count followed by the elements, with no element-type
        // byte, unlike the standard scheme.
        oprot.writeI32(struct.clientEvents.size());
        for (TClientEvents events : struct.clientEvents)
          events.write(oprot);
      }
    }

    /**
     * structInfo is always replaced by a freshly read record. An optional field whose bit is clear
     * is left untouched, so a reused object keeps its old value there, and no validate runs
     * afterwards.
     */
    public void read(TProtocol prot, TAnalyticsRequest struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.structInfo = new TStructInformation();
      struct.structInfo.read(iprot);
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.requestInfo = new TRequestInformation();
        struct.requestInfo.read(iprot);
      }
      if (incoming.get(1)) {
        // This TList only carries the count read from the stream; element type 12 is assumed
        // rather than read.
        TList list = new TList((byte)12, iprot.readI32());
        struct.clientEvents = new ArrayList<TClientEvents>(list.size);
        for (int i = 0; i < list.size; ++i) {
          TClientEvents events = new TClientEvents();
          events.read(iprot);
          struct.clientEvents.add(events);
        }
      }
    }
  }

  public static class TAnalyticsRequestStandardSchemeFactory
    implements SchemeFactory
  {
    public TAnalyticsRequestStandardSchemeFactory()
    {
    }

    public IScheme getScheme()
    {
      return new TAnalyticsRequest.TAnalyticsRequestStandardScheme();
    }
  }

  public static class TAnalyticsRequestStandardScheme extends StandardScheme<TAnalyticsRequest>
  {
    public TAnalyticsRequestStandardScheme()
    {
    }

    /**
     * Reads tagged fields in any order until a STOP field (type 0). A known id with an unexpected
     * type and any unknown id are passed to TProtocolUtil.skip, so extra fields do not break the
     * read. Fields absent from the stream keep their previous values; a default-constructed object
     * missing field 1 keeps its 1.9 structInfo and passes validate.
     */
    public void read(TProtocol iprot, TAnalyticsRequest struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) break;
        switch (schemeField.id)
        {
        case 1:
          if (schemeField.type == 12) {
            struct.structInfo = new TStructInformation();
            struct.structInfo.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 12) {
            struct.requestInfo = new TRequestInformation();
            struct.requestInfo.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 15) {
            TList list = iprot.readListBegin();
            // The size read from the stream sets the list's initial capacity.
            struct.clientEvents = new ArrayList<TClientEvents>(list.size);
            for (int i = 0; i < list.size; ++i) {
              TClientEvents events = new TClientEvents();
              events.read(iprot);
              struct.clientEvents.add(events);
            }
            iprot.readListEnd();
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }

        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs only after the whole struct has been consumed, so a missing structInfo is reported
      // with the stream already past this struct.
      struct.validate();
    }

    /**
     * Validates before any output, so a struct without structInfo writes no bytes. Only non-null
     * fields get a field header and value.
     */
    public void write(TProtocol oprot, TAnalyticsRequest struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(TAnalyticsRequest.STRUCT_DESC);
      if (struct.structInfo != null) {
        oprot.writeFieldBegin(TAnalyticsRequest.STRUCT_INFO_FIELD_DESC);
        struct.structInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if ((struct.requestInfo != null) && 
        (struct.isSetRequestInfo())) {
        oprot.writeFieldBegin(TAnalyticsRequest.REQUEST_INFO_FIELD_DESC);
        struct.requestInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if ((struct.clientEvents != null) && 
        (struct.isSetClientEvents())) {
        oprot.writeFieldBegin(TAnalyticsRequest.CLIENT_EVENTS_FIELD_DESC);
        // The list header carries the element type 12 and the count, which lets readers that do
        // not know field 3 skip it.
        oprot.writeListBegin(new TList((byte)12, struct.clientEvents.size()));
        for (TClientEvents events : struct.clientEvents) {
          events.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the read loop on the other side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * byName is filled once at class load, keyed on the field name, so "clientEvents" maps to
   * CLIENT_EVENTS.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    STRUCT_INFO((short)1, "structInfo"), 
    REQUEST_INFO((short)2, "requestInfo"), 
    CLIENT_EVENTS((short)3, "clientEvents");

    public static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    public final short _thriftId;
    public final String _fieldName;

    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Returns null for an unknown id; fieldForId passes that null on unchanged.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return STRUCT_INFO;
      case 2:
        return REQUEST_INFO;
      case 3:
        return CLIENT_EVENTS;
      }
      return null;
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public final short getThriftFieldId()
    {
      return this._thriftId;
    }

    public final String getFieldName()
    {
      return this._fieldName;
    }
  }
}
