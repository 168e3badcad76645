/*
 * Holds one news message as a Thrift struct and converts it to and from a Thrift protocol stream
 * in two wire formats. Object fields count as present when they are non-null, while the three long
 * fields messageId, publishDate and expiryDate track presence in the __isset_bitfield byte. read
 * and write pick a scheme through scheme(protocol). The standard scheme writes tagged fields and
 * checks the required ones after the stop marker; the tuple scheme writes required fields by
 * position, then a two-bit mask for the optional author and associatedResourceUris. The static
 * block builds field metadata keyed by the nested _Fields enum, which also maps Thrift ids and
 * names to fields for the generic TBase accessors.
 */
package com.bosch.softtec.cloud.thrift.myspin.news.service;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implements the raw Comparable and TBase interfaces, so compareTo and the generic accessors take
 * Object or TFieldIdEnum and cast; passing any other type fails with ClassCastException.
 */
public class TNewsMessage implements Serializable, Cloneable, Comparable, TBase {
    /**
     * Wire field 1. Its presence is bit 0 of __isset_bitfield, not its value, so 0 can be a real
     * id and a nonzero value can still count as unset.
     */
    public long messageId;
    /**
     * Wire field 2, binary, null when unset; getIcon swaps this buffer for a right-sized copy on
     * every call.
     */
    public ByteBuffer icon;
    public String headline;
    public String summary;
    /**
     * Presence tracked by bit 1 of __isset_bitfield.
     */
    public long publishDate;
    /**
     * Presence tracked by bit 2 of __isset_bitfield.
     */
    public long expiryDate;
    public String content;
    /**
     * Sent as its int value; that same value, not the object hash, feeds hashCode.
     */
    public TNewsPriority priority;
    /**
     * Optional field; in the tuple format its presence is bit 0 of the optionals mask.
     */
    public String author;
    /**
     * Optional field, bit 1 of the tuple optionals mask; the readers and the copy constructor
     * always fill it with a new HashSet, while setFieldValue stores the caller's set as given.
     */
    public Set<String> associatedResourceUris;
    /**
     * Struct header passed to writeStructBegin by the standard scheme.
     */
    public static final TStruct STRUCT_DESC = new TStruct("TNewsMessage");
    /**
     * Each descriptor pairs a field name with a Thrift type code and field id: 10 is I64, 11 is
     * STRING (also used for binary), 8 is I32 and 14 is SET. The standard read compares incoming
     * types against these same codes.
     */
    public static final TField MESSAGE_ID_FIELD_DESC = new TField("messageId", (byte) 10, (short) 1);
    public static final TField ICON_FIELD_DESC = new TField("icon", (byte) 11, (short) 2);
    public static final TField HEADLINE_FIELD_DESC = new TField("headline", (byte) 11, (short) 3);
    public static final TField SUMMARY_FIELD_DESC = new TField("summary", (byte) 11, (short) 4);
    public static final TField PUBLISH_DATE_FIELD_DESC = new TField("publishDate", (byte) 10, (short) 5);
    public static final TField EXPIRY_DATE_FIELD_DESC = new TField("expiryDate", (byte) 10, (short) 6);
    public static final TField CONTENT_FIELD_DESC = new TField("content", (byte) 11, (short) 7);
    public static final TField PRIORITY_FIELD_DESC = new TField("priority", (byte) 8, (short) 8);
    public static final TField AUTHOR_FIELD_DESC = new TField("author", (byte) 11, (short) 9);
    public static final TField ASSOCIATED_RESOURCE_URIS_FIELD_DESC = new TField("associatedResourceUris", (byte) 14, (short) 10);
    /**
     * Shared factories picked by scheme(); each getScheme call returns a fresh scheme object.
     */
    public static final SchemeFactory STANDARD_SCHEME_FACTORY = new TNewsMessageStandardSchemeFactory();
    public static final SchemeFactory TUPLE_SCHEME_FACTORY = new TNewsMessageTupleSchemeFactory();
    /**
     * Filled once in the static block and wrapped unmodifiable, so callers cannot alter it.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Bit 0 marks messageId, bit 1 publishDate, bit 2 expiryDate; with all three set the byte is 7
     * (binary 111), and after clear() it is 0.
     */
    public byte __isset_bitfield = 0;

    /**
     * Starts with every field unset: object fields null and the bitfield 0.
     */
    public TNewsMessage() {
    }

    /**
     * Only a protocol whose scheme class is exactly StandardScheme gets the standard scheme; every
     * other scheme class, such as the TupleScheme reported by TTupleProtocol, gets the tuple
     * scheme. The unchecked cast to S relies on the caller assigning the result to an IScheme
     * type.
     */
    public static <S extends IScheme> S scheme(TProtocol protocol) {
        SchemeFactory factory;
        if (StandardScheme.class.equals(protocol.getScheme())) {
            factory = STANDARD_SCHEME_FACTORY;
        } else {
            factory = TUPLE_SCHEME_FACTORY;
        }
        return (S) factory.getScheme();
    }

    /**
     * Brings the instance back to the state of a new one: the longs are zeroed and their isset
     * bits cleared, and every object field is nulled.
     */
    public void clear() {
        setMessageIdIsSet(false);
        messageId = 0L;
        icon = null;
        headline = null;
        summary = null;
        setPublishDateIsSet(false);
        publishDate = 0L;
        setExpiryDateIsSet(false);
        expiryDate = 0L;
        content = null;
        priority = null;
        author = null;
        associatedResourceUris = null;
    }

    /**
     * Orders two messages field by field in id order. For each field, unset sorts before set,
     * because Boolean false compares below true; only when both sides are set are the values
     * compared, and the first nonzero result decides. Example: a with messageId unset against b
     * with messageId 5 set returns -1 without looking at later fields.
     */
    public int compareTo(Object o) {
        TNewsMessage message = (TNewsMessage) o;
        int result;
        if (!TNewsMessage.class.equals(message.getClass())) {
            return TNewsMessage.class.getName().compareTo(TNewsMessage.class.getName());
        }
        // Comparing presence first means two unset fields tie whatever stale value they hold.
        result = Boolean.valueOf(isSetMessageId()).compareTo(Boolean.valueOf(message.isSetMessageId()));
        if (result != 0) {
            return result;
        }
        // Values are compared only when both sides are set, since presence already matched above.
        if (isSetMessageId()) {
            result = TBaseHelper.compareTo(messageId, message.messageId);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetIcon()).compareTo(Boolean.valueOf(message.isSetIcon()));
        if (result != 0) {
            return result;
        }
        if (isSetIcon()) {
            result = TBaseHelper.compareTo(icon, message.icon);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetHeadline()).compareTo(Boolean.valueOf(message.isSetHeadline()));
        if (result != 0) {
            return result;
        }
        if (isSetHeadline()) {
            result = TBaseHelper.compareTo(headline, message.headline);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetSummary()).compareTo(Boolean.valueOf(message.isSetSummary()));
        if (result != 0) {
            return result;
        }
        if (isSetSummary()) {
            result = TBaseHelper.compareTo(summary, message.summary);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetPublishDate()).compareTo(Boolean.valueOf(message.isSetPublishDate()));
        if (result != 0) {
            return result;
        }
        if (isSetPublishDate()) {
            result = TBaseHelper.compareTo(publishDate, message.publishDate);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetExpiryDate()).compareTo(Boolean.valueOf(message.isSetExpiryDate()));
        if (result != 0) {
            return result;
        }
        if (isSetExpiryDate()) {
            result = TBaseHelper.compareTo(expiryDate, message.expiryDate);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetContent()).compareTo(Boolean.valueOf(message.isSetContent()));
        if (result != 0) {
            return result;
        }
        if (isSetContent()) {
            result = TBaseHelper.compareTo(content, message.content);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetPriority()).compareTo(Boolean.valueOf(message.isSetPriority()));
        if (result != 0) {
            return result;
        }
        if (isSetPriority()) {
            result = TBaseHelper.compareTo(priority, message.priority);
            if (result != 0) {
                return result;
            }
        }
        result = Boolean.valueOf(isSetAuthor()).compareTo(Boolean.valueOf(message.isSetAuthor()));
        if (result != 0) {
            return result;
        }
        if (isSetAuthor()) {
            result = TBaseHelper.compareTo(author, message.author);
            if (result != 0) {
                return result;
            }
        }
        // The set field comes last, so it only decides order when all nine earlier fields tie.
        result = Boolean.valueOf(isSetAssociatedResourceUris())
                .compareTo(Boolean.valueOf(message.isSetAssociatedResourceUris()));
        if (result != 0) {
            return result;
        }
        if (isSetAssociatedResourceUris()) {
            result = TBaseHelper.compareTo(associatedResourceUris, message.associatedResourceUris);
            if (result != 0) {
                return result;
            }
        }
        // Zero only when every field agrees in presence and, where set, in value.
        return 0;
    }

    /**
     * Delegates to the copy constructor, so the copy gets its own icon buffer and uri set but
     * shares the immutable strings and the priority object.
     */
    public TBase deepCopy() {
        return new TNewsMessage(this);
    }

    /**
     * The three longs are compared by value only, ignoring their isset bits, while each object
     * field must agree in presence and, when both are present, be equal. Any mismatch returns
     * false. Example: two messages that differ only in author being null versus "x" are unequal.
     * The instanceof test also admits subclasses.
     */
    public boolean equals(Object o) {
        TNewsMessage tNewsMessage;
        if (o == null) {
            return false;
        }
        if( o instanceof TNewsMessage ) {
            tNewsMessage = (TNewsMessage) o;
            if (this == tNewsMessage) {
                return true;
            }
            // The longs are checked through nested ifs; if any differs, control falls through to
            // the final return false.
            if (messageId == tNewsMessage.messageId) {
                boolean thisSetIcon = isSetIcon();
                boolean thatSetIcon = tNewsMessage.isSetIcon();
                if (thisSetIcon || thatSetIcon) {
                    // Reached only when at least one side is set; the short-circuit order means
                    // icon.equals runs only when both are non-null. ByteBuffer.equals compares the
                    // remaining bytes, so buffer positions affect the result.
                    if (!thisSetIcon || !thatSetIcon || !icon.equals(tNewsMessage.icon)) {
                        return false;
                    }
                }

                boolean thisSetHeadline = isSetHeadline();
                boolean thatSetHeadline = tNewsMessage.isSetHeadline();
                if (thisSetHeadline || thatSetHeadline) {
                    if (!thisSetHeadline || !thatSetHeadline || !headline.equals(tNewsMessage.headline)) {
                        return false;
                    }
                }

                boolean thisSetSummary = isSetSummary();
                boolean thatSetSummary = tNewsMessage.isSetSummary();
                if (thisSetSummary || thatSetSummary) {
                    if (!thisSetSummary || !thatSetSummary || !summary.equals(tNewsMessage.summary)) {
                        return false;
                    }
                }

                // publishDate and expiryDate are nested checks, like messageId, and compare raw
                // values.
                if (publishDate == tNewsMessage.publishDate) {
                    if (expiryDate == tNewsMessage.expiryDate) {
                        boolean thisSetContent = isSetContent();
                        boolean thatSetContent = tNewsMessage.isSetContent();
                        if (thisSetContent || thatSetContent) {
                            if (!thisSetContent || !thatSetContent || !content.equals(tNewsMessage.content)) {
                                return false;
                            }
                        }

                        boolean thisSetPriority = isSetPriority();
                        boolean thatSetPriority = tNewsMessage.isSetPriority();
                        if (thisSetPriority || thatSetPriority) {
                            if (!thisSetPriority || !thatSetPriority || !priority.equals(tNewsMessage.priority)) {
                                return false;
                            }
                        }

                        boolean thisSetAuthor = isSetAuthor();
                        boolean thatSetAuthor = tNewsMessage.isSetAuthor();
                        if (thisSetAuthor || thatSetAuthor) {
                            if (!thisSetAuthor || !thatSetAuthor || !author.equals(tNewsMessage.author)) {
                                return false;
                            }
                        }

                        boolean thisSetUris = isSetAssociatedResourceUris();
                        boolean thatSetUris = tNewsMessage.isSetAssociatedResourceUris();
                        if (thisSetUris || thatSetUris) {
                            if (!thisSetUris || !thatSetUris || !associatedResourceUris.equals(tNewsMessage.associatedResourceUris)) {
                                return false;
                            }
                        }

                        // Every field matched.
                        return true;
                    }
                }
            }
        }

        // Reached for null, a non-TNewsMessage, or any differing long.
        return false;

    }

    /**
     * Delegates to _Fields.findByThriftId, so ids outside 1 to 10 give null.
     */
    public TFieldIdEnum fieldForId(int i) {
        return _Fields.findByThriftId(i);
    }

    /**
     * Switches on the ordinal, which follows the declaration order in _Fields: ordinal 0 is
     * MESSAGE_ID (id 1) through ordinal 9 (id 10), so reordering the constants would change this
     * mapping. The longs come back boxed whether or not they are set.
     */
    public Object getFieldValue(TFieldIdEnum fieldIdEnum) {
        switch (((_Fields) fieldIdEnum).ordinal()) {
            case 0:
            return (messageId);
            // The icon is returned as a byte[] through getIcon, which also replaces the stored
            // buffer.
            case 1:
            return getIcon();
            case 2:
            return headline;
            case 3:
            return summary;
            case 4:
            return publishDate;
            case 5:
            return expiryDate;
            case 6:
            return content;
            case 7:
            return priority;
            case 8:
            return author;
            case 9:
                return associatedResourceUris;
        }
        // Reached only if _Fields had more constants than the ten cases handled here.
        throw new IllegalStateException();
    }

    /**
     * Right-sizes the icon so its backing array holds exactly the remaining bytes, copies it,
     * stores the copy back in icon, and returns that copy's array. Because the array backs the
     * stored buffer, writing into it changes this message until the next call replaces the buffer
     * again.
     */
    public byte[] getIcon() {
        ByteBuffer bytBuf;
        bytBuf = TBaseHelper.copyBinary(TBaseHelper.rightSize(icon));
        icon = bytBuf;
        // An unset icon yields null here.
        if (bytBuf == null) {
            return null;
        }
        return bytBuf.array();
    }

    /**
     * Mirrors equals so that equal messages hash alike. The three longs always contribute their
     * value. Each object field first adds a presence marker (131071 when set, 524287 when unset)
     * and then, only when set, its value hash. Example: after the messageId step, an unset icon
     * turns the running value h into h*8191+524287. The int arithmetic wraps on overflow.
     */
    public int hashCode() {
        int hashCode = 1;
        // The long is hashed through TBaseHelper whether or not its isset bit is on, just as
        // equals compares it.
        hashCode = hashCode * 8191 + TBaseHelper.hashCode(messageId);
        hashCode = hashCode * 8191 + (isSetIcon() ? 131071 : 524287);
        if (isSetIcon()) {
            hashCode = hashCode * 8191 + icon.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetHeadline() ? 131071 : 524287);
        if (isSetHeadline()) {
            hashCode = hashCode * 8191 + headline.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetSummary() ? 131071 : 524287);
        if (isSetSummary()) {
            hashCode = hashCode * 8191 + summary.hashCode();
        }

        hashCode = hashCode * 8191 + TBaseHelper.hashCode(publishDate);
        hashCode = hashCode * 8191 + TBaseHelper.hashCode(expiryDate);
        hashCode = hashCode * 8191 + (isSetContent() ? 131071 : 524287);
        if (isSetContent()) {
            hashCode = hashCode * 8191 + content.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetPriority() ? 131071 : 524287);
        if (isSetPriority()) {
            // Uses the numeric value that is also sent on the wire, so the hash depends on content
            // rather than on object identity.
            hashCode = hashCode * 8191 + priority.value;
        }

        hashCode = hashCode * 8191 + (isSetAuthor() ? 131071 : 524287);
        if (isSetAuthor()) {
            hashCode = hashCode * 8191 + author.hashCode();
        }

        hashCode = hashCode * 8191 + (isSetAssociatedResourceUris() ? 131071 : 524287);
        if (isSetAssociatedResourceUris()) {
            hashCode = hashCode * 8191 + associatedResourceUris.hashCode();
        }

        return hashCode;
    }

    /**
     * Generic presence check used through the TBase interface; a null field id throws
     * IllegalArgumentException before the switch.
     */
    public boolean isSet(TFieldIdEnum fieldIdEnum) {
        boolean isSetAssociatedResourceUris;
        _Fields fields = (_Fields) fieldIdEnum;
        if (fields == null) {
            throw new IllegalArgumentException();
        }
        // The ordinal cases follow the _Fields declaration order, as in getFieldValue.
        switch (fields.ordinal()) {
            case 0:
                isSetAssociatedResourceUris = isSetMessageId();
                break;
            case 1:
                isSetAssociatedResourceUris = isSetIcon();
                break;
            case 2:
                isSetAssociatedResourceUris = isSetHeadline();
                break;
            case 3:
                isSetAssociatedResourceUris = isSetSummary();
                break;
            case 4:
                isSetAssociatedResourceUris = isSetPublishDate();
                break;
            case 5:
                isSetAssociatedResourceUris = isSetExpiryDate();
                break;
            case 6:
                isSetAssociatedResourceUris = isSetContent();
                break;
            case 7:
                isSetAssociatedResourceUris = isSetPriority();
                break;
            case 8:
                isSetAssociatedResourceUris = isSetAuthor();
                break;
            case 9:
                isSetAssociatedResourceUris = isSetAssociatedResourceUris();
                break;
            default:
                throw new IllegalStateException();

        }
        return isSetAssociatedResourceUris;
    }

    public boolean isSetAssociatedResourceUris() {
        return associatedResourceUris != null;
    }

    public boolean isSetAuthor() {
        return author != null;
    }

    public boolean isSetContent() {
        return content != null;
    }

    /**
     * Tests bit 2 only; expiryDate may hold a nonzero value while this reports false.
     */
    public boolean isSetExpiryDate() {
        return EncodingUtils.testBit(__isset_bitfield, 2);
    }

    public boolean isSetHeadline() {
        return headline != null;
    }

    public boolean isSetIcon() {
        return icon != null;
    }

    /**
     * Tests bit 0 of __isset_bitfield.
     */
    public boolean isSetMessageId() {
        return EncodingUtils.testBit(__isset_bitfield, 0);
    }

    public boolean isSetPriority() {
        return priority != null;
    }

    /**
     * Tests bit 1 of __isset_bitfield.
     */
    public boolean isSetPublishDate() {
        return EncodingUtils.testBit(__isset_bitfield, 1);
    }

    public boolean isSetSummary() {
        return summary != null;
    }

    /**
     * Fills this instance in place. Fields absent from the input keep their earlier values, so a
     * fresh or cleared instance gives a result that reflects only the input.
     */
    public void read(TProtocol protocol) throws TException {
        scheme(protocol).read(protocol, this);
    }

    /**
     * EncodingUtils.setBit returns the new byte, so the result must be assigned back.
     */
    public void setExpiryDateIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 2, value);
    }

    /**
     * Generic setter used through TBase. A null value unsets the field; for the three longs it
     * only clears the isset bit and leaves the stored number. A value of the wrong type throws
     * ClassCastException.
     */
    public void setFieldValue(TFieldIdEnum fieldIdEnum, Object value) {
        switch (((_Fields) fieldIdEnum).ordinal()) {
            case 0:
                if (value == null) {
                    // Only the bit is cleared, so messageId keeps its old number, which equals and
                    // hashCode still read.
                    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 0);
                } else {
                    messageId = ((Long) value).longValue();
                    setMessageIdIsSet(true);
                }
                return;

            case 1:
                if (value == null) {
                    icon = null;
                    return;
                } else if (value instanceof byte[]) {
                    icon = ByteBuffer.wrap(((byte[]) value).clone());
                    return;
                } else {
                    // A ByteBuffer is copied through TBaseHelper.copyBinary rather than kept.
                    icon = TBaseHelper.copyBinary((ByteBuffer) value);
                    return;
                }

            case 2:
                if (value == null) {
                    headline = null;
                    return;
                } else {
                    headline = (String) value;
                    return;
                }
            case 3:
                if (value == null) {
                    summary = null;
                    return;
                } else {
                    summary = (String) value;
                    return;
                }

            case 4:
                if (value == null) {
                    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 1);
                    return;
                } else {
                    publishDate = ((Long) value).longValue();
                    setPublishDateIsSet(true);
                    return;
                }
            case 5:
                if (value == null) {
                    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, 2);
                    return;
                } else {
                    expiryDate = ((Long) value).longValue();
                    setExpiryDateIsSet(true);
                    return;
                }
            case 6:
                if (value == null) {
                    content = null;
                    return;
                } else {
                    content = (String) value;
                    return;
                }
            case 7:
                if (value == null) {
                    priority = null;
                    return;
                } else {
                    priority = (TNewsPriority) value;
                    return;
                }

            case 8:
                if (value == null) {
                    author = null;
                    return;

                } else {
                    author = (String) value;
                    return;
                }

            case 9:
                if (value == null) {
                    associatedResourceUris = null;
                    return;
                } else {
                    // The set is stored without copying, so later changes the caller makes to it
                    // show up in this message.
                    associatedResourceUris = (Set<String>) value;
                    return;
                }

            default:
                return;
        }
    }

    /**
     * Marks messageId present or absent through bit 0 without touching its value.
     */
    public void setMessageIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 0, value);
    }

    /**
     * Same as setMessageIdIsSet, but for bit 1 and publishDate.
     */
    public void setPublishDateIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 1, value);
    }

    /**
     * Prints every required field, with null for missing objects and the raw number for the longs
     * even when unset; icon bytes are formatted by TBaseHelper.toString. validate embeds this text
     * in its error messages.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("TNewsMessage(");
        builder.append("messageId:");
        builder.append(messageId);
        builder.append(", ");
        builder.append("icon:");

        if (this.icon == null) {
            builder.append("null");
        } else {
            TBaseHelper.toString(this.icon, builder);
        }

        builder.append(", ");
        builder.append("headline:");
        if (this.headline == null) {
            builder.append("null");
        } else {
            builder.append(this.headline);
        }

        builder.append(", ");
        builder.append("summary:");
        if (this.summary == null) {
            builder.append("null");
        } else {
            builder.append(this.summary);
        }

        builder.append(", ");
        builder.append("publishDate:");
        builder.append(publishDate);
        builder.append(", ");
        builder.append("expiryDate:");
        builder.append(expiryDate);
        builder.append(", ");
        builder.append("content:");
        if (this.content == null) {
            builder.append("null");
        } else {
            builder.append(this.content);
        }

        builder.append(", ");
        builder.append("priority:");
        if (priority == null) {
            builder.append("null");
        } else {
            builder.append(this.priority);
        }

        // Optional fields are left out entirely when unset, unlike required ones, which print as
        // null.
        if (isSetAuthor()) {
            builder.append(", ");
            builder.append("author:");
            if (this.author == null) {
                builder.append("null");
            } else {
                builder.append(this.author);
            }
        }

        if (isSetAssociatedResourceUris()) {
            builder.append(", ");
            builder.append("associatedResourceUris:");
            if (this.associatedResourceUris == null) {
                builder.append("null");
            } else {
                builder.append(associatedResourceUris);
            }
        }

        builder.append(")");
        return builder.toString();
    }

    /**
     * Checks the five required object fields in the order icon, headline, summary, content,
     * priority and reports the first missing one as a TProtocolException. The required longs
     * cannot be null, so their presence is checked by the standard scheme's read instead.
     */
    public void validate() throws TException {
        if (icon == null) {
            throw new TProtocolException("Required field \'icon\' was not present! Struct: " + toString());
        }

        if (headline == null) {
            throw new TProtocolException("Required field \'headline\' was not present! Struct: " + toString());
        }

        if (summary == null) {
            throw new TProtocolException("Required field \'summary\' was not present! Struct: " + toString());
        }

        if (content == null) {
            throw new TProtocolException("Required field \'content\' was not present! Struct: " + toString());
        }

        if (priority == null) {
            throw new TProtocolException("Required field \'priority\' was not present! Struct: " + toString());
        }
    }


    /**
     * The standard scheme validates before writing; the tuple scheme writes without validating.
     */
    public void write( TProtocol tProtocol) throws TException{
        TNewsMessage.scheme(tProtocol).write(tProtocol, this);
    }




    static {
        // The EnumMap keeps its entries in _Fields declaration order. A requirement byte of 1
        // marks a required field and 2 an optional one; only author and associatedResourceUris are
        // optional.
        EnumMap<_Fields, FieldMetaData> map = new EnumMap<>(TNewsMessage._Fields.class);
        map.put(TNewsMessage._Fields.MESSAGE_ID, new FieldMetaData("messageId", (byte) 1, new FieldValueMetaData((byte) 10)));
        // The true flag marks this STRING-typed field as binary.
        map.put(TNewsMessage._Fields.ICON, new FieldMetaData("icon", (byte) 1, new FieldValueMetaData((byte) 11, true)));
        map.put(TNewsMessage._Fields.HEADLINE, new FieldMetaData("headline", (byte) 1, new FieldValueMetaData((byte) 11)));
        map.put(TNewsMessage._Fields.SUMMARY, new FieldMetaData("summary", (byte) 1, new FieldValueMetaData((byte) 11)));
        map.put(TNewsMessage._Fields.PUBLISH_DATE, new FieldMetaData("publishDate", (byte) 1, new FieldValueMetaData((byte) 10)));
        map.put(TNewsMessage._Fields.EXPIRY_DATE, new FieldMetaData("expiryDate", (byte) 1, new FieldValueMetaData((byte) 10)));
        map.put(TNewsMessage._Fields.CONTENT, new FieldMetaData("content", (byte) 1, new FieldValueMetaData((byte) 11)));
        // Priority is described with EnumMetaData carrying the enum class, so reflective tools can
        // convert its int value.
        map.put(TNewsMessage._Fields.PRIORITY, new FieldMetaData("priority", (byte) 1, new EnumMetaData((byte) 16, TNewsPriority.class)));
        map.put(TNewsMessage._Fields.AUTHOR, new FieldMetaData("author", (byte) 2, new FieldValueMetaData((byte) 11)));
        map.put(TNewsMessage._Fields.ASSOCIATED_RESOURCE_URIS, new FieldMetaData("associatedResourceUris", (byte) 2, new SetMetaData((byte) 14, new FieldValueMetaData((byte) 11))));
        metaDataMap = Collections.unmodifiableMap(map);
        // Registers the map globally, so FieldMetaData.getStructMetaDataMap(TNewsMessage.class)
        // returns it.
        FieldMetaData.addStructMetaDataMap(TNewsMessage.class, metaDataMap);
    }


    /**
     * Copies the bitfield first, so the copy reports the same presence for the three longs. Object
     * fields are copied only when set and otherwise stay null.
     */
    public TNewsMessage(TNewsMessage message) {
        __isset_bitfield = message.__isset_bitfield;
        messageId = message.messageId;
        if (message.isSetIcon()) {
            // The icon bytes are duplicated, so the two messages never share a buffer.
            ByteBuffer bytBuf = TBaseHelper.copyBinary(message.icon);
            icon = bytBuf;
        }

        if (message.isSetHeadline()) {
            headline = message.headline;
        }

        if (message.isSetSummary()) {
            summary = message.summary;
        }

        publishDate = message.publishDate;
        expiryDate = message.expiryDate;
        if (message.isSetContent()) {
            content = message.content;
        }

        if (message.isSetPriority()) {
            priority = message.priority;
        }

        if (message.isSetAuthor()) {
            author = message.author;
        }

        // Rebuilt as a new HashSet holding the same strings, so later edits to either set leave
        // the other alone; the copy is a HashSet whatever the source set type was.
        if (message.isSetAssociatedResourceUris()) {
            HashSet<String> hashSet = new HashSet<>();
            Iterator<String> iter = message.associatedResourceUris.iterator();
            while (iter.hasNext()) {
                String uri = iter.next();
                hashSet.add(uri);
            }
            associatedResourceUris = hashSet;
        }
    }


    /**
     * Compact positional encoding with no field headers or stop marker. The required fields come
     * in fixed id order, then a two-bit optionals mask, then the optional fields that are present.
     * Reader and writer must agree exactly on this order, and unknown fields cannot be carried.
     */
    public static class TNewsMessageTupleScheme extends TupleScheme {
        public TNewsMessageTupleScheme() {
        }

        public void write(TProtocol tProtocol, TBase b) throws TException {
            TNewsMessage tNewsMessage = (TNewsMessage)b;
            TTupleProtocol tTupleProtocol = (TTupleProtocol)tProtocol;
            // Required fields are written unconditionally and validate is not called, so they must
            // already be set before a tuple write.
            tTupleProtocol.writeI64(tNewsMessage.messageId);
            tTupleProtocol.writeBinary(tNewsMessage.icon);
            tTupleProtocol.writeString(tNewsMessage.headline);
            tTupleProtocol.writeString(tNewsMessage.summary);
            tTupleProtocol.writeI64(tNewsMessage.publishDate);
            tTupleProtocol.writeI64(tNewsMessage.expiryDate);
            tTupleProtocol.writeString(tNewsMessage.content);
            // Priority goes out as its int value, so it must be non-null here.
            tTupleProtocol.writeI32(tNewsMessage.priority.value);
            // Bit 0 marks author and bit 1 marks the uri set. Example: with only uris present the
            // mask is {1}, which is value 2.
            BitSet optionals = new BitSet();
            if (tNewsMessage.isSetAuthor()) {
                optionals.set(0);
            }

            if (tNewsMessage.isSetAssociatedResourceUris()) {
                optionals.set(1);
            }

            // The width of 2 must match readBitSet(2) in read.
            tTupleProtocol.writeBitSet(optionals, 2);
            if (tNewsMessage.isSetAuthor()) {
                tTupleProtocol.writeString(tNewsMessage.author);
            }

            if (tNewsMessage.isSetAssociatedResourceUris()) {
                // The count goes first so the reader knows how many strings follow; there are no
                // set begin or end markers.
                tTupleProtocol.writeI32(tNewsMessage.associatedResourceUris.size());
                Iterator<String> iter = tNewsMessage.associatedResourceUris.iterator();

                while (iter.hasNext()) {
                    String uri = iter.next();
                    tTupleProtocol.writeString(uri);
                }
            }

        }

        /**
         * Reads in exactly the order write produced, and marks the three longs set because the
         * tuple format always carries them. validate is not called here.
         */
        public void read(TProtocol tProtocol, TBase b) throws TException {
            TNewsMessage tNewsMessage = (TNewsMessage)b;
            TTupleProtocol tTupleProtocol = (TTupleProtocol)tProtocol;
            tNewsMessage.messageId = tTupleProtocol.readI64();
            tNewsMessage.setMessageIdIsSet(true);
            tNewsMessage.icon = tTupleProtocol.readBinary();

            tNewsMessage.headline = tTupleProtocol.readString();
            tNewsMessage.summary = tTupleProtocol.readString();
            tNewsMessage.publishDate = tTupleProtocol.readI64();
            tNewsMessage.setPublishDateIsSet(true);
            tNewsMessage.expiryDate = tTupleProtocol.readI64();
            tNewsMessage.setExpiryDateIsSet(true);
            tNewsMessage.content = tTupleProtocol.readString();
            // The int read from the stream is turned back into a TNewsPriority through
            // findByValue.
            tNewsMessage.priority = TNewsPriority.findByValue(tTupleProtocol.readI32());
            // The mask says which optional fields follow, in the same order the writer used.
            BitSet optionals = tTupleProtocol.readBitSet(2);
            if (optionals.get(0)) {
                tNewsMessage.author = tTupleProtocol.readString();
            }

            int i;
            if (optionals.get(1)) {
                // This TSet only carries the element count read from the stream; the element type
                // is given as STRING (11).
                TSet set = new TSet((byte) 11, tTupleProtocol.readI32());
                // Capacity is twice the count; for example, 3 uris give an initial capacity of 6,
                // which holds them without resizing at the default load factor. Duplicate strings
                // in the stream collapse, so the set can end up smaller than the count.
                tNewsMessage.associatedResourceUris = new HashSet<>(2 * set.size);

                for (i = 0; i < set.size; ++i) {
                    String uri = tTupleProtocol.readString();
                    tNewsMessage.associatedResourceUris.add(uri);
                }
            }

        }
    }

    /**
     * Returns a new standard scheme on every getScheme call.
     */
    public static class TNewsMessageStandardSchemeFactory implements SchemeFactory {
        public TNewsMessageStandardSchemeFactory() {
        }

        public TNewsMessage.TNewsMessageStandardScheme getScheme() {
            return new TNewsMessage.TNewsMessageStandardScheme();
        }
    }


    /**
     * Tagged encoding: each field carries a header with its type and id, so fields may arrive in
     * any order and unknown ids can be skipped.
     */
    public static class TNewsMessageStandardScheme extends StandardScheme {
        public TNewsMessageStandardScheme() {
        }

        /**
         * Loops over field headers until the stop marker. A field whose id and type both match is
         * read; anything else is skipped with TProtocolUtil.skip, leaving that field unchanged.
         * After the stop marker, the required longs are checked and then validate runs, so a
         * message missing a required field is rejected only after all its input is consumed.
         */
        public void read(TProtocol tProtocol, TBase b) throws TException {
            TNewsMessage tNewsMessage = (TNewsMessage)b;
            tProtocol.readStructBegin();

            while (true) {
                TField field = tProtocol.readFieldBegin();
                byte type = field.type;
                // Type 0 is the Thrift STOP marker that ends the struct.
                if (type == 0) {
                    tProtocol.readStructEnd();
                    // These bits must be checked here because validate cannot see whether a
                    // primitive long was received.
                    if (!tNewsMessage.isSetMessageId()) {
                        throw new TProtocolException("Required field \'messageId\' was not found in serialized data! Struct: " + this.toString());
                    }

                    if (!tNewsMessage.isSetPublishDate()) {
                        throw new TProtocolException("Required field \'publishDate\' was not found in serialized data! Struct: " + this.toString());
                    }

                    if (!tNewsMessage.isSetExpiryDate()) {
                        throw new TProtocolException("Required field \'expiryDate\' was not found in serialized data! Struct: " + this.toString());
                    }

                    // validate then covers the required object fields.
                    tNewsMessage.validate();
                    return;
                }

                TSet set;
                String uri;
                switch (field.id) {
                    case 1:
                        // The type must match the declared one. Example: a messageId sent as I32
                        // (type 8) is skipped, its bit stays unset, and the struct is rejected at
                        // the stop marker.
                        if (type == 10) {
                            tNewsMessage.messageId = tProtocol.readI64();
                            tNewsMessage.setMessageIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 2:
                        if (type == 11) {
                            tNewsMessage.icon = tProtocol.readBinary();
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 3:
                        if (type == 11) {
                            tNewsMessage.headline = tProtocol.readString();
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 4:
                        if (type == 11) {
                            tNewsMessage.summary = tProtocol.readString();
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 5:
                        if (type == 10) {
                            tNewsMessage.publishDate = tProtocol.readI64();
                            tNewsMessage.setPublishDateIsSet(true);
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 6:
                        if (type == 10) {
                            tNewsMessage.expiryDate = tProtocol.readI64();
                            tNewsMessage.setExpiryDateIsSet(true);
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 7:
                        if (type == 11) {
                            tNewsMessage.content = tProtocol.readString();
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 8:
                        if (type == 8) {
                            // Priority travels as an I32 (type 8) and is mapped back through
                            // findByValue.
                            tNewsMessage.priority = TNewsPriority.findByValue(tProtocol.readI32());
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 9:
                        if (type == 11) {
                            tNewsMessage.author = tProtocol.readString();
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;
                    case 10:
                        if (type == 14) {
                            set = tProtocol.readSetBegin();
                            // Uses the same twice-the-count capacity as the tuple reader.
                            tNewsMessage.associatedResourceUris = new HashSet<>(2 * set.size);

                            for (int i = 0; i < set.size; ++i) {
                                uri = tProtocol.readString();
                                tNewsMessage.associatedResourceUris.add(uri);
                            }

                            tProtocol.readSetEnd();
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                        break;

                    // Unknown field ids are skipped, so newer senders with extra fields can still
                    // be read.
                    default:
                        TProtocolUtil.skip(tProtocol, type);
                }

                // Each field, including skipped ones, is closed before the next header is read.
                tProtocol.readFieldEnd();
            }
        }

        /**
         * Validates before writing any byte, so an incomplete message throws without emitting a
         * partial struct. Fields go out in id order: the longs always, object fields only when
         * non-null, then the stop marker.
         */
        public void write(TProtocol tProtocol, TBase b) throws TException {
            TNewsMessage tNewsMessage = (TNewsMessage)b;
            tNewsMessage.validate();

            tProtocol.writeStructBegin(TNewsMessage.STRUCT_DESC);
            // Required longs are written even when their isset bits are clear.
            tProtocol.writeFieldBegin(TNewsMessage.MESSAGE_ID_FIELD_DESC);
            tProtocol.writeI64(tNewsMessage.messageId);
            tProtocol.writeFieldEnd();
            if (tNewsMessage.icon != null) {
                tProtocol.writeFieldBegin(TNewsMessage.ICON_FIELD_DESC);
                tProtocol.writeBinary(tNewsMessage.icon);
                tProtocol.writeFieldEnd();
            }

            if (tNewsMessage.headline != null) {
                tProtocol.writeFieldBegin(TNewsMessage.HEADLINE_FIELD_DESC);
                tProtocol.writeString(tNewsMessage.headline);
                tProtocol.writeFieldEnd();
            }

            if (tNewsMessage.summary != null) {
                tProtocol.writeFieldBegin(TNewsMessage.SUMMARY_FIELD_DESC);
                tProtocol.writeString(tNewsMessage.summary);
                tProtocol.writeFieldEnd();
            }

            tProtocol.writeFieldBegin(TNewsMessage.PUBLISH_DATE_FIELD_DESC);
            tProtocol.writeI64(tNewsMessage.publishDate);
            tProtocol.writeFieldEnd();
            tProtocol.writeFieldBegin(TNewsMessage.EXPIRY_DATE_FIELD_DESC);
            tProtocol.writeI64(tNewsMessage.expiryDate);
            tProtocol.writeFieldEnd();
            if (tNewsMessage.content != null) {
                tProtocol.writeFieldBegin(TNewsMessage.CONTENT_FIELD_DESC);
                tProtocol.writeString(tNewsMessage.content);
                tProtocol.writeFieldEnd();
            }

            if (tNewsMessage.priority != null) {
                tProtocol.writeFieldBegin(TNewsMessage.PRIORITY_FIELD_DESC);
                tProtocol.writeI32(tNewsMessage.priority.value);
                tProtocol.writeFieldEnd();
            }

            // Optional fields are omitted when null, so a standard reader leaves them unset.
            if (tNewsMessage.author != null && tNewsMessage.isSetAuthor()) {
                tProtocol.writeFieldBegin(TNewsMessage.AUTHOR_FIELD_DESC);
                tProtocol.writeString(tNewsMessage.author);
                tProtocol.writeFieldEnd();
            }

            if (tNewsMessage.associatedResourceUris != null && tNewsMessage.isSetAssociatedResourceUris()) {
                tProtocol.writeFieldBegin(TNewsMessage.ASSOCIATED_RESOURCE_URIS_FIELD_DESC);
                // The set header carries the element type STRING (11) and the count, followed by
                // each element and writeSetEnd.
                tProtocol.writeSetBegin(new TSet((byte) 11, tNewsMessage.associatedResourceUris.size()));
                Iterator<String> iter = tNewsMessage.associatedResourceUris.iterator();

                while (iter.hasNext()) {
                    String uri = iter.next();
                    tProtocol.writeString(uri);
                }

                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }

            // The stop marker ends the reader's loop through its type 0 case.
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();

        }
    }

    /**
     * Returns a new tuple scheme on every getScheme call.
     */
    public static class TNewsMessageTupleSchemeFactory implements SchemeFactory {
        public TNewsMessageTupleSchemeFactory() {
        }

        public TNewsMessageTupleScheme getScheme() {
            return new TNewsMessageTupleScheme();
        }
    }

    /**
     * Links each Thrift field id and name to a constant. The declaration order must stay in id
     * order, because getFieldValue, setFieldValue and isSet switch on the ordinal.
     */
    public static enum _Fields implements TFieldIdEnum {
        MESSAGE_ID((short) 1, "messageId"),
        ICON((short) 2, "icon"),
        HEADLINE((short) 3, "headline"),
        SUMMARY((short) 4, "summary"),
        PUBLISH_DATE((short) 5, "publishDate"),
        EXPIRY_DATE((short) 6, "expiryDate"),
        CONTENT((short) 7, "content"),
        PRIORITY((short) 8, "priority"),
        AUTHOR((short) 9, "author"),
        ASSOCIATED_RESOURCE_URIS((short) 10, "associatedResourceUris");

        /**
         * Maps a field name to its constant; it is filled in the static block below.
         */
        public static final Map<String, _Fields> byName = new HashMap<>();
        public final short _thriftId;
        public final String _fieldName;


        /**
         * Maps a wire id to its constant; any other id, such as 0 or 11, returns null.
         */
        public static TNewsMessage._Fields findByThriftId(int thriftId) {
            switch (thriftId) {
                case 1:
                    return MESSAGE_ID;
                case 2:
                    return ICON;
                case 3:
                    return HEADLINE;
                case 4:
                    return SUMMARY;
                case 5:
                    return PUBLISH_DATE;
                case 6:
                    return EXPIRY_DATE;
                case 7:
                    return CONTENT;
                case 8:
                    return PRIORITY;
                case 9:
                    return AUTHOR;
                case 10:
                    return ASSOCIATED_RESOURCE_URIS;
            }
            return null;
        }

        static {
            // Runs once at class initialisation and puts each constant under its field name, for
            // example "messageId" to MESSAGE_ID.
            Iterator<TNewsMessage._Fields> iter = EnumSet.allOf(TNewsMessage._Fields.class).iterator();
            while (iter.hasNext()) {
                TNewsMessage._Fields field = iter.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Stores the Thrift id and the field name reported by the getters below.
         */
        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns the id used in the field headers of the standard scheme.
         */
        public final short getThriftFieldId() {
            return this._thriftId;
        }

        /**
         * Returns the name used as the key in byName.
         */
        public final String getFieldName() {
            return this._fieldName;
        }


    }

}
