/*
 * Holds one batch of client events plus the SDK version, app identifier and app version that sent
 * them, as a Thrift struct with four required fields, and converts it to and from a Thrift
 * protocol. read and write pick a scheme from the protocol: the standard scheme writes tagged
 * fields and matches them back by field id, while the tuple scheme writes the bare values in a
 * fixed order. Both directions of the standard scheme call validate, so a batch missing any field
 * is rejected there. The _Fields enum and metaDataMap let generic Thrift code address the four
 * public fields by id or name.
 */
package com.bosch.softtec.cloud.thrift.myspin.analytics.service;

import java.io.Serializable;
import java.util.ArrayList;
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
import org.apache.thrift.meta_data.FieldValueMetaData;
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

@SuppressWarnings({"all", "unchecked", "serial"})
public class TClientEvents implements Serializable, Cloneable,
		Comparable, TBase {
	// Struct name passed to writeStructBegin by the standard scheme.
	public static final TStruct STRUCT_DESC = new TStruct("TClientEvents");

	// Each descriptor pairs a field name with its wire type and Thrift id; events has id 4
	// although it is declared first, so the ids, not declaration order, define the wire layout.
	public static final TField EVENTS_FIELD_DESC = new TField(
			"events", org.apache.thrift.protocol.TType.LIST, (short) 4);
	public static final TField SDK_VERSION_FIELD_DESC = new TField(
			"sdkVersion", org.apache.thrift.protocol.TType.STRING, (short) 1);
	public static final TField APP_ID_FIELD_DESC = new TField(
			"appID", org.apache.thrift.protocol.TType.STRING, (short) 2);
	public static final TField APP_VERSION_FIELD_DESC = new TField(
			"appVersion", org.apache.thrift.protocol.TType.STRING, (short) 3);

	// Shared factories chosen by scheme(); each getScheme call on them builds a new scheme object.
	public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TClientEventsStandardSchemeFactory();
	public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TClientEventsTupleSchemeFactory();

	// Payload fields are public and nullable; null means unset, as the isSet methods test, and
	// validate demands all four.
	public List<TEvent> events;
	public String sdkVersion;
	public String appID;
	public String appVersion;

	// Per-field metadata: requirement byte 1 marks each field required, and the value types are
	// Thrift's list (15) of struct (12) for events and string (11) for the other three.
	public static final Map<_Fields, FieldMetaData> metaDataMap = Collections
			.unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class) {
				{
					put(_Fields.EVENTS, new FieldMetaData("events", (byte) 1,
							new ListMetaData((byte) 15, new StructMetaData((byte) 12, TEvent.class))));
					put(_Fields.SDK_VERSION, new FieldMetaData("sdkVersion", (byte) 1,
							new FieldValueMetaData((byte) 11)));
					put(_Fields.APP_ID, new FieldMetaData("appID",  (byte) 1, new FieldValueMetaData((byte) 11)));
					put(_Fields.APP_VERSION,  new FieldMetaData("appVersion", (byte) 1,
							new FieldValueMetaData((byte) 11)));
				}
			});

	static {
		// Registers the map under this class so generic Thrift code can look it up by class.
		FieldMetaData.addStructMetaDataMap(TClientEvents.class, metaDataMap);
	}

	// Constant order (ordinals 0 to 3: EVENTS, SDK_VERSION, APP_ID, APP_VERSION) differs from
	// Thrift id order; setFieldValue, getFieldValue and isSet switch on ordinal, so reordering the
	// constants would remap those switches.
	public enum _Fields implements TFieldIdEnum {
		EVENTS((short) 4, "events"), SDK_VERSION((short) 1, "sdkVersion"), APP_ID(
				(short) 2, "appID"), APP_VERSION((short) 3, "appVersion");

		/**
		 * Lookup from field name to constant, filled once when the enum loads.
		 */
		public static final Map<String, _Fields> byName = new HashMap();

		static {
			for (_Fields field : EnumSet.allOf(_Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Maps a wire id to its constant, e.g. 2 to APP_ID; any other id gives null, which marks
		 * an unknown field.
		 */
		public static _Fields findByThriftId(int fieldId) {
			switch (fieldId) {
			case 4:
				return EVENTS;
			case 1:
				return SDK_VERSION;
			case 2:
				return APP_ID;
			case 3:
				return APP_VERSION;
			}
			return null;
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

	public TClientEvents() {
	}

	// Copy constructor: events gets a new list with each TEvent copied through its own copy
	// constructor, so the copy's list can change without touching the source; the strings are
	// shared, as String is immutable. Fields unset in the source stay null.
	public TClientEvents(TClientEvents other) {
		if (other.isSetEvents()) {
			List<TEvent> __this__events = new ArrayList(
					other.events.size());
			for (TEvent other_element : other.events) {
				__this__events.add(new TEvent(other_element));
			}
			events = __this__events;
		}
		if (other.isSetSdkVersion()) {
			sdkVersion = other.sdkVersion;
		}
		if (other.isSetAppID()) {
			appID = other.appID;
		}
		if (other.isSetAppVersion()) {
			appVersion = other.appVersion;
		}
	}

	@Override
	public TBase deepCopy() {
		return new TClientEvents(this);
	}

	// Returns every field to unset, so validate fails until all four are set again.
	@Override
	public void clear() {
		events = null;
		sdkVersion = null;
		appID = null;
		appVersion = null;
	}

	public boolean isSetEvents() {
		return events != null;
	}

	public boolean isSetSdkVersion() {
		return sdkVersion != null;
	}

	public boolean isSetAppID() {
		return appID != null;
	}

	public boolean isSetAppVersion() {
		return appVersion != null;
	}

	// The case labels are ordinals, not Thrift ids; a null value unsets the field, and a value of
	// the wrong type fails with ClassCastException.
	@Override
	public void setFieldValue(TFieldIdEnum field, Object value) {
		switch (((_Fields) field).ordinal()) {
		case 0:
			if (value == null) {
				events = null;
			} else {
				events = (List) value;
			}
			break;
		case 1:
			if (value == null) {
				sdkVersion = null;
			} else {
				sdkVersion = (String) value;
			}
			break;
		case 2:
			if (value == null) {
				appID = null;
			} else {
				appID = (String) value;
			}
			break;
		case 3:
			if (value == null) {
				appVersion = null;
			} else {
				appVersion = (String) value;
			}
			break;
		}
	}

	@Override
	public Object getFieldValue(TFieldIdEnum field) {
		switch (((_Fields) field).ordinal()) {
		case 0:
			return events;
		case 1:
			return sdkVersion;
		case 2:
			return appID;
		case 3:
			return appVersion;
		}
		throw new IllegalStateException();
	}

	// Throws IllegalArgumentException for a null field rather than answering false.
	@Override
	public boolean isSet(TFieldIdEnum tfie) {
		_Fields field = (_Fields) tfie;
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field.ordinal()) {
		case 0:
			return isSetEvents();
		case 1:
			return isSetSdkVersion();
		case 2:
			return isSetAppID();
		case 3:
			return isSetAppVersion();
		}
		throw new IllegalStateException();
	}

	// Equality checks presence first: two unset fields match, one set and one unset differ, and
	// two set fields compare with equals; events compares element by element through List.equals.
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof TClientEvents)) {
			return false;
		}
		TClientEvents that = (TClientEvents) o;
		if (this == that) {
			return true;
		}
		boolean this_present_events = isSetEvents();
		boolean that_present_events = that.isSetEvents();
		if ((this_present_events) || (that_present_events)) {
			if ((!this_present_events) || (!that_present_events)) {
				return false;
			}
			if (!events.equals(that.events)) {
				return false;
			}
		}
		boolean this_present_sdkVersion = isSetSdkVersion();
		boolean that_present_sdkVersion = that.isSetSdkVersion();
		if ((this_present_sdkVersion) || (that_present_sdkVersion)) {
			if ((!this_present_sdkVersion) || (!that_present_sdkVersion)) {
				return false;
			}
			if (!sdkVersion.equals(that.sdkVersion)) {
				return false;
			}
		}
		boolean this_present_appID = isSetAppID();
		boolean that_present_appID = that.isSetAppID();
		if ((this_present_appID) || (that_present_appID)) {
			if ((!this_present_appID) || (!that_present_appID)) {
				return false;
			}
			if (!appID.equals(that.appID)) {
				return false;
			}
		}
		boolean this_present_appVersion = isSetAppVersion();
		boolean that_present_appVersion = that.isSetAppVersion();
		if ((this_present_appVersion) || (that_present_appVersion)) {
			if ((!this_present_appVersion) || (!that_present_appVersion)) {
				return false;
			}
			if (!appVersion.equals(that.appVersion)) {
				return false;
			}
		}
		return true;
	}

	// Each field adds one of two presence constants and, if set, its own hash, so an unset field
	// hashes differently from a set one; this follows the same presence rule as equals, and int
	// overflow simply wraps.
	@Override
	public int hashCode() {
		int result = 8191 + (isSetEvents() ? 131071 : 524287);
		if (isSetEvents()) {
			result = result * 8191 + events.hashCode();
		}
		result = result * 8191 + (isSetSdkVersion() ? 131071 : 524287);
		if (isSetSdkVersion()) {
			result = result * 8191 + sdkVersion.hashCode();
		}
		result = result * 8191 + (isSetAppID() ? 131071 : 524287);
		if (isSetAppID()) {
			result = result * 8191 + appID.hashCode();
		}
		result = result * 8191 + (isSetAppVersion() ? 131071 : 524287);
		if (isSetAppVersion()) {
			result = result * 8191 + appVersion.hashCode();
		}
		return result;
	}

	// Compares field by field in declaration order; within a field an unset value sorts before a
	// set one, since Boolean false is below true. For example, a struct with events unset sorts
	// before one with events set, whatever the other fields hold.
	@Override
	public int compareTo(Object o) {
		TClientEvents other = (TClientEvents) o;
		if (!TClientEvents.class.equals(other.getClass())) {
			return TClientEvents.class.getName().compareTo(TClientEvents.class.getName());
		}
		@SuppressWarnings("UnusedAssignment") 
		int lastComparison = 0;

		lastComparison = Boolean.valueOf(isSetEvents()).compareTo(
				Boolean.valueOf(other.isSetEvents()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetEvents()) {
			// Reached only when both sides have events, because a presence mismatch has already
			// returned above.
			lastComparison = TBaseHelper.compareTo(events, other.events);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetSdkVersion()).compareTo(
				Boolean.valueOf(other.isSetSdkVersion()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetSdkVersion()) {
			lastComparison = TBaseHelper.compareTo(sdkVersion, other.sdkVersion);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetAppID()).compareTo(
				Boolean.valueOf(other.isSetAppID()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetAppID()) {
			lastComparison = TBaseHelper.compareTo(appID, other.appID);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetAppVersion()).compareTo(
				Boolean.valueOf(other.isSetAppVersion()));
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetAppVersion()) {
			lastComparison = TBaseHelper.compareTo(appVersion, other.appVersion);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public TFieldIdEnum fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	// Both read and write delegate to the scheme matching the protocol, so the caller's protocol
	// alone decides the wire format.
	@Override
	public void read(TProtocol iprot) throws TException {
		scheme(iprot).read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		scheme(oprot).write(oprot, this);
	}

	// Shows unset fields as the word null, e.g. TClientEvents(events:[], sdkVersion:null, appID:a,
	// appVersion:1); events prints through the list's own toString.
	@Override
	public String toString() {
		@SuppressWarnings("StringBufferReplaceableByString") 
		StringBuilder sb = new StringBuilder("TClientEvents(");

		sb.append("events:");
		if (events == null) {
			sb.append("null");
		} else {
			sb.append(events);
		}
		sb.append(", ");

		sb.append("sdkVersion:");
		if (sdkVersion == null) {
			sb.append("null");
		} else {
			sb.append(sdkVersion);
		}
		sb.append(", ");

		sb.append("appID:");
		if (appID == null) {
			sb.append("null");
		} else {
			sb.append(appID);
		}
		sb.append(", ");

		sb.append("appVersion:");
		if (appVersion == null) {
			sb.append("null");
		} else {
			sb.append(appVersion);
		}
		sb.append(")");

		return sb.toString();
	}

	// Checks the four fields in this order and throws on the first missing one, with the struct's
	// text in the message; an empty events list counts as present.
	public void validate() throws TException {
		if (events == null) {
			throw new TProtocolException("Required field 'events' was not present! Struct: " + toString());
		}
		if (sdkVersion == null) {
			throw new TProtocolException("Required field 'sdkVersion' was not present! Struct: " + toString());
		}
		if (appID == null) {
			throw new TProtocolException("Required field 'appID' was not present! Struct: " + toString());
		}
		if (appVersion == null) {
			throw new TProtocolException("Required field 'appVersion' was not present! Struct: " + toString());
		}
	}

	// Any scheme other than the standard one is served by the tuple scheme.
	public static <S extends IScheme> S scheme(TProtocol proto) {
		return (S) (StandardScheme.class.equals(proto.getScheme())
				? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
	}

	public static class TClientEventsStandardSchemeFactory implements
			SchemeFactory {
		public TClientEventsStandardSchemeFactory() {
		}

		@Override
		public IScheme getScheme() {
			return new TClientEvents.TClientEventsStandardScheme();
		}
	}

	public static class TClientEventsStandardScheme extends StandardScheme {
		public TClientEventsStandardScheme() {
		}

		/**
		 * Reads field headers until the stop marker (type 0); a known id with the expected type
		 * fills its field, and any other id or type is skipped, so fields may arrive in any order
		 * and a repeated id keeps the last value read.
		 */
		@Override
		public void read(TProtocol iprot, TBase base) throws TException {
			TClientEvents struct = (TClientEvents) base;
			iprot.readStructBegin();
			do {
				TField field = iprot.readFieldBegin();
				if (field.type == 0) {
					break;
				}
				int i;
				TEvent elem;
				switch (field.id) {
				case 4:
					if (field.type == 15) {
						TList list = iprot.readListBegin();
						// A new list replaces any earlier one, sized from the list header; each
						// element is a fresh TEvent that reads itself from the same protocol.
						struct.events = new ArrayList(
								list.size);
						i = 0;
						while (i < list.size) {
							elem = new TEvent();
							elem.read(iprot);
							struct.events.add(elem);
							++i;
						}
						iprot.readListEnd();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 3:
					if (field.type == 11) {
						struct.appVersion = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 2:
					if (field.type == 11) {
						struct.appID = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				case 1:
					if (field.type == 11) {
						struct.sdkVersion = iprot.readString();
					} else {
						TProtocolUtil.skip(iprot, field.type);
					}
					break;
				default:
					TProtocolUtil.skip(iprot, field.type);
					break;
				}
				iprot.readFieldEnd();
			}while (true);
			iprot.readStructEnd();

			// Runs after the whole struct is consumed, so a message missing a field is read to its
			// end and then rejected.
			struct.validate();
		}

		@Override
		public void write(TProtocol oprot, TBase base) throws TException {
			TClientEvents struct = (TClientEvents) base;
			// Validates before writing anything, so an incomplete struct throws before any of it
			// reaches the protocol.
			struct.validate();

			oprot.writeStructBegin(TClientEvents.STRUCT_DESC);
			// Fields go out in id order 1, 2, 3, then events as 4.
			if (struct.sdkVersion != null) {
				oprot.writeFieldBegin(TClientEvents.SDK_VERSION_FIELD_DESC);
				oprot.writeString(struct.sdkVersion);
				oprot.writeFieldEnd();
			}
			if (struct.appID != null) {
				oprot.writeFieldBegin(TClientEvents.APP_ID_FIELD_DESC);
				oprot.writeString(struct.appID);
				oprot.writeFieldEnd();
			}
			if (struct.appVersion != null) {
				oprot.writeFieldBegin(TClientEvents.APP_VERSION_FIELD_DESC);
				oprot.writeString(struct.appVersion);
				oprot.writeFieldEnd();
			}
			if (struct.events != null) {
				oprot.writeFieldBegin(TClientEvents.EVENTS_FIELD_DESC);
				// The list header carries the element type (12, struct) and the count, which the
				// reader uses to bound its loop.
				oprot.writeListBegin(new TList((byte) 12,
								struct.events.size()));
				for (TEvent eventsIter : struct.events) {
					eventsIter.write(oprot);
				}
				oprot.writeListEnd();
				oprot.writeFieldEnd();
			}
			// The stop marker ends the struct; the reader's loop exits on it.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}
	}

	public static class TClientEventsTupleSchemeFactory implements
			SchemeFactory {
		public TClientEventsTupleSchemeFactory() {
		}

		@Override
		public IScheme getScheme() {
			return new TClientEvents.TClientEventsTupleScheme();
		}
	}

	// The tuple format has no field headers or presence flags: it relies on all four fields being
	// set and on both sides using one exact order: events count, each event, sdkVersion, appID,
	// appVersion.
	public static class TClientEventsTupleScheme extends TupleScheme {
		public TClientEventsTupleScheme() {
		}

		@Override
		public void write(TProtocol prot, TBase base) throws TException {
			TClientEvents struct = (TClientEvents) base;
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// Needs events non-null, as size() is called on it directly.
			int eventsSize = struct.events.size();
			oprot.writeI32(eventsSize);
			for (TEvent eventsIter : struct.events) {
				eventsIter.write(oprot);
			}
			oprot.writeString(struct.sdkVersion);
			oprot.writeString(struct.appID);
			oprot.writeString(struct.appVersion);
		}

		@Override
		public void read(TProtocol prot, TBase base) throws TException {
			TClientEvents struct = (TClientEvents) base;
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Reads the count written by write, then that many events, then the three strings in
			// the same order as write.
			int size = iprot.readI32();
			TList list = new TList((byte) 12, size);
			struct.events = new ArrayList(list.size);

			for (int i = 0; i < list.size; i++) {
				TEvent elem = new TEvent();
				elem.read(iprot);
				struct.events.add(elem);
			}
			struct.sdkVersion = iprot.readString();
			struct.appID = iprot.readString();
			struct.appVersion = iprot.readString();
		}
	}
}
