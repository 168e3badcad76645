/*
 * Holds an eight-field message record and moves it to and from a Thrift protocol stream. Callers
 * fill the public fields or the chained setters; write() then asks scheme() for a scheme and hands
 * the object over. The standard scheme tags each field with its id and type, and the tuple scheme
 * writes a presence bitmask followed by bare values. Reading runs the same path in reverse into an
 * existing instance. Object fields count as absent when null, and the primitive lastUpdated counts
 * as absent when its bit in __isset_bitfield is clear; equals, hashCode, compareTo, toString and
 * both schemes all go through these presence checks.
 */
package com.bosch.softtec.cloud.thrift.myspin.whitelist.service;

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

/**
 * Implements TBase keyed by the nested _Fields enum, so generic Thrift code can get, set and test
 * any field by constant rather than by name.
 */
public class TWhitelistResponse implements Serializable, Cloneable,
		Comparable<TWhitelistResponse>, TBase<TWhitelistResponse, TWhitelistResponse._Fields> {
	/**
	 * Struct descriptor passed to writeStructBegin by the standard scheme; the tuple scheme does
	 * not write it.
	 */
	public static final TStruct STRUCT_DESC = new TStruct("TWhitelistResponse");

	/**
	 * Each descriptor pairs a field name with its wire type and id. The ids must match the _Fields
	 * constants and the case labels in the standard read switch, because a reader matches incoming
	 * fields by id alone.
	 */
	public static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT, (short) 1);
	public static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", TType.STRUCT, (short) 2);
	public static final TField UPDATED_APPS_FIELD_DESC = new TField("updatedApps", TType.SET, (short) 3);
	public static final TField REGION_LISTS_FIELD_DESC = new TField("regionLists", TType.SET, (short) 4);
	public static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", TType.I64, (short) 5);
	public static final TField CATEGORIES_FIELD_DESC = new TField("categories", TType.SET, (short) 6);
	public static final TField WHITELIST_NAME_FIELD_DESC = new TField("whitelistName", TType.STRING, (short) 7);
	public static final TField CUSTOMER_FIELD_DESC = new TField("customer", TType.STRING, (short) 8);

	/**
	 * Both factories are shared statics; scheme() picks one per call based on the protocol, and
	 * each getScheme call returns a new scheme object.
	 */
	public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TWhitelistResponseStandardSchemeFactory();
	public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TWhitelistResponseTupleSchemeFactory();

	/**
	 * The only required field: validate() throws when it is null, so a missing value fails the
	 * standard read or write.
	 */
	public TStructInformation structInfo; // required
	public TResponseInformation responseInfo; // optional
	public Set<TClientApp> updatedApps; // optional
	public Set<TRegionList> regionLists; // optional
	/**
	 * A primitive cannot be null, so its presence lives in bit 0 of __isset_bitfield; that is how
	 * a stored 0 is told apart from a field that was never set.
	 */
	public long lastUpdated; // optional
	public Set<TAppCategory> categories; // optional
	public String whitelistName; // optional
	public String customer; // optional

	/**
	 * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
	 */
	public enum _Fields implements TFieldIdEnum {
		STRUCT_INFO((short) 1, "structInfo"),
		RESPONSE_INFO((short) 2, "responseInfo"),
		UPDATED_APPS((short) 3, "updatedApps"),
		REGION_LISTS((short) 4, "regionLists"),
		LAST_UPDATED((short) 5, "lastUpdated"),
		CATEGORIES((short) 6, "categories"),
		WHITELIST_NAME((short) 7, "whitelistName"),
		CUSTOMER((short) 8, "customer");

		/**
		 * Maps each wire field name to its constant and is filled once by the static block below;
		 * a name with no field gives null from get.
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
			switch (fieldId) {
				case 1:
					return STRUCT_INFO;
				case 2:
					return RESPONSE_INFO;
				case 3:
					return UPDATED_APPS;
				case 4:
					return REGION_LISTS;
				case 5:
					return LAST_UPDATED;
				case 6:
					return CATEGORIES;
				case 7:
					return WHITELIST_NAME;
				case 8:
					return CUSTOMER;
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
	private static final int __LASTUPDATED_ISSET_ID = 0;
	/**
	 * Presence flags for primitive fields; the copy constructor copies it whole, so a copy keeps
	 * the same lastUpdated presence.
	 */
	public byte __isset_bitfield = 0;
	public static final Map<_Fields, FieldMetaData> metaDataMap;
	static {
		// Builds per-field metadata (name, required or optional, value type including set element
		// types) in an EnumMap, which keeps the entries in field-id order.
		Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
		tmpMap.put(_Fields.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED,
				new StructMetaData(TType.STRUCT, TStructInformation.class)));
		tmpMap.put(_Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", TFieldRequirementType.OPTIONAL,
				new StructMetaData(TType.STRUCT, TResponseInformation.class)));
		tmpMap.put(_Fields.UPDATED_APPS, new FieldMetaData("updatedApps", TFieldRequirementType.OPTIONAL,
				new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TClientApp.class))));
		tmpMap.put(_Fields.REGION_LISTS, new FieldMetaData("regionLists", TFieldRequirementType.OPTIONAL,
				new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TRegionList.class))));
		tmpMap.put(_Fields.LAST_UPDATED, new FieldMetaData("lastUpdated", TFieldRequirementType.OPTIONAL,
				new FieldValueMetaData(TType.I64)));
		tmpMap.put(_Fields.CATEGORIES, new FieldMetaData("categories", TFieldRequirementType.OPTIONAL,
				new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TAppCategory.class))));
		tmpMap.put(_Fields.WHITELIST_NAME, new FieldMetaData("whitelistName", TFieldRequirementType.OPTIONAL,
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(_Fields.CUSTOMER, new FieldMetaData("customer", TFieldRequirementType.OPTIONAL,
				new FieldValueMetaData(TType.STRING)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the read-only map under this class so generic Thrift code can look up the
		// field metadata by class.
		FieldMetaData.addStructMetaDataMap(TWhitelistResponse.class, metaDataMap);
	}

	/**
	 * Starts with a filled structInfo carrying major version 1 and minor version 9, so a new
	 * object already passes validate(); all other fields start absent.
	 */
	public TWhitelistResponse() {
		structInfo = new TStructInformation();
		structInfo.setMajorVersion(1);
		structInfo.setMinorVersion(9);
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public TWhitelistResponse(TWhitelistResponse other) {
		// Copied first and as a whole, so presence of lastUpdated matches the source even though
		// the value itself is copied further down.
		__isset_bitfield = other.__isset_bitfield;
		if (other.isSetStructInfo()) {
			// Nested structs are copied through their own copy constructors, so changes to the
			// copy's structInfo or responseInfo do not reach the source.
			this.structInfo = new TStructInformation(other.structInfo);
		}
		if (other.isSetResponseInfo()) {
			this.responseInfo = new TResponseInformation(other.responseInfo);
		}
		if (other.isSetUpdatedApps()) {
			// Builds a new set sized to the source and fills it with copied elements, so neither
			// the set nor its elements are shared with the source; an absent set stays null.
			Set<TClientApp> __this__updatedApps = new HashSet<TClientApp>(other.updatedApps.size());
			for (TClientApp other_element : other.updatedApps) {
				__this__updatedApps.add(new TClientApp(other_element));
			}
			this.updatedApps = __this__updatedApps;
		}
		if (other.isSetRegionLists()) {
			Set<TRegionList> __this__regionLists = new HashSet<TRegionList>(other.regionLists.size());
			for (TRegionList other_element : other.regionLists) {
				__this__regionLists.add(new TRegionList(other_element));
			}
			this.regionLists = __this__regionLists;
		}
		// Copied without a presence check; this is harmless because the bitfield copied above
		// decides whether the value counts.
		this.lastUpdated = other.lastUpdated;
		if (other.isSetCategories()) {
			Set<TAppCategory> __this__categories = new HashSet<TAppCategory>(other.categories.size());
			for (TAppCategory other_element : other.categories) {
				__this__categories.add(new TAppCategory(other_element));
			}
			this.categories = __this__categories;
		}
		if (other.isSetWhitelistName()) {
			// Strings are immutable, so sharing the reference is enough for a deep copy.
			this.whitelistName = other.whitelistName;
		}
		if (other.isSetCustomer()) {
			this.customer = other.customer;
		}
	}

	@Override
	public TWhitelistResponse deepCopy() {
		// Same result as the copy constructor: nested structs and set elements are duplicated, and
		// strings are shared.
		return new TWhitelistResponse(this);
	}

	@Override
	public void clear() {
		// Puts structInfo back to the same default as the constructor rather than null, so a
		// cleared object still passes validate().
		this.structInfo = new TStructInformation();
		this.structInfo.setMajorVersion(1);
		this.structInfo.setMinorVersion(9);
		this.responseInfo = null;
		this.updatedApps = null;
		this.regionLists = null;
		// Clearing the bit is what marks lastUpdated as absent; zeroing the value only keeps stale
		// numbers out of view.
		setLastUpdatedIsSet(false);
		this.lastUpdated = 0;
		this.categories = null;
		this.whitelistName = null;
		this.customer = null;
	}

	/** Returns true if field structInfo is set (has been assigned a value) and false otherwise */
	public boolean isSetStructInfo() {
		// Presence of an object field means non-null; the same rule holds for every field except
		// lastUpdated.
		return this.structInfo != null;
	}

	/**
	 * Stores the reference given; passing null marks the field absent, and validate() will then
	 * reject the object.
	 */
	public TWhitelistResponse setStructInfo(TStructInformation structInfo) {
		this.structInfo = structInfo;
		return this;
	}

	public TResponseInformation getResponseInfo() {
		return this.responseInfo;
	}

	public TWhitelistResponse setResponseInfo(TResponseInformation responseInfo) {
		this.responseInfo = responseInfo;
		return this;
	}

	public Set<TClientApp> getUpdatedApps() {
		return this.updatedApps;
	}

	/**
	 * Stores the caller's set itself, so later changes to that set through the caller's reference
	 * show up in this object and in what it writes.
	 */
	public TWhitelistResponse setUpdatedApps(Set<TClientApp> updatedApps) {
		this.updatedApps = updatedApps;
		return this;
	}

	public Set<TRegionList> getRegionLists() {
		return this.regionLists;
	}

	public TWhitelistResponse setRegionLists(Set<TRegionList> regionLists) {
		this.regionLists = regionLists;
		return this;
	}

	public Set<TAppCategory> getCategories() {
		return this.categories;
	}

	public TWhitelistResponse setCategories(Set<TAppCategory> categories) {
		this.categories = categories;
		return this;
	}

	public TWhitelistResponse setWhitelistName(String whitelistName) {
		this.whitelistName = whitelistName;
		return this;
	}

	public TWhitelistResponse setCustomer(String customer) {
		this.customer = customer;
		return this;
	}

	/** Returns true if field responseInfo is set (has been assigned a value) and false otherwise */
	public boolean isSetResponseInfo() {
		return this.responseInfo != null;
	}

	/** Returns true if field updatedApps is set (has been assigned a value) and false otherwise */
	public boolean isSetUpdatedApps() {
		return this.updatedApps != null;
	}

	/** Returns true if field regionLists is set (has been assigned a value) and false otherwise */
	public boolean isSetRegionLists() {
		return this.regionLists != null;
	}

	/**
	 * Stores the value and marks it present; this is the only setter that must touch the bitfield.
	 */
	public TWhitelistResponse setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
		setLastUpdatedIsSet(true);
		return this;
	}

	/** Returns true if field lastUpdated is set (has been assigned a value) and false otherwise */
	public boolean isSetLastUpdated() {
		// Reads bit 0 of the bitfield; returns false after clear() or after setFieldValue with
		// null, whatever the stored number is.
		return EncodingUtils.testBit(__isset_bitfield, __LASTUPDATED_ISSET_ID);
	}

	public void setLastUpdatedIsSet(boolean value) {
		// Changes only the presence flag and leaves the stored number untouched.
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTUPDATED_ISSET_ID, value);
	}

	/** Returns true if field categories is set (has been assigned a value) and false otherwise */
	public boolean isSetCategories() {
		return this.categories != null;
	}

	/** Returns true if field whitelistName is set (has been assigned a value) and false otherwise */
	public boolean isSetWhitelistName() {
		return this.whitelistName != null;
	}

	/** Returns true if field customer is set (has been assigned a value) and false otherwise */
	public boolean isSetCustomer() {
		return this.customer != null;
	}

	@Override
	public void setFieldValue(_Fields field, Object value) {
		// Generic setter used by reflective Thrift code. Each cast is checked only against the raw
		// type, so a set holding the wrong element type is accepted here and fails only when an
		// element is used.
		switch (field) {
			case STRUCT_INFO:
				if (value == null) {
					this.structInfo = null;
				} else {
					this.structInfo = (TStructInformation) value;
				}
				break;

			case RESPONSE_INFO:
				if (value == null) {
					this.responseInfo = null;
				} else {
					this.responseInfo = (TResponseInformation) value;
				}
				break;

			case UPDATED_APPS:
				if (value == null) {
					this.updatedApps = null;
				} else {
					this.updatedApps = (Set<TClientApp>) value;
				}
				break;

			case REGION_LISTS:
				if (value == null) {
					this.regionLists = null;
				} else {
					this.regionLists = (Set<TRegionList>) value;
				}
				break;

			case LAST_UPDATED:
				if (value == null) {
					// A null value only clears the presence bit; the old number stays in the field
					// but no longer counts anywhere.
					__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTUPDATED_ISSET_ID);
				} else {
					// Unboxes through a cast to Long, so passing an Integer or other boxed type
					// throws ClassCastException instead of converting.
					setLastUpdated((Long) value);
				}
				break;

			case CATEGORIES:
				if (value == null) {
					this.categories = null;
				} else {
					this.categories = (Set<TAppCategory>) value;
				}
				break;

			case WHITELIST_NAME:
				if (value == null) {
					this.whitelistName = null;
				} else {
					this.whitelistName = (String) value;
				}
				break;

			case CUSTOMER:
				if (value == null) {
					this.customer = null;
				} else {
					this.customer = (String) value;
				}
				break;

		}
	}

	@Override
	public Object getFieldValue(_Fields field) {
		switch (field) {
			case STRUCT_INFO:
				return this.structInfo;

			case RESPONSE_INFO:
				return this.responseInfo;

			case UPDATED_APPS:
				return this.updatedApps;

			case REGION_LISTS:
				return this.regionLists;

			case LAST_UPDATED:
				// Always boxes the stored number, even when the field is absent; callers must
				// check isSet(LAST_UPDATED) to tell 0 from missing.
				return Long.valueOf(this.lastUpdated);

			case CATEGORIES:
				return this.categories;

			case WHITELIST_NAME:
				return this.whitelistName;

			case CUSTOMER:
				return this.customer;

		}
		// Reached only if a constant has no case above.
		throw new IllegalStateException();
	}

	@Override
	public boolean isSet(_Fields field) {
		// A null field is rejected up front with IllegalArgumentException.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
			case STRUCT_INFO:
				return isSetStructInfo();
			case RESPONSE_INFO:
				return isSetResponseInfo();
			case UPDATED_APPS:
				return isSetUpdatedApps();
			case REGION_LISTS:
				return isSetRegionLists();
			case LAST_UPDATED:
				return isSetLastUpdated();
			case CATEGORIES:
				return isSetCategories();
			case WHITELIST_NAME:
				return isSetWhitelistName();
			case CUSTOMER:
				return isSetCustomer();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		// Any non-null object that is not a TWhitelistResponse compares unequal; matching objects
		// go on to the typed overload.
		if (that == null) {
			return false;
		}
		if (that instanceof TWhitelistResponse) {
			return this.equals((TWhitelistResponse) that);
		}
		return false;
	}

	private boolean equals(TWhitelistResponse that) {
		if (that == null) {
			return false;
		}
		if (this == that) {
			return true;
		}

		// Each field follows the same rule: absent on both sides is a match, present on one side
		// only is a mismatch, and present on both compares the values.
		boolean this_present_structInfo = true && this.isSetStructInfo();
		boolean that_present_structInfo = true && that.isSetStructInfo();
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

		boolean this_present_updatedApps = true && this.isSetUpdatedApps();
		boolean that_present_updatedApps = true && that.isSetUpdatedApps();
		if (this_present_updatedApps || that_present_updatedApps) {
			if (!(this_present_updatedApps && that_present_updatedApps))
				return false;
			// Set equality, so the order in which elements were added or read does not matter;
			// only the element sets themselves do.
			if (!this.updatedApps.equals(that.updatedApps))
				return false;
		}

		boolean this_present_regionLists = true && this.isSetRegionLists();
		boolean that_present_regionLists = true && that.isSetRegionLists();
		if (this_present_regionLists || that_present_regionLists) {
			if (!(this_present_regionLists && that_present_regionLists))
				return false;
			if (!this.regionLists.equals(that.regionLists))
				return false;
		}

		// The stored number is compared only when both sides mark it present, so a stale value
		// left behind after clearing the bit does not affect equality.
		boolean this_present_lastUpdated = true && this.isSetLastUpdated();
		boolean that_present_lastUpdated = true && that.isSetLastUpdated();
		if (this_present_lastUpdated || that_present_lastUpdated) {
			if (!(this_present_lastUpdated && that_present_lastUpdated))
				return false;
			if (this.lastUpdated != that.lastUpdated)
				return false;
		}

		boolean this_present_categories = true && this.isSetCategories();
		boolean that_present_categories = true && that.isSetCategories();
		if (this_present_categories || that_present_categories) {
			if (!(this_present_categories && that_present_categories))
				return false;
			if (!this.categories.equals(that.categories))
				return false;
		}

		boolean this_present_whitelistName = true && this.isSetWhitelistName();
		boolean that_present_whitelistName = true && that.isSetWhitelistName();
		if (this_present_whitelistName || that_present_whitelistName) {
			if (!(this_present_whitelistName && that_present_whitelistName))
				return false;
			if (!this.whitelistName.equals(that.whitelistName))
				return false;
		}

		boolean this_present_customer = true && this.isSetCustomer();
		boolean that_present_customer = true && that.isSetCustomer();
		if (this_present_customer || that_present_customer) {
			if (!(this_present_customer && that_present_customer))
				return false;
			if (!this.customer.equals(that.customer))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Each field adds a presence marker and, only when present, its value hash. For example,
		// with structInfo null the first step gives 1 * 8191 + 524287 = 532478. Int overflow just
		// wraps, which is harmless for a hash.
		int hashCode = 1;

		hashCode = hashCode * 8191 + ((isSetStructInfo()) ? 131071 : 524287);
		if (isSetStructInfo())
			hashCode = hashCode * 8191 + structInfo.hashCode();

		hashCode = hashCode * 8191 + ((isSetResponseInfo()) ? 131071 : 524287);
		if (isSetResponseInfo())
			hashCode = hashCode * 8191 + responseInfo.hashCode();

		hashCode = hashCode * 8191 + ((isSetUpdatedApps()) ? 131071 : 524287);
		if (isSetUpdatedApps())
			hashCode = hashCode * 8191 + updatedApps.hashCode();

		hashCode = hashCode * 8191 + ((isSetRegionLists()) ? 131071 : 524287);
		if (isSetRegionLists())
			hashCode = hashCode * 8191 + regionLists.hashCode();

		// Like equals, a stale lastUpdated value is left out when its bit is clear, so equal
		// objects keep equal hashes.
		hashCode = hashCode * 8191 + ((isSetLastUpdated()) ? 131071 : 524287);
		if (isSetLastUpdated())
			hashCode = hashCode * 8191 + TBaseHelper.hashCode(lastUpdated);

		hashCode = hashCode * 8191 + ((isSetCategories()) ? 131071 : 524287);
		if (isSetCategories())
			hashCode = hashCode * 8191 + categories.hashCode();

		hashCode = hashCode * 8191 + ((isSetWhitelistName()) ? 131071 : 524287);
		if (isSetWhitelistName())
			hashCode = hashCode * 8191 + whitelistName.hashCode();

		hashCode = hashCode * 8191 + ((isSetCustomer()) ? 131071 : 524287);
		if (isSetCustomer())
			hashCode = hashCode * 8191 + customer.hashCode();

		return hashCode;
	}

	@Override
	public int compareTo(TWhitelistResponse other) {
		// Objects of different runtime classes are ordered by class name, before any field is
		// looked at.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		// Presence decides first: Boolean false sorts before true, so an object lacking a field
		// sorts before one that has it. With this unset and other set, the result is negative.
		lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(other.isSetStructInfo());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetStructInfo()) {
			// Values are compared only when both are present, in field-id order; the first nonzero
			// result decides the ordering.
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
		lastComparison = Boolean.valueOf(isSetUpdatedApps()).compareTo(other.isSetUpdatedApps());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetUpdatedApps()) {
			// Sets are compared through TBaseHelper, which handles the element-by-element
			// comparison.
			lastComparison = TBaseHelper.compareTo(this.updatedApps, other.updatedApps);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetRegionLists()).compareTo(other.isSetRegionLists());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetRegionLists()) {
			lastComparison = TBaseHelper.compareTo(this.regionLists, other.regionLists);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(other.isSetLastUpdated());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetLastUpdated()) {
			lastComparison = TBaseHelper.compareTo(this.lastUpdated, other.lastUpdated);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetCategories()).compareTo(other.isSetCategories());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetCategories()) {
			lastComparison = TBaseHelper.compareTo(this.categories, other.categories);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetWhitelistName()).compareTo(other.isSetWhitelistName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetWhitelistName()) {
			lastComparison = TBaseHelper.compareTo(this.whitelistName, other.whitelistName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetCustomer()).compareTo(other.isSetCustomer());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetCustomer()) {
			lastComparison = TBaseHelper.compareTo(this.customer, other.customer);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public _Fields fieldForId(int fieldId) {
		// Unknown ids give null, which the standard read path never relies on since it switches on
		// the raw id itself.
		return _Fields.findByThriftId(fieldId);
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		// Delegates to the scheme that matches the protocol, so the same call reads either tagged
		// or tuple encoding.
		scheme(iprot).read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		// Same dispatch as read; the writer and the reader must use protocols of the same scheme
		// kind, or the bytes will not line up.
		scheme(oprot).write(oprot, this);
	}

	@Override
	public String toString() {
		// Prints structInfo always and the optional fields only when present. For example, with
		// structInfo null and only lastUpdated set to 42 the result is
		// TWhitelistResponse(structInfo:null, lastUpdated:42).
		StringBuilder sb = new StringBuilder("TWhitelistResponse(");

		sb.append("structInfo:");
		// structInfo is printed even when null, because it is required and its absence is worth
		// showing.
		if (this.structInfo == null) {
			sb.append("null");
		} else {
			sb.append(this.structInfo);
		}
		if (isSetResponseInfo()) {
			sb.append(", ");
			sb.append("responseInfo:");
			if (this.responseInfo == null) {
				sb.append("null");
			} else {
				sb.append(this.responseInfo);
			}
		}
		if (isSetUpdatedApps()) {
			sb.append(", ");
			sb.append("updatedApps:");
			if (this.updatedApps == null) {
				sb.append("null");
			} else {
				sb.append(this.updatedApps);
			}
		}
		if (isSetRegionLists()) {
			sb.append(", ");
			sb.append("regionLists:");
			if (this.regionLists == null) {
				sb.append("null");
			} else {
				sb.append(this.regionLists);
			}
		}
		if (isSetLastUpdated()) {
			sb.append(", ");
			sb.append("lastUpdated:");
			// Printed only when the presence bit is set, so a stale value after clearing the bit
			// never appears.
			sb.append(this.lastUpdated);
		}
		if (isSetCategories()) {
			sb.append(", ");
			sb.append("categories:");
			if (this.categories == null) {
				sb.append("null");
			} else {
				sb.append(this.categories);
			}
		}
		if (isSetWhitelistName()) {
			sb.append(", ");
			sb.append("whitelistName:");
			if (this.whitelistName == null) {
				sb.append("null");
			} else {
				sb.append(this.whitelistName);
			}
		}
		if (isSetCustomer()) {
			sb.append(", ");
			sb.append("customer:");
			if (this.customer == null) {
				sb.append("null");
			} else {
				sb.append(this.customer);
			}
		}
		sb.append(")");
		return sb.toString();
	}

	public void validate() throws TException {
		// Rejects a missing required field with TProtocolException, putting the current field
		// values into the message.
		if (structInfo == null) {
			throw new TProtocolException(
					"Required field 'structInfo' was not present! Struct: " + toString());
		}
		// check for sub-struct validity
		if (structInfo != null) {
			// Nested structs check their own rules; the set elements and strings are not checked
			// here.
			structInfo.validate();
		}
		if (responseInfo != null) {
			responseInfo.validate();
		}
	}

	/**
	 * Returns a new standard scheme on each call; the scheme keeps no state between calls.
	 */
	public static class TWhitelistResponseStandardSchemeFactory implements SchemeFactory {
		@Override
		public TWhitelistResponseStandardScheme getScheme() {
			return new TWhitelistResponseStandardScheme();
		}
	}

	/**
	 * Tagged encoding: each present field is written with its id and type, so readers can skip
	 * unknown ids and tolerate fields in any order.
	 */
	public static class TWhitelistResponseStandardScheme extends StandardScheme<TWhitelistResponse> {

		@Override
		public void read(TProtocol iprot, TWhitelistResponse struct) throws TException {
			TField schemeField;
			// Loops field by field until the STOP marker; fields may arrive in any order and
			// fields missing from the input leave this object's current values in place.
			iprot.readStructBegin();
			while (true) {
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == TType.STOP) {
					break;
				}
				// Dispatches on the wire id; a known id with an unexpected wire type is skipped
				// rather than misread, so the field keeps its prior value.
				switch (schemeField.id) {
					case 1: // STRUCT_INFO
						if (schemeField.type == TType.STRUCT) {
							// Replaces any existing structInfo, including the default set by the
							// constructor, with a fresh object filled from the stream.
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
					case 3: // UPDATED_APPS
						if (schemeField.type == TType.SET) {
							{
								TSet _set62 = iprot.readSetBegin();
								// Capacity of twice the announced size keeps the set under
								// HashSet's default 0.75 load factor; for 10 elements the table
								// starts at 32 slots with a resize threshold of 24, so no rehash
								// happens while filling. Elements equal to one already read are
								// dropped by the set.
								struct.updatedApps = new HashSet<TClientApp>(2 * _set62.size);
								for (int _i63 = 0; _i63 < _set62.size; ++_i63) {
									TClientApp _elem64;
									_elem64 = new TClientApp();
									_elem64.read(iprot);
									struct.updatedApps.add(_elem64);
								}
								iprot.readSetEnd();
							}
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 4: // REGION_LISTS
						if (schemeField.type == TType.SET) {
							{
								TSet _set65 = iprot.readSetBegin();
								struct.regionLists = new HashSet<TRegionList>(2 * _set65.size);
								for (int _i66 = 0; _i66 < _set65.size; ++_i66) {
									TRegionList _elem67;
									_elem67 = new TRegionList();
									_elem67.read(iprot);
									struct.regionLists.add(_elem67);
								}
								iprot.readSetEnd();
							}
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 5: // LAST_UPDATED
						if (schemeField.type == TType.I64) {
							// Marks the freshly read number as present; without this the value
							// would be ignored by equals, write and toString.
							struct.lastUpdated = iprot.readI64();
							struct.setLastUpdatedIsSet(true);
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 6: // CATEGORIES
						if (schemeField.type == TType.SET) {
							{
								TSet _set68 = iprot.readSetBegin();
								struct.categories = new HashSet<TAppCategory>(2 * _set68.size);
								for (int _i69 = 0; _i69 < _set68.size; ++_i69) {
									TAppCategory _elem70;
									_elem70 = new TAppCategory();
									_elem70.read(iprot);
									struct.categories.add(_elem70);
								}
								iprot.readSetEnd();
							}
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 7: // WHITELIST_NAME
						if (schemeField.type == TType.STRING) {
							struct.whitelistName = iprot.readString();
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 8: // CUSTOMER
						if (schemeField.type == TType.STRING) {
							struct.customer = iprot.readString();
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					// Ids this class does not know are skipped whole, so newer peers that send
					// extra fields can still be read.
					default:
						TProtocolUtil.skip(iprot, schemeField.type);
				}
				// Closes the field on every path, including the skip paths, so the protocol stays
				// in step with the stream.
				iprot.readFieldEnd();
			}
			// After the struct ends, validate() runs and throws if no structInfo was present in
			// the input and none was already held.
			iprot.readStructEnd();

			// check for required fields of primitive type, which can't be checked in the validate method
			struct.validate();
		}

		@Override
		public void write(TProtocol oprot, TWhitelistResponse struct) throws TException {
			// Validates before writing anything, so a missing structInfo throws before a partial
			// struct reaches the stream.
			struct.validate();

			oprot.writeStructBegin(STRUCT_DESC);
			// Object fields are written only when non-null, so absent optional fields produce no
			// bytes at all.
			if (struct.structInfo != null) {
				oprot.writeFieldBegin(STRUCT_INFO_FIELD_DESC);
				struct.structInfo.write(oprot);
				oprot.writeFieldEnd();
			}
			if (struct.responseInfo != null) {
				if (struct.isSetResponseInfo()) {
					oprot.writeFieldBegin(RESPONSE_INFO_FIELD_DESC);
					struct.responseInfo.write(oprot);
					oprot.writeFieldEnd();
				}
			}
			if (struct.updatedApps != null) {
				if (struct.isSetUpdatedApps()) {
					oprot.writeFieldBegin(UPDATED_APPS_FIELD_DESC);
					{
						// The set header carries the element type and count, which lets a reader
						// size its set or skip the whole field.
						oprot.writeSetBegin(new TSet(TType.STRUCT, struct.updatedApps.size()));
						for (TClientApp _iter71 : struct.updatedApps) {
							_iter71.write(oprot);
						}
						oprot.writeSetEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.regionLists != null) {
				if (struct.isSetRegionLists()) {
					oprot.writeFieldBegin(REGION_LISTS_FIELD_DESC);
					{
						oprot.writeSetBegin(new TSet(TType.STRUCT, struct.regionLists.size()));
						for (TRegionList _iter72 : struct.regionLists) {
							_iter72.write(oprot);
						}
						oprot.writeSetEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			// The number is written only when its bit is set; a stored 0 with the bit clear
			// produces nothing.
			if (struct.isSetLastUpdated()) {
				oprot.writeFieldBegin(LAST_UPDATED_FIELD_DESC);
				oprot.writeI64(struct.lastUpdated);
				oprot.writeFieldEnd();
			}
			if (struct.categories != null) {
				if (struct.isSetCategories()) {
					oprot.writeFieldBegin(CATEGORIES_FIELD_DESC);
					{
						oprot.writeSetBegin(new TSet(TType.STRUCT, struct.categories.size()));
						for (TAppCategory _iter73 : struct.categories) {
							_iter73.write(oprot);
						}
						oprot.writeSetEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.whitelistName != null) {
				if (struct.isSetWhitelistName()) {
					oprot.writeFieldBegin(WHITELIST_NAME_FIELD_DESC);
					oprot.writeString(struct.whitelistName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.customer != null) {
				if (struct.isSetCustomer()) {
					oprot.writeFieldBegin(CUSTOMER_FIELD_DESC);
					oprot.writeString(struct.customer);
					oprot.writeFieldEnd();
				}
			}
			// The STOP marker ends the field loop on the reading side; omitting it would make the
			// reader run into the following data.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Returns a new tuple scheme on each call.
	 */
	public static class TWhitelistResponseTupleSchemeFactory implements SchemeFactory {

		@Override
		public TWhitelistResponseTupleScheme getScheme() {
			return new TWhitelistResponseTupleScheme();
		}
	}

	/**
	 * Compact encoding with no field ids or types: both sides must agree on the exact field list
	 * and order, because values are matched by position and a presence bitmask.
	 */
	public static class TWhitelistResponseTupleScheme extends TupleScheme<TWhitelistResponse> {

		@Override
		public void write(TProtocol prot, TWhitelistResponse struct) throws TException {
			// Only a TTupleProtocol supports the bitset calls used below; any other protocol fails
			// this cast with ClassCastException.
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// structInfo goes first with no presence bit because it is required, so it must be
			// non-null here; this write path does not call validate().
			struct.structInfo.write(oprot);
			// One bit per optional field in field-id order. For example, with responseInfo and
			// lastUpdated present, bits 0 and 3 are set and the others are clear.
			BitSet optionals = new BitSet();
			if (struct.isSetResponseInfo()) {
				optionals.set(0);
			}
			if (struct.isSetUpdatedApps()) {
				optionals.set(1);
			}
			if (struct.isSetRegionLists()) {
				optionals.set(2);
			}
			if (struct.isSetLastUpdated()) {
				optionals.set(3);
			}
			if (struct.isSetCategories()) {
				optionals.set(4);
			}
			if (struct.isSetWhitelistName()) {
				optionals.set(5);
			}
			if (struct.isSetCustomer()) {
				optionals.set(6);
			}
			// Writes exactly 7 bits, one for each optional field; the reader asks for the same
			// count.
			oprot.writeBitSet(optionals, 7);
			// Values follow in the same order as the bits, and only for set bits; the reader
			// depends on this exact sequence.
			if (struct.isSetResponseInfo()) {
				struct.responseInfo.write(oprot);
			}
			if (struct.isSetUpdatedApps()) {
				{
					// A set is written as a bare count followed by its elements, with no
					// element-type header.
					oprot.writeI32(struct.updatedApps.size());
					for (TClientApp _iter74 : struct.updatedApps) {
						_iter74.write(oprot);
					}
				}
			}
			if (struct.isSetRegionLists()) {
				{
					oprot.writeI32(struct.regionLists.size());
					for (TRegionList _iter75 : struct.regionLists) {
						_iter75.write(oprot);
					}
				}
			}
			if (struct.isSetLastUpdated()) {
				oprot.writeI64(struct.lastUpdated);
			}
			if (struct.isSetCategories()) {
				{
					oprot.writeI32(struct.categories.size());
					for (TAppCategory _iter76 : struct.categories) {
						_iter76.write(oprot);
					}
				}
			}
			if (struct.isSetWhitelistName()) {
				oprot.writeString(struct.whitelistName);
			}
			if (struct.isSetCustomer()) {
				oprot.writeString(struct.customer);
			}
		}

		@Override
		public void read(TProtocol prot, TWhitelistResponse struct) throws TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Reads structInfo first and unconditionally, mirroring the writer, and replaces
			// whatever structInfo this object held before.
			struct.structInfo = new TStructInformation();
			struct.structInfo.read(iprot);
			// Each set bit means the matching value follows in the stream; a clear bit leaves that
			// field as it was on this object.
			BitSet incoming = iprot.readBitSet(7);
			if (incoming.get(0)) {
				struct.responseInfo = new TResponseInformation();
				struct.responseInfo.read(iprot);
			}
			if (incoming.get(1)) {
				{
					// The TSet here only carries the count read from the stream; its element type
					// is fixed because the tuple encoding does not send one.
					TSet _set77 = new TSet(TType.STRUCT, iprot.readI32());
					struct.updatedApps = new HashSet<TClientApp>(2 * _set77.size);
					for (int _i78 = 0; _i78 < _set77.size; ++_i78) {
						TClientApp _elem79;
						_elem79 = new TClientApp();
						_elem79.read(iprot);
						struct.updatedApps.add(_elem79);
					}
				}
			}
			if (incoming.get(2)) {
				{
					TSet _set80 = new TSet(TType.STRUCT, iprot.readI32());
					struct.regionLists = new HashSet<TRegionList>(2 * _set80.size);
					for (int _i81 = 0; _i81 < _set80.size; ++_i81) {
						TRegionList _elem82;
						_elem82 = new TRegionList();
						_elem82.read(iprot);
						struct.regionLists.add(_elem82);
					}
				}
			}
			if (incoming.get(3)) {
				// Sets the presence bit so the freshly read number counts as present.
				struct.lastUpdated = iprot.readI64();
				struct.setLastUpdatedIsSet(true);
			}
			if (incoming.get(4)) {
				{
					TSet _set83 = new TSet(TType.STRUCT, iprot.readI32());
					struct.categories = new HashSet<TAppCategory>(2 * _set83.size);
					for (int _i84 = 0; _i84 < _set83.size; ++_i84) {
						TAppCategory _elem85;
						_elem85 = new TAppCategory();
						_elem85.read(iprot);
						struct.categories.add(_elem85);
					}
				}
			}
			if (incoming.get(5)) {
				// Unlike the standard scheme, the tuple read does not call validate() once all the
				// fields have been read.
				struct.whitelistName = iprot.readString();
			}
			if (incoming.get(6)) {
				struct.customer = iprot.readString();
			}
		}
	}

	/**
	 * Compares the protocol's scheme class with StandardScheme: a match gets the tagged standard
	 * scheme, and anything else gets the tuple scheme, so a new protocol kind falls back to tuple
	 * encoding.
	 */
	public static <S extends IScheme> S scheme(TProtocol proto) {
		return (org.apache.thrift.scheme.StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY
				: TUPLE_SCHEME_FACTORY).getScheme();
	}
}
