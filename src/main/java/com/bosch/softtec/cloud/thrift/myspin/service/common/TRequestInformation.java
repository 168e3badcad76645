/*
 * Holds the details sent with a request as an Apache Thrift struct and converts it to and from the
 * wire: one required platform value and eight optional strings. A field counts as present exactly
 * when it is non-null. The isSet methods, equals, hashCode, compareTo, toString and both
 * serializers all rely on those same null checks. Reading and writing go through scheme(), which
 * picks either the field-tagged standard encoding or the compact tuple encoding from the protocol,
 * and both lay fields out in thrift id order. The standard path calls validate on read and on
 * write, while the tuple path depends on platform already being set.
 */
package com.bosch.softtec.cloud.thrift.myspin.service.common;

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
import org.apache.thrift.meta_data.EnumMetaData;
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

/**
 * Implements the raw Comparable and TBase interfaces, so compareTo and the TBase methods take
 * Object or TFieldIdEnum and cast internally. Passing another struct type therefore fails with
 * ClassCastException rather than a compile error.
 */
public class TRequestInformation implements Serializable, Cloneable, Comparable, TBase {
    /**
     * Descriptors used by the standard scheme writer. Each pairs a field name with the type code
     * the reader checks and the thrift id. Ids 1 through 9 must stay in step with _Fields,
     * findByThriftId and the case labels in the standard reader.
     */
    public static final TStruct STRUCT_DESC = new TStruct("TRequestInformation");
    public static final TField PLATFORM_FIELD_DESC = new TField("platform", (byte)8, (short)1);
    public static final TField PLATFORM_VERSION_FIELD_DESC = new TField("platformVersion", (byte)11, (short)2);
    public static final TField REGION_FIELD_DESC = new TField("region", (byte)11, (short)3);
    public static final TField LANGUAGE_CODE_FIELD_DESC = new TField("languageCode", (byte)11,  (short)4);
    public static final TField CUSTOMER_ID_FIELD_DESC = new TField("customerId", (byte)11,  (short)5);
    public static final TField CLOUD_SDK_VERSION_FIELD_DESC = new TField("cloudSdkVersion", (byte)11,  (short)6);
    public static final TField LAUNCHER_ID_FIELD_DESC = new TField("launcherId", (byte)11,  (short)7);
    public static final TField LAUNCHER_VERSION_FIELD_DESC = new TField("launcherVersion", (byte)11,  (short)8);
    public static final TField LANGUAGE_VARIANT_FIELD_DESC = new TField("languageVariant", (byte)11,  (short)9);

    /**
     * One shared factory per encoding; scheme() chooses between them, and each getScheme call
     * creates a new scheme object.
     */
    public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TRequestInformationStandardSchemeFactory();
    public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TRequestInformationTupleSchemeFactory();

    /**
     * brief: see TOS
     */
    public TOS platform;
    /**
     * platform version string
     */
    public String platformVersion;
    /**
     * Optional strings with thrift ids 3 through 9. Each counts as set exactly when non-null, so
     * assigning null through the public field or through setFieldValue unsets it.
     */
    public String region;
    public String languageCode;
    public String customerId;
    public String cloudSdkVersion;
    public String launcherId;
    public String launcherVersion;
    public String languageVariant;

    /**
     * Assigned once by the static block at the end of the class from an EnumMap, so iteration
     * follows _Fields declaration order. The wrapper is unmodifiable, so put or remove throws
     * UnsupportedOperationException.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Maps each struct member to its thrift id and field name. The ids must match the field
     * descriptors above and the reader's switch, or values land in the wrong member.
     */
    public enum _Fields implements TFieldIdEnum {
        PLATFORM((short)1, "platform"),
        PLATFORM_VERSION((short)2, "platformVersion"),
        REGION((short)3, "region"),
        LANGUAGE_CODE((short)4, "languageCode"),
        CUSTOMER_ID((short)5, "customerId"),
        CLOUD_SDK_VERSION((short)6, "cloudSdkVersion"),
        LAUNCHER_ID((short)7, "launcherId"),
        LAUNCHER_VERSION((short)8, "launcherVersion"),
        LANGUAGE_VARIANT((short)9, "languageVariant");

        /**
         * Filled by the static block below with all nine constants keyed by field name. Looking up
         * an unknown name returns null from the HashMap.
         */
        public static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        public final short _thriftId;
        public final String _fieldName;

        static {
            // Runs once when _Fields is initialised. If two constants shared a field name, only
            // the later one would remain in byName.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field._fieldName, field);
            }
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        // Find the _Fields constant that matches fieldId, or null if its not found.
        public static _Fields findByThriftId(int fieldId) {
            // Returns the constant for ids 1 to 9 and null for anything else, such as 0 or 10.
            // fieldForId forwards here, so its callers must handle null too.
            switch(fieldId) {
                case 1:
                    return PLATFORM;
                case 2:
                    return PLATFORM_VERSION;
                case 3:
                    return REGION;
                case 4:
                    return LANGUAGE_CODE;
                case 5:
                    return CUSTOMER_ID;
                case 6:
                    return CLOUD_SDK_VERSION;
                case 7:
                    return LAUNCHER_ID;
                case 8:
                    return LAUNCHER_VERSION;
                case 9:
                    return LANGUAGE_VARIANT;
                default:
                    return null;
            }
        }

        @Override
        public final short getThriftFieldId() {
            return this._thriftId;
        }

        @Override
        public final String getFieldName() {
            return this._fieldName;
        }
    }

    /**
     * Leaves every field null, so a new instance fails validate and the standard writer until
     * platform is assigned.
     */
    public TRequestInformation() {
    }


    // Performs a deep copy on other.
    public TRequestInformation(TRequestInformation other) {
        // Copies only fields that are set, so unset ones stay null here. The String and TOS values
        // are assigned by reference, not duplicated. A null other throws NullPointerException at
        // the first isSet call.
        if (other.isSetPlatform()) {
            this.platform = other.platform;
        }
        if (other.isSetPlatformVersion()) {
            this.platformVersion = other.platformVersion;
        }
        if (other.isSetRegion()) {
            this.region = other.region;
        }
        if (other.isSetLanguageCode()) {
            this.languageCode = other.languageCode;
        }
        if (other.isSetCustomerId()) {
            this.customerId = other.customerId;
        }
        if (other.isSetCloudSdkVersion()) {
            this.cloudSdkVersion = other.cloudSdkVersion;
        }
        if (other.isSetLauncherId()) {
            this.launcherId = other.launcherId;
        }
        if (other.isSetLauncherVersion()) {
            this.launcherVersion = other.launcherVersion;
        }
        if (other.isSetLanguageVariant()) {
            this.languageVariant = other.languageVariant;
        }
    }

    @Override
    public TBase deepCopy() {
        // Delegates to the copy constructor, so the copy shares the same value references as this
        // instance.
        return new TRequestInformation(this);
    }

    @Override
    public void clear() {
        // Unsets all nine fields, including the required platform. After this, validate and the
        // standard writer throw TProtocolException until platform is assigned again.
        this.platform = null;
        this.platformVersion = null;
        this.region = null;
        this.languageCode = null;
        this.customerId = null;
        this.cloudSdkVersion = null;
        this.launcherId = null;
        this.launcherVersion = null;
        this.languageVariant = null;
    }

    /** Returns true if field platform is set (has been assigned a value) and false otherwise */
    public boolean isSetPlatform() {
        // Presence is plain nullness with no separate isset flag, so any non-null value, whatever
        // its content, counts as set.
        return this.platform != null;
    }

    /** Returns true if field platformVersion is set (has been assigned a value) and false otherwise */
    public boolean isSetPlatformVersion() {
        return this.platformVersion != null;
    }

    /** Returns true if field region is set (has been assigned a value) and false otherwise */
    public boolean isSetRegion() {
        return this.region != null;
    }

    /** Returns true if field languageCode is set (has been assigned a value) and false otherwise */
    public boolean isSetLanguageCode() {
        return this.languageCode != null;
    }

    /** Returns true if field customerId is set (has been assigned a value) and false otherwise */
    public boolean isSetCustomerId() {
        return this.customerId != null;
    }

    /** Returns true if field cloudSdkVersion is set (has been assigned a value) and false otherwise */
    public boolean isSetCloudSdkVersion() {
        return this.cloudSdkVersion != null;
    }

    /** Returns true if field launcherId is set (has been assigned a value) and false otherwise */
    public boolean isSetLauncherId() {
        return this.launcherId != null;
    }

    /** Returns true if field launcherVersion is set (has been assigned a value) and false otherwise */
    public boolean isSetLauncherVersion() {
        return this.launcherVersion != null;
    }

    /** Returns true if field languageVariant is set (has been assigned a value) and false otherwise */
    public boolean isSetLanguageVariant() {
        return this.languageVariant != null;
    }

    @Override
    public void setFieldValue(TFieldIdEnum field, Object value) {
        // Casts the id to _Fields, so another TFieldIdEnum implementation throws
        // ClassCastException, and a null field throws NullPointerException from the switch. A
        // value of the wrong type throws ClassCastException at the cast in its case. A null value
        // unsets the field.
        switch((_Fields) field) {
            case PLATFORM:
                if(value == null) {
                    this.platform = null;
                } else {
                    this.platform = (TOS)value;
                }
                break;

            case PLATFORM_VERSION:
                if(value == null) {
                    this.platformVersion = null;
                } else {
                    this.platformVersion = (String)value;
                }
                break;

            case REGION:
                if(value == null) {
                    this.region = null;
                } else {
                    this.region = (String)value;
                }
                break;

            case LANGUAGE_CODE:
                if(value == null) {
                    this.languageCode = null;
                } else {
                    this.languageCode = (String)value;
                }
                break;

            case CUSTOMER_ID:
                if(value == null) {
                    this.customerId = null;
                } else {
                    this.customerId = (String)value;
                }
                break;

            case CLOUD_SDK_VERSION:
                if(value == null) {
                    this.cloudSdkVersion = null;
                } else {
                    this.cloudSdkVersion = (String)value;
                }
                break;

            case LAUNCHER_ID:
                if(value == null) {
                    this.launcherId = null;
                } else {
                    this.launcherId = (String)value;
                }
                break;

            case LAUNCHER_VERSION:
                if(value == null) {
                    this.launcherVersion = null;
                } else {
                    this.launcherVersion = (String)value;
                }
                break;

            case LANGUAGE_VARIANT:
                if(value == null) {
                    this.languageVariant = null;
                } else {
                    this.languageVariant = (String)value;
                }
                break;

        }
    }

    @Override
    public Object getFieldValue(TFieldIdEnum field) {
        // Returns the raw field value, which is null when the field is unset. The
        // IllegalStateException after the switch is reached only if no case matched.
        switch((_Fields) field) {
            case PLATFORM:
                return this.platform;

            case PLATFORM_VERSION:
                return this.platformVersion;

            case REGION:
                return this.region;

            case LANGUAGE_CODE:
                return this.languageCode;

            case CUSTOMER_ID:
                return this.customerId;

            case CLOUD_SDK_VERSION:
                return this.cloudSdkVersion;

            case LAUNCHER_ID:
                return this.launcherId;

            case LAUNCHER_VERSION:
                return this.launcherVersion;

            case LANGUAGE_VARIANT:
                return this.languageVariant;

        }
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    @Override
    public boolean isSet(TFieldIdEnum fieldId) {
        // Unlike setFieldValue and getFieldValue, a null id is rejected explicitly with
        // IllegalArgumentException before the switch runs.
        _Fields field = (_Fields) fieldId;
        if(field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case PLATFORM:
                    return this.isSetPlatform();

                case PLATFORM_VERSION:
                    return this.isSetPlatformVersion();

                case REGION:
                    return this.isSetRegion();

                case LANGUAGE_CODE:
                    return this.isSetLanguageCode();

                case CUSTOMER_ID:
                    return this.isSetCustomerId();

                case CLOUD_SDK_VERSION:
                    return this.isSetCloudSdkVersion();

                case LAUNCHER_ID:
                    return this.isSetLauncherId();

                case LAUNCHER_VERSION:
                    return this.isSetLauncherVersion();

                case LANGUAGE_VARIANT:
                    return this.isSetLanguageVariant();

            }
            throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        // Routes to the typed overload only for TRequestInformation instances, subclasses
        // included; null or any other type compares unequal.
        if(that == null) {
            return false;
        } else if(that instanceof TRequestInformation) {
            return this.equals((TRequestInformation)that);
        } else {
            return false;
        }
    }

    public boolean equals(TRequestInformation that) {
        if(that == null) {
            return false;
        } else if(this == that) {
            return true;
        } else {
            // Every field follows the same pattern: unset on both sides matches, set on only one
            // side fails, and set on both compares with equals. For example, a struct with region
            // null and another with region set are unequal even when all other fields match.
            boolean this_present_platform = true && this.isSetPlatform();
            boolean that_present_platform = true && that.isSetPlatform();
            if(this_present_platform || that_present_platform) {
                if(!this_present_platform || !that_present_platform) {
                    return false;
                }

                if(!this.platform.equals(that.platform)) {
                    return false;
                }
            }

            boolean this_present_platformVersion = true && this.isSetPlatformVersion();
            boolean that_present_platformVersion = true && that.isSetPlatformVersion();
            if(this_present_platformVersion || that_present_platformVersion) {
                if(!this_present_platformVersion || !that_present_platformVersion) {
                    return false;
                }

                if(!this.platformVersion.equals(that.platformVersion)) {
                    return false;
                }
            }

            boolean this_present_region = true && this.isSetRegion();
            boolean that_present_region = true && that.isSetRegion();
            if(this_present_region || that_present_region) {
                if(!this_present_region || !that_present_region) {
                    return false;
                }

                if(!this.region.equals(that.region)) {
                    return false;
                }
            }

            boolean this_present_languageCode = true && this.isSetLanguageCode();
            boolean that_present_languageCode = true && that.isSetLanguageCode();
            if(this_present_languageCode || that_present_languageCode) {
                if(!this_present_languageCode || !that_present_languageCode) {
                    return false;
                }

                if(!this.languageCode.equals(that.languageCode)) {
                    return false;
                }
            }

            boolean this_present_customerId = true && this.isSetCustomerId();
            boolean that_present_customerId = true && that.isSetCustomerId();
            if(this_present_customerId || that_present_customerId) {
                if(!this_present_customerId || !that_present_customerId) {
                    return false;
                }

                if(!this.customerId.equals(that.customerId)) {
                    return false;
                }
            }

            boolean this_present_cloudSdkVersion = true && this.isSetCloudSdkVersion();
            boolean that_present_cloudSdkVersion = true && that.isSetCloudSdkVersion();
            if(this_present_cloudSdkVersion || that_present_cloudSdkVersion) {
                if(!this_present_cloudSdkVersion || !that_present_cloudSdkVersion) {
                    return false;
                }

                if(!this.cloudSdkVersion.equals(that.cloudSdkVersion)) {
                    return false;
                }
            }

            boolean this_present_launcherId = true && this.isSetLauncherId();
            boolean that_present_launcherId = true && that.isSetLauncherId();
            if(this_present_launcherId || that_present_launcherId) {
                if(!this_present_launcherId || !that_present_launcherId) {
                    return false;
                }

                if(!this.launcherId.equals(that.launcherId)) {
                    return false;
                }
            }

            boolean this_present_launcherVersion = true && this.isSetLauncherVersion();
            boolean that_present_launcherVersion = true && that.isSetLauncherVersion();
            if(this_present_launcherVersion || that_present_launcherVersion) {
                if(!this_present_launcherVersion || !that_present_launcherVersion) {
                    return false;
                }

                if(!this.launcherVersion.equals(that.launcherVersion)) {
                    return false;
                }
            }

            boolean this_present_languageVariant = true && this.isSetLanguageVariant();
            boolean that_present_languageVariant = true && that.isSetLanguageVariant();
            if(this_present_languageVariant || that_present_languageVariant) {
                if(!this_present_languageVariant || !that_present_languageVariant) {
                    return false;
                }

                if(!this.languageVariant.equals(that.languageVariant)) {
                    return false;
                }
            }

            // Reached only when all nine fields agree in both presence and value.
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds each field in id order. It first adds a marker for set versus unset, then the
        // value's hash when set, and each step multiplies the running total by 8191 in int
        // arithmetic that wraps on overflow. Trace for platform set: 1 * 8191 + 131071 gives
        // 139262 before the platform value is folded in. Each unset field later adds 524287 after
        // its multiply. Equal instances follow identical paths, so they hash alike.
        int hashCode = 1;

        hashCode = hashCode * 8191 + (isSetPlatform() ? 131071 : 524287);
        if(isSetPlatform()) {
            // Folds in the platform's int value, the same number the serializers write, rather
            // than the object's own hash.
            hashCode = hashCode * 8191 + platform.value;
        }

        hashCode = hashCode * 8191 + (isSetPlatformVersion() ? 131071 : 524287);
        if(isSetPlatformVersion()) {
            hashCode = hashCode * 8191 + platformVersion.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetRegion() ? 131071 : 524287);
        if(isSetRegion()) {
            hashCode = hashCode * 8191 + region.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetLanguageCode() ? 131071 : 524287);
        if(isSetLanguageCode()) {
            hashCode = hashCode * 8191 + languageCode.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetCustomerId() ? 131071 : 524287);
        if(isSetCustomerId()) {
            hashCode = hashCode * 8191 + customerId.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetCloudSdkVersion() ? 131071 : 524287);
        if(isSetCloudSdkVersion()) {
            hashCode = hashCode * 8191 + cloudSdkVersion.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetLauncherId() ? 131071 : 524287);
        if(isSetLauncherId()) {
            hashCode = hashCode * 8191 + launcherId.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetLauncherVersion() ? 131071 : 524287);
        if(isSetLauncherVersion()) {
            hashCode = hashCode * 8191 + launcherVersion.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetLanguageVariant() ? 131071 : 524287);
        if(isSetLanguageVariant()) {
            hashCode = hashCode * 8191 + languageVariant.hashCode();
        }

        return hashCode;
    }

    @Override
    public int compareTo(Object other) {
        // Casts first, so an argument of another type throws ClassCastException and null throws
        // NullPointerException at getClass. The class-name comparison only decides anything when a
        // subclass is involved.
        TRequestInformation typedOther = (TRequestInformation)other;
        if(!this.getClass().equals(typedOther.getClass())) {
            return this.getClass().getName().compareTo(typedOther.getClass().getName());
        } else {
            int lastComparison = 0;
            // Fields are compared in id order. For each field, presence is compared first using
            // Boolean ordering, so an unset field sorts before a set one. Only when both are set
            // are the values compared through TBaseHelper. Example: this has platform unset and
            // other has it set; false versus true gives a negative result, and no later field is
            // examined.
            lastComparison = Boolean.valueOf(this.isSetPlatform()).compareTo(Boolean.valueOf(typedOther.isSetPlatform()));
            if(lastComparison != 0) {
                return lastComparison;
            } else {
                if(this.isSetPlatform()) {
                    lastComparison = TBaseHelper.compareTo(this.platform, typedOther.platform);
                    if(lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetPlatformVersion()).compareTo(Boolean.valueOf(typedOther.isSetPlatformVersion()));
                if(lastComparison != 0) {
                    return lastComparison;
                } else {
                    if(this.isSetPlatformVersion()) {
                        lastComparison = TBaseHelper.compareTo(this.platformVersion, typedOther.platformVersion);
                        if(lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetRegion()).compareTo(Boolean.valueOf(typedOther.isSetRegion()));
                    if(lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if(this.isSetRegion()) {
                            lastComparison = TBaseHelper.compareTo(this.region, typedOther.region);
                            if(lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetLanguageCode()).compareTo(Boolean.valueOf(typedOther.isSetLanguageCode()));
                        if(lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if(this.isSetLanguageCode()) {
                                lastComparison = TBaseHelper.compareTo(this.languageCode, typedOther.languageCode);
                                if(lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetCustomerId()).compareTo(Boolean.valueOf(typedOther.isSetCustomerId()));
                            if(lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if(this.isSetCustomerId()) {
                                    lastComparison = TBaseHelper.compareTo(this.customerId, typedOther.customerId);
                                    if(lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                lastComparison = Boolean.valueOf(this.isSetCloudSdkVersion()).compareTo(Boolean.valueOf(typedOther.isSetCloudSdkVersion()));
                                if(lastComparison != 0) {
                                    return lastComparison;
                                } else {
                                    if(this.isSetCloudSdkVersion()) {
                                        lastComparison = TBaseHelper.compareTo(this.cloudSdkVersion, typedOther.cloudSdkVersion);
                                        if(lastComparison != 0) {
                                            return lastComparison;
                                        }
                                    }

                                    lastComparison = Boolean.valueOf(this.isSetLauncherId()).compareTo(Boolean.valueOf(typedOther.isSetLauncherId()));
                                    if(lastComparison != 0) {
                                        return lastComparison;
                                    } else {
                                        if(this.isSetLauncherId()) {
                                            lastComparison = TBaseHelper.compareTo(this.launcherId, typedOther.launcherId);
                                            if(lastComparison != 0) {
                                                return lastComparison;
                                            }
                                        }

                                        lastComparison = Boolean.valueOf(this.isSetLauncherVersion()).compareTo(Boolean.valueOf(typedOther.isSetLauncherVersion()));
                                        if(lastComparison != 0) {
                                            return lastComparison;
                                        } else {
                                            if(this.isSetLauncherVersion()) {
                                                lastComparison = TBaseHelper.compareTo(this.launcherVersion, typedOther.launcherVersion);
                                                if(lastComparison != 0) {
                                                    return lastComparison;
                                                }
                                            }

                                            lastComparison = Boolean.valueOf(this.isSetLanguageVariant()).compareTo(Boolean.valueOf(typedOther.isSetLanguageVariant()));
                                            if(lastComparison != 0) {
                                                return lastComparison;
                                            } else {
                                                if(this.isSetLanguageVariant()) {
                                                    lastComparison = TBaseHelper.compareTo(this.languageVariant, typedOther.languageVariant);
                                                    if(lastComparison != 0) {
                                                        return lastComparison;
                                                    }
                                                }

                                                // Zero only when every field matches in presence
                                                // and, where set, in value.
                                                return 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
        // Returns null for ids outside 1 to 9, just as findByThriftId does.
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Delegates to the scheme that matches the protocol. With the standard scheme, a missing
        // platform makes the read throw TProtocolException after the whole struct is consumed; the
        // tuple scheme does no such check.
        scheme(iprot).read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // The standard scheme validates before writing anything, while the tuple scheme
        // dereferences platform directly and needs it non-null.
        scheme(oprot).write(oprot, this);
    }

    @Override
    public String toString() {
        // Always prints platform, showing null when unset, while each optional field appears with
        // a leading separator only when set. For example, platform unset and only region set to x
        // gives TRequestInformation(platform:null, region:x).
        StringBuilder stringBuilder = new StringBuilder("TRequestInformation(");
        stringBuilder.append("platform:");
        if(this.platform == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.platform);
        }

        if (isSetPlatformVersion()) {
            stringBuilder.append(", ");
            stringBuilder.append("platformVersion:");
            if (this.platformVersion == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.platformVersion);
            }
        }

        if (isSetRegion()) {
            stringBuilder.append(", ");
            stringBuilder.append("region:");
            if (this.region == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.region);
            }
        }

        if (isSetLanguageCode()) {
            stringBuilder.append(", ");
            stringBuilder.append("languageCode:");
            if (this.languageCode == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.languageCode);
            }
        }

        if (isSetCustomerId()) {
            stringBuilder.append(", ");
            stringBuilder.append("customerId:");
            if (this.customerId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.customerId);
            }
        }

        if (isSetCloudSdkVersion()) {
            stringBuilder.append(", ");
            stringBuilder.append("cloudSdkVersion:");
            if (this.cloudSdkVersion == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.cloudSdkVersion);
            }
        }

        if (isSetLauncherId()) {
            stringBuilder.append(", ");
            stringBuilder.append("launcherId:");
            if (this.launcherId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.launcherId);
            }
        }

        if (isSetLauncherVersion()) {
            stringBuilder.append(", ");
            stringBuilder.append("launcherVersion:");
            if (this.launcherVersion == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.launcherVersion);
            }
        }

        if (isSetLanguageVariant()) {
            stringBuilder.append(", ");
            stringBuilder.append("languageVariant:");
            if (this.languageVariant == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.languageVariant);
            }
        }

        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    public void validate() throws TException {
        // Checks only platform; all eight string fields may be null. The message embeds toString
        // output, so it lists every field that is set.
        if(this.platform == null) {
            throw new TProtocolException("Required field \'platform\' was not present! Struct: " + this.toString());
        }
    }



    public static <S extends IScheme> S scheme(TProtocol proto) {
        // Compares the protocol's scheme class with StandardScheme, and any other scheme class
        // gets the tuple factory. The generic cast is unchecked, so the caller's target type
        // decides S.
        return (S) (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY)
                .getScheme();
    }

    /**
     * Factory held in STANDARD_SCHEME_FACTORY; scheme() calls getScheme on it for every read or
     * write that uses the standard encoding.
     */
    public static class TRequestInformationStandardSchemeFactory implements SchemeFactory {

        @Override
        public IScheme getScheme() {
            return new TRequestInformationStandardScheme();
        }
    }

    /**
     * Field-tagged encoding. Each value is preceded by a header with its type code and id, which
     * lets the reader accept fields in any order and skip ones it does not know.
     */
    public static class TRequestInformationStandardScheme extends StandardScheme<TRequestInformation> {

        @Override
        public void read(TProtocol iprot, TRequestInformation struct) throws TException {
            // Reads field headers until the stop header, whose type code 0 ends the loop. A
            // duplicate id later in the stream overwrites the earlier value.
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if(schemeField.type == 0) {
                    iprot.readStructEnd();
                    // Validation runs only after the struct end is consumed, so a missing platform
                    // throws with the input already positioned past this struct.
                    struct.validate();
                    return;
                }

                // A known id with the expected type code is read into its member. A known id with
                // an unexpected type, or an unknown id, is passed to TProtocolUtil.skip so the
                // remaining fields still line up.
                switch(schemeField.id) {
                    case 1:
                        if(schemeField.type == 8) {
                            // Converts the wire int back through TOS.findByValue; what an
                            // unrecognised int yields depends on that method.
                            struct.platform = TOS.findByValue(iprot.readI32());
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 2:
                        if(schemeField.type == 11) {
                            struct.platformVersion = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 3:
                        if(schemeField.type == 11) {
                            struct.region = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 4:
                        if(schemeField.type == 11) {
                            struct.languageCode = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 5:
                        if(schemeField.type == 11) {
                            struct.customerId = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 6:
                        if(schemeField.type == 11) {
                            struct.cloudSdkVersion = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 7:
                        if(schemeField.type == 11) {
                            struct.launcherId = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 8:
                        if(schemeField.type == 11) {
                            struct.launcherVersion = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 9:
                        if(schemeField.type == 11) {
                            struct.languageVariant = iprot.readString();
                            break;
                        }

                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Every path through the switch, skips included, reaches here, so each
                // readFieldBegin is paired with readFieldEnd.
                iprot.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol oprot, TRequestInformation struct) throws TException {
            // Validates before writeStructBegin, so a missing platform throws TProtocolException
            // before any part of this struct is written.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if(struct.platform != null) {
                oprot.writeFieldBegin(PLATFORM_FIELD_DESC);
                oprot.writeI32(struct.platform.value);
                oprot.writeFieldEnd();
            }

            // Null optional fields are left out entirely; the null test and the isSet call check
            // the same condition. Fields go out in id order, though the reader accepts any order.
            if(struct.platformVersion != null && struct.isSetPlatformVersion()) {
                oprot.writeFieldBegin(PLATFORM_VERSION_FIELD_DESC);
                oprot.writeString(struct.platformVersion);
                oprot.writeFieldEnd();
            }

            if(struct.region != null && struct.isSetRegion()) {
                oprot.writeFieldBegin(REGION_FIELD_DESC);
                oprot.writeString(struct.region);
                oprot.writeFieldEnd();
            }

            if(struct.languageCode != null && struct.isSetLanguageCode()) {
                oprot.writeFieldBegin(LANGUAGE_CODE_FIELD_DESC);
                oprot.writeString(struct.languageCode);
                oprot.writeFieldEnd();
            }

            if(struct.customerId != null && struct.isSetCustomerId()) {
                oprot.writeFieldBegin(CUSTOMER_ID_FIELD_DESC);
                oprot.writeString(struct.customerId);
                oprot.writeFieldEnd();
            }

            if(struct.cloudSdkVersion != null && struct.isSetCloudSdkVersion()) {
                oprot.writeFieldBegin(CLOUD_SDK_VERSION_FIELD_DESC);
                oprot.writeString(struct.cloudSdkVersion);
                oprot.writeFieldEnd();
            }

            if(struct.launcherId != null && struct.isSetLauncherId()) {
                oprot.writeFieldBegin(LAUNCHER_ID_FIELD_DESC);
                oprot.writeString(struct.launcherId);
                oprot.writeFieldEnd();
            }

            if(struct.launcherVersion != null && struct.isSetLauncherVersion()) {
                oprot.writeFieldBegin(LAUNCHER_VERSION_FIELD_DESC);
                oprot.writeString(struct.launcherVersion);
                oprot.writeFieldEnd();
            }

            if(struct.languageVariant != null && struct.isSetLanguageVariant()) {
                oprot.writeFieldBegin(LANGUAGE_VARIANT_FIELD_DESC);
                oprot.writeString(struct.languageVariant);
                oprot.writeFieldEnd();
            }

            // The stop header is what ends the reader's loop; without it, the standard reader
            // would keep consuming the following bytes as field headers.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    public static class TRequestInformationTupleSchemeFactory implements SchemeFactory {

        @Override
        public IScheme getScheme() {
            return new TRequestInformationTupleScheme();
        }
    }

    /**
     * Compact encoding with no per-field headers, so reader and writer must agree exactly on the
     * layout. The layout is platform as an int, then an eight-bit presence mask, then each set
     * string in bit order.
     */
    public static class TRequestInformationTupleScheme extends TupleScheme<TRequestInformation> {

        @Override
        public void write(TProtocol prot, TRequestInformation struct) throws TException {
            // Requires a TTupleProtocol; any other protocol passed here throws ClassCastException.
            TTupleProtocol oprot = (TTupleProtocol)prot;
            // Written with no presence marker, so platform must be non-null here. A null platform
            // throws NullPointerException, because validate is not called on this path.
            oprot.writeI32(struct.platform.value);
            // Bit i marks the optional field whose thrift id is i + 2. Example: with only region
            // and languageVariant set, bits 1 and 7 are on and exactly two strings follow the
            // mask.
            BitSet optionals = new BitSet();
            if(struct.isSetPlatformVersion()) {
                optionals.set(0);
            }

            if(struct.isSetRegion()) {
                optionals.set(1);
            }

            if(struct.isSetLanguageCode()) {
                optionals.set(2);
            }

            if(struct.isSetCustomerId()) {
                optionals.set(3);
            }

            if(struct.isSetCloudSdkVersion()) {
                optionals.set(4);
            }

            if(struct.isSetLauncherId()) {
                optionals.set(5);
            }

            if(struct.isSetLauncherVersion()) {
                optionals.set(6);
            }

            if(struct.isSetLanguageVariant()) {
                optionals.set(7);
            }

            // Width 8 matches readBitSet(8) on the reading side; adding an optional field means
            // widening both sides together.
            oprot.writeBitSet(optionals, 8);
            if(struct.isSetPlatformVersion()) {
                oprot.writeString(struct.platformVersion);
            }

            if(struct.isSetRegion()) {
                oprot.writeString(struct.region);
            }

            if(struct.isSetLanguageCode()) {
                oprot.writeString(struct.languageCode);
            }

            if(struct.isSetCustomerId()) {
                oprot.writeString(struct.customerId);
            }

            if(struct.isSetCloudSdkVersion()) {
                oprot.writeString(struct.cloudSdkVersion);
            }

            if(struct.isSetLauncherId()) {
                oprot.writeString(struct.launcherId);
            }

            if(struct.isSetLauncherVersion()) {
                oprot.writeString(struct.launcherVersion);
            }

            if(struct.isSetLanguageVariant()) {
                oprot.writeString(struct.languageVariant);
            }

        }

        @Override
        public void read(TProtocol prot, TRequestInformation struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // Reads in exactly the writer's order: platform, mask, then strings. Unlike the
            // standard reader, no validate call follows.
            struct.platform = TOS.findByValue(iprot.readI32());
            BitSet incoming = iprot.readBitSet(8);
            // Fields whose bit is clear are left untouched, so reading into a reused instance
            // keeps whatever values it held before. Pass a new or cleared struct.
            if(incoming.get(0)) {
                struct.platformVersion = iprot.readString();
            }

            if(incoming.get(1)) {
                struct.region = iprot.readString();
            }

            if(incoming.get(2)) {
                struct.languageCode = iprot.readString();
            }

            if(incoming.get(3)) {
                struct.customerId = iprot.readString();
            }

            if(incoming.get(4)) {
                struct.cloudSdkVersion = iprot.readString();
            }

            if(incoming.get(5)) {
                struct.launcherId = iprot.readString();
            }

            if(incoming.get(6)) {
                struct.launcherVersion = iprot.readString();
            }

            if(incoming.get(7)) {
                struct.languageVariant = iprot.readString();
            }

        }

    }

    static {
        // Builds metadata for all nine fields. Platform carries requirement code 1 and enum
        // metadata naming TOS, and the string fields carry requirement code 2, matching validate,
        // which enforces only platform. The map is then made unmodifiable and registered with
        // FieldMetaData under this class, so it can be looked up by class.
        EnumMap<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.PLATFORM, new FieldMetaData("platform", (byte)1, new EnumMetaData((byte)16, TOS.class)));
        tmpMap.put(_Fields.PLATFORM_VERSION, new FieldMetaData("platformVersion", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.REGION, new FieldMetaData("region", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.LANGUAGE_CODE, new FieldMetaData("languageCode", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.CUSTOMER_ID, new FieldMetaData("customerId", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.CLOUD_SDK_VERSION, new FieldMetaData("cloudSdkVersion", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.LAUNCHER_ID, new FieldMetaData("launcherId", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.LAUNCHER_VERSION, new FieldMetaData("launcherVersion", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(_Fields.LANGUAGE_VARIANT, new FieldMetaData("languageVariant", (byte)2, new FieldValueMetaData((byte)11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TRequestInformation.class, metaDataMap);
    }
}
