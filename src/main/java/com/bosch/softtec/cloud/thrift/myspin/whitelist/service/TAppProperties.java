/*
 * Models one record of three required boolean flags and converts it to and from the Thrift wire
 * format. Each flag has a bit in a shared isset byte that records whether it has been assigned;
 * setters, the copy constructor, clear and both readers keep that byte in step with the values.
 * The static scheme method picks a reader/writer from the protocol: the standard scheme writes
 * tagged fields and rejects input that lacks any flag, while the tuple scheme writes the three
 * bare booleans in a fixed order. Equality and hashing use only the values, while ordering also
 * looks at the isset bits.
 */
package com.bosch.softtec.cloud.thrift.myspin.whitelist.service;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Thrift struct holding the required flags <code>whileMoving</code>,
 * <code>virtualApp</code> and <code>navigation</code> of an app.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class TAppProperties implements
		org.apache.thrift.TBase<TAppProperties, TAppProperties._Fields>,
		java.io.Serializable, Cloneable, Comparable<TAppProperties> {
	// Passed to writeStructBegin by the standard scheme when it writes a struct.
	public static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct(
			"TAppProperties");

	// Field ids 1 to 3 in these descriptors must match the _Fields ids and the case labels in the
	// standard scheme reader, or the reader will skip fields as unknown.
	public static final org.apache.thrift.protocol.TField WHILE_MOVING_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"whileMoving", org.apache.thrift.protocol.TType.BOOL, (short) 1);
	public static final org.apache.thrift.protocol.TField VIRTUAL_APP_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"virtualApp", org.apache.thrift.protocol.TType.BOOL, (short) 2);
	public static final org.apache.thrift.protocol.TField NAVIGATION_FIELD_DESC = new org.apache.thrift.protocol.TField(
			"navigation", org.apache.thrift.protocol.TType.BOOL, (short) 3);

	// scheme() picks one of these two factories, and each call to getScheme builds a new scheme
	// object.
	public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TAppPropertiesStandardSchemeFactory();
	public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TAppPropertiesTupleSchemeFactory();

	// Assigning these public fields directly does not set their isset bits, so a struct filled
	// this way still reports isSet false for them.
	public boolean whileMoving; // required
	public boolean virtualApp; // required
	public boolean navigation; // required

	/**
	 * The set of fields this struct contains, along with convenience methods
	 * for finding and manipulating them.
	 */
	public enum _Fields implements org.apache.thrift.TFieldIdEnum {
		/**
		 * Each constant pairs a wire id with a name; findByThriftId maps an id to a constant and
		 * byName maps a name to one.
		 */
		WHILE_MOVING((short) 1, "whileMoving"),
		VIRTUAL_APP((short) 2, "virtualApp"),
		NAVIGATION((short) 3, "navigation");

		/**
		 * Filled once in the static block below, with field names as keys; a lookup of an unknown
		 * name returns null.
		 */
		public static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Find the _Fields constant that matches fieldId, or null if its not
		 * found.
		 */
		public static _Fields findByThriftId(int fieldId) {
			// An id outside 1 to 3 returns null, and fieldForId passes that null on to its caller.
			switch (fieldId) {
			case 1: // WHILE_MOVING
				return WHILE_MOVING;
			case 2: // VIRTUAL_APP
				return VIRTUAL_APP;
			case 3: // NAVIGATION
				return NAVIGATION;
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

		@Override
		public final short getThriftFieldId() {
			return _thriftId;
		}

		@Override
		public final String getFieldName() {
			return _fieldName;
		}
	}

	// isset id assignments
	private static final int __WHILEMOVING_ISSET_ID = 0;
	// Bit positions inside __isset_bitfield; with all three flags set the byte is 0b111, which is
	// 7.
	private static final int __VIRTUALAPP_ISSET_ID = 1;
	private static final int __NAVIGATION_ISSET_ID = 2;
	// Starts at 0, so every flag counts as unset until a setter or a reader marks it.
	public byte __isset_bitfield = 0;
	public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
	static {
		// An EnumMap keeps the entries in _Fields declaration order; it is wrapped as unmodifiable
		// before it is published.
		Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(
				_Fields.class);
		tmpMap.put(
				_Fields.WHILE_MOVING,
				new org.apache.thrift.meta_data.FieldMetaData("whileMoving",
						org.apache.thrift.TFieldRequirementType.REQUIRED,
						new org.apache.thrift.meta_data.FieldValueMetaData(
								org.apache.thrift.protocol.TType.BOOL)));
		tmpMap.put(
				_Fields.VIRTUAL_APP,
				new org.apache.thrift.meta_data.FieldMetaData("virtualApp",
						org.apache.thrift.TFieldRequirementType.REQUIRED,
						new org.apache.thrift.meta_data.FieldValueMetaData(
								org.apache.thrift.protocol.TType.BOOL)));
		tmpMap.put(
				_Fields.NAVIGATION,
				new org.apache.thrift.meta_data.FieldMetaData("navigation",
						org.apache.thrift.TFieldRequirementType.REQUIRED,
						new org.apache.thrift.meta_data.FieldValueMetaData(
								org.apache.thrift.protocol.TType.BOOL)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers this map in Thrift's global metadata registry under this class.
		org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(
				TAppProperties.class, metaDataMap);
	}

	// Leaves all flags false and all isset bits clear.
	public TAppProperties() {
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public TAppProperties(TAppProperties other) {
		// The isset byte is copied along with the values, so the copy reports the same set and
		// unset state.
		__isset_bitfield = other.__isset_bitfield;
		this.whileMoving = other.whileMoving;
		this.virtualApp = other.virtualApp;
		this.navigation = other.navigation;
	}

	@Override
	public TAppProperties deepCopy() {
		return new TAppProperties(this);
	}

	@Override
	public void clear() {
		// Each flag gets its bit cleared and its value reset to false, leaving the struct as the
		// no-arg constructor builds it.
		setWhileMovingIsSet(false);
		this.whileMoving = false;
		setVirtualAppIsSet(false);
		this.virtualApp = false;
		setNavigationIsSet(false);
		this.navigation = false;
	}

	/**
	 * The three flags are required booleans; they always have a value, so nothing can be missing.
	 */
	public void validate() throws org.apache.thrift.TException {
	}

	public boolean isWhileMoving() {
		return this.whileMoving;
	}

	public boolean isVirtualApp() {
		return this.virtualApp;
	}

	public boolean isNavigation() {
		return this.navigation;
	}

	/**
	 * Returns true if field whileMoving is set (has been assigned a value) and
	 * false otherwise
	 */
	public boolean isSetWhileMoving() {
		// Reads bit 0 of the isset byte; the flag's value plays no part in the result.
		return EncodingUtils.testBit(__isset_bitfield, __WHILEMOVING_ISSET_ID);
	}

	public void setWhileMovingIsSet(boolean value) {
		// Only the isset bit changes here; the flag's value is left as it is.
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield,
				__WHILEMOVING_ISSET_ID, value);
	}

	/**
	 * Returns true if field virtualApp is set (has been assigned a value) and
	 * false otherwise
	 */
	public boolean isSetVirtualApp() {
		return EncodingUtils
				.testBit(__isset_bitfield, __VIRTUALAPP_ISSET_ID);
	}

	public void setVirtualAppIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield,
				__VIRTUALAPP_ISSET_ID, value);
	}

	/**
	 * Returns true if field navigation is set (has been assigned a value) and
	 * false otherwise
	 */
	public boolean isSetNavigation() {
		return EncodingUtils
				.testBit(__isset_bitfield, __NAVIGATION_ISSET_ID);
	}

	public void setNavigationIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield,
				__NAVIGATION_ISSET_ID, value);
	}

	@Override
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case WHILE_MOVING:
			// A null value clears the isset bit but keeps the old flag value; a non-Boolean value
			// throws ClassCastException at the cast.
			if (value == null) {
				__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield,
						__WHILEMOVING_ISSET_ID);
			} else {
				this.whileMoving = (Boolean) value;
				setWhileMovingIsSet(true);
			}
			break;

		case VIRTUAL_APP:
			if (value == null) {
				__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield,
						__VIRTUALAPP_ISSET_ID);
			} else {
				this.virtualApp = (Boolean) value;
				setVirtualAppIsSet(true);
			}
			break;

		case NAVIGATION:
			if (value == null) {
				__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield,
						__NAVIGATION_ISSET_ID);
			} else {
				this.navigation = (Boolean) value;
				setNavigationIsSet(true);
			}
			break;

		}
	}

	@Override
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case WHILE_MOVING:
			// Returns the boxed value whether or not the field is set.
			return Boolean.valueOf(this.whileMoving);

		case VIRTUAL_APP:
			return Boolean.valueOf(this.virtualApp);

		case NAVIGATION:
			return Boolean.valueOf(this.navigation);

		}
		// Reached only if a new constant is added without a case here; a null field throws
		// NullPointerException at the switch instead.
		throw new IllegalStateException();
	}

	/**
	 * Returns true if field corresponding to fieldID is set (has been assigned
	 * a value) and false otherwise
	 */
	@Override
	public boolean isSet(_Fields field) {
		// A null field is rejected with IllegalArgumentException before the switch.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case WHILE_MOVING:
			return isSetWhileMoving();
		case VIRTUAL_APP:
			return isSetVirtualApp();
		case NAVIGATION:
			return isSetNavigation();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof TAppProperties)
			return this.equals((TAppProperties) that);
		return false;
	}

	// Compares only the three values and ignores the isset bits, so two structs with equal flags
	// but different set states are equal here.
	public boolean equals(TAppProperties that) {
		if (that == null)
			return false;
		if (this == that)
			return true;

		if (this.whileMoving != that.whileMoving)
			return false;

		if (this.virtualApp != that.virtualApp)
			return false;

		return this.navigation == that.navigation;
	}

	@Override
	public int hashCode() {
		int hashCode = 1;

		// Each flag adds one of two constants after multiplying by 8191; with whileMoving true the
		// first step gives 1 * 8191 + 131071 = 139262, and later steps wrap on int overflow.
		hashCode = hashCode * 8191 + (whileMoving ? 131071 : 524287);

		hashCode = hashCode * 8191 + (virtualApp ? 131071 : 524287);

		hashCode = hashCode * 8191 + (navigation ? 131071 : 524287);

		return hashCode;
	}

	@Override
	public int compareTo(TAppProperties other) {
		// Structs of different runtime classes are ordered by class name; a null other throws
		// NullPointerException here.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		// For each field in id order, an unset field sorts before a set one (Boolean false before
		// true), and the values are compared only when both sides are set.
		lastComparison = Boolean.valueOf(isSetWhileMoving()).compareTo(
				other.isSetWhileMoving());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetWhileMoving()) {
			lastComparison = TBaseHelper.compareTo(this.whileMoving,
					other.whileMoving);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetVirtualApp()).compareTo(
				other.isSetVirtualApp());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetVirtualApp()) {
			lastComparison = TBaseHelper.compareTo(this.virtualApp,
					other.virtualApp);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetNavigation()).compareTo(
				other.isSetNavigation());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetNavigation()) {
			lastComparison = TBaseHelper.compareTo(this.navigation,
					other.navigation);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	@Override
	public void read(org.apache.thrift.protocol.TProtocol iprot)
			throws org.apache.thrift.TException {
		// The protocol decides which scheme reads the data; the write method below picks one the
		// same way.
		scheme(iprot).read(iprot, this);
	}

	@Override
	public void write(org.apache.thrift.protocol.TProtocol oprot)
			throws org.apache.thrift.TException {
		scheme(oprot).write(oprot, this);
	}

	@Override
	public String toString() {
		// Prints the values only, so an unset flag shows as its current value, which is false
		// after construction or clear.
		StringBuilder sb = new StringBuilder("TAppProperties(");

		sb.append("whileMoving:");
		sb.append(this.whileMoving);
		sb.append(", ");
		sb.append("virtualApp:");
		sb.append(this.virtualApp);
		sb.append(", ");
		sb.append("navigation:");
		sb.append(this.navigation);
		sb.append(")");
		return sb.toString();
	}

	public static class TAppPropertiesStandardSchemeFactory implements SchemeFactory {
		@Override
		public TAppPropertiesStandardScheme getScheme() {
			return new TAppPropertiesStandardScheme();
		}
	}

	public static class TAppPropertiesStandardScheme extends StandardScheme<TAppProperties> {

		@Override
		public void read(org.apache.thrift.protocol.TProtocol iprot,
				TAppProperties struct) throws org.apache.thrift.TException {
			org.apache.thrift.protocol.TField schemeField;
			// Reads fields until a STOP marker; the order in which fields arrive does not matter.
			iprot.readStructBegin();
			while (true) {
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
					break;
				}
				// A known id with a type other than BOOL is skipped, so its isset bit stays clear
				// and the required check below throws.
				switch (schemeField.id) {
				case 1: // WHILE_MOVING
					if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
						struct.whileMoving = iprot.readBool();
						struct.setWhileMovingIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 2: // VIRTUAL_APP
					if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
						struct.virtualApp = iprot.readBool();
						struct.setVirtualAppIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				case 3: // NAVIGATION
					if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
						struct.navigation = iprot.readBool();
						struct.setNavigationIsSet(true);
					} else {
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot,
								schemeField.type);
					}
					break;
				// Unknown field ids are skipped, so data that carries extra fields can still be
				// read.
				default:
					org.apache.thrift.protocol.TProtocolUtil.skip(iprot,
							schemeField.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			// check for required fields
			if (!struct.isSetWhileMoving()) {
				// These checks run after the whole struct is read, so any flags that were found
				// are already assigned to struct when the exception is thrown.
				throw new org.apache.thrift.protocol.TProtocolException(
						"Required field 'whileMoving' was not found in serialized data! Struct: "
								+ toString());
			}
			if (!struct.isSetVirtualApp()) {
				throw new org.apache.thrift.protocol.TProtocolException(
						"Required field 'virtualApp' was not found in serialized data! Struct: "
								+ toString());
			}
			if (!struct.isSetNavigation()) {
				throw new org.apache.thrift.protocol.TProtocolException(
						"Required field 'navigation' was not found in serialized data! Struct: "
								+ toString());
			}
		}

		@Override
		public void write(org.apache.thrift.protocol.TProtocol oprot,
				TAppProperties struct) throws org.apache.thrift.TException {
			// All three flags are written in id order, whatever their isset bits, followed by a
			// STOP marker.
			oprot.writeStructBegin(STRUCT_DESC);
			oprot.writeFieldBegin(WHILE_MOVING_FIELD_DESC);
			oprot.writeBool(struct.whileMoving);
			oprot.writeFieldEnd();
			oprot.writeFieldBegin(VIRTUAL_APP_FIELD_DESC);
			oprot.writeBool(struct.virtualApp);
			oprot.writeFieldEnd();
			oprot.writeFieldBegin(NAVIGATION_FIELD_DESC);
			oprot.writeBool(struct.navigation);
			oprot.writeFieldEnd();
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	public static class TAppPropertiesTupleSchemeFactory implements SchemeFactory {
		@Override
		public TAppPropertiesTupleScheme getScheme() {
			return new TAppPropertiesTupleScheme();
		}
	}

	public static class TAppPropertiesTupleScheme extends TupleScheme<TAppProperties> {

		@Override
		public void write(org.apache.thrift.protocol.TProtocol prot,
				TAppProperties struct) throws org.apache.thrift.TException {
			// Throws ClassCastException if the protocol passed in is not a TTupleProtocol.
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// No field ids or isset bitset are written, so the reader must take exactly three
			// booleans in this same order.
			oprot.writeBool(struct.whileMoving);
			oprot.writeBool(struct.virtualApp);
			oprot.writeBool(struct.navigation);
		}

		@Override
		public void read(org.apache.thrift.protocol.TProtocol prot,
				TAppProperties struct) throws org.apache.thrift.TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Reads in the same order that write used and marks each flag set; this reader runs no
			// required-field check because every flag is always read.
			struct.whileMoving = iprot.readBool();
			struct.setWhileMovingIsSet(true);
			struct.virtualApp = iprot.readBool();
			struct.setVirtualAppIsSet(true);
			struct.navigation = iprot.readBool();
			struct.setNavigationIsSet(true);
		}
	}

	// A protocol whose scheme is StandardScheme gets the standard scheme; any other gets the tuple
	// scheme, and the result is an unchecked cast to S.
	public static <S extends IScheme> S scheme(org.apache.thrift.protocol.TProtocol proto) {
		return (StandardScheme.class.equals(proto
				.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY)
				.getScheme();
	}
}
