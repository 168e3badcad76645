/*
 * Holds a response that carries news messages and reads and writes it through Apache Thrift
 * protocols. It has one required struct-information header, plus four optional values: response
 * information, a set of message structs, a long named lastUpdated and a set of long ids. Reference
 * fields count as present when non-null, but the primitive lastUpdated is present only when bit 0
 * of __isset_bitfield is on, so any code that assigns it must also keep that bit in step. read and
 * write pass through scheme(), which picks either the standard field-tagged scheme, which skips
 * unknown fields and validates, or the compact tuple scheme, which writes the header first and
 * then a 4-bit presence mask. equals, hashCode and compareTo all test presence first and then
 * compare values.
 */
package com.bosch.softtec.cloud.thrift.myspin.news.service;

import com.bosch.softtec.cloud.thrift.myspin.common.TStructInformation;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TResponseInformation;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class TNewsResponse implements Serializable, Cloneable, Comparable, TBase {

  // Passed to writeStructBegin by the standard scheme; only the name is carried.
  public static final TStruct STRUCT_DESC = new TStruct("TNewsResponse");

  // The short ids 1 to 5 must match the cases in findByThriftId and in the standard reader's
  // switch, because the wire format identifies fields by id, not by name.
  public static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT, (short)1);
  public static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", TType.STRUCT, (short)2);
  public static final TField NEW_NEWS_MESSAGES_FIELD_DESC = new TField("newNewsMessages", TType.SET, (short)3);
  public static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", TType.I64, (short)4);
  public static final TField AVAILABLE_NEWS_MESSAGES_FIELD_DESC = new TField("availableNewsMessages", TType.SET, (short)5);

  // Each factory builds a new scheme object on every getScheme call; scheme() decides which
  // factory a protocol gets.
  public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TNewsResponseStandardSchemeFactory();
  public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TNewsResponseTupleSchemeFactory();

  // validate throws when this is null; the default constructor and clear both fill it so a fresh
  // or cleared instance stays valid.
  public TStructInformation structInfo; // required
  public TResponseInformation responseInfo; // optional
  public Set<TNewsMessage> newNewsMessages; // optional
  // Being primitive, this field cannot be null, so an unset value and a real 0 look alike; only
  // bit 0 of __isset_bitfield tells them apart.
  public long lastUpdated; // optional
  public Set<Long> availableNewsMessages; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    STRUCT_INFO((short)1, "structInfo"),
    RESPONSE_INFO((short)2, "responseInfo"),
    NEW_NEWS_MESSAGES((short)3, "newNewsMessages"),
    LAST_UPDATED((short)4, "lastUpdated"),
    AVAILABLE_NEWS_MESSAGES((short)5, "availableNewsMessages");

    /**
     * Filled once in the static block below from every constant, keyed by the field name string.
     */
    public static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // An id with no case returns null, and fieldForId passes that null on unchanged.
      switch(fieldId) {
        case 1: // STRUCT_INFO
          return STRUCT_INFO;
        case 2: // RESPONSE_INFO
          return RESPONSE_INFO;
        case 3: // NEW_NEWS_MESSAGES
          return NEW_NEWS_MESSAGES;
        case 4: // LAST_UPDATED
          return LAST_UPDATED;
        case 5: // AVAILABLE_NEWS_MESSAGES
          return AVAILABLE_NEWS_MESSAGES;
        default:
          return null;
      }
    }

    public final short _thriftId;
    public final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __LASTUPDATED_ISSET_ID = 0;
  // Only bit 0 (__LASTUPDATED_ISSET_ID) is used; the other bits of the byte stay unused.
  public byte __isset_bitfield = 0;
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps the entries in declaration order; the map is wrapped unmodifiable and then
    // registered with FieldMetaData so library code can look up this class's field metadata.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED, 
        new StructMetaData(TType.STRUCT, TStructInformation.class)));
    tmpMap.put(_Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, TResponseInformation.class)));
    tmpMap.put(_Fields.NEW_NEWS_MESSAGES, new FieldMetaData("newNewsMessages", TFieldRequirementType.OPTIONAL, 
        new SetMetaData(TType.SET, 
            new StructMetaData(TType.STRUCT, TNewsMessage.class))));
    tmpMap.put(_Fields.LAST_UPDATED, new FieldMetaData("lastUpdated", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.AVAILABLE_NEWS_MESSAGES, new FieldMetaData("availableNewsMessages", TFieldRequirementType.OPTIONAL, 
        new SetMetaData(TType.SET, 
            new FieldValueMetaData(TType.I64))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(TNewsResponse.class, metaDataMap);
  }

  // Fills the required header with major version 1 and minor version 9, so a new instance already
  // passes validate.
  public TNewsResponse() {
  this.structInfo = new TStructInformation();
  this.structInfo.setMajorVersion(1);
  this.structInfo.setMinorVersion(9);

  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public TNewsResponse(TNewsResponse other) {
    // Copying the whole bitfield carries over lastUpdated's presence; the value itself is copied
    // below whether or not the bit is set.
    __isset_bitfield = other.__isset_bitfield;
    // When the source has no header, this copy keeps structInfo null too, unlike the default
    // constructor, so a copy of an invalid instance is equally invalid.
    if (other.isSetStructInfo()) {
      this.structInfo = new TStructInformation(other.structInfo);
    }
    if (other.isSetResponseInfo()) {
      this.responseInfo = new TResponseInformation(other.responseInfo);
    }
    if (other.isSetNewNewsMessages()) {
      // Each message is copied through its own copy constructor so the two structs share no
      // mutable elements; the Long set at the next branch only needs a new set, since Long values
      // are immutable.
      Set<TNewsMessage> copiedNewNewsMessages = new HashSet<TNewsMessage>(other.newNewsMessages.size());
      for (TNewsMessage otherElement : other.newNewsMessages) {
        copiedNewNewsMessages.add(new TNewsMessage(otherElement));
      }
      this.newNewsMessages = copiedNewNewsMessages;
    }
    this.lastUpdated = other.lastUpdated;
    if (other.isSetAvailableNewsMessages()) {
      Set<Long> copiedAvailableNewsMessages = new HashSet<Long>(other.availableNewsMessages);
      this.availableNewsMessages = copiedAvailableNewsMessages;
    }
  }

  public TBase deepCopy() {
    return new TNewsResponse(this);
  }

  @Override
  public void clear() {
    // Resets the header to a fresh one rather than null, so the required field remains present
    // after clearing.
    this.structInfo = new TStructInformation();
  this.structInfo.setMajorVersion(1);
  this.structInfo.setMinorVersion(9);

    this.responseInfo = null;
    this.newNewsMessages = null;
    // Both steps are needed: isSetLastUpdated reads only the bit, so zeroing the value alone would
    // leave the field reported as set.
    setLastUpdatedIsSet(false);
    this.lastUpdated = 0;
    this.availableNewsMessages = null;
  }

  public TResponseInformation getResponseInfo() {
    return this.responseInfo;
  }

  // The getters hand out the live sets, so callers that mutate them change this struct directly.
  public Set<TNewsMessage> getNewNewsMessages() {
    return this.newNewsMessages;
  }

  public long getLastUpdated() {
    return this.lastUpdated;
  }

  public Set<Long> getAvailableNewsMessages() {
    return this.availableNewsMessages;
  }

  /** Returns true if field structInfo is set (has been assigned a value) and false otherwise */
  public boolean isSetStructInfo() {
    return this.structInfo != null;
  }

  /** Returns true if field responseInfo is set (has been assigned a value) and false otherwise */
  public boolean isSetResponseInfo() {
    return this.responseInfo != null;
  }

  /** Returns true if field newNewsMessages is set (has been assigned a value) and false otherwise */
  public boolean isSetNewNewsMessages() {
    return this.newNewsMessages != null;
  }

  /** Returns true if field lastUpdated is set (has been assigned a value) and false otherwise */
  public boolean isSetLastUpdated() {
    // Reads bit 0 of the bitfield; the stored long plays no part.
    return EncodingUtils.testBit(__isset_bitfield, __LASTUPDATED_ISSET_ID);
  }

  public void setLastUpdatedIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTUPDATED_ISSET_ID, value);
  }

  /** Returns true if field availableNewsMessages is set (has been assigned a value) and false otherwise */
  public boolean isSetAvailableNewsMessages() {
    return this.availableNewsMessages != null;
  }

  // A null value unsets the field; a non-null value of the wrong type fails with
  // ClassCastException at the cast.
  public void setFieldValue(TFieldIdEnum field, Object value) {
    switch ((_Fields) field) {
    case STRUCT_INFO:
      if (value == null) {
        this.structInfo = null;
      } else {
        this.structInfo = (TStructInformation)value;
      }
      break;

    case RESPONSE_INFO:
      if (value == null) {
        this.responseInfo = null;
      } else {
        this.responseInfo = (TResponseInformation)value;
      }
      break;

    case NEW_NEWS_MESSAGES:
      if (value == null) {
        this.newNewsMessages = null;
      } else {
        this.newNewsMessages = (Set<TNewsMessage>)value;
      }
      break;

    case LAST_UPDATED:
      if (value == null) {
        // Only the presence bit is cleared here; the old number stays in lastUpdated and is still
        // returned by getLastUpdated and getFieldValue.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTUPDATED_ISSET_ID);
      } else {
        // Unboxes the Long before setting the bit, so a non-Long argument throws before presence
        // changes.
        this.lastUpdated = (Long)value;
        setLastUpdatedIsSet(true);
      }
      break;

    case AVAILABLE_NEWS_MESSAGES:
      if (value == null) {
        this.availableNewsMessages = null;
      } else {
        this.availableNewsMessages = (Set<Long>)value;
      }
      break;

    }
  }

  public Object getFieldValue(TFieldIdEnum field) {
    switch ((_Fields) field) {
    case STRUCT_INFO:
      return this.structInfo;

    case RESPONSE_INFO:
      return this.responseInfo;

    case NEW_NEWS_MESSAGES:
      return this.newNewsMessages;

    case LAST_UPDATED:
      // Returns the boxed stored value even when the presence bit is off, for example 0 after
      // clear.
      return this.lastUpdated;

    case AVAILABLE_NEWS_MESSAGES:
      return this.availableNewsMessages;

    }
    // Reached only for a constant that has no case in the switch above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(TFieldIdEnum fieldId) {
    // A null argument is rejected with IllegalArgumentException instead of failing inside the
    // switch.
    _Fields field = (_Fields) fieldId;
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case STRUCT_INFO:
      return isSetStructInfo();
    case RESPONSE_INFO:
      return isSetResponseInfo();
    case NEW_NEWS_MESSAGES:
      return isSetNewNewsMessages();
    case LAST_UPDATED:
      return isSetLastUpdated();
    case AVAILABLE_NEWS_MESSAGES:
      return isSetAvailableNewsMessages();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object o) {
    if (o == null)
      return false;
    if (!(o instanceof TNewsResponse))
      return false;
    TNewsResponse that = (TNewsResponse) o;
    if (this == that)
      return true;

    boolean this_present_structInfo = true && this.isSetStructInfo();
    boolean that_present_structInfo = true && that.isSetStructInfo();
    // Presence decides first: both absent counts as equal, exactly one absent makes the structs
    // unequal, and only when both are present are the values compared.
    if (this_present_structInfo || that_present_structInfo) {
      if (!(this_present_structInfo && that_present_structInfo))
        return false;
      if (!this.structInfo.equals(that.structInfo))
        return false;
    }

    boolean this_present_responseInfo = true && this.isSetResponseInfo();
    boolean that_present_responseInfo = true && that.isSetResponseInfo();
    if (this_present_responseInfo || that_present_responseInfo) {
      if (!(this_present_responseInfo && that_present_responseInfo))
        return false;
      if (!this.responseInfo.equals(that.responseInfo))
        return false;
    }

    boolean this_present_newNewsMessages = true && this.isSetNewNewsMessages();
    boolean that_present_newNewsMessages = true && that.isSetNewNewsMessages();
    if (this_present_newNewsMessages || that_present_newNewsMessages) {
      if (!(this_present_newNewsMessages && that_present_newNewsMessages))
        return false;
      if (!this.newNewsMessages.equals(that.newNewsMessages))
        return false;
    }

    // Presence here comes from the bit, so two instances that both have lastUpdated unset are
    // equal even if their stored numbers differ.
    boolean this_present_lastUpdated = true && this.isSetLastUpdated();
    boolean that_present_lastUpdated = true && that.isSetLastUpdated();
    if (this_present_lastUpdated || that_present_lastUpdated) {
      if (!(this_present_lastUpdated && that_present_lastUpdated))
        return false;
      if (this.lastUpdated != that.lastUpdated)
        return false;
    }

    boolean this_present_availableNewsMessages = true && this.isSetAvailableNewsMessages();
    boolean that_present_availableNewsMessages = true && that.isSetAvailableNewsMessages();
    if (this_present_availableNewsMessages || that_present_availableNewsMessages) {
      if (!(this_present_availableNewsMessages && that_present_availableNewsMessages))
        return false;
      if (!this.availableNewsMessages.equals(that.availableNewsMessages))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds a presence marker (131071 if set, 524287 if not) and, only when set, its
    // value hash; e.g. with structInfo set the first step gives 1 * 8191 + 131071 = 139262, which
    // is then multiplied by 8191 and added to structInfo's hash. Unset values are skipped,
    // matching equals, and int overflow simply wraps.
    int hashCode = 1;

    hashCode = hashCode * 8191 + ((isSetStructInfo()) ? 131071 : 524287);
    if (isSetStructInfo())
      hashCode = hashCode * 8191 + structInfo.hashCode();

    hashCode = hashCode * 8191 + ((isSetResponseInfo()) ? 131071 : 524287);
    if (isSetResponseInfo())
      hashCode = hashCode * 8191 + responseInfo.hashCode();

    hashCode = hashCode * 8191 + ((isSetNewNewsMessages()) ? 131071 : 524287);
    if (isSetNewNewsMessages())
      hashCode = hashCode * 8191 + newNewsMessages.hashCode();

    hashCode = hashCode * 8191 + ((isSetLastUpdated()) ? 131071 : 524287);
    if (isSetLastUpdated())
      hashCode = hashCode * 8191 + TBaseHelper.hashCode(lastUpdated);

    hashCode = hashCode * 8191 + ((isSetAvailableNewsMessages()) ? 131071 : 524287);
    if (isSetAvailableNewsMessages())
      hashCode = hashCode * 8191 + availableNewsMessages.hashCode();

    return hashCode;
  }

  @Override
  public int compareTo(Object o) {
    // Any argument that is not a TNewsResponse throws ClassCastException here; the class-name
    // comparison below applies only when one side is a subclass.
    TNewsResponse other = (TNewsResponse) o;
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so an instance missing a field sorts before one
    // that has it; fields are compared in id order and the first difference decides.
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
    lastComparison = Boolean.valueOf(isSetResponseInfo()).compareTo(other.isSetResponseInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetResponseInfo()) {
      lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNewNewsMessages()).compareTo(other.isSetNewNewsMessages());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNewNewsMessages()) {
      lastComparison = TBaseHelper.compareTo(this.newNewsMessages, other.newNewsMessages);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(other.isSetLastUpdated());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastUpdated()) {
      // Reached only when both sides have the bit set, so stored but unset numbers never affect
      // ordering.
      lastComparison = TBaseHelper.compareTo(this.lastUpdated, other.lastUpdated);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAvailableNewsMessages()).compareTo(other.isSetAvailableNewsMessages());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAvailableNewsMessages()) {
      lastComparison = TBaseHelper.compareTo(this.availableNewsMessages, other.availableNewsMessages);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public TFieldIdEnum fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  // The protocol's scheme class decides whether the standard or tuple reader fills this instance.
  public void read(TProtocol iprot) throws TException {
    scheme(iprot).read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    scheme(oprot).write(oprot, this);
  }

  @Override
  public String toString() {
    // The header is always printed, even when null, while optional fields appear only when set;
    // first controls the separating comma, so an instance with only lastUpdated 5 prints as
    // TNewsResponse(structInfo:..., lastUpdated:5).
    StringBuilder sb = new StringBuilder("TNewsResponse(");
    boolean first = true;

    sb.append("structInfo:");
    if (this.structInfo == null) {
      sb.append("null");
    } else {
      sb.append(this.structInfo);
    }
    first = false;
    if (isSetResponseInfo()) {
      if (!first) sb.append(", ");
      sb.append("responseInfo:");
      if (this.responseInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.responseInfo);
      }
      first = false;
    }
    if (isSetNewNewsMessages()) {
      if (!first) sb.append(", ");
      sb.append("newNewsMessages:");
      if (this.newNewsMessages == null) {
        sb.append("null");
      } else {
        sb.append(this.newNewsMessages);
      }
      first = false;
    }
    if (isSetLastUpdated()) {
      if (!first) sb.append(", ");
      sb.append("lastUpdated:");
      sb.append(this.lastUpdated);
      first = false;
    }
    if (isSetAvailableNewsMessages()) {
      if (!first) sb.append(", ");
      sb.append("availableNewsMessages:");
      if (this.availableNewsMessages == null) {
        sb.append("null");
      } else {
        sb.append(this.availableNewsMessages);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  // Checks that the header is present and validates the header and response info; the messages
  // inside newNewsMessages are not validated here.
  public void validate() throws TException {
    // check for required fields
    if (structInfo == null) {
      throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (structInfo != null) {
      structInfo.validate();
    }
    if (responseInfo != null) {
      responseInfo.validate();
    }
  }

  public static class TNewsResponseStandardSchemeFactory implements SchemeFactory {
    public IScheme getScheme() {
      return new TNewsResponseStandardScheme();
    }
  }

  public static class TNewsResponseStandardScheme extends StandardScheme {

    /**
     * Reads field headers until a STOP marker; a known id with the expected type is decoded, while
     * a wrong type or an unknown id is skipped, so extra fields from a peer are tolerated. Fields
     * missing from the stream keep their current values, so on a freshly built instance the
     * default header survives a stream without field 1 and validate still passes.
     */
    public void read(TProtocol iprot, TBase base) throws TException {
      TNewsResponse struct = (TNewsResponse) base;
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        switch (schemeField.id) {
          case 1: // STRUCT_INFO
            if (schemeField.type == TType.STRUCT) {
              struct.structInfo = new TStructInformation();
              struct.structInfo.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // RESPONSE_INFO
            if (schemeField.type == TType.STRUCT) {
              struct.responseInfo = new TResponseInformation();
              struct.responseInfo.read(iprot);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // NEW_NEWS_MESSAGES
            if (schemeField.type == TType.SET) {
              {
                TSet set = iprot.readSetBegin();
                // A capacity of twice the announced count keeps the load below HashSet's default
                // 0.75, so filling the set never triggers a resize; duplicate messages collapse,
                // so the final size can be smaller than the count.
                struct.newNewsMessages = new HashSet<TNewsMessage>(2*set.size);
                for (int i = 0; i < set.size; ++i)
                {
                  TNewsMessage message;
                  message = new TNewsMessage();
                  message.read(iprot);
                  struct.newNewsMessages.add(message);
                }
                iprot.readSetEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // LAST_UPDATED
            if (schemeField.type == TType.I64) {
              struct.lastUpdated = iprot.readI64();
              // The bit is set after the value is read, so a failed read leaves lastUpdated
              // reported as unset.
              struct.setLastUpdatedIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // AVAILABLE_NEWS_MESSAGES
            if (schemeField.type == TType.SET) {
              {
                TSet set = iprot.readSetBegin();
                struct.availableNewsMessages = new HashSet<Long>(2*set.size);
                for (int i = 0; i < set.size; ++i)
                {
                  long id;
                  id = iprot.readI64();
                  struct.availableNewsMessages.add(id);
                }
                iprot.readSetEnd();
              }
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Each field, whether decoded or skipped, must be closed before the next header is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Throws TProtocolException if no header ended up present after reading.
      struct.validate();
    }

    public void write(TProtocol oprot, TBase base) throws TException {
      TNewsResponse struct = (TNewsResponse) base;
      // Validation runs before anything is written, so an instance without a header throws and
      // emits no bytes.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.structInfo != null) {
        oprot.writeFieldBegin(STRUCT_INFO_FIELD_DESC);
        struct.structInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      // Optional references are written only when non-null, while lastUpdated depends only on its
      // bit, so an unset number is never sent.
      if (struct.responseInfo != null) {
        if (struct.isSetResponseInfo()) {
          oprot.writeFieldBegin(RESPONSE_INFO_FIELD_DESC);
          struct.responseInfo.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.newNewsMessages != null) {
        if (struct.isSetNewNewsMessages()) {
          oprot.writeFieldBegin(NEW_NEWS_MESSAGES_FIELD_DESC);
          {
            // The element type and count precede the elements; the reader relies on that count to
            // know how many structs follow.
            oprot.writeSetBegin(new TSet(TType.STRUCT, struct.newNewsMessages.size()));
            for (TNewsMessage message : struct.newNewsMessages)
            {
              message.write(oprot);
            }
            oprot.writeSetEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetLastUpdated()) {
        oprot.writeFieldBegin(LAST_UPDATED_FIELD_DESC);
        oprot.writeI64(struct.lastUpdated);
        oprot.writeFieldEnd();
      }
      if (struct.availableNewsMessages != null) {
        if (struct.isSetAvailableNewsMessages()) {
          oprot.writeFieldBegin(AVAILABLE_NEWS_MESSAGES_FIELD_DESC);
          {
            // A primitive long loop variable unboxes each element, so a null element in the set
            // would throw NullPointerException.
            oprot.writeSetBegin(new TSet(TType.I64, struct.availableNewsMessages.size()));
            for (long id : struct.availableNewsMessages)
            {
              oprot.writeI64(id);
            }
            oprot.writeSetEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the field list that the reader's loop is waiting for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  public static class TNewsResponseTupleSchemeFactory implements SchemeFactory {
    public IScheme getScheme() {
      return new TNewsResponseTupleScheme();
    }
  }

  public static class TNewsResponseTupleScheme extends TupleScheme {

    @Override
    public void write(TProtocol prot, TBase base) throws TException {
      // The order is fixed: header first with no field header, then a 4-bit mask of which optional
      // fields follow, then those fields in id order. For example, with responseInfo and
      // lastUpdated set, bits 0 and 2 are on, and the responseInfo struct is followed by one I64.
      // The protocol must be a TTupleProtocol or the cast fails.
      TNewsResponse struct = (TNewsResponse) base;
      TTupleProtocol oprot = (TTupleProtocol) prot;
      struct.structInfo.write(oprot);
      BitSet optionals = new BitSet();
      if (struct.isSetResponseInfo()) {
        optionals.set(0);
      }
      if (struct.isSetNewNewsMessages()) {
        optionals.set(1);
      }
      if (struct.isSetLastUpdated()) {
        optionals.set(2);
      }
      if (struct.isSetAvailableNewsMessages()) {
        optionals.set(3);
      }
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetResponseInfo()) {
        struct.responseInfo.write(oprot);
      }
      if (struct.isSetNewNewsMessages()) {
        {
          // Tuple sets carry only an I32 count and then the elements, with no element-type header,
          // since both sides already know the type.
          oprot.writeI32(struct.newNewsMessages.size());
          for (TNewsMessage message : struct.newNewsMessages)
          {
            message.write(oprot);
          }
        }
      }
      if (struct.isSetLastUpdated()) {
        oprot.writeI64(struct.lastUpdated);
      }
      if (struct.isSetAvailableNewsMessages()) {
        {
          oprot.writeI32(struct.availableNewsMessages.size());
          for (long id : struct.availableNewsMessages)
          {
            oprot.writeI64(id);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, TBase base) throws TException {
      // Mirrors the tuple write order exactly; unlike the standard reader it does not call
      // validate, and fields whose mask bit is clear keep their existing values.
      TNewsResponse struct = (TNewsResponse) base;
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.structInfo = new TStructInformation();
      struct.structInfo.read(iprot);
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.responseInfo = new TResponseInformation();
        struct.responseInfo.read(iprot);
      }
      if (incoming.get(1)) {
        {
          // The TSet is built only to carry the count read from the wire; its element type is not
          // checked against anything.
          TSet set = new TSet(TType.STRUCT, iprot.readI32());
          struct.newNewsMessages = new HashSet<TNewsMessage>(2*set.size);
          for (int i = 0; i < set.size; ++i)
          {
            TNewsMessage message;
            message = new TNewsMessage();
            message.read(iprot);
            struct.newNewsMessages.add(message);
          }
        }
      }
      if (incoming.get(2)) {
        struct.lastUpdated = iprot.readI64();
        struct.setLastUpdatedIsSet(true);
      }
      if (incoming.get(3)) {
        {
          TSet set = new TSet(TType.I64, iprot.readI32());
          struct.availableNewsMessages = new HashSet<Long>(2*set.size);
          for (int i = 0; i < set.size; ++i)
          {
            long id;
            id = iprot.readI64();
            struct.availableNewsMessages.add(id);
          }
        }
      }
    }
  }

  // Returns a standard scheme only when the protocol's scheme class is StandardScheme and a tuple
  // scheme in every other case; the generic return type is inferred at the call site without a
  // check.
  public static <S extends IScheme> S scheme(TProtocol proto) {
    return (org.apache.thrift.scheme.StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }
}
