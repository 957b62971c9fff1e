/*
 * Defines the request and response messages of a version-5 ad protocol and converts them to and
 * from protobuf wire bytes with the protobuf nano runtime. A caller fills a MobadsRequest tree
 * (App, Device with UdId, Size and Version, Network with WiFiAp entries, Gps, AdSlot with Video)
 * and serializes it through MessageNano. A reply is parsed with MobadsResponse.parseFrom into Ad
 * entries that hold MaterialMeta, MetaIndex and Tracking children. In each class, clear() sets the
 * defaults, computeSerializedSize() and writeTo() skip default-valued fields in the same order,
 * and mergeFrom() reads tags until the input ends.
 */
package com.selritra.mobbdads.common.piimpl.bdapi5;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * mobads version api is version 5
 */

public interface BaiduMobadsApi5 {
    /**
     * response
     */
    final class MobadsResponse extends MessageNano {
        /**
         * Holds the zero-length array that every caller of emptyArray() shares. Because the field
         * is volatile, a thread that sees it non-null without taking the lock also sees the fully
         * built array.
         */
        private static volatile MobadsResponse[] _emptyArray;

        /**
         * Uses double-checked lazy init under the runtime's shared lock. If two threads arrive
         * together, both pass the outer null check, but only the first to enter the lock creates
         * the array, so one instance is published. Sharing it cannot carry elements between
         * messages, because a length-0 array has no slots and mergeFrom builds a new array instead
         * of writing into the current one.
         */
        public static MobadsResponse[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MobadsResponse[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * string request_id = 1; //返回响应id与请求id对应
         */
        public String requestId;
        /**
         * uint64 error_code = 2; //错误码
         */
        public long errorCode;
        /**
         * repeated Ad ads = 3; //广告素材
         */
        public Ad[] ads;
        /**
         * uint32 expiration_time = 4; //返回结果有效标识
         */
        public int expirationTime;
        /**
         * string  search_key = 5;
         */
        public String searchKey;

        /**
         * Starts every field at its default through clear(), so a fresh response has non-null
         * strings and arrays. writeTo and computeSerializedSize rely on this, because they call
         * equals on the string fields without checking for null.
         */
        public MobadsResponse() {
            clear();
        }

        /**
         * Resets the message in place and returns this so calls can be chained. Strings become "",
         * errorCode and expirationTime become 0, and ads becomes the shared empty array. Setting
         * cachedSize to -1 marks the serialized size as unknown, so the runtime recomputes it the
         * next time it is asked for.
         */
        public MobadsResponse clear() {
            requestId = "";
            errorCode = 0L;
            ads = Ad.emptyArray();
            expirationTime = 0;
            searchKey = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Only non-default values are emitted, so "" costs no bytes. A parser that never sees
            // field 1 keeps its own default of "", which gives the same value back. Because equals
            // is called on the field itself, requestId must be non-null at this point; clear()
            // ensures that until something assigns null.
            if (!this.requestId.equals("")) {
                output.writeString(1, this.requestId);
            }
            // errorCode is an unsigned 64-bit varint held in a long. Zero is the default and is
            // never written, so a code of 0 and a missing field read back the same.
            if (this.errorCode != 0L) {
                output.writeUInt64(2, this.errorCode);
            }
            // Each non-null element becomes its own field-3 record: tag 26, a length prefix, then
            // the bytes. Null slots are skipped, so a later parse can yield fewer ads than this
            // array's length, with the remaining ones in the same order.
            if (this.ads != null && this.ads.length > 0) {
                for (int i = 0; i < this.ads.length; i++) {
                    Ad element = this.ads[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // expirationTime is held in a signed int but written as uint32. A value above
            // 2147483647 shows up negative in Java, yet it still takes five varint bytes on the
            // wire, the same bytes an unsigned reader expects.
            if (this.expirationTime != 0) {
                output.writeUInt32(4, this.expirationTime);
            }
            if (!this.searchKey.equals("")) {
                output.writeString(5, this.searchKey);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must count exactly what writeTo emits under the same conditions, because a parent's
            // writeMessage uses this number as the length prefix. Example: with only requestId =
            // "abc" set, the size is 1 tag byte + 1 length byte + 3 = 5. Adding errorCode = 100000
            // adds 1 tag byte and 3 varint bytes, since 100000 lies between 2^14 and 2^21, for 9
            // in total.
            int size = super.computeSerializedSize();
            if (!this.requestId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.requestId);
            }
            if (this.errorCode != 0L) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, this.errorCode);
            }
            if (this.ads != null && this.ads.length > 0) {
                for (int i = 0; i < this.ads.length; i++) {
                    Ad element = this.ads[i];
                    if (element != null) {
                        // computeMessageSize adds the tag, the length prefix and the element's own
                        // size, and leaves that size cached in the element. writeMessage later
                        // reads the cached value as its prefix, so sizes must be computed after
                        // the last change and before writeTo. MessageNano.toByteArray calls them
                        // in that order.
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (this.expirationTime != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.expirationTime);
            }
            if (!this.searchKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.searchKey);
            }
            return size;
        }

        @Override
        public MobadsResponse mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Reads one tag per pass and dispatches on it. A tag is field number × 8 + wire type:
            // 10 is field 1 length-delimited, 16 field 2 varint, 26 field 3 length-delimited, 32
            // field 4 varint and 42 field 5 length-delimited. Scalars overwrite the current value,
            // while ads are appended, so merging into an uncleared response keeps its earlier ads.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the buffer or at the limit set by a parent's
                    // readMessage. That is how a nested message knows it is finished.
                    case 0:
                        return this;
                    case 10: {
                        this.requestId = input.readString();
                        break;
                    }
                    case 16: {
                        this.errorCode = input.readUInt64();
                        break;
                    }
                    case 26: {
                        // Looks ahead to count how many field-3 records follow back to back,
                        // starting with the one whose tag was just read, then rewinds. The count
                        // is therefore at least 1, and the array grows once per run instead of
                        // once per element. Field-3 records separated by other fields form
                        // separate runs, and each run grows the array again.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        // Keeps existing ads at the front. Example: with 2 ads already present and
                        // a run of 3, the new array has 5 slots; slots 0-1 are copied and slots
                        // 2-4 are parsed in order.
                        int i = this.ads == null ? 0 : this.ads.length;
                        Ad[] newArray = new Ad[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.ads, 0, newArray, 0, i);
                        }
                        // Every element except the last is followed by readTag, which consumes the
                        // next tag of the run; the look-ahead already showed that tag to be 26.
                        // The last element is read after the loop without consuming a tag, so the
                        // tag that follows the run is left for the outer loop to dispatch.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Ad();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Ad();
                        input.readMessage(newArray[i]);
                        this.ads = newArray;
                        break;
                    }
                    case 32: {
                        this.expirationTime = input.readUInt32();
                        break;
                    }
                    case 42: {
                        this.searchKey = input.readString();
                        break;
                    }
                    // Any other tag is skipped by its wire type and dropped, not stored, so
                    // unknown fields do not survive a parse-and-write round trip.
                    // parseUnknownField returns false on an end-group tag, which ends this
                    // message.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses an entire byte array into a new response. Truncated or malformed bytes surface as
         * InvalidProtocolBufferNanoException, so the caller never receives a partly filled object.
         */
        public static MobadsResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MobadsResponse(), data);
        }

        /**
         * Reads from the stream's current position until its end, its current limit or an
         * end-group tag, so the caller controls where the message stops.
         */
        public static MobadsResponse parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new MobadsResponse().mergeFrom(input);
        }
    }

    /**
     * Holds one creative in a response. It can carry an HTML snippet as raw bytes, one
     * MaterialMeta, a group of MaterialMeta and Tracking entries. Nothing in this class makes
     * these exclusive, so each may be set independently. Fields 1-8 map to tags 10, 18, 26, 34,
     * 42, 50, 58 and 66, all length-delimited (field × 8 + 2).
     */
    final class Ad extends MessageNano {
        private static volatile Ad[] _emptyArray;

        public static Ad[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Ad[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * string adslot_id = 1; //响应对应广告位id
         */
        public String adslotId;
        /**
         * bytes html_snippet = 2; //html片段
         */
        public byte[] htmlSnippet;
        /**
         * MaterialMeta material_meta = 3; //非html片段对应物料
         */
        public MaterialMeta materialMeta;
        /**
         * string  ad_key                     = 4;  //广告唯一标识
         */
        public String adKey;
        /**
         * repeated Tracking ad_tracking   = 5;  //广告事件跟踪
         */
        public Tracking[] adTracking;
        /**
         * repeated MaterialMeta meta_group = 6;  //原生多物料
         */
        public MaterialMeta[] metaGroup;
        /**
         * string mob_adtext = 7;  //adx代码位标签, 表示广告类型
         */
        public String mobAdtext;
        /**
         * string mob_adlogo = 8;  //adx代码位标签，表示广告logo物料的url
         */
        public String mobAdlogo;

        public Ad() {
            clear();
        }

        /**
         * Sets strings to "", htmlSnippet to the shared empty byte array, materialMeta to null
         * (meaning absent) and both repeated fields to their shared zero-length arrays, then
         * invalidates the cached size.
         */
        public Ad clear() {
            adslotId = "";
            htmlSnippet = WireFormatNano.EMPTY_BYTES;
            materialMeta = null;
            adKey = "";
            adTracking = Tracking.emptyArray();
            metaGroup = MaterialMeta.emptyArray();
            mobAdtext = "";
            mobAdlogo = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.adslotId.equals("")) {
                output.writeString(1, this.adslotId);
            }
            // Compares contents with Arrays.equals, so any zero-length array counts as absent, not
            // only the shared EMPTY_BYTES instance. A non-empty snippet is written whole, behind
            // its length prefix.
            if (!Arrays.equals(this.htmlSnippet, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(2, this.htmlSnippet);
            }
            // A non-null materialMeta is written even when all its own fields are default, costing
            // 2 bytes (tag 26 and length 0). The parser then creates an empty MaterialMeta instead
            // of leaving the field null.
            if (this.materialMeta != null) {
                output.writeMessage(3, this.materialMeta);
            }
            if (!this.adKey.equals("")) {
                output.writeString(4, this.adKey);
            }
            if (this.adTracking != null && this.adTracking.length > 0) {
                for (int i = 0; i < this.adTracking.length; i++) {
                    Tracking element = this.adTracking[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            // metaGroup entries are written after adTracking, in field-number order. As with ads,
            // null slots are skipped.
            if (this.metaGroup != null && this.metaGroup.length > 0) {
                for (int i = 0; i < this.metaGroup.length; i++) {
                    MaterialMeta element = this.metaGroup[i];
                    if (element != null) {
                        output.writeMessage(6, element);
                    }
                }
            }
            if (!this.mobAdtext.equals("")) {
                output.writeString(7, this.mobAdtext);
            }
            if (!this.mobAdlogo.equals("")) {
                output.writeString(8, this.mobAdlogo);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.adslotId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.adslotId);
            }
            if (!Arrays.equals(this.htmlSnippet, WireFormatNano.EMPTY_BYTES)) {
                // Bytes are length-prefixed. A 200-byte snippet costs 1 tag byte + 2 length bytes
                // + 200 = 203, because 200 is above 127 and needs two varint bytes.
                size += CodedOutputByteBufferNano.computeBytesSize(2,
                        this.htmlSnippet);
            }
            if (this.materialMeta != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.materialMeta);
            }
            if (!this.adKey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.adKey);
            }
            if (this.adTracking != null && this.adTracking.length > 0) {
                for (int i = 0; i < this.adTracking.length; i++) {
                    Tracking element = this.adTracking[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            if (this.metaGroup != null && this.metaGroup.length > 0) {
                for (int i = 0; i < this.metaGroup.length; i++) {
                    MaterialMeta element = this.metaGroup[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                    }
                }
            }
            if (!this.mobAdtext.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.mobAdtext);
            }
            if (!this.mobAdlogo.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.mobAdlogo);
            }
            return size;
        }

        @Override
        public Ad mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.adslotId = input.readString();
                        break;
                    }
                    // Field 2 (tag 18) replaces htmlSnippet wholesale. By contrast, field 3 merges
                    // into an existing child, and fields 5 and 6 append.
                    case 18: {
                        this.htmlSnippet = input.readBytes();
                        break;
                    }
                    // A repeated field-3 record merges into the MaterialMeta already here instead
                    // of replacing it: later scalar values win and its repeated fields accumulate.
                    // readMessage bounds the child's parse by the record's length prefix.
                    case 26: {
                        if (this.materialMeta == null) {
                            this.materialMeta = new MaterialMeta();
                        }
                        input.readMessage(this.materialMeta);
                        break;
                    }
                    case 34: {
                        this.adKey = input.readString();
                        break;
                    }
                    // Uses the same run-based append as ads in MobadsResponse. Tag 42 is field 5;
                    // each Tracking is created empty and filled by readMessage, and the tag
                    // between run members is consumed by readTag.
                    case 42: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 42);
                        int i = this.adTracking == null ? 0 : this.adTracking.length;
                        Tracking[] newArray = new Tracking[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.adTracking, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Tracking();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Tracking();
                        input.readMessage(newArray[i]);
                        this.adTracking = newArray;
                        break;
                    }
                    // Tag 50 is field 6. The metaGroup run is counted and appended independently
                    // of adTracking, so runs of field 6 split by other fields still end up in one
                    // array, in wire order.
                    case 50: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 50);
                        int i = this.metaGroup == null ? 0 : this.metaGroup.length;
                        MaterialMeta[] newArray = new MaterialMeta[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.metaGroup, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new MaterialMeta();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new MaterialMeta();
                        input.readMessage(newArray[i]);
                        this.metaGroup = newArray;
                        break;
                    }
                    case 58: {
                        this.mobAdtext = input.readString();
                        break;
                    }
                    case 66: {
                        this.mobAdlogo = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Ad parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Ad(), data);
        }

        public static Ad parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Ad().mergeFrom(input);
        }
    }

    /**
     * material meta
     */
    final class MaterialMeta extends MessageNano {
        private static volatile MaterialMeta[] _emptyArray;

        public static MaterialMeta[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MaterialMeta[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 物料样式
         */
        public static final int NO_TYPE              = 0;  //未识别类型
        /**
         * These creative-type values, 0 through 4, are used for creativeType. mergeFrom accepts
         * only these five for field 1; any other number read from the wire is dropped, leaving the
         * previous creativeType in place.
         */
        public static final int TEXT                 = 1;  //文字样式
        public static final int IMAGE                = 2;  //图集样式
        public static final int TEXT_ICON            = 3;  //图文样式
        public static final int VIDEO                = 4;  //视频样式

        /**
         * 交互类型
         */
        public static final int NO_INTERACTION       = 0;  //无交互
        /**
         * These interaction values, 0 through 2, are used for interactionType. The same
         * accept-or-drop rule applies to field 2, and 0 is also the default that writeTo omits.
         */
        public static final int SURFING              = 1;  //网页交互
        public static final int DOWNLOAD             = 2;  //下载交互

        /**
         * int32 creative_type = 1;  //物料样式
         */
        public int creativeType;
        /**
         * int32 interaction_type = 2;  //交互类型
         */
        public int interactionType;
        /**
         * repeated string win_notice_url   = 3;  //竞胜上报地址列表
         */
        public String[] winNoticeUrl;
        /**
         * string  click_url           = 4;  //点击跳转具体地址
         */
        public String clickUrl;
        /**
         * bytes title                 = 5;  //utf8编码
         */
        public byte[] title;
        /**
         * repeated bytes description     = 6;  //utf8编码
         */
        public byte[][] description;
        /**
         * repeated string icon_src    = 7;  //icon地址
         */
        public String[] iconSrc;
        /**
         * repeated string image_src   = 8;
         */
        public String[] imageSrc;
        /**
         * string app_package          = 9;  //下载交互时app应用包名
         */
        public String appPackage;
        /**
         * uint32 app_size             = 10;  //下载交互时APP应用大小,单位字节
         */
        public int appSize;
        /**
         * string video_url            = 11; //广告视频物料地址
         */
        public String videoUrl;
        /**
         * uint32 video_duration       = 12; //广告视频时长，单位：s
         */
        public int videoDuration;
        /**
         * MetaIndex meta_index = 13;      //原生多物料时的分组编号
         */
        public MetaIndex metaIndex;
        /**
         * uint32 material_width        = 14; //物料宽度
         */
        public int materialWidth;
        /**
         * uint32 material_height       = 15; //物料高度
         */
        public int materialHeight;
        /**
         * string brand_name           = 16;  //广告品牌名
         */
        public String brandName;
        /**
         * string ad_title              = 17;  //广告title
         */
        public String adTitle;

        public MaterialMeta() {
            clear();
        }

        /**
         * Scalars go to 0, which for creativeType and interactionType equals NO_TYPE and
         * NO_INTERACTION. Repeated strings use the shared EMPTY_STRING_ARRAY and description uses
         * the shared EMPTY_BYTES_ARRAY, both zero-length. metaIndex stays null until it is set or
         * read.
         */
        public MaterialMeta clear() {
            creativeType = 0;
            interactionType = 0;
            winNoticeUrl = WireFormatNano.EMPTY_STRING_ARRAY;
            clickUrl = "";
            title = WireFormatNano.EMPTY_BYTES;
            description = WireFormatNano.EMPTY_BYTES_ARRAY;
            iconSrc = WireFormatNano.EMPTY_STRING_ARRAY;
            imageSrc = WireFormatNano.EMPTY_STRING_ARRAY;
            appPackage = "";
            appSize = 0;
            videoUrl = "";
            videoDuration = 0;
            metaIndex = null;
            materialWidth = 0;
            materialHeight = 0;
            brandName = "";
            adTitle = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // writeInt32 of a value from 1 to 4 takes one varint byte after the one-byte tag 8, so
            // a TEXT_ICON creative adds 2 bytes.
            if (this.creativeType != 0) {
                output.writeInt32(1, this.creativeType);
            }
            if (this.interactionType != 0) {
                output.writeInt32(2, this.interactionType);
            }
            if (this.winNoticeUrl != null && this.winNoticeUrl.length > 0) {
                for (int i = 0; i < this.winNoticeUrl.length; i++) {
                    String element = this.winNoticeUrl[i];
                    if (element != null) {
                        output.writeString(3, element);
                    }
                }
            }
            if (!this.clickUrl.equals("")) {
                output.writeString(4, this.clickUrl);
            }
            if (!Arrays.equals(this.title, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(5, this.title);
            }
            // Each non-null description entry becomes its own field-6 record. An empty byte[]
            // entry is still written as tag 50 plus length 0, so empty entries survive a round
            // trip while null ones vanish.
            if (this.description != null && this.description.length > 0) {
                for (int i = 0; i < this.description.length; i++) {
                    byte[] element = this.description[i];
                    if (element != null) {
                        output.writeBytes(6, element);
                    }
                }
            }
            if (this.iconSrc != null && this.iconSrc.length > 0) {
                for (int i = 0; i < this.iconSrc.length; i++) {
                    String element = this.iconSrc[i];
                    if (element != null) {
                        output.writeString(7, element);
                    }
                }
            }
            if (this.imageSrc != null && this.imageSrc.length > 0) {
                for (int i = 0; i < this.imageSrc.length; i++) {
                    String element = this.imageSrc[i];
                    if (element != null) {
                        output.writeString(8, element);
                    }
                }
            }
            if (!this.appPackage.equals("")) {
                output.writeString(9, this.appPackage);
            }
            // appSize is a signed int carrying a uint32. Sizes above 2147483647 look negative in
            // Java but still encode as five varint bytes, which an unsigned reader maps back to
            // the same value.
            if (this.appSize != 0) {
                output.writeUInt32(10, this.appSize);
            }
            if (!this.videoUrl.equals("")) {
                output.writeString(11, this.videoUrl);
            }
            if (this.videoDuration != 0) {
                output.writeUInt32(12, this.videoDuration);
            }
            // metaIndex is written whenever it is non-null. If totalNum and currentIndex are both
            // 0, it costs only tag 106 and length 0.
            if (this.metaIndex != null) {
                output.writeMessage(13, this.metaIndex);
            }
            if (this.materialWidth != 0) {
                output.writeUInt32(14, this.materialWidth);
            }
            if (this.materialHeight != 0) {
                output.writeUInt32(15, this.materialHeight);
            }
            // brandName is field 16, whose tag 130 no longer fits in one varint byte. writeString
            // emits the tag as two bytes and computeStringSize counts both, so "ab" costs 2 + 1 +
            // 2 = 5.
            if (!this.brandName.equals("")) {
                output.writeString(16, this.brandName);
            }
            if (!this.adTitle.equals("")) {
                output.writeString(17, this.adTitle);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.creativeType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.creativeType);
            }
            if (this.interactionType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2,
                        this.interactionType);
            }
            // Repeated strings are first summed without tags, then one tag byte is added per
            // non-null element. Example: winNoticeUrl {"ab", null, "cde"} gives (1+2)+(1+3) = 7
            // data bytes and a dataCount of 2, so 9 in total, matching the two records writeTo
            // emits.
            if (this.winNoticeUrl != null && this.winNoticeUrl.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.winNoticeUrl.length; i++) {
                    String element = this.winNoticeUrl[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // The 1 is the encoded length of tag 26. It equals the tag length only while the
                // field number is 15 or less, because fields 16 and up have two-byte tags, as
                // brandName and adTitle show.
                size += 1 * dataCount;
            }
            if (!this.clickUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.clickUrl);
            }
            if (!Arrays.equals(this.title, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.title);
            }
            // description adds computeBytesSizeNoTag for each non-null entry. An empty entry still
            // counts 1 length byte plus its 1 tag byte, 2 in all, matching the record writeTo
            // emits for it.
            if (this.description != null && this.description.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.description.length; i++) {
                    byte[] element = this.description[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano
                                .computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            if (this.iconSrc != null && this.iconSrc.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.iconSrc.length; i++) {
                    String element = this.iconSrc[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            if (this.imageSrc != null && this.imageSrc.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.imageSrc.length; i++) {
                    String element = this.imageSrc[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            if (!this.appPackage.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.appPackage);
            }
            if (this.appSize != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(10, this.appSize);
            }
            if (!this.videoUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, this.videoUrl);
            }
            if (this.videoDuration != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(12,
                        this.videoDuration);
            }
            if (this.metaIndex != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(13, this.metaIndex);
            }
            if (this.materialWidth != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(14,
                        this.materialWidth);
            }
            if (this.materialHeight != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(15,
                        this.materialHeight);
            }
            if (!this.brandName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(16, this.brandName);
            }
            if (!this.adTitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(17, this.adTitle);
            }
            return size;
        }

        @Override
        public MaterialMeta mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Tags from 8 to 138 cover fields 1-17. Fields 1 and 2 get the enum check, fields 3,
            // 6, 7 and 8 are repeated and appended, and field 13 is the only nested message.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Reads an enum value with a check. A listed value is stored, and continue
                    // moves straight to the next tag. An unlisted value skips the assignment and
                    // reaches break, which leaves the outer switch. Either way parsing goes on,
                    // and only the unknown value is lost.
                    case 8: {
                        int t = input.readInt32();
                        switch (t) {
                            case NO_TYPE:
                            case TEXT:
                            case IMAGE:
                            case TEXT_ICON:
                            case VIDEO:
                                this.creativeType = t;
                                continue;
                        }
                        break;
                    }
                    case 16: {
                        int t = input.readInt32();
                        switch (t) {
                            case NO_INTERACTION:
                            case SURFING:
                            case DOWNLOAD:
                                this.interactionType = t;
                                continue;
                        }
                        break;
                    }
                    // Repeated strings use the same run scheme as messages but read each value
                    // directly. Tag 26 is field 3; each readString takes the length prefix and the
                    // UTF-8 bytes, and readTag between values consumes the next tag of the run.
                    case 26: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        int i = this.winNoticeUrl == null ? 0 : this.winNoticeUrl.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.winNoticeUrl, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.winNoticeUrl = newArray;
                        break;
                    }
                    case 34: {
                        this.clickUrl = input.readString();
                        break;
                    }
                    case 42: {
                        this.title = input.readBytes();
                        break;
                    }
                    // Repeated bytes for description are appended after any entries already
                    // present. The run is counted from tag 50, field 6.
                    case 50: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 50);
                        int i = this.description == null ? 0 : this.description.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(this.description, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        this.description = newArray;
                        break;
                    }
                    case 58: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 58);
                        int i = this.iconSrc == null ? 0 : this.iconSrc.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.iconSrc, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.iconSrc = newArray;
                        break;
                    }
                    case 66: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 66);
                        int i = this.imageSrc == null ? 0 : this.imageSrc.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.imageSrc, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.imageSrc = newArray;
                        break;
                    }
                    case 74: {
                        this.appPackage = input.readString();
                        break;
                    }
                    case 80: {
                        this.appSize = input.readUInt32();
                        break;
                    }
                    case 90: {
                        this.videoUrl = input.readString();
                        break;
                    }
                    case 96: {
                        this.videoDuration = input.readUInt32();
                        break;
                    }
                    // Tag 106 is 13 × 8 + 2. metaIndex is created on the first record and merged
                    // into on later ones.
                    case 106: {
                        if (this.metaIndex == null) {
                            this.metaIndex = new MetaIndex();
                        }
                        input.readMessage(this.metaIndex);
                        break;
                    }
                    case 112: {
                        this.materialWidth = input.readUInt32();
                        break;
                    }
                    case 120: {
                        this.materialHeight = input.readUInt32();
                        break;
                    }
                    // Fields 16 and 17 have two-byte tags on the wire: 130 (16 × 8 + 2) and 138
                    // (17 × 8 + 2). readTag returns the decoded number, so the cases compare
                    // against it directly.
                    case 130: {
                        this.brandName = input.readString();
                        break;
                    }
                    case 138: {
                        this.adTitle = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static MaterialMeta parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MaterialMeta(), data);
        }

        public static MaterialMeta parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new MaterialMeta().mergeFrom(input);
        }
    }

    /**
     * Holds two uint32 counters. Each is omitted when 0, so after parsing an index of 0 and an
     * unset index look the same; the wire bytes alone cannot tell them apart.
     */
    final class MetaIndex extends MessageNano {
        private static volatile MetaIndex[] _emptyArray;

        public static MetaIndex[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MetaIndex[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * uint32 total_num            = 1;  //多物料分组总数
         */
        public int totalNum;
        /**
         * uint32 current_index        = 2;  //多物料当前分组位于总数的序号
         */
        public int currentIndex;

        public MetaIndex() {
            clear();
        }

        public MetaIndex clear() {
            totalNum = 0;
            currentIndex = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.totalNum != 0) {
                output.writeUInt32(1, this.totalNum);
            }
            if (this.currentIndex != 0) {
                output.writeUInt32(2, this.currentIndex);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.totalNum != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.totalNum);
            }
            if (this.currentIndex != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2,
                        this.currentIndex);
            }
            return size;
        }

        @Override
        public MetaIndex mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8 and 16 are fields 1 and 2 with the varint wire type. readUInt32
                    // returns the raw 32 bits as an int.
                    case 8: {
                        this.totalNum = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.currentIndex = input.readUInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static MetaIndex parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MetaIndex(), data);
        }

        public static MetaIndex parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new MetaIndex().mergeFrom(input);
        }
    }

    /**
     * mobads request
     */
    final class MobadsRequest extends MessageNano {
        private static volatile MobadsRequest[] _emptyArray;

        public static MobadsRequest[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MobadsRequest[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * These protocol values are used for requestProtocolType. Unlike the other enums in this
         * file, its default is HTTP_PROTOCOL_TYPE (1), not 0, and writeTo and
         * computeSerializedSize compare against 1.
         */
        public static final int UNKNOWN_PROTOCOL_TYPE = 0;  //广告请求协议未知
        public static final int HTTP_PROTOCOL_TYPE = 1;  //广告请求协议http
        public static final int HTTPS_PROTOCOL_TYPE = 2;  //广告请求协议https

        /**
         * string                 request_id    = 1; //唯一标示
         */
        public String requestId;
        /**
         * Version                api_version   = 2; //api版本信息
         */
        public Version apiVersion;
        /**
         * App                    app           = 3; //app相关信息
         */
        public App app;
        /**
         * Device                 device        = 4; //设备相关信息
         */
        public Device device;
        /**
         * Network                network       = 5; //网络相关信息
         */
        public Network network;
        /**
         * Gps                    gps           = 6; //地理位置信息
         */
        public Gps gps;
        /**
         * AdSlot                 adslot        = 7; //广告位相关信息
         */
        public AdSlot adslot;
        /**
         * bool is_debug = 8; //true 走测试广告路径 false 走线上广告路径
         */
        public boolean isDebug;
        /**
         * HttpProtocolType request_protocol_type     = 9;    //广告请求协议
         */
        public int requestProtocolType;

        public MobadsRequest() {
            clear();
        }

        /**
         * Nested messages start null and are omitted until assigned. requestProtocolType starts at
         * HTTP_PROTOCOL_TYPE, so a fresh request and a parsed one that lacks field 9 both report
         * 1.
         */
        public MobadsRequest clear() {
            requestId = "";
            apiVersion = null;
            app = null;
            device = null;
            network = null;
            gps = null;
            adslot = null;
            isDebug = false;
            requestProtocolType = MobadsRequest.HTTP_PROTOCOL_TYPE;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Fields go out in number order, 1 through 9. Each nested message is written only if
            // non-null, and its length prefix comes from the size cached by computeSerializedSize.
            if (!this.requestId.equals("")) {
                output.writeString(1, this.requestId);
            }
            if (this.apiVersion != null) {
                output.writeMessage(2, this.apiVersion);
            }
            if (this.app != null) {
                output.writeMessage(3, this.app);
            }
            if (this.device != null) {
                output.writeMessage(4, this.device);
            }
            if (this.network != null) {
                output.writeMessage(5, this.network);
            }
            if (this.gps != null) {
                output.writeMessage(6, this.gps);
            }
            if (this.adslot != null) {
                output.writeMessage(7, this.adslot);
            }
            // isDebug is written only when true, as tag 64 and one byte of value 1, 2 bytes in
            // all. False is the default and costs nothing.
            if (this.isDebug) {
                output.writeBool(8, this.isDebug);
            }
            // The comparison is with 1, not 0. UNKNOWN_PROTOCOL_TYPE is written as tag 72 and
            // value 0 (2 bytes), HTTPS as tag 72 and value 2, and HTTP as nothing, because the
            // reader already starts at 1.
            if (this.requestProtocolType != MobadsRequest.HTTP_PROTOCOL_TYPE) {
                output.writeInt32(9, this.requestProtocolType);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo line by line. Example: with only a 36-byte requestId and isDebug
            // true, the size is (1 + 1 + 36) + 2 = 40.
            int size = super.computeSerializedSize();
            if (!this.requestId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.requestId);
            }
            if (this.apiVersion != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.apiVersion);
            }
            if (this.app != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.app);
            }
            if (this.device != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.device);
            }
            if (this.network != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.network);
            }
            if (this.gps != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.gps);
            }
            if (this.adslot != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.adslot);
            }
            if (this.isDebug) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.isDebug);
            }
            if (this.requestProtocolType != MobadsRequest.HTTP_PROTOCOL_TYPE) {
                size += CodedOutputByteBufferNano.computeInt32Size(9,
                        this.requestProtocolType);
            }
            return size;
        }

        @Override
        public MobadsRequest mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.requestId = input.readString();
                        break;
                    }
                    // Nested singular messages are created when first seen and merged into on
                    // later records, so two field-2 records combine instead of the second
                    // replacing the first.
                    case 18: {
                        if (this.apiVersion == null) {
                            this.apiVersion = new Version();
                        }
                        input.readMessage(this.apiVersion);
                        break;
                    }
                    case 26: {
                        if (this.app == null) {
                            this.app = new App();
                        }
                        input.readMessage(this.app);
                        break;
                    }
                    case 34: {
                        if (this.device == null) {
                            this.device = new Device();
                        }
                        input.readMessage(this.device);
                        break;
                    }
                    case 42: {
                        if (this.network == null) {
                            this.network = new Network();
                        }
                        input.readMessage(this.network);
                        break;
                    }
                    case 50: {
                        if (this.gps == null) {
                            this.gps = new Gps();
                        }
                        input.readMessage(this.gps);
                        break;
                    }
                    case 58: {
                        if (this.adslot == null) {
                            this.adslot = new AdSlot();
                        }
                        input.readMessage(this.adslot);
                        break;
                    }
                    // Tag 64 is field 8 as a varint. readBool treats any nonzero varint as true.
                    case 64: {
                        this.isDebug = input.readBool();
                        break;
                    }
                    // Tag 72 is field 9. Values 0, 1 and 2 are accepted; any other value is
                    // dropped and requestProtocolType keeps its earlier value, which is 1 after
                    // clear().
                    case 72: {
                        int t = input.readInt32();
                        switch (t) {
                            case MobadsRequest.UNKNOWN_PROTOCOL_TYPE:
                            case MobadsRequest.HTTP_PROTOCOL_TYPE:
                            case MobadsRequest.HTTPS_PROTOCOL_TYPE:
                                this.requestProtocolType = t;
                                continue;
                        }
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Parses a complete buffer into a new request. Unknown fields in it are dropped, so
         * re-serializing the result can produce fewer bytes than were read.
         */
        public static MobadsRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MobadsRequest(), data);
        }

        public static MobadsRequest parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new MobadsRequest().mergeFrom(input);
        }
    }

    /**
     * Describes one ad slot in a request: an id, an optional Size, repeated raw-byte topics, an
     * optional Video and a ctkey string. Tags 10, 18, 26, 34 and 42 are fields 1-5, all
     * length-delimited.
     */
    final class AdSlot extends MessageNano {
        private static volatile AdSlot[] _emptyArray;

        public static AdSlot[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AdSlot[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * string adslot_id = 1; //广告位id
         */
        public String adslotId;
        /**
         * Size adslot_size = 2; //广告位大小
         */
        public Size adslotSize;
        /**
         * repeated bytes topics = 3; //广告位题材，utf8编码
         */
        public byte[][] topics;
        /**
         * Video video = 4; //视频相关信息
         */
        public Video video;
        /**
         * string ctkey = 5;
         */
        public String ctkey;

        public AdSlot() {
            clear();
        }

        /**
         * topics starts as the shared zero-length byte[][]. adslotSize and video start null and
         * are omitted until set.
         */
        public AdSlot clear() {
            adslotId = "";
            adslotSize = null;
            topics = WireFormatNano.EMPTY_BYTES_ARRAY;
            video = null;
            ctkey = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.adslotId.equals("")) {
                output.writeString(1, this.adslotId);
            }
            if (this.adslotSize != null) {
                output.writeMessage(2, this.adslotSize);
            }
            // Each non-null topic becomes its own field-3 record. Zero-length topics are still
            // written, with length 0.
            if (this.topics != null && this.topics.length > 0) {
                for (int i = 0; i < this.topics.length; i++) {
                    byte[] element = this.topics[i];
                    if (element != null) {
                        output.writeBytes(3, element);
                    }
                }
            }
            if (this.video != null) {
                output.writeMessage(4, this.video);
            }
            if (!this.ctkey.equals("")) {
                output.writeString(5, this.ctkey);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.adslotId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.adslotId);
            }
            if (this.adslotSize != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.adslotSize);
            }
            // Example: topics of 2 and 0 bytes give data of (1+2)+(1+0) = 4 plus 2 tag bytes, 6 in
            // total.
            if (this.topics != null && this.topics.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.topics.length; i++) {
                    byte[] element = this.topics[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            if (this.video != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.video);
            }
            if (!this.ctkey.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.ctkey);
            }
            return size;
        }

        @Override
        public AdSlot mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.adslotId = input.readString();
                        break;
                    }
                    case 18: {
                        if (this.adslotSize == null) {
                            this.adslotSize = new Size();
                        }
                        input.readMessage(this.adslotSize);
                        break;
                    }
                    // Appends topics run by run: existing entries stay in front and each new entry
                    // is read with readBytes. The tag between entries is consumed here, while the
                    // tag after the last one is left for the loop.
                    case 26: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        int i = this.topics == null ? 0 : this.topics.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(this.topics, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        this.topics = newArray;
                        break;
                    }
                    case 34: {
                        if (this.video == null) {
                            this.video = new Video();
                        }
                        input.readMessage(this.video);
                        break;
                    }
                    case 42: {
                        this.ctkey = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static AdSlot parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AdSlot(), data);
        }

        public static AdSlot parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new AdSlot().mergeFrom(input);
        }
    }

    final class Video extends MessageNano {
        private static volatile Video[] _emptyArray;

        public static Video[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Video[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 广告版权
         */
        public static final int CR_NONE    = 0;    //无
        public static final int CR_EXIST   = 1;    //有
        public static final int CR_UGC     = 2;    //自制
        public static final int CR_OTHER   = 3;    //其他

        /**
         * bytes  title = 1; //视频标题，utf8编码
         */
        public byte[] title;
        /**
         * uint32 content_length = 2; //视频时长，以秒为单位
         */
        public int contentLength;
        /**
         * int32 copyright = 3; //视频版权，参照上述定义
         */
        public int copyright;

        public Video() {
            clear();
        }

        public Video clear() {
            title = WireFormatNano.EMPTY_BYTES;
            contentLength = 0;
            copyright = CR_NONE;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!Arrays.equals(this.title, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(1, this.title);
            }
            if (this.contentLength != 0) {
                output.writeUInt32(2, this.contentLength);
            }
            // CR_NONE is 0, so this is the same default-skip rule as for the other int fields.
            // CR_UGC costs tag 24 plus one byte.
            if (this.copyright != CR_NONE) {
                output.writeInt32(3, this.copyright);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!Arrays.equals(this.title, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.title);
            }
            if (this.contentLength != 0) {
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.contentLength);
            }
            if (this.copyright != CR_NONE) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.copyright);
            }
            return size;
        }

        @Override
        public Video mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.title = input.readBytes();
                        break;
                    }
                    case 16: {
                        this.contentLength = input.readUInt32();
                        break;
                    }
                    case 24: {
                        int t = input.readInt32();
                        switch (t) {
                            case CR_NONE:
                            case CR_EXIST:
                            case CR_UGC:
                            case CR_OTHER:
                                this.copyright = t;
                                continue;
                        }
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Video parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Video(), data);
        }

        public static Video parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Video().mergeFrom(input);
        }
    }

    /**
     * Holds an event code and the list of URLs tied to it, as carried in Ad.adTracking.
     */
    final class Tracking extends MessageNano {
        private static volatile Tracking[] _emptyArray;

        public static Tracking[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Tracking[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 跟踪类型万能字典 普通
         */
        public static final int AD_CLICK = 0;
        /**
         * Event codes fall into three ranges: 0-2, 101000-101003 and 102000-102002. mergeFrom
         * accepts exactly these ten values for field 1 and drops any other.
         */
        public static final int AD_EXPOSURE = 1;
        public static final int AD_CLOSE = 2;
        /**
         * 跟踪类型万能字典 视频
         */
        public static final int VIDEO_AD_START = 101000;
        public static final int VIDEO_AD_FULL_SCREEN = 101001;
        public static final int VIDEO_AD_END = 101002;
        public static final int VIDEO_AD_START_CARD_CLICK = 101003;
        /**
         * 跟踪类型万能字典 应用下载
         */
        public static final int APP_AD_DOWNLOAD = 102000;
        public static final int APP_AD_INSTALL = 102001;
        public static final int APP_AD_ACTIVE = 102002;

        /**
         * int32 tracking_event = 1; //跟踪事件类型，参照万能字典
         */
        public int trackingEvent;
        /**
         * repeated string tracking_url = 2; //第三方跟踪地址
         */
        public String[] trackingUrl;

        public Tracking() {
            clear();
        }

        /**
         * trackingEvent defaults to 0, which is also the value of AD_CLICK.
         */
        public Tracking clear() {
            trackingEvent = 0;
            trackingUrl = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Because AD_CLICK equals the default 0, a click event is never written, and a parser
            // reads 0 again, so the value still round-trips. Larger codes cost more: 101000 lies
            // between 2^14 and 2^21, so it needs 3 varint bytes plus the one-byte tag 8.
            if (this.trackingEvent != 0) {
                output.writeInt32(1, this.trackingEvent);
            }
            if (this.trackingUrl != null && this.trackingUrl.length > 0) {
                for (int i = 0; i < this.trackingUrl.length; i++) {
                    String element = this.trackingUrl[i];
                    if (element != null) {
                        output.writeString(2, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.trackingEvent != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.trackingEvent);
            }
            // Example: two URLs of 20 and 30 bytes give (1+20)+(1+30) = 52 plus 2 tag bytes, 54 in
            // total.
            if (this.trackingUrl != null && this.trackingUrl.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.trackingUrl.length; i++) {
                    String element = this.trackingUrl[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano
                                .computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                size += 1 * dataCount;
            }
            return size;
        }

        @Override
        public Tracking mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // An unknown code leaves trackingEvent unchanged, so on a freshly cleared
                    // Tracking an unrecognized event reads as 0, the same as AD_CLICK.
                    case 8: {
                        int t = input.readInt32();
                        switch (t) {
                            case AD_CLICK:
                            case AD_EXPOSURE:
                            case AD_CLOSE:
                            case VIDEO_AD_START:
                            case VIDEO_AD_FULL_SCREEN:
                            case VIDEO_AD_END:
                            case VIDEO_AD_START_CARD_CLICK:
                            case APP_AD_DOWNLOAD:
                            case APP_AD_INSTALL:
                            case APP_AD_ACTIVE:
                                this.trackingEvent = t;
                                continue;
                        }
                        break;
                    }
                    // Tag 18 is field 2, length-delimited. URLs are appended run by run after any
                    // that are already present.
                    case 18: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int i = this.trackingUrl == null ? 0 : this.trackingUrl.length;
                        String[] newArray = new String[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.trackingUrl, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        this.trackingUrl = newArray;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Tracking parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Tracking(), data);
        }

        public static Tracking parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Tracking().mergeFrom(input);
        }
    }

    /**
     * Holds a location fix: a coordinate type, longitude and latitude as doubles, and a uint32
     * timestamp.
     */
    final class Gps extends MessageNano {
        private static volatile Gps[] _emptyArray;

        public static Gps[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Gps[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * CoordinateType
         */
        public static final int WGS84 = 1;    //wgs84
        /**
         * Coordinate types run from 1 to 3, with no constant for 0. Zero is still the default in
         * clear() and is omitted by writeTo. mergeFrom accepts only 1, 2 and 3, so a wire value of
         * 0 is dropped too.
         */
        public static final int GCJ02 = 2;    //gcj_02
        public static final int BD09  = 3;    //bd09

        /**
         * int32 coordinate_type = 1; //地图坐标
         */
        public int coordinateType;
        /**
         * double longitude = 2; //经度
         */
        public double longitude;
        /**
         * double latitude  = 3; //纬度
         */
        public double latitude;
        /**
         * uint32 timestamp  = 4; //定位时间戳，以秒为单位
         */
        public int timestamp;

        public Gps() {
            clear();
        }

        public Gps clear() {
            coordinateType = 0;
            longitude = 0.0;
            latitude = 0.0;
            timestamp = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.coordinateType != 0) {
                output.writeInt32(1, this.coordinateType);
            }
            // Doubles are compared by bit pattern rather than with !=. As a result +0.0 is
            // skipped, but -0.0 has different bits and is written, and NaN is written too. Each
            // written double costs 1 tag byte + 8 fixed bytes = 9.
            if (Double.doubleToLongBits(this.longitude) != Double
                    .doubleToLongBits(0.0)) {
                output.writeDouble(2, this.longitude);
            }
            if (Double.doubleToLongBits(this.latitude) != Double
                    .doubleToLongBits(0.0)) {
                output.writeDouble(3, this.latitude);
            }
            // timestamp is a signed int carrying a uint32. Any value at or above 2^28 takes five
            // varint bytes, six with the tag.
            if (this.timestamp != 0) {
                output.writeUInt32(4, this.timestamp);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.coordinateType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.coordinateType);
            }
            if (Double.doubleToLongBits(this.longitude) != Double
                    .doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(2, this.longitude);
            }
            if (Double.doubleToLongBits(this.latitude) != Double
                    .doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano.computeDoubleSize(3, this.latitude);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, this.timestamp);
            }
            return size;
        }

        @Override
        public Gps mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        int t = input.readInt32();
                        switch (t) {
                            case WGS84:
                            case GCJ02:
                            case BD09:
                                this.coordinateType = t;
                                continue;
                        }
                        break;
                    }
                    // Tag 17 is field 2 with wire type 1 (fixed 64-bit), and tag 25 is field 3
                    // with the same wire type. readDouble therefore takes exactly 8 little-endian
                    // bytes, with no length prefix.
                    case 17: {
                        this.longitude = input.readDouble();
                        break;
                    }
                    case 25: {
                        this.latitude = input.readDouble();
                        break;
                    }
                    case 32: {
                        this.timestamp = input.readUInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Gps parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Gps(), data);
        }

        public static Gps parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Gps().mergeFrom(input);
        }
    }

    /**
     * Holds network state for a request: a local IPv4 string, connection and operator codes, a
     * cellular id string and repeated WiFiAp entries.
     */
    final class Network extends MessageNano {
        private static volatile Network[] _emptyArray;

        public static Network[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Network[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * ConnectionType
         */
        public static final int CONNECTION_UNKNOWN = 0;    //未知
        /**
         * Connection codes are not contiguous: 0-5, 100, 101 and 999. mergeFrom lists each one, so
         * any other number, such as 6 or 102, is dropped and connectionType keeps its earlier
         * value.
         */
        public static final int CELL_UNKNOWN       = 1;    //未知
        public static final int CELL_2G            = 2;    //2G网络
        public static final int CELL_3G            = 3;    //3G网络
        public static final int CELL_4G            = 4;    //4G网络
        public static final int CELL_5G            = 5;    //5G网络
        public static final int WIFI               = 100;  //WiFi
        public static final int ETHERNET           = 101;  //Ethernet
        public static final int NEW_TYPE           = 999;  //Other

        /**
         * OperatorType
         */
        public static final int UNKNOWN_OPERATOR = 0;    //未知
        /**
         * Operator codes are 0-3 and 99. The same accept-or-drop rule applies to field 3.
         */
        public static final int CHINA_MOBILE     = 1;    //中国移动
        public static final int CHINA_TELECOM    = 2;    //中国电信
        public static final int CHINA_UNICOM     = 3;    //中国联通
        public static final int OTHER_OPERATOR   = 99;   //其他

        /**
         * string ipv4                   = 1; //本地ipv4
         */
        public String ipv4;
        /**
         * int32 connection_type         = 2; //网络类型
         */
        public int connectionType;
        /**
         * int32 operator_type           = 3; //网络运营商
         */
        public int operatorType;
        /**
         * string cellular_id            = 4; //运营商id
         */
        public String cellularId;
        /**
         * repeated WiFiAp wifi_aps      = 5; //wifi在线ap信息
         */
        public WiFiAp[] wifiAps;

        public Network() {
            clear();
        }

        /**
         * Both enum fields default to their 0 constants, CONNECTION_UNKNOWN and UNKNOWN_OPERATOR,
         * which writeTo omits.
         */
        public Network clear() {
            ipv4 = "";
            connectionType = CONNECTION_UNKNOWN;
            operatorType = UNKNOWN_OPERATOR;
            cellularId = "";
            wifiAps = WiFiAp.emptyArray();
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.ipv4.equals("")) {
                output.writeString(1, this.ipv4);
            }
            // WIFI is 100, which fits in one varint byte, while NEW_TYPE is 999 and needs two.
            // With tag 16, those entries cost 2 and 3 bytes.
            if (this.connectionType != CONNECTION_UNKNOWN) {
                output.writeInt32(2, this.connectionType);
            }
            if (this.operatorType != UNKNOWN_OPERATOR) {
                output.writeInt32(3, this.operatorType);
            }
            if (!this.cellularId.equals("")) {
                output.writeString(4, this.cellularId);
            }
            if (this.wifiAps != null && this.wifiAps.length > 0) {
                for (int i = 0; i < this.wifiAps.length; i++) {
                    WiFiAp element = this.wifiAps[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.ipv4.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.ipv4);
            }
            if (this.connectionType != CONNECTION_UNKNOWN) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.connectionType);
            }
            if (this.operatorType != UNKNOWN_OPERATOR) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.operatorType);
            }
            if (!this.cellularId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.cellularId);
            }
            if (this.wifiAps != null && this.wifiAps.length > 0) {
                for (int i = 0; i < this.wifiAps.length; i++) {
                    WiFiAp element = this.wifiAps[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(5, element);
                    }
                }
            }
            return size;
        }

        @Override
        public Network mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.ipv4 = input.readString();
                        break;
                    }
                    // Reads field 2 with the enum check. The qualified Network. names are the same
                    // constants as the unqualified ones used for field 3.
                    case 16: {
                        int t = input.readInt32();
                        switch (t) {
                            case Network.CONNECTION_UNKNOWN:
                            case Network.CELL_UNKNOWN:
                            case Network.CELL_2G:
                            case Network.CELL_3G:
                            case Network.CELL_4G:
                            case Network.CELL_5G:
                            case Network.WIFI:
                            case Network.ETHERNET:
                            case Network.NEW_TYPE:
                                this.connectionType = t;
                                continue;
                        }
                        break;
                    }
                    case 24: {
                        int t = input.readInt32();
                        switch (t) {
                            case UNKNOWN_OPERATOR:
                            case CHINA_MOBILE:
                            case CHINA_TELECOM:
                            case CHINA_UNICOM:
                            case OTHER_OPERATOR:
                                this.operatorType = t;
                                continue;
                        }
                        break;
                    }
                    case 34: {
                        this.cellularId = input.readString();
                        break;
                    }
                    // wifiAps grows run by run. Tag 42 is field 5; each WiFiAp is created empty
                    // and filled by readMessage within its length limit.
                    case 42: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 42);
                        int i = this.wifiAps == null ? 0 : this.wifiAps.length;
                        WiFiAp[] newArray = new WiFiAp[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.wifiAps, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new WiFiAp();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new WiFiAp();
                        input.readMessage(newArray[i]);
                        this.wifiAps = newArray;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Each parseFrom(byte[]) in this file builds a new instance and parses a complete buffer,
         * so it never merges into an existing object.
         */
        public static Network parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Network(), data);
        }

        public static Network parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Network().mergeFrom(input);
        }
    }

    /**
     * Holds one WiFi access point entry: a MAC string, a signal value, a name as raw bytes and a
     * connected flag.
     */
    final class WiFiAp extends MessageNano {
        private static volatile WiFiAp[] _emptyArray;

        public static WiFiAp[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new WiFiAp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * string ap_mac = 1; //wifi mac地址，如：xx:xx:xx:xx:xx:xx
         */
        public String apMac;
        /**
         * int32 rssi = 2; //rssi
         */
        public int rssi;
        /**
         * bytes ap_name = 3; //wifi ap名
         */
        public byte[] apName;
        /**
         * bool is_connected = 4; //是否为连接的wifi
         */
        public boolean isConnected;

        public WiFiAp() {
            clear();
        }

        public WiFiAp clear() {
            apMac = "";
            rssi = 0;
            apName = WireFormatNano.EMPTY_BYTES;
            isConnected = false;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.apMac.equals("")) {
                output.writeString(1, this.apMac);
            }
            // writeInt32 sign-extends negative values, so any rssi below 0 takes 10 varint bytes
            // plus the tag, 11 in all. Values from 1 to 127 take a single byte.
            if (this.rssi != 0) {
                output.writeInt32(2, this.rssi);
            }
            // apName is compared by content, so an empty name is omitted whatever array instance
            // holds it.
            if (!Arrays.equals(this.apName, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(3, this.apName);
            }
            // isConnected follows the bool rule: true costs 2 bytes and false costs nothing.
            if (this.isConnected) {
                output.writeBool(4, this.isConnected);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.apMac.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.apMac);
            }
            if (this.rssi != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.rssi);
            }
            if (!Arrays.equals(this.apName, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, this.apName);
            }
            if (this.isConnected) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, this.isConnected);
            }
            return size;
        }

        @Override
        public WiFiAp mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.apMac = input.readString();
                        break;
                    }
                    // readInt32 reads a varint of up to 10 bytes and keeps the low 32 bits, which
                    // restores negative values written by writeInt32.
                    case 16: {
                        this.rssi = input.readInt32();
                        break;
                    }
                    case 26: {
                        this.apName = input.readBytes();
                        break;
                    }
                    case 32: {
                        this.isConnected = input.readBool();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static WiFiAp parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new WiFiAp(), data);
        }

        public static WiFiAp parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new WiFiAp().mergeFrom(input);
        }
    }

    /**
     * Holds device details: type and OS codes, an OS Version, vendor and model as raw bytes, a
     * UdId and a screen Size. Tags 8 and 16 carry varints; tags 26-58 are the length-delimited
     * fields 3-7.
     */
    final class Device extends MessageNano {
        private static volatile Device[] _emptyArray;

        public static Device[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Device[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * DeviceType
         */
        public static final int PHONE  = 1;    //手机
        /**
         * Device types are 1 and 2. Zero is the default, is omitted on write and is rejected on
         * read, so after parsing deviceType is 0, PHONE or TABLET.
         */
        public static final int TABLET = 2;    //平板
        /**
         * OSType
         */
        public static final int ANDROID = 1;    //Android
        /**
         * OS types are 1 and 2, under the same rule for field 2.
         */
        public static final int IOS     = 2;    //IOS

        /**
         * int32 device_type = 1; //设备类型
         */
        public int deviceType;
        /**
         * int32 os_type = 2; //操作系统类型
         */
        public int osType;
        /**
         * Version os_version = 3; //操作系统版本
         */
        public Version osVersion;
        /**
         * bytes vendor = 4;  //设备厂商 如：Xiaomi HUAWEI Apple等
         */
        public byte[] vendor;
        /**
         * bytes model = 5;  //设备型号 如：MI 4S iPhone5
         */
        public byte[] model;
        /**
         * UdId udid = 6;
         */
        public UdId udid;
        /**
         * Size screen_size = 7;
         */
        public Size screenSize;

        public Device() {
            clear();
        }

        /**
         * The nested Version, UdId and Size start null. vendor and model use the shared empty byte
         * array, which is compared by content on write.
         */
        public Device clear() {
            deviceType = 0;
            osType = 0;
            osVersion = null;
            vendor = WireFormatNano.EMPTY_BYTES;
            model = WireFormatNano.EMPTY_BYTES;
            udid = null;
            screenSize = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (this.deviceType != 0) {
                output.writeInt32(1, this.deviceType);
            }
            if (this.osType != 0) {
                output.writeInt32(2, this.osType);
            }
            if (this.osVersion != null) {
                output.writeMessage(3, this.osVersion);
            }
            if (!Arrays.equals(this.vendor, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(4, this.vendor);
            }
            if (!Arrays.equals(this.model, WireFormatNano.EMPTY_BYTES)) {
                output.writeBytes(5, this.model);
            }
            if (this.udid != null) {
                output.writeMessage(6, this.udid);
            }
            if (this.screenSize != null) {
                output.writeMessage(7, this.screenSize);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.deviceType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.deviceType);
            }
            if (this.osType != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.osType);
            }
            if (this.osVersion != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.osVersion);
            }
            if (!Arrays.equals(this.vendor, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.vendor);
            }
            if (!Arrays.equals(this.model, WireFormatNano.EMPTY_BYTES)) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.model);
            }
            if (this.udid != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(6, this.udid);
            }
            if (this.screenSize != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(7, this.screenSize);
            }
            return size;
        }

        @Override
        public Device mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Only 1 and 2 are stored; 0 or any other value leaves deviceType as it was.
                    case 8: {
                        int t = input.readInt32();
                        switch (t) {
                            case PHONE:
                            case TABLET:
                                this.deviceType = t;
                                continue;
                        }
                        break;
                    }
                    case 16: {
                        int t = input.readInt32();
                        switch (t) {
                            case ANDROID:
                            case IOS:
                                this.osType = t;
                                continue;
                        }
                        break;
                    }
                    // osVersion, udid and screenSize follow the same create-then-merge rule, so a
                    // repeated record adds to the existing child.
                    case 26: {
                        if (this.osVersion == null) {
                            this.osVersion = new Version();
                        }
                        input.readMessage(this.osVersion);
                        break;
                    }
                    // vendor and model are replaced wholesale by the last record read for each
                    // field.
                    case 34: {
                        this.vendor = input.readBytes();
                        break;
                    }
                    case 42: {
                        this.model = input.readBytes();
                        break;
                    }
                    case 50: {
                        if (this.udid == null) {
                            this.udid = new UdId();
                        }
                        input.readMessage(this.udid);
                        break;
                    }
                    case 58: {
                        if (this.screenSize == null) {
                            this.screenSize = new Size();
                        }
                        input.readMessage(this.screenSize);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Device parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Device(), data);
        }

        public static Device parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Device().mergeFrom(input);
        }
    }

    /**
     * Holds a width and height pair used both for ad slots and for screens. Both are uint32 and
     * omitted when 0, so an all-zero Size writes only its parent's tag and a length of 0.
     */
    final class Size extends MessageNano {
        private static volatile Size[] _emptyArray;

        public static Size[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Size[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * uint32 width = 1;
         */
        public int width;
        /**
         * uint32 height = 2;
         */
        public int height;

        public Size() {
            clear();
        }

        public Size clear() {
            width = 0;
            height = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Example: 1080 and 1920 each need 2 varint bytes, being at least 128 and below 16384,
            // so a 1080 × 1920 Size costs (1+2)+(1+2) = 6.
            if (this.width != 0) {
                output.writeUInt32(1, this.width);
            }
            if (this.height != 0) {
                output.writeUInt32(2, this.height);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.width != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.width);
            }
            if (this.height != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.height);
            }
            return size;
        }

        @Override
        public Size mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.width = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.height = input.readUInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Size parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Size(), data);
        }

        public static Size parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Size().mergeFrom(input);
        }
    }

    /**
     * Holds nine identifier strings in fields 1-9, each written only when non-empty. Tags are
     * field × 8 + 2, giving 10 through 74 in steps of 8.
     */
    final class UdId extends MessageNano {
        private static volatile UdId[] _emptyArray;

        public static UdId[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UdId[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * string idfa   = 1; //ios idfa
         */
        public String idfa;
        /**
         * string imei   = 2;
         */
        public String imei;
        /**
         * string mac    = 3; //Android mac上传格式xx:xx:xx:xx:xx:xx
         */
        public String mac;
        /**
         * string imei_md5 = 4; //imei 的md5
         */
        public String imeiMd5;
        /**
         * string android_id = 5; //android
         */
        public String androidId;
        /**
         * string baiduid    = 6;
         */
        public String baiduid;
        /**
         * string cuid         = 7; //浏览器CUID
         */
        public String cuid;
        /**
         * string  idfa_md5    = 8; //ios idfa的md5
         */
        public String idfaMd5;
        /**
         * string android_id_md5 = 9; //android_id的md5
         */
        public String androididMd5;

        public UdId() {
            clear();
        }

        /**
         * All nine strings start as "", so a fresh UdId serializes to zero bytes of its own.
         */
        public UdId clear() {
            idfa = "";
            imei = "";
            mac = "";
            imeiMd5 = "";
            androidId = "";
            baiduid = "";
            cuid = "";
            idfaMd5 = "";
            androididMd5 = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Each non-empty string costs the tag, the length and its UTF-8 bytes; a 17-character
            // ASCII value, for instance, takes 1 + 1 + 17 = 19.
            if (!this.idfa.equals("")) {
                output.writeString(1, this.idfa);
            }
            if (!this.imei.equals("")) {
                output.writeString(2, this.imei);
            }
            if (!this.mac.equals("")) {
                output.writeString(3, this.mac);
            }
            if (!this.imeiMd5.equals("")) {
                output.writeString(4, this.imeiMd5);
            }
            if (!this.androidId.equals("")) {
                output.writeString(5, this.androidId);
            }
            if (!this.baiduid.equals("")) {
                output.writeString(6, this.baiduid);
            }
            if (!this.cuid.equals("")) {
                output.writeString(7, this.cuid);
            }
            if (!this.idfaMd5.equals("")) {
                output.writeString(8, this.idfaMd5);
            }
            if (!this.androididMd5.equals("")) {
                output.writeString(9, this.androididMd5);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Mirrors writeTo field by field; any field left as "" contributes nothing.
            int size = super.computeSerializedSize();
            if (!this.idfa.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.idfa);
            }
            if (!this.imei.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.imei);
            }
            if (!this.mac.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.mac);
            }
            if (!this.imeiMd5.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.imeiMd5);
            }
            if (!this.androidId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.androidId);
            }
            if (!this.baiduid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.baiduid);
            }
            if (!this.cuid.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, this.cuid);
            }
            if (!this.idfaMd5.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.idfaMd5);
            }
            if (!this.androididMd5.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9,
                        this.androididMd5);
            }
            return size;
        }

        @Override
        public UdId mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Each case replaces the whole string, so if the same field appears twice, the
                    // last value wins.
                    case 10: {
                        this.idfa = input.readString();
                        break;
                    }
                    case 18: {
                        this.imei = input.readString();
                        break;
                    }
                    case 26: {
                        this.mac = input.readString();
                        break;
                    }
                    case 34: {
                        this.imeiMd5 = input.readString();
                        break;
                    }
                    case 42: {
                        this.androidId = input.readString();
                        break;
                    }
                    case 50: {
                        this.baiduid = input.readString();
                        break;
                    }
                    case 58: {
                        this.cuid = input.readString();
                        break;
                    }
                    case 66: {
                        this.idfaMd5 = input.readString();
                        break;
                    }
                    case 74: {
                        this.androididMd5 = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static UdId parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new UdId(), data);
        }

        public static UdId parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new UdId().mergeFrom(input);
        }
    }

    /**
     * Identifies the requesting app: id and channel strings, an optional Version and a package
     * string.
     */
    final class App extends MessageNano {
        private static volatile App[] _emptyArray;

        public static App[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new App[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * string app_id          = 1; //app唯一标识
         */
        public String appId;
        /**
         * string channel_id      = 2; //渠道标识
         */
        public String channelId;
        /**
         * Version app_version    = 3; //app版本
         */
        public Version appVersion;
        /**
         * string app_package = 4;
         */
        public String appPackage;

        public App() {
            clear();
        }

        /**
         * appVersion starts null and is omitted. The three strings start as "" and are omitted
         * while empty.
         */
        public App clear() {
            appId = "";
            channelId = "";
            appVersion = null;
            appPackage = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (!this.appId.equals("")) {
                output.writeString(1, this.appId);
            }
            if (!this.channelId.equals("")) {
                output.writeString(2, this.channelId);
            }
            // appVersion is written whenever it is non-null, even if all its numbers are 0, in
            // which case it costs tag 26 and length 0.
            if (this.appVersion != null) {
                output.writeMessage(3, this.appVersion);
            }
            if (!this.appPackage.equals("")) {
                output.writeString(4, this.appPackage);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.appId);
            }
            if (!this.channelId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.channelId);
            }
            if (this.appVersion != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.appVersion);
            }
            if (!this.appPackage.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.appPackage);
            }
            return size;
        }

        @Override
        public App mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        this.appId = input.readString();
                        break;
                    }
                    case 18: {
                        this.channelId = input.readString();
                        break;
                    }
                    // Tag 26 is field 3, the nested Version, which is created when first seen and
                    // merged into afterwards.
                    case 26: {
                        if (this.appVersion == null) {
                            this.appVersion = new Version();
                        }
                        input.readMessage(this.appVersion);
                        break;
                    }
                    case 34: {
                        this.appPackage = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static App parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new App(), data);
        }

        public static App parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new App().mergeFrom(input);
        }
    }


    /**
     * Holds three uint32 parts of a version number; the same type serves as the request API
     * version, the app version and the OS version. Each part is omitted when 0.
     */
    final class Version extends MessageNano {
        private static volatile Version[] _emptyArray;

        public static Version[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Version[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * uint32 major = 1;
         */
        public int major;
        /**
         * uint32 minor = 2;
         */
        public int minor;
        /**
         * uint32 micro = 3;
         */
        public int micro;

        public Version() {
            clear();
        }

        public Version clear() {
            major = 0;
            minor = 0;
            micro = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Example: 5.1.0 writes tag 8 and 5, then tag 16 and 1, and nothing for micro, 4 bytes
            // in all. A parent wrapping it adds its own tag and a length byte of 4.
            if (this.major != 0) {
                output.writeUInt32(1, this.major);
            }
            if (this.minor != 0) {
                output.writeUInt32(2, this.minor);
            }
            if (this.micro != 0) {
                output.writeUInt32(3, this.micro);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.major != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, this.major);
            }
            if (this.minor != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(2, this.minor);
            }
            if (this.micro != 0) {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, this.micro);
            }
            return size;
        }

        @Override
        public Version mergeFrom(CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 8, 16 and 24 are fields 1-3 as varints. A part missing from the input
                    // stays 0 after clear().
                    case 8: {
                        this.major = input.readUInt32();
                        break;
                    }
                    case 16: {
                        this.minor = input.readUInt32();
                        break;
                    }
                    case 24: {
                        this.micro = input.readUInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Version parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Version(), data);
        }

        public static Version parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Version().mergeFrom(input);
        }
    }
}
