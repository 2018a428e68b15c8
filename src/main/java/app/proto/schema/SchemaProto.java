/*
 * Defines six protocol-buffer lite message types that nest into one tree. Document2 holds three
 * Manifest fields, one Options field and a repeated Header2 list. A Manifest holds repeated
 * Section messages, a version and raw byte tags, and each Section holds a name and repeated Entry
 * key/value pairs. Every message keeps presence bits for its singular fields in bitField0_, and
 * its builder calls copyOnWrite before delegating to the message's private mutators. writeTo and
 * getSerializedSize emit only present fields and then the retained unknown fields; parsing runs
 * through the MERGE_FROM_STREAM branch of dynamicMethod, which dispatches on wire tags and
 * rebuilds the same bit state.
 */
package app.proto.schema;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Holds only nested static types and one static method, so no instance of it is ever needed.
 */
public final class SchemaProto {
  /**
   * The body is empty, so passing any registry leaves it unchanged; none of the types below
   * declares extensions.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by Document2 and DocumentBuilder, so code that only reads fields can
   * accept either.
   */
  public interface DocumentOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasManifest();
    Manifest getManifest();

    boolean hasConfig();
    Manifest getConfig();

    boolean hasExtras();
    Manifest getExtras();

    boolean hasMetadata();
    Options getMetadata();

    List<Header2> getHeadersList();
    Header2 getHeaders(int index);
    int getHeadersCount();
  }

  /**
   * Top-level message: four optional singular sub-messages with field numbers 1 to 4 and a
   * repeated Header2 list with field number 5.
   */
  public static final class Document2 extends
     GeneratedMessageLite<
        Document2, Document2.DocumentBuilder> implements
     DocumentOrBuilder  {
    /**
     * headers_ starts as the library's shared empty list and is copied before its first write. The
     * message fields stay null, and their getters substitute default instances.
     */
    private Document2() {
      headers_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Presence bits: 0x1 manifest, 0x2 config, 0x4 extras, 0x8 metadata. For example, a value of 5
     * (0b0101) means manifest and extras are present. Headers have no bit; an empty list counts as
     * absent.
     */
    private int bitField0_;
    /**
     * Field number 1 is written by writeTo and parsed as tag 10, which is (1 << 3) | 2, a
     * length-delimited field.
     */
    public static final int MANIFEST_FIELD_NUMBER = 1;
    private Manifest manifest_;
    @Override
    public boolean hasManifest() {
      // Presence comes from the bit alone. Setting the field to Manifest.getDefaultInstance()
      // still reports true and writes a two-byte empty message.
      return (bitField0_ & 0x00000001) == 0x00000001;
    }
    @Override
    public Manifest getManifest() {
      // Never returns null. An unset or cleared field yields the shared default Manifest, so
      // callers need hasManifest to tell absent from empty.
      return manifest_ == null ? Manifest.getDefaultInstance() : manifest_;
    }
    /**
     * Reached only through DocumentBuilder, which has already run copyOnWrite. throw null raises
     * NullPointerException before any field or bit changes.
     */
    private void setManifest(Manifest value) {
      if (value == null) {
        throw null;
      }
      manifest_ = value;
      bitField0_ |= 0x00000001;
    }
    /**
     * Stores the message the builder produces at this moment. Later edits to that builder do not
     * reach this field.
     */
    private void setManifestBuilder(
        Manifest.ManifestBuilder builderForValue) {
      manifest_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    // Merges into the current value unless it is unset or the default instance.
    private void mergeManifest(Manifest value) {
      // When the field is null or the shared default, the incoming value is stored as is without
      // copying, because there is nothing to merge into.
      if (manifest_ != null &&
          manifest_ != Manifest.getDefaultInstance()) {
        // Merging follows the usual protobuf rules. If the current manifest has sections [a] and
        // version 1 and value has sections [b] and version 2, the result has sections [a, b] and
        // version 2. buildPartial skips the initialization check.
        manifest_ =
          Manifest.newBuilderFrom(manifest_).mergeFrom(value).buildPartial();
      } else {
        manifest_ = value;
      }
      // The bit is set on both branches, so after any merge hasManifest reports true.
      bitField0_ |= 0x00000001;
    }
    /**
     * Dropping the reference and clearing bit 0x1 together makes getManifest fall back to the
     * default and keeps writeTo from emitting field 1.
     */
    private void clearManifest() {  manifest_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    /**
     * Same layout as manifest, using bit 0x2. It is parsed from tag 18, which is (2 << 3) | 2.
     */
    public static final int CONFIG_FIELD_NUMBER = 2;
    private Manifest config_;
    @Override
    public boolean hasConfig() {
      return (bitField0_ & 0x00000002) == 0x00000002;
    }
    @Override
    public Manifest getConfig() {
      // Substitutes the shared default Manifest when config_ is null, so the result is never null.
      return config_ == null ? Manifest.getDefaultInstance() : config_;
    }
    /**
     * A null value throws NullPointerException before config_ or bit 0x2 is touched.
     */
    private void setConfig(Manifest value) {
      if (value == null) {
        throw null;
      }
      config_ = value;
      bitField0_ |= 0x00000002;
    }
    private void setConfigBuilder(
        Manifest.ManifestBuilder builderForValue) {
      config_ = builderForValue.build();
      bitField0_ |= 0x00000002;
    }
    /**
     * Uses the same rule as mergeManifest: an unset or default current value is replaced, and any
     * other value is merged field by field with value's fields taking effect.
     */
    private void mergeConfig(Manifest value) {
      if (config_ != null &&
          config_ != Manifest.getDefaultInstance()) {
        config_ =
          Manifest.newBuilderFrom(config_).mergeFrom(value).buildPartial();
      } else {
        config_ = value;
      }
      bitField0_ |= 0x00000002;
    }
    /**
     * Clears bit 0x2 together with the reference, so serialization skips field 2 afterwards.
     */
    private void clearConfig() {  config_ = null;
      bitField0_ = (bitField0_ & ~0x00000002);
    }

    /**
     * Third Manifest-typed field, using bit 0x4. It is parsed from tag 26, which is (3 << 3) | 2.
     */
    public static final int EXTRAS_FIELD_NUMBER = 3;
    private Manifest extras_;
    @Override
    public boolean hasExtras() {
      return (bitField0_ & 0x00000004) == 0x00000004;
    }
    @Override
    public Manifest getExtras() {
      return extras_ == null ? Manifest.getDefaultInstance() : extras_;
    }
    private void setExtras(Manifest value) {
      if (value == null) {
        throw null;
      }
      extras_ = value;
      bitField0_ |= 0x00000004;
    }
    private void setExtrasBuilder(
        Manifest.ManifestBuilder builderForValue) {
      extras_ = builderForValue.build();
      bitField0_ |= 0x00000004;
    }
    /**
     * Merges into extras_ when it holds a non-default message, and otherwise stores value
     * directly. Both paths mark bit 0x4.
     */
    private void mergeExtras(Manifest value) {
      if (extras_ != null &&
          extras_ != Manifest.getDefaultInstance()) {
        extras_ =
          Manifest.newBuilderFrom(extras_).mergeFrom(value).buildPartial();
      } else {
        extras_ = value;
      }
      bitField0_ |= 0x00000004;
    }
    private void clearExtras() {  extras_ = null;
      bitField0_ = (bitField0_ & ~0x00000004);
    }

    /**
     * The only Options-typed field, using bit 0x8 and parsed from tag 34, which is (4 << 3) | 2.
     */
    public static final int METADATA_FIELD_NUMBER = 4;
    private Options metadata_;
    @Override
    public boolean hasMetadata() {
      return (bitField0_ & 0x00000008) == 0x00000008;
    }
    @Override
    public Options getMetadata() {
      return metadata_ == null ? Options.getDefaultInstance() : metadata_;
    }
    private void setMetadata(Options value) {
      if (value == null) {
        throw null;
      }
      metadata_ = value;
      bitField0_ |= 0x00000008;
    }
    private void setMetadataBuilder(
        Options.OptionsBuilder builderForValue) {
      metadata_ = builderForValue.build();
      bitField0_ |= 0x00000008;
    }
    /**
     * For Options, a field that is set in value overrides the current one and an unset field
     * leaves it. For example, a current level of 1 merged with a value whose level is 5 yields 5,
     * and enabled keeps its old value if value lacks it.
     */
    private void mergeMetadata(Options value) {
      if (metadata_ != null &&
          metadata_ != Options.getDefaultInstance()) {
        metadata_ =
          Options.newBuilderFrom(metadata_).mergeFrom(value).buildPartial();
      } else {
        metadata_ = value;
      }
      bitField0_ |= 0x00000008;
    }
    /**
     * Clears bit 0x8 and the reference, so getMetadata returns Options.getDefaultInstance()
     * afterwards.
     */
    private void clearMetadata() {  metadata_ = null;
      bitField0_ = (bitField0_ & ~0x00000008);
    }

    /**
     * Repeated field 5 is parsed from tag 42, which is (5 << 3) | 2. Each element is a complete
     * Header2 written under its own tag.
     */
    public static final int HEADERS_FIELD_NUMBER = 5;
    private Internal.ProtobufList<Header2> headers_;
    @Override
    public List<Header2> getHeadersList() {
      // Returns the backing list itself. On a built message, MAKE_IMMUTABLE has frozen it, so any
      // attempt to modify it throws UnsupportedOperationException.
      return headers_;
    }
    /**
     * The same list object, typed as the read-only interface so callers can treat messages and
     * builders alike.
     */
    public List<? extends HeaderOrBuilder>
        getHeadersOrBuilderList() {
      return headers_;
    }
    @Override
    public int getHeadersCount() {
      return headers_.size();
    }
    @Override
    public Header2 getHeaders(int index) {
      // Follows List.get, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
      return headers_.get(index);
    }
    public HeaderOrBuilder getHeadersOrBuilder(
        int index) {
      return headers_.get(index);
    }
    /**
     * Every list mutator calls this first. The shared empty list and frozen lists are
     * unmodifiable, so the first write replaces headers_ with a modifiable copy holding the same
     * elements.
     */
    private void ensureHeadersIsMutable() {
      if (!headers_.isModifiable()) {
        headers_ = GeneratedMessageLite.mutableCopy(headers_);
       }
    }

    /**
     * Replaces the element at index, which must already exist. Null is rejected before the list is
     * copied.
     */
    private void setHeaders(
        int index, Header2 value) {
      if (value == null) {
        throw null;
      }
      ensureHeadersIsMutable();
      headers_.set(index, value);
    }
    private void setHeadersBuilder(
        int index, Header2.HeaderBuilder builderForValue) {
      ensureHeadersIsMutable();
      headers_.set(index, builderForValue.build());
    }
    /**
     * Appends at the end, so wire order matches insertion order because writeTo walks the list by
     * index.
     */
    private void addHeaders(Header2 value) {
      if (value == null) {
        throw null;
      }
      ensureHeadersIsMutable();
      headers_.add(value);
    }
    /**
     * Inserts at index and shifts later elements up by one. An index equal to the current size
     * appends.
     */
    private void addHeaders(
        int index, Header2 value) {
      if (value == null) {
        throw null;
      }
      ensureHeadersIsMutable();
      headers_.add(index, value);
    }
    /**
     * Builds the header at call time and appends it. Unlike addHeaders there is no explicit null
     * check on the argument.
     */
    private void addHeadersBuilder(
        Header2.HeaderBuilder builderForValue) {
      ensureHeadersIsMutable();
      headers_.add(builderForValue.build());
    }
    private void addHeadersBuilder(
        int index, Header2.HeaderBuilder builderForValue) {
      ensureHeadersIsMutable();
      headers_.add(index, builderForValue.build());
    }
    /**
     * Appends the given headers after the existing ones, in iteration order.
     */
    private void addAllHeaders(
        Iterable<? extends Header2> values) {
      ensureHeadersIsMutable();
      AbstractMessageLite.addAll(
          values, headers_);
    }
    /**
     * Swaps in the shared empty list instead of clearing in place. Clearing in place would fail if
     * the current list were frozen.
     */
    private void clearHeaders() {
      headers_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Removes one element and shifts later ones down. A later getHeaders(index) then returns the
     * next header.
     */
    private void removeHeaders(int index) {
      ensureHeadersIsMutable();
      headers_.remove(index);
    }

    /**
     * Writes present fields in field-number order (1 to 4), then every header under field 5, then
     * the bytes kept from unrecognised fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Goes through the getter, which returns the default instance rather than null.
        output.writeMessage(1, getManifest());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, getConfig());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, getExtras());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(4, getMetadata());
      }
      // Each header gets its own tag and length prefix. An empty list writes nothing.
      for (int i = 0; i < headers_.size(); i++) {
        output.writeMessage(5, headers_.get(i));
      }
      // Re-emits fields that parsing could not match, so a parse-then-write round trip keeps them.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed. After the first full computation the stored value is returned
      // at once.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag byte, plus varint length, plus body. For example, a manifest whose body is 5 bytes
        // adds 1 + 1 + 5 = 7.
        size += CodedOutputStream.computeMessageSize(1, getManifest());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeMessageSize(2, getConfig());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeMessageSize(3, getExtras());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeMessageSize(4, getMetadata());
      }
      // Each header adds its own tag, length and body. Three headers of 4 bytes each add 3 × (1 +
      // 1 + 4) = 18.
      for (int i = 0; i < headers_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(5, headers_.get(i));
      }
      size += unknownFields.getSerializedSize();
      // The cached size is returned by every later call.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library as a prototype. The library
     * creates a fresh instance through NEW_MUTABLE_INSTANCE, fills it through MERGE_FROM_STREAM,
     * then freezes it.
     */
    public static Document2 parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Accepts an extension registry, which MERGE_FROM_STREAM forwards to each nested readMessage
     * call.
     */
    public static Document2 parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Parses a whole byte array as one Document2. Bytes that are not valid wire format raise
     * InvalidProtocolBufferException.
     */
    public static Document2 parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Document2 parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as a single message, so only one Document2 can be read this way
     * per stream.
     */
    public static Document2 parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Document2 parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * follow one another in the same stream.
     */
    public static Document2 parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Document2 parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Parses from an already positioned CodedInputStream until it reports tag 0 or the message
     * ends.
     */
    public static Document2 parseFrom(
        CodedInputStream data)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Document2 parseFrom(
        CodedInputStream data,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Returns a builder holding an empty mutable Document2, created through NEW_BUILDER in
     * dynamicMethod.
     */
    public static DocumentBuilder newBuilder() {
      return (DocumentBuilder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts empty and merges prototype in, so the builder holds prototype's present fields and a
     * copy of its headers.
     */
    public static DocumentBuilder newBuilderFrom(Document2 prototype) {
      return (DocumentBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for Document2. Reads pass straight to the held instance. Every write first
     * calls copyOnWrite, which gives the builder its own copy if build has already handed the
     * instance out, so earlier built messages stay unchanged. Each write returns this for
     * chaining.
     */
    public static final class DocumentBuilder extends
        GeneratedMessageLite.Builder<
          Document2, DocumentBuilder> implements
        DocumentOrBuilder {
      /**
       * Private, so builders come only from newBuilder, newBuilderFrom or the NEW_BUILDER branch.
       */
      private DocumentBuilder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasManifest() {
        return instance.hasManifest();
      }
      @Override
      public Manifest getManifest() {
        return instance.getManifest();
      }
      /**
       * copyOnWrite runs before the null check in the instance, so a null argument still triggers
       * the copy and then throws NullPointerException.
       */
      public DocumentBuilder setManifest(Manifest value) {
        copyOnWrite();
        instance.setManifest(value);
      return this;
      }
      /**
       * Stores the message the given builder produces now. Later edits to that builder are not
       * seen here.
       */
      public DocumentBuilder setManifestBuilder(
          Manifest.ManifestBuilder builderForValue) {
        copyOnWrite();
        instance.setManifestBuilder(builderForValue);
      return this;
      }
      /**
       * Defers to Document2.mergeManifest after copying, so the merge rule there applies
       * unchanged.
       */
      public DocumentBuilder mergeManifest(Manifest value) {
        copyOnWrite();
        instance.mergeManifest(value);
      return this;
      }
      /**
       * Resets the field and its presence bit in the builder's copy only.
       */
      public DocumentBuilder clearManifest() {
        copyOnWrite();
        instance.clearManifest();
      return this;
      }

      @Override
      public boolean hasConfig() {
        return instance.hasConfig();
      }
      @Override
      public Manifest getConfig() {
        return instance.getConfig();
      }
      /**
       * Same pattern as setManifest for field 2. The argument must be non-null.
       */
      public DocumentBuilder setConfig(Manifest value) {
        copyOnWrite();
        instance.setConfig(value);
      return this;
      }
      public DocumentBuilder setConfigBuilder(
          Manifest.ManifestBuilder builderForValue) {
        copyOnWrite();
        instance.setConfigBuilder(builderForValue);
      return this;
      }
      /**
       * Merges into config with the same rule as mergeConfig on the message.
       */
      public DocumentBuilder mergeConfig(Manifest value) {
        copyOnWrite();
        instance.mergeConfig(value);
      return this;
      }
      public DocumentBuilder clearConfig() {
        copyOnWrite();
        instance.clearConfig();
      return this;
      }

      @Override
      public boolean hasExtras() {
        return instance.hasExtras();
      }
      @Override
      public Manifest getExtras() {
        return instance.getExtras();
      }
      /**
       * Sets field 3 after copyOnWrite and marks bit 0x4.
       */
      public DocumentBuilder setExtras(Manifest value) {
        copyOnWrite();
        instance.setExtras(value);
      return this;
      }
      public DocumentBuilder setExtrasBuilder(
          Manifest.ManifestBuilder builderForValue) {
        copyOnWrite();
        instance.setExtrasBuilder(builderForValue);
      return this;
      }
      /**
       * Merges into extras after copying, so a message built earlier keeps its old extras.
       */
      public DocumentBuilder mergeExtras(Manifest value) {
        copyOnWrite();
        instance.mergeExtras(value);
      return this;
      }
      public DocumentBuilder clearExtras() {
        copyOnWrite();
        instance.clearExtras();
      return this;
      }

      @Override
      public boolean hasMetadata() {
        return instance.hasMetadata();
      }
      @Override
      public Options getMetadata() {
        return instance.getMetadata();
      }
      /**
       * Sets field 4. Null throws NullPointerException inside the instance after copyOnWrite.
       */
      public DocumentBuilder setMetadata(Options value) {
        copyOnWrite();
        instance.setMetadata(value);
      return this;
      }
      public DocumentBuilder setMetadataBuilder(
          Options.OptionsBuilder builderForValue) {
        copyOnWrite();
        instance.setMetadataBuilder(builderForValue);
      return this;
      }
      /**
       * Merges Options field by field. Set fields in value take effect, and unset ones leave
       * current values.
       */
      public DocumentBuilder mergeMetadata(Options value) {
        copyOnWrite();
        instance.mergeMetadata(value);
      return this;
      }
      public DocumentBuilder clearMetadata() {
        copyOnWrite();
        instance.clearMetadata();
      return this;
      }

      /**
       * Wraps the list because the instance's list may still be modifiable while building. Changes
       * must go through builder methods, which run copyOnWrite.
       */
      @Override
      public List<Header2> getHeadersList() {
        return Collections.unmodifiableList(
            instance.getHeadersList());
      }
      @Override
      public int getHeadersCount() {
        return instance.getHeadersCount();
      }
      @Override
      public Header2 getHeaders(int index) {
        return instance.getHeaders(index);
      }
      /**
       * Replaces an existing header. The index must be below getHeadersCount().
       */
      public DocumentBuilder setHeaders(
          int index, Header2 value) {
        copyOnWrite();
        instance.setHeaders(index, value);
      return this;
      }
      /**
       * Builds the passed header builder now and stores the result at index.
       */
      public DocumentBuilder setHeaders(
          int index, Header2.HeaderBuilder builderForValue) {
        copyOnWrite();
        instance.setHeadersBuilder(index, builderForValue);
      return this;
      }
      /**
       * Appends one header to the end of the builder's list.
       */
      public DocumentBuilder addHeaders(Header2 value) {
        copyOnWrite();
        instance.addHeaders(value);
      return this;
      }
      /**
       * Inserts at index and shifts later headers. An index equal to the count appends.
       */
      public DocumentBuilder addHeaders(
          int index, Header2 value) {
        copyOnWrite();
        instance.addHeaders(index, value);
      return this;
      }
      public DocumentBuilder addHeaders(
          Header2.HeaderBuilder builderForValue) {
        copyOnWrite();
        instance.addHeadersBuilder(builderForValue);
      return this;
      }
      public DocumentBuilder addHeaders(
          int index, Header2.HeaderBuilder builderForValue) {
        copyOnWrite();
        instance.addHeadersBuilder(index, builderForValue);
      return this;
      }
      /**
       * Appends all given headers after the current ones, in iteration order.
       */
      public DocumentBuilder addAllHeaders(
          Iterable<? extends Header2> values) {
        copyOnWrite();
        instance.addAllHeaders(values);
      return this;
      }
      /**
       * Empties the list by swapping in the shared empty list inside the builder's copy.
       */
      public DocumentBuilder clearHeaders() {
        copyOnWrite();
        instance.clearHeaders();
      return this;
      }
      /**
       * Removes the header at index and shifts later ones down.
       */
      public DocumentBuilder removeHeaders(int index) {
        copyOnWrite();
        instance.removeHeaders(index);
      return this;
      }
    }
    /**
     * Single entry point through which the library creates instances, freezes them, makes
     * builders, merges, parses and finds the parser. Values not handled below throw
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Fresh instance with no bits set and an empty header list. Parsing and builders fill it
        // from here.
        case NEW_MUTABLE_INSTANCE: {
          return new Document2();
        }
        // Returns a non-null value without inspecting any field, so every Document2 counts as
        // initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the header list. Singular fields hold separate messages that were frozen when
        // they were built or parsed.
        case MAKE_IMMUTABLE: {
          headers_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new DocumentBuilder();
        }
        // Runs every field through the visitor. For merging, visitMessage merges two present
        // sub-messages and visitList appends other's headers after this message's.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Document2 other = (Document2) arg1;
          manifest_ = visitor.visitMessage(manifest_, other.manifest_);
          config_ = visitor.visitMessage(config_, other.config_);
          extras_ = visitor.visitMessage(extras_, other.extras_);
          metadata_ = visitor.visitMessage(metadata_, other.metadata_);
          headers_= visitor.visitList(
              headers_, other.headers_);
          // Presence bits are combined only when merging. For example, this 0b0001 and other
          // 0b0110 give 0b0111. With any other visitor the bits are left as they are.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
        return this;
        }
        // Reads tags until readTag returns 0 at end of input or parseUnknownField signals a
        // closing group. Known tags update fields and bits; anything else goes to unknownFields.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 when the input or the current length limit is exhausted, which
                // ends this message.
                case 0:
                  done = true;
                  break;
                case 10: {
                  // A repeated occurrence is merged into the value read before.
                  Manifest.ManifestBuilder subBuilder = null;
                  // Checks the bit rather than a null test to decide whether there is an earlier
                  // value to merge into.
                  if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    subBuilder = (Manifest.ManifestBuilder) manifest_.toBuilder();
                  }
                  // readMessage reads a length prefix and parses exactly that many bytes as a
                  // Manifest.
                  manifest_ = input.readMessage(Manifest.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(manifest_);
                    manifest_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000001;
                  break;
                }
                case 18: {
                  Manifest.ManifestBuilder subBuilder = null;
                  // Second and later occurrences of field 2 merge into the config read before
                  // them, as described for field 1.
                  if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    subBuilder = (Manifest.ManifestBuilder) config_.toBuilder();
                  }
                  config_ = input.readMessage(Manifest.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(config_);
                    config_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000002;
                  break;
                }
                case 26: {
                  Manifest.ManifestBuilder subBuilder = null;
                  // Merges a repeated extras occurrence into the previous one instead of replacing
                  // it.
                  if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    subBuilder = (Manifest.ManifestBuilder) extras_.toBuilder();
                  }
                  extras_ = input.readMessage(Manifest.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(extras_);
                    extras_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000004;
                  break;
                }
                case 34: {
                  Options.OptionsBuilder subBuilder = null;
                  // Repeated field-4 occurrences merge into the Options read earlier, so set
                  // fields in the later bytes take effect.
                  if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    subBuilder = (Options.OptionsBuilder) metadata_.toBuilder();
                  }
                  metadata_ = input.readMessage(Options.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(metadata_);
                    metadata_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000008;
                  break;
                }
                // Each occurrence of tag 42 appends one Header2. The list is copied first if it is
                // still the shared empty or frozen list.
                case 42: {
                  if (!headers_.isModifiable()) {
                    headers_ =
                      GeneratedMessageLite.mutableCopy(headers_);
                  }
                  headers_.add(input.readMessage(
                      Header2.parser(), extensionRegistry));
                  break;
                }
                // Unmatched tags are stored into unknownFields so writeTo can re-emit them. A
                // false return, which comes from a group-closing tag, ends the loop.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so the parse error is wrapped.
              // setUnfinishedMessage attaches the partly filled message to it.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures become InvalidProtocolBufferException carrying only the
              // original message text; the original exception is not chained as its cause.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached when MERGE_FROM_STREAM's loop ends and control falls through, so a stream
        // merge returns DEFAULT_INSTANCE. The fallthrough warning is suppressed on this method.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked creation: the unlocked check skips locking once the parser exists, and
        // the check under the lock keeps two threads from both creating one. PARSER is volatile so
        // the finished object is seen by other threads.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (Document2.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Document2>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared empty Document2, used as the prototype for parsing and builders and as the value
     * getters fall back to.
     */
    private static final Document2 DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Document2();
      // Runs MAKE_IMMUTABLE, freezing the empty header list so the shared instance cannot be
      // changed through ensureHeadersIsMutable's callers.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every bit is clear, so every has method returns false and every getter returns its default.
     */
    public static Document2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request creates it.
     */
    private static volatile Parser<Document2> PARSER;

    /**
     * Routes through the library to GET_PARSER, so the same lazily created parser is shared.
     */
    public static Parser<Document2> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view for Header2 and its builder. hasName reports the field that getNamespace and
   * getNameBytes read.
   */
  public interface HeaderOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasPriority();
    int getPriority();

    boolean hasTimestamp();
    long getTimestamp();

    boolean hasName();
    String getNamespace();
    ByteString
        getNameBytes();
  }

  /**
   * Small message of three scalars: an int32 priority (field 1), an int64 timestamp (field 2) and
   * a string (field 3).
   */
  public static final class Header2 extends
     GeneratedMessageLite<
        Header2, Header2.HeaderBuilder> implements
     HeaderOrBuilder  {
    /**
     * Starts the string as "" so getNamespace never returns null, even when unset.
     */
    private Header2() {
      namespace_ = "";
    }
    /**
     * Presence bits: 0x1 priority, 0x2 timestamp, 0x4 the string field.
     */
    private int bitField0_;
    public static final int PRIORITY_FIELD_NUMBER = 1;
    private int priority_;
    @Override
    public boolean hasPriority() {
      return (bitField0_ & 0x00000001) == 0x00000001;
    }
    @Override
    public int getPriority() {
      // Returns 0 when unset, the same as an explicit 0, so only hasPriority distinguishes the
      // two.
      return priority_;
    }
    /**
     * Sets the bit together with the value. A value of 0 still counts as present and is written.
     */
    private void setPriority(int value) {
      bitField0_ |= 0x00000001;
      priority_ = value;
    }
    /**
     * Restores the zero default and clears the bit, so writeTo omits field 1.
     */
    private void clearPriority() {
      bitField0_ = (bitField0_ & ~0x00000001);
      priority_ = 0;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    /**
     * Stored as a plain int64 varint without zigzag, so a negative timestamp takes 10 bytes on the
     * wire.
     */
    private long timestamp_;
    @Override
    public boolean hasTimestamp() {
      return (bitField0_ & 0x00000002) == 0x00000002;
    }
    @Override
    public long getTimestamp() {
      return timestamp_;
    }
    private void setTimestamp(long value) {
      bitField0_ |= 0x00000002;
      // Marks bit 0x2, so even 0L is written under tag 16.
      timestamp_ = value;
    }
    private void clearTimestamp() {
      // Clears bit 0x2 and returns timestamp_ to 0L.
      bitField0_ = (bitField0_ & ~0x00000002);
      timestamp_ = 0L;
    }

    public static final int NAMESPACE_FIELD_NUMBER = 3;
    /**
     * Field 3, a UTF-8 string written under tag 26, which is (3 << 3) | 2.
     */
    private String namespace_;
    @Override
    public boolean hasName() {
      // Reads bit 0x4, which only setNamespace, setNamespaceBytes and parse tag 26 set.
      return (bitField0_ & 0x00000004) == 0x00000004;
    }
    @Override
    public String getNamespace() {
      return namespace_;
    }
    @Override
    public ByteString
        getNameBytes() {
      // Encodes a new UTF-8 ByteString on every call. A two-character string with one non-ASCII
      // letter such as "é" comes out as 3 bytes.
      return ByteString.copyFromUtf8(namespace_);
    }
    /**
     * Null throws NullPointerException before the bit or value changes.
     */
    private void setNamespace(
        String value) {
      if (value == null) {
        throw null;
      }
      bitField0_ |= 0x00000004;
      namespace_ = value;
    }
    private void clearNamespace() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // Copies the default instance's value, which is "", so the field reads as empty again.
      namespace_ = getDefaultInstance().getNamespace();
    }
    /**
     * Decodes the bytes as UTF-8 through toStringUtf8. Malformed sequences become replacement
     * characters rather than an error, whereas the parse path uses readStringRequireUtf8.
     */
    private void setNamespaceBytes(
        ByteString value) {
      if (value == null) {
        throw null;
      }
      bitField0_ |= 0x00000004;
      namespace_ = value.toStringUtf8();
    }

    /**
     * Writes only the fields whose bits are set, in field-number order, followed by the
     * unknown-field bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A negative int32 is sign-extended to a 10-byte varint, so priority -1 costs 11 bytes
        // with its tag.
        output.writeInt32(1, priority_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, timestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getNamespace());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached the same way as in Document2: -1 means not yet computed.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Tag plus varint. For example, priority 300 needs 9 bits and therefore 2 varint bytes,
        // plus 1 tag byte, totalling 3.
        size += CodedOutputStream.computeInt32Size(1, priority_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // For example, timestamp 1 takes 1 tag byte and 1 varint byte, totalling 2.
        size += CodedOutputStream.computeInt64Size(2, timestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Tag, length and UTF-8 bytes. For example, "abc" takes 1 + 1 + 3 = 5 bytes.
        size += CodedOutputStream.computeStringSize(3, getNamespace());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload defers to the library with DEFAULT_INSTANCE as prototype, which ends
     * in MERGE_FROM_STREAM on a new instance.
     */
    public static Header2 parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Header2 parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Header2 parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Header2 parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Header2 parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Header2 parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the message bytes, allowing several headers in one stream.
     */
    public static Header2 parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Header2 parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Header2 parseFrom(
        CodedInputStream data)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Header2 parseFrom(
        CodedInputStream data,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Returns a builder over an empty Header2 with no bits set.
     */
    public static HeaderBuilder newBuilder() {
      return (HeaderBuilder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies prototype's present fields into a fresh builder, so later edits leave prototype
     * unchanged.
     */
    public static HeaderBuilder newBuilderFrom(Header2 prototype) {
      return (HeaderBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Every setter and clearer runs copyOnWrite before touching the instance and returns this, so
     * calls can chain and earlier built headers stay fixed.
     */
    public static final class HeaderBuilder extends
        GeneratedMessageLite.Builder<
          Header2, HeaderBuilder> implements
        HeaderOrBuilder {
      private HeaderBuilder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasPriority() {
        return instance.hasPriority();
      }
      @Override
      public int getPriority() {
        return instance.getPriority();
      }
      /**
       * Marks priority present even for 0, after copying the instance if it was already built.
       */
      public HeaderBuilder setPriority(int value) {
        copyOnWrite();
        instance.setPriority(value);
      return this;
      }
      public HeaderBuilder clearPriority() {
        copyOnWrite();
        instance.clearPriority();
      return this;
      }

      @Override
      public boolean hasTimestamp() {
        return instance.hasTimestamp();
      }
      @Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * Sets the int64 timestamp and its bit on the builder's own copy.
       */
      public HeaderBuilder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
      return this;
      }
      public HeaderBuilder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
      return this;
      }

      @Override
      public boolean hasName() {
        return instance.hasName();
      }
      @Override
      public String getNamespace() {
        return instance.getNamespace();
      }
      @Override
      public ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * Null throws NullPointerException from the instance after copyOnWrite has run.
       */
      public HeaderBuilder setNamespace(
          String value) {
        copyOnWrite();
        instance.setNamespace(value);
      return this;
      }
      /**
       * Clears bit 0x4 and restores "".
       */
      public HeaderBuilder clearNamespace() {
        copyOnWrite();
        instance.clearNamespace();
      return this;
      }
      /**
       * Decodes the bytes as UTF-8 and marks bit 0x4 present.
       */
      public HeaderBuilder setNamespaceBytes(
          ByteString value) {
        copyOnWrite();
        instance.setNamespaceBytes(value);
      return this;
      }
    }
    /**
     * Header2 version of the library dispatch. Branches not listed throw
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Header2();
        }
        // Returns a non-null value with no field checks, so every Header2 counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // There is nothing to freeze, because every field is a primitive or an immutable String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new HeaderBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Header2 other = (Header2) arg1;
          // When merging, a field set in other wins. For example, this priority 3 merged with
          // other priority 7 yields 7; if other has no priority, 3 stays.
          priority_ = visitor.visitInt(hasPriority(),
              priority_, other.hasPriority(), other.priority_);
          timestamp_ = visitor.visitLong(hasTimestamp(),
              timestamp_, other.hasTimestamp(), other.timestamp_);
          // Merges the string field under the same set-in-other-wins rule.
          namespace_ = visitor.visitString(hasName(),
              namespace_, other.hasName(), other.namespace_);
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
        return this;
        }
        // The registry argument is not read here because Header2 has no message-typed fields to
        // pass it to.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is (1 << 3) | 0, a varint. A repeated occurrence overwrites, so the last
                // priority in the bytes wins.
                case 8: {
                  bitField0_ |= 0x00000001;
                  priority_ = input.readInt32();
                  break;
                }
                // Tag 16 is field 2 with wire type 0: (2 << 3) | 0 = 16, a varint, as writeTo
                // emits it.
                case 16: {
                  bitField0_ |= 0x00000002;
                  timestamp_ = input.readInt64();
                  break;
                }
                // The string is read before the bit is set, so invalid UTF-8 throws and leaves bit
                // 0x4 and the old value untouched.
                case 26: {
                  String s = input.readStringRequireUtf8();
                  bitField0_ |= 0x00000004;
                  namespace_ = s;
                  break;
                }
                default: {
                  // Unknown fields go to unknownFields. A group-closing tag returns false and
                  // stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wraps the checked parse error with the partly parsed message attached, because
              // dynamicMethod declares no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Converts other I/O failures into InvalidProtocolBufferException, keeping only
              // their message text.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also the landing point when MERGE_FROM_STREAM's loop finishes and control falls through
        // into this case.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created at most once under the class lock. The volatile field publishes
          // it to other threads.
          if (PARSER == null) {    synchronized (Header2.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Header2>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared empty Header2, used as the parsing prototype and as the source of the "" default
     * restored by clearNamespace.
     */
    private static final Header2 DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Header2();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Header2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Header2> PARSER;

    /**
     * Returns the single lazily built parser through getParserForType and GET_PARSER.
     */
    public static Parser<Header2> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of Manifest. Only version has a presence check; the lists are simply empty when
   * absent.
   */
  public interface ManifestOrBuilder extends
      MessageLiteOrBuilder {

    List<Section> getSectionsList();
    Section getSections(int index);
    int getSectionsCount();

    boolean hasVersion();
    long getVersion();

    List<ByteString> getTagsList();
    int getTagsCount();
    ByteString getTags(int index);
  }

  /**
   * Message with repeated Section (field 1), an int64 version (field 2) and repeated raw bytes
   * tags (field 3).
   */
  public static final class Manifest extends
     GeneratedMessageLite<
        Manifest, Manifest.ManifestBuilder> implements
     ManifestOrBuilder  {
    /**
     * Both lists start as the shared empty list and are copied on their first write.
     */
    private Manifest() {
      sections_ = GeneratedMessageLite.emptyProtobufList();
      tags_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Only bit 0x1 is used, for version. The two repeated fields need no bits.
     */
    private int bitField0_;
    public static final int SECTIONS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<Section> sections_;
    @Override
    public List<Section> getSectionsList() {
      // Frozen once the message is built or parsed, so writing through the returned list throws.
      return sections_;
    }
    public List<? extends SectionOrBuilder>
        getSectionsOrBuilderList() {
      return sections_;
    }
    @Override
    public int getSectionsCount() {
      return sections_.size();
    }
    @Override
    public Section getSections(int index) {
      // Standard List indexing: an out-of-range index throws IndexOutOfBoundsException.
      return sections_.get(index);
    }
    public SectionOrBuilder getSectionsOrBuilder(
        int index) {
      return sections_.get(index);
    }
    /**
     * Replaces an unmodifiable list with a modifiable copy before the first change. All section
     * mutators call it.
     */
    private void ensureSectionsIsMutable() {
      if (!sections_.isModifiable()) {
        sections_ = GeneratedMessageLite.mutableCopy(sections_);
       }
    }

    /**
     * Replaces an existing section. Null is rejected before the list is copied.
     */
    private void setSections(
        int index, Section value) {
      if (value == null) {
        throw null;
      }
      ensureSectionsIsMutable();
      sections_.set(index, value);
    }
    private void setSectionsBuilder(
        int index, Section.SectionBuilder builderForValue) {
      ensureSectionsIsMutable();
      sections_.set(index, builderForValue.build());
    }
    /**
     * Appends, so the section keeps its position in wire order when written.
     */
    private void addSections(Section value) {
      if (value == null) {
        throw null;
      }
      ensureSectionsIsMutable();
      sections_.add(value);
    }
    /**
     * Inserts at index and shifts later sections up. An index equal to the size appends.
     */
    private void addSections(
        int index, Section value) {
      if (value == null) {
        throw null;
      }
      ensureSectionsIsMutable();
      sections_.add(index, value);
    }
    private void addSectionsBuilder(
        Section.SectionBuilder builderForValue) {
      ensureSectionsIsMutable();
      sections_.add(builderForValue.build());
    }
    private void addSectionsBuilder(
        int index, Section.SectionBuilder builderForValue) {
      ensureSectionsIsMutable();
      sections_.add(index, builderForValue.build());
    }
    /**
     * Appends every given section after the existing ones, in iteration order.
     */
    private void addAllSections(
        Iterable<? extends Section> values) {
      ensureSectionsIsMutable();
      AbstractMessageLite.addAll(
          values, sections_);
    }
    /**
     * Swaps in the shared empty list rather than clearing in place, which would fail on a frozen
     * list.
     */
    private void clearSections() {
      sections_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Removes one section and shifts later ones down by one.
     */
    private void removeSections(int index) {
      ensureSectionsIsMutable();
      sections_.remove(index);
    }

    public static final int VERSION_FIELD_NUMBER = 2;
    /**
     * int64 varint. Unset reads as 0L, and hasVersion tells the two apart.
     */
    private long version_;
    @Override
    public boolean hasVersion() {
      return (bitField0_ & 0x00000001) == 0x00000001;
    }
    @Override
    public long getVersion() {
      return version_;
    }
    /**
     * Sets bit 0x1 even for 0L, so writeTo then emits field 2.
     */
    private void setVersion(long value) {
      bitField0_ |= 0x00000001;
      version_ = value;
    }
    private void clearVersion() {
      bitField0_ = (bitField0_ & ~0x00000001);
      version_ = 0L;
    }

    public static final int TAGS_FIELD_NUMBER = 3;
    /**
     * Raw bytes with no UTF-8 requirement. Each element is written under its own field-3 tag.
     */
    private Internal.ProtobufList<ByteString> tags_;
    @Override
    public List<ByteString>
        getTagsList() {
      return tags_;
    }
    @Override
    public int getTagsCount() {
      return tags_.size();
    }
    @Override
    public ByteString getTags(int index) {
      return tags_.get(index);
    }
    /**
     * Copies the shared empty or frozen list into a modifiable one before the first tag change.
     */
    private void ensureTagsIsMutable() {
      if (!tags_.isModifiable()) {
        tags_ = GeneratedMessageLite.mutableCopy(tags_);
       }
    }

    /**
     * Replaces the tag at an existing index. Null throws NullPointerException before any copy.
     */
    private void setTag(
        int index, ByteString value) {
      if (value == null) {
        throw null;
      }
      ensureTagsIsMutable();
      tags_.set(index, value);
    }
    /**
     * Appends one tag. A null value is rejected before the list changes.
     */
    private void addTag(ByteString value) {
      if (value == null) {
        throw null;
      }
      ensureTagsIsMutable();
      tags_.add(value);
    }
    /**
     * Appends the given byte strings after the current tags.
     */
    private void addAllTags(
        Iterable<? extends ByteString> values) {
      ensureTagsIsMutable();
      AbstractMessageLite.addAll(
          values, tags_);
    }
    /**
     * Resets to the shared empty list, so getTagsCount returns 0 afterwards.
     */
    private void clearTags() {
      tags_ = GeneratedMessageLite.emptyProtobufList();
    }

    /**
     * Order on the wire is every section, then version if present, then every tag, then unknown
     * fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < sections_.size(); i++) {
        output.writeMessage(1, sections_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt64(2, version_);
      }
      for (int i = 0; i < tags_.size(); i++) {
        // Each tag goes out as its own length-delimited entry. Repeated bytes fields have no
        // packed form.
        output.writeBytes(3, tags_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Computed once and cached. A stored value other than -1 is returned at once.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each section adds tag, length and body. For example, a 10-byte section adds 1 + 1 + 10 =
      // 12.
      for (int i = 0; i < sections_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(1, sections_.get(i));
      }
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example, version 1 adds 1 tag byte and 1 varint byte, totalling 2.
        size += CodedOutputStream.computeInt64Size(2, version_);
      }
      {
        // Element bodies are summed first and the tag bytes added after. For example, tags of 3
        // and 200 bytes give (1 + 3) + (2 + 200) = 206, plus 2 tag bytes, totalling 208.
        int dataSize = 0;
        for (int i = 0; i < tags_.size(); i++) {
          dataSize += CodedOutputStream.computeBytesSizeNoTag(tags_.get(i));
        }
        size += dataSize;
        // one tag byte per element
        size += 1 * getTagsList().size();
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library, which fills a new Manifest
     * through MERGE_FROM_STREAM and freezes its lists.
     */
    public static Manifest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Manifest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Manifest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Manifest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Manifest parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Manifest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one varint length and then that many bytes as a Manifest.
     */
    public static Manifest parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Manifest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Manifest parseFrom(
        CodedInputStream data)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Manifest parseFrom(
        CodedInputStream data,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Builder over an empty Manifest with both lists empty and version unset.
     */
    public static ManifestBuilder newBuilder() {
      return (ManifestBuilder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype into a new builder. Its lists are appended to the empty ones, so the
     * builder starts with prototype's sections and tags.
     */
    public static ManifestBuilder newBuilderFrom(Manifest prototype) {
      return (ManifestBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for Manifest. Reads go to instance, and each write runs copyOnWrite first and
     * returns this.
     */
    public static final class ManifestBuilder extends
        GeneratedMessageLite.Builder<
          Manifest, ManifestBuilder> implements
        ManifestOrBuilder {
      private ManifestBuilder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public List<Section> getSectionsList() {
        // The instance list may be modifiable during building, so it is wrapped to force changes
        // through the builder's copy-first methods.
        return Collections.unmodifiableList(
            instance.getSectionsList());
      }
      @Override
      public int getSectionsCount() {
        return instance.getSectionsCount();
      }
      @Override
      public Section getSections(int index) {
        return instance.getSections(index);
      }
      /**
       * Replaces an existing section in the builder's own copy.
       */
      public ManifestBuilder setSections(
          int index, Section value) {
        copyOnWrite();
        instance.setSections(index, value);
      return this;
      }
      /**
       * Builds the section builder now and stores the result at index.
       */
      public ManifestBuilder setSections(
          int index, Section.SectionBuilder builderForValue) {
        copyOnWrite();
        instance.setSectionsBuilder(index, builderForValue);
      return this;
      }
      /**
       * Appends one section after copying the instance if it was already built.
       */
      public ManifestBuilder addSections(Section value) {
        copyOnWrite();
        instance.addSections(value);
      return this;
      }
      public ManifestBuilder addSections(
          int index, Section value) {
        copyOnWrite();
        instance.addSections(index, value);
      return this;
      }
      /**
       * Builds the given builder at call time and appends the result.
       */
      public ManifestBuilder addSections(
          Section.SectionBuilder builderForValue) {
        copyOnWrite();
        instance.addSectionsBuilder(builderForValue);
      return this;
      }
      public ManifestBuilder addSections(
          int index, Section.SectionBuilder builderForValue) {
        copyOnWrite();
        instance.addSectionsBuilder(index, builderForValue);
      return this;
      }
      /**
       * Appends all given sections in iteration order.
       */
      public ManifestBuilder addAllSections(
          Iterable<? extends Section> values) {
        copyOnWrite();
        instance.addAllSections(values);
      return this;
      }
      public ManifestBuilder clearSections() {
        copyOnWrite();
        instance.clearSections();
      return this;
      }
      /**
       * Removes the section at index from the builder's copy.
       */
      public ManifestBuilder removeSections(int index) {
        copyOnWrite();
        instance.removeSections(index);
      return this;
      }

      @Override
      public boolean hasVersion() {
        return instance.hasVersion();
      }
      @Override
      public long getVersion() {
        return instance.getVersion();
      }
      /**
       * Sets version and its bit on the builder's copy. Zero still counts as present.
       */
      public ManifestBuilder setVersion(long value) {
        copyOnWrite();
        instance.setVersion(value);
      return this;
      }
      /**
       * Clears bit 0x1 and resets version to 0L.
       */
      public ManifestBuilder clearVersion() {
        copyOnWrite();
        instance.clearVersion();
      return this;
      }

      @Override
      public List<ByteString>
          getTagsList() {
        // Wrapped read-only view; tag changes must go through setTags, addTags, addAllTags or
        // clearTags.
        return Collections.unmodifiableList(
            instance.getTagsList());
      }
      @Override
      public int getTagsCount() {
        return instance.getTagsCount();
      }
      @Override
      public ByteString getTags(int index) {
        return instance.getTags(index);
      }
      /**
       * Forwards to the instance's setTag, replacing the tag at an existing index.
       */
      public ManifestBuilder setTags(
          int index, ByteString value) {
        copyOnWrite();
        instance.setTag(index, value);
      return this;
      }
      /**
       * Forwards to addTag. Null throws NullPointerException after copyOnWrite.
       */
      public ManifestBuilder addTags(ByteString value) {
        copyOnWrite();
        instance.addTag(value);
      return this;
      }
      public ManifestBuilder addAllTags(
          Iterable<? extends ByteString> values) {
        copyOnWrite();
        instance.addAllTags(values);
      return this;
      }
      /**
       * Empties the tag list on the builder's copy only.
       */
      public ManifestBuilder clearTags() {
        copyOnWrite();
        instance.clearTags();
      return this;
      }
    }
    /**
     * Manifest version of the library dispatch. Branches not listed throw
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Manifest();
        }
        // Returns non-null without checking fields, so every Manifest counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes both repeated fields. Version is a primitive and needs no freezing.
        case MAKE_IMMUTABLE: {
          sections_.makeImmutable();
          tags_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new ManifestBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Manifest other = (Manifest) arg1;
          // When merging, visitList appends other's elements. For example, sections [a] merged
          // with [b, c] gives [a, b, c].
          sections_= visitor.visitList(
              sections_, other.sections_);
          // A version set in other replaces this one. An unset one leaves the current version.
          version_ = visitor.visitLong(hasVersion(),
              version_, other.hasVersion(), other.version_);
          tags_= visitor.visitList(
              tags_, other.tags_);
          // Presence bits are combined only for a merge. Other visitors leave them unchanged.
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
        return this;
        }
        // Reads tags until readTag returns 0 or a group-closing tag stops parseUnknownField.
        // Sections and tags accumulate in wire order.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is (1 << 3) | 2. Each occurrence parses one Section and appends it.
                case 10: {
                  if (!sections_.isModifiable()) {
                    sections_ =
                      GeneratedMessageLite.mutableCopy(sections_);
                  }
                  sections_.add(input.readMessage(
                      Section.parser(), extensionRegistry));
                  break;
                }
                // Tag 16 is field 2 with wire type 0: (2 << 3) | 0 = 16, a varint, as writeTo
                // emits it.
                case 16: {
                  bitField0_ |= 0x00000001;
                  version_ = input.readInt64();
                  break;
                }
                // Tag 26 is (3 << 3) | 2. Each occurrence appends one byte string without checking
                // its content.
                case 26: {
                  if (!tags_.isModifiable()) {
                    tags_ =
                      GeneratedMessageLite.mutableCopy(tags_);
                  }
                  tags_.add(input.readBytes());
                  break;
                }
                default: {
                  // Unknown fields are kept in unknownFields for writeTo to re-emit.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wraps the checked error with the partial Manifest attached, because dynamicMethod
              // cannot throw checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Converts other I/O errors into InvalidProtocolBufferException holding only their
              // message text.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling out of MERGE_FROM_STREAM once its loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation. The volatile PARSER field makes the finished parser
          // visible to every thread.
          if (PARSER == null) {    synchronized (Manifest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Manifest>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared empty Manifest that getConfig, getExtras and getManifest fall back to when a field is
     * unset.
     */
    private static final Manifest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Manifest();
      // Freezes the empty sections and tags lists of the shared instance through MAKE_IMMUTABLE.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Manifest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Manifest> PARSER;

    /**
     * Returns the one parser created lazily in GET_PARSER.
     */
    public static Parser<Manifest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of Section. hasName reports the string that getNamespace and getNameBytes read.
   */
  public interface SectionOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasName();
    String getNamespace();
    ByteString
        getNameBytes();

    List<Entry> getEntriesList();
    Entry getEntries(int index);
    int getEntriesCount();
  }

  /**
   * Message with a string under field 1 and repeated Entry under field 2.
   */
  public static final class Section extends
     GeneratedMessageLite<
        Section, Section.SectionBuilder> implements
     SectionOrBuilder  {
    /**
     * "" and the shared empty list as defaults, so getters never return null.
     */
    private Section() {
      namespace_ = "";
      entries_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Only bit 0x1 is used, for the string field. The entry list has no bit.
     */
    private int bitField0_;
    /**
     * Field 1 is written with writeString and parsed from tag 10, which is (1 << 3) | 2.
     */
    public static final int NAME_FIELD_NUMBER = 1;
    private String namespace_;
    @Override
    public boolean hasName() {
      return (bitField0_ & 0x00000001) == 0x00000001;
    }
    @Override
    public String getNamespace() {
      // Returns "" both when unset and when explicitly set to "", and hasName tells them apart.
      return namespace_;
    }
    @Override
    public ByteString
        getNameBytes() {
      // Encodes a new UTF-8 ByteString on each call.
      return ByteString.copyFromUtf8(namespace_);
    }
    /**
     * Null throws NullPointerException before the bit is set.
     */
    private void setNamespace(
        String value) {
      if (value == null) {
        throw null;
      }
      bitField0_ |= 0x00000001;
      namespace_ = value;
    }
    /**
     * Copies "" back from the default instance and clears bit 0x1.
     */
    private void clearNamespace() {
      bitField0_ = (bitField0_ & ~0x00000001);
      namespace_ = getDefaultInstance().getNamespace();
    }
    /**
     * Decodes bytes with toStringUtf8, which replaces malformed sequences instead of failing.
     */
    private void setNamespaceBytes(
        ByteString value) {
      if (value == null) {
        throw null;
      }
      bitField0_ |= 0x00000001;
      namespace_ = value.toStringUtf8();
    }

    public static final int ENTRIES_FIELD_NUMBER = 2;
    /**
     * Repeated field 2, parsed from tag 18, which is (2 << 3) | 2, one Entry per occurrence.
     */
    private Internal.ProtobufList<Entry> entries_;
    @Override
    public List<Entry> getEntriesList() {
      // Backing list returned directly; it is frozen on built messages.
      return entries_;
    }
    public List<? extends EntryOrBuilder>
        getEntriesOrBuilderList() {
      return entries_;
    }
    @Override
    public int getEntriesCount() {
      return entries_.size();
    }
    @Override
    public Entry getEntries(int index) {
      return entries_.get(index);
    }
    public EntryOrBuilder getEntriesOrBuilder(
        int index) {
      return entries_.get(index);
    }
    /**
     * Copies an unmodifiable list before the first entry change. Every entry mutator calls it.
     */
    private void ensureEntriesIsMutable() {
      if (!entries_.isModifiable()) {
        entries_ = GeneratedMessageLite.mutableCopy(entries_);
       }
    }

    /**
     * Replaces an existing entry. Null is rejected before the copy.
     */
    private void setEntries(
        int index, Entry value) {
      if (value == null) {
        throw null;
      }
      ensureEntriesIsMutable();
      entries_.set(index, value);
    }
    private void setEntriesBuilder(
        int index, Entry.EntryBuilder builderForValue) {
      ensureEntriesIsMutable();
      entries_.set(index, builderForValue.build());
    }
    /**
     * Appends, keeping entries in insertion order on the wire.
     */
    private void addEntries(Entry value) {
      if (value == null) {
        throw null;
      }
      ensureEntriesIsMutable();
      entries_.add(value);
    }
    /**
     * Inserts at index and shifts later entries. An index equal to the size appends.
     */
    private void addEntries(
        int index, Entry value) {
      if (value == null) {
        throw null;
      }
      ensureEntriesIsMutable();
      entries_.add(index, value);
    }
    private void addEntriesBuilder(
        Entry.EntryBuilder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(builderForValue.build());
    }
    private void addEntriesBuilder(
        int index, Entry.EntryBuilder builderForValue) {
      ensureEntriesIsMutable();
      entries_.add(index, builderForValue.build());
    }
    /**
     * Appends the given entries after the current ones.
     */
    private void addAllEntries(
        Iterable<? extends Entry> values) {
      ensureEntriesIsMutable();
      AbstractMessageLite.addAll(
          values, entries_);
    }
    /**
     * Swaps in the shared empty list instead of clearing in place.
     */
    private void clearEntries() {
      entries_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Removes one entry and shifts later entries down.
     */
    private void removeEntries(int index) {
      ensureEntriesIsMutable();
      entries_.remove(index);
    }

    /**
     * Writes the string if present, then every entry under field 2, then unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getNamespace());
      }
      for (int i = 0; i < entries_.size(); i++) {
        output.writeMessage(2, entries_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Memoized like the other messages: -1 triggers computation and storage.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example, a name of "main" adds 1 tag byte + 1 length byte + 4 bytes = 6.
        size += CodedOutputStream.computeStringSize(1, getNamespace());
      }
      for (int i = 0; i < entries_.size(); i++) {
        // For example, an entry whose body is 8 bytes adds 1 + 1 + 8 = 10.
        size += CodedOutputStream.computeMessageSize(2, entries_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload delegates with DEFAULT_INSTANCE as prototype and reaches
     * MERGE_FROM_STREAM on a new Section.
     */
    public static Section parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Section parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Section parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Section parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Section parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Section parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes as one Section.
     */
    public static Section parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Section parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Section parseFrom(
        CodedInputStream data)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Section parseFrom(
        CodedInputStream data,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Builder over an empty Section.
     */
    public static SectionBuilder newBuilder() {
      return (SectionBuilder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Fresh builder with prototype's name and a copy of its entries.
     */
    public static SectionBuilder newBuilderFrom(Section prototype) {
      return (SectionBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for Section. Writes copy first and return this.
     */
    public static final class SectionBuilder extends
        GeneratedMessageLite.Builder<
          Section, SectionBuilder> implements
        SectionOrBuilder {
      private SectionBuilder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasName() {
        return instance.hasName();
      }
      @Override
      public String getNamespace() {
        return instance.getNamespace();
      }
      @Override
      public ByteString
          getNameBytes() {
        return instance.getNameBytes();
      }
      /**
       * Null throws NullPointerException after copyOnWrite.
       */
      public SectionBuilder setNamespace(
          String value) {
        copyOnWrite();
        instance.setNamespace(value);
      return this;
      }
      public SectionBuilder clearNamespace() {
        copyOnWrite();
        instance.clearNamespace();
      return this;
      }
      /**
       * Forwards to setNamespaceBytes, decoding the bytes as UTF-8 and marking bit 0x1.
       */
      public SectionBuilder setNameBytes(
          ByteString value) {
        copyOnWrite();
        instance.setNamespaceBytes(value);
      return this;
      }

      @Override
      public List<Entry> getEntriesList() {
        // Wrapped as unmodifiable so entry changes go through copy-first builder methods.
        return Collections.unmodifiableList(
            instance.getEntriesList());
      }
      @Override
      public int getEntriesCount() {
        return instance.getEntriesCount();
      }
      @Override
      public Entry getEntries(int index) {
        return instance.getEntries(index);
      }
      /**
       * Replaces an existing entry in the builder's copy.
       */
      public SectionBuilder setEntries(
          int index, Entry value) {
        copyOnWrite();
        instance.setEntries(index, value);
      return this;
      }
      /**
       * Builds the entry builder now and stores the result at index.
       */
      public SectionBuilder setEntries(
          int index, Entry.EntryBuilder builderForValue) {
        copyOnWrite();
        instance.setEntriesBuilder(index, builderForValue);
      return this;
      }
      /**
       * Appends one entry after copyOnWrite.
       */
      public SectionBuilder addEntries(Entry value) {
        copyOnWrite();
        instance.addEntries(value);
      return this;
      }
      public SectionBuilder addEntries(
          int index, Entry value) {
        copyOnWrite();
        instance.addEntries(index, value);
      return this;
      }
      /**
       * Builds the given entry builder at call time and appends it.
       */
      public SectionBuilder addEntries(
          Entry.EntryBuilder builderForValue) {
        copyOnWrite();
        instance.addEntriesBuilder(builderForValue);
      return this;
      }
      public SectionBuilder addEntries(
          int index, Entry.EntryBuilder builderForValue) {
        copyOnWrite();
        instance.addEntriesBuilder(index, builderForValue);
      return this;
      }
      /**
       * Appends all given entries in order.
       */
      public SectionBuilder addAllEntries(
          Iterable<? extends Entry> values) {
        copyOnWrite();
        instance.addAllEntries(values);
      return this;
      }
      public SectionBuilder clearEntries() {
        copyOnWrite();
        instance.clearEntries();
      return this;
      }
      /**
       * Removes the entry at index from the builder's copy.
       */
      public SectionBuilder removeEntries(int index) {
        copyOnWrite();
        instance.removeEntries(index);
      return this;
      }
    }
    /**
     * Section version of the library dispatch. Branches not listed throw
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Section();
        }
        // Non-null with no checks, so every Section counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the entry list. The string field is immutable already.
        case MAKE_IMMUTABLE: {
          entries_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new SectionBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Section other = (Section) arg1;
          // When merging, a name set in other replaces this one. An unset one leaves it.
          namespace_ = visitor.visitString(hasName(),
              namespace_, other.hasName(), other.namespace_);
          // Merging appends other's entries after this section's entries.
          entries_= visitor.visitList(
              entries_, other.entries_);
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
        return this;
        }
        // Reads tags until end of input. The name is validated as UTF-8, and entries accumulate in
        // wire order.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // The string is read before the bit is set, so invalid UTF-8 throws with bit 0x1
                // and the old name unchanged.
                case 10: {
                  String s = input.readStringRequireUtf8();
                  bitField0_ |= 0x00000001;
                  namespace_ = s;
                  break;
                }
                // Each tag-18 occurrence parses one Entry and appends it.
                case 18: {
                  if (!entries_.isModifiable()) {
                    entries_ =
                      GeneratedMessageLite.mutableCopy(entries_);
                  }
                  entries_.add(input.readMessage(
                      Entry.parser(), extensionRegistry));
                  break;
                }
                default: {
                  // Unmatched fields are kept for re-emission. A group-closing tag ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wraps the checked error with the partial Section attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Converts other I/O errors into InvalidProtocolBufferException with only their
              // message text.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM once its loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the parser at most once under the class lock. The volatile field publishes it.
          if (PARSER == null) {    synchronized (Section.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Section>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared empty Section, used as the parsing prototype and as the source of clearNamespace's
     * default.
     */
    private static final Section DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Section();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Section getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Section> PARSER;

    /**
     * Returns the lazily created shared parser.
     */
    public static Parser<Section> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of Entry: a string key with presence and a bytes value with presence.
   */
  public interface EntryOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasKey();
    String getKey();
    ByteString
        getKeyBytes();

    boolean hasValue();
    ByteString getValue();
  }

  /**
   * Key/value message: field 1 is a UTF-8 key and field 2 is an arbitrary byte value.
   */
  public static final class Entry extends
     GeneratedMessageLite<
        Entry, Entry.EntryBuilder> implements
     EntryOrBuilder  {
    /**
     * "" and ByteString.EMPTY as defaults, so neither getter returns null.
     */
    private Entry() {
      key_ = "";
      value_ = ByteString.EMPTY;
    }
    /**
     * Presence bits: 0x1 key, 0x2 value.
     */
    private int bitField0_;
    public static final int KEY_FIELD_NUMBER = 1;
    private String key_;
    @Override
    public boolean hasKey() {
      return (bitField0_ & 0x00000001) == 0x00000001;
    }
    @Override
    public String getKey() {
      // Returns "" when unset. hasKey distinguishes unset from an empty key.
      return key_;
    }
    @Override
    public ByteString
        getKeyBytes() {
      // Encodes a new UTF-8 ByteString on each call.
      return ByteString.copyFromUtf8(key_);
    }
    /**
     * Null throws NullPointerException before bit 0x1 is set.
     */
    private void setKey(
        String value) {
      if (value == null) {
        throw null;
      }
      bitField0_ |= 0x00000001;
      key_ = value;
    }
    private void clearKey() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Restores the default instance's "" and clears bit 0x1.
      key_ = getDefaultInstance().getKey();
    }
    /**
     * Decodes with toStringUtf8. Malformed bytes become replacement characters, while parsing
     * rejects them.
     */
    private void setKeyBytes(
        ByteString value) {
      if (value == null) {
        throw null;
      }
      bitField0_ |= 0x00000001;
      key_ = value.toStringUtf8();
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    /**
     * Arbitrary bytes, with no encoding rule applied on parse or write.
     */
    private ByteString value_;
    @Override
    public boolean hasValue() {
      return (bitField0_ & 0x00000002) == 0x00000002;
    }
    @Override
    public ByteString getValue() {
      // ByteString cannot be modified, so the stored value is returned as is.
      return value_;
    }
    /**
     * Null throws NullPointerException. An empty ByteString is accepted and still marks the value
     * present.
     */
    private void setValue(ByteString value) {
      if (value == null) {
        throw null;
      }
      bitField0_ |= 0x00000002;
      value_ = value;
    }
    private void clearValue() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Restores ByteString.EMPTY from the default instance and clears bit 0x2.
      value_ = getDefaultInstance().getValue();
    }

    /**
     * Writes key then value when their bits are set, then unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getKey());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Even an empty value is written when bit 0x2 is set, costing a tag byte and a zero
        // length.
        output.writeBytes(2, value_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Computed once and cached. -1 means not yet computed.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example, key "id" adds 1 + 1 + 2 = 4 bytes.
        size += CodedOutputStream.computeStringSize(1, getKey());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // For example, a 130-byte value adds 1 tag byte, 2 length bytes (130 needs 8 bits) and 130
        // bytes, totalling 133.
        size += CodedOutputStream.computeBytesSize(2, value_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload uses DEFAULT_INSTANCE as prototype and reaches MERGE_FROM_STREAM on
     * a new Entry.
     */
    public static Entry parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Entry parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Entry parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Entry parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Entry parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Entry parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the Entry bytes.
     */
    public static Entry parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Entry parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Entry parseFrom(
        CodedInputStream data)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Entry parseFrom(
        CodedInputStream data,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Builder over an empty Entry with no bits set.
     */
    public static EntryBuilder newBuilder() {
      return (EntryBuilder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Fresh builder holding prototype's present key and value.
     */
    public static EntryBuilder newBuilderFrom(Entry prototype) {
      return (EntryBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for Entry. Setters run copyOnWrite first and return this.
     */
    public static final class EntryBuilder extends
        GeneratedMessageLite.Builder<
          Entry, EntryBuilder> implements
        EntryOrBuilder {
      private EntryBuilder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasKey() {
        return instance.hasKey();
      }
      @Override
      public String getKey() {
        return instance.getKey();
      }
      @Override
      public ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      /**
       * Null throws NullPointerException after copyOnWrite.
       */
      public EntryBuilder setKey(
          String value) {
        copyOnWrite();
        instance.setKey(value);
      return this;
      }
      public EntryBuilder clearKey() {
        copyOnWrite();
        instance.clearKey();
      return this;
      }
      /**
       * Decodes the bytes as UTF-8 and marks the key present.
       */
      public EntryBuilder setKeyBytes(
          ByteString value) {
        copyOnWrite();
        instance.setKeyBytes(value);
      return this;
      }

      @Override
      public boolean hasValue() {
        return instance.hasValue();
      }
      @Override
      public ByteString getValue() {
        return instance.getValue();
      }
      /**
       * Stores the given bytes and marks bit 0x2. Null throws after copyOnWrite.
       */
      public EntryBuilder setValue(ByteString value) {
        copyOnWrite();
        instance.setValue(value);
      return this;
      }
      /**
       * Resets the value to empty and clears its bit.
       */
      public EntryBuilder clearValue() {
        copyOnWrite();
        instance.clearValue();
      return this;
      }
    }
    /**
     * Entry version of the library dispatch. Branches not listed throw
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Entry();
        }
        // Non-null with no field checks, so every Entry counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze, since String and ByteString cannot be modified.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new EntryBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Entry other = (Entry) arg1;
          // When merging, a key set in other wins. If other has none, the current key stays.
          key_ = visitor.visitString(hasKey(),
              key_, other.hasKey(), other.key_);
          // The value merges under the same rule. Bytes are replaced, never concatenated.
          value_ = visitor.visitByteString(hasValue(),
              value_, other.hasValue(), other.value_);
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
        return this;
        }
        // The registry argument is unused because Entry has no message-typed fields.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Key bytes must be valid UTF-8 or the read throws, before bit 0x1 is set.
                case 10: {
                  String s = input.readStringRequireUtf8();
                  bitField0_ |= 0x00000001;
                  key_ = s;
                  break;
                }
                // Tag 18 is (2 << 3) | 2. The last occurrence in the bytes wins.
                case 18: {
                  bitField0_ |= 0x00000002;
                  value_ = input.readBytes();
                  break;
                }
                default: {
                  // Unknown fields are kept for writeTo. A group-closing tag stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wraps the checked error with the partial Entry attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Converts other I/O errors into InvalidProtocolBufferException with only their
              // message text.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM once its loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy parser creation guarded by the class lock and published through the volatile
          // field.
          if (PARSER == null) {    synchronized (Entry.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Entry>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared empty Entry, the source of the defaults that clearKey and clearValue restore.
     */
    private static final Entry DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Entry();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Entry getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Entry> PARSER;

    /**
     * Returns the single lazily created parser.
     */
    public static Parser<Entry> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read view of Options. Each of its three scalars has a presence check.
   */
  public interface OptionsOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasExpires();
    long getExpires();

    boolean hasEnabled();
    boolean getEnabled();

    boolean hasLevel();
    int getLevel();
  }

  /**
   * Message of three scalars: an int32 level (field 1), a bool enabled (field 2) and an int64
   * expires (field 3).
   */
  public static final class Options extends
     GeneratedMessageLite<
        Options, Options.OptionsBuilder> implements
     OptionsOrBuilder  {
    /**
     * Nothing to set up: primitives start at 0, false and 0L with no bits set.
     */
    private Options() {
    }
    /**
     * Presence bits: 0x1 level, 0x2 enabled, 0x4 expires.
     */
    private int bitField0_;
    public static final int LEVEL_FIELD_NUMBER = 1;
    private int level_;
    @Override
    public boolean hasLevel() {
      return (bitField0_ & 0x00000001) == 0x00000001;
    }
    @Override
    public int getLevel() {
      // Returns 0 when unset, and hasLevel tells an unset level from 0.
      return level_;
    }
    /**
     * Marks level present even for 0.
     */
    private void setLevel(int value) {
      bitField0_ |= 0x00000001;
      level_ = value;
    }
    /**
     * Clears bit 0x1 and restores 0.
     */
    private void clearLevel() {
      bitField0_ = (bitField0_ & ~0x00000001);
      level_ = 0;
    }

    public static final int ENABLED_FIELD_NUMBER = 2;
    /**
     * Returns false when unset, so hasEnabled is needed to tell unset from an explicit false.
     */
    private boolean enabled_;
    @Override
    public boolean hasEnabled() {
      return (bitField0_ & 0x00000002) == 0x00000002;
    }
    @Override
    public boolean getEnabled() {
      return enabled_;
    }
    /**
     * An explicit false still sets bit 0x2, and the field is written.
     */
    private void setEnabled(boolean value) {
      bitField0_ |= 0x00000002;
      enabled_ = value;
    }
    private void clearEnabled() {
      bitField0_ = (bitField0_ & ~0x00000002);
      enabled_ = false;
    }

    public static final int EXPIRES_FIELD_NUMBER = 3;
    /**
     * int64 varint without zigzag; negative values cost 10 bytes.
     */
    private long expires_;
    @Override
    public boolean hasExpires() {
      return (bitField0_ & 0x00000004) == 0x00000004;
    }
    @Override
    public long getExpires() {
      return expires_;
    }
    /**
     * Sets bit 0x4 together with the value, even for 0L.
     */
    private void setExpires(long value) {
      bitField0_ |= 0x00000004;
      expires_ = value;
    }
    /**
     * Clears bit 0x4 and returns expires to 0L.
     */
    private void clearExpires() {
      bitField0_ = (bitField0_ & ~0x00000004);
      expires_ = 0L;
    }

    /**
     * Writes in field-number order (level, enabled, expires), then unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, level_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Encodes true as 1 and false as 0 in a single byte.
        output.writeBool(2, enabled_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(3, expires_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Memoized. -1 means the size is not yet computed.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For example, level 5 adds 1 tag byte and 1 varint byte, totalling 2. A negative level
        // adds 11.
        size += CodedOutputStream.computeInt32Size(1, level_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Always 2 when present: 1 tag byte and 1 value byte.
        size += CodedOutputStream.computeBoolSize(2, enabled_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // For example, expires 1000 needs 10 bits, so 2 varint bytes plus 1 tag byte, totalling 3.
        size += CodedOutputStream.computeInt64Size(3, expires_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload uses DEFAULT_INSTANCE as prototype and reaches MERGE_FROM_STREAM on
     * a new Options.
     */
    public static Options parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Options parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Options parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Options parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Options parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Options parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first, then that many bytes as one Options.
     */
    public static Options parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Options parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Options parseFrom(
        CodedInputStream data)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static Options parseFrom(
        CodedInputStream data,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Builder over an Options with no fields set.
     */
    public static OptionsBuilder newBuilder() {
      return (OptionsBuilder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Fresh builder holding prototype's set fields.
     */
    public static OptionsBuilder newBuilderFrom(Options prototype) {
      return (OptionsBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for Options. Each setter copies first and returns this.
     */
    public static final class OptionsBuilder extends
        GeneratedMessageLite.Builder<
          Options, OptionsBuilder> implements
        OptionsOrBuilder {
      private OptionsBuilder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public boolean hasExpires() {
        return instance.hasExpires();
      }
      @Override
      public long getExpires() {
        return instance.getExpires();
      }
      /**
       * Sets expires and bit 0x4 on the builder's own copy.
       */
      public OptionsBuilder setExpires(long value) {
        copyOnWrite();
        instance.setExpires(value);
      return this;
      }
      public OptionsBuilder clearExpires() {
        copyOnWrite();
        instance.clearExpires();
      return this;
      }

      @Override
      public boolean hasEnabled() {
        return instance.hasEnabled();
      }
      @Override
      public boolean getEnabled() {
        return instance.getEnabled();
      }
      /**
       * Sets enabled and bit 0x2. Passing false still marks it present.
       */
      public OptionsBuilder setEnabled(boolean value) {
        copyOnWrite();
        instance.setEnabled(value);
      return this;
      }
      public OptionsBuilder clearEnabled() {
        copyOnWrite();
        instance.clearEnabled();
      return this;
      }

      @Override
      public boolean hasLevel() {
        return instance.hasLevel();
      }
      @Override
      public int getLevel() {
        return instance.getLevel();
      }
      /**
       * Sets level and bit 0x1 after copyOnWrite.
       */
      public OptionsBuilder setLevel(int value) {
        copyOnWrite();
        instance.setLevel(value);
      return this;
      }
      public OptionsBuilder clearLevel() {
        copyOnWrite();
        instance.clearLevel();
      return this;
      }
    }
    /**
     * Options version of the library dispatch. Branches not listed throw
     * UnsupportedOperationException.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Options();
        }
        // Non-null with no field checks, so every Options counts as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze, since all fields are primitives.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new OptionsBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          Options other = (Options) arg1;
          // When merging, each field set in other replaces this one. For example, enabled unset
          // here and true in other becomes true.
          level_ = visitor.visitInt(hasLevel(),
              level_, other.hasLevel(), other.level_);
          enabled_ = visitor.visitBoolean(hasEnabled(),
              enabled_, other.hasEnabled(), other.enabled_);
          expires_ = visitor.visitLong(hasExpires(),
              expires_, other.hasExpires(), other.expires_);
          if (visitor == MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
        return this;
        }
        // The registry argument is unused because Options has no message-typed fields.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 is (1 << 3) | 0. The last level occurrence wins.
                case 8: {
                  bitField0_ |= 0x00000001;
                  level_ = input.readInt32();
                  break;
                }
                // Tag 16 is (2 << 3) | 0. Any non-zero varint reads as true.
                case 16: {
                  bitField0_ |= 0x00000002;
                  enabled_ = input.readBool();
                  break;
                }
                // Tag 24 is field 3 with wire type 0: (3 << 3) | 0 = 24, a varint, as writeTo
                // emits it.
                case 24: {
                  bitField0_ |= 0x00000004;
                  expires_ = input.readInt64();
                  break;
                }
                default: {
                  // Unknown fields are kept for writeTo. A group-closing tag stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wraps the checked error with the partial Options attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Converts other I/O errors into InvalidProtocolBufferException with only their
              // message text.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through from MERGE_FROM_STREAM once its loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the parser at most once under the class lock. The volatile field publishes it.
          if (PARSER == null) {    synchronized (Options.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<
                    Options>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared empty Options that Document2.getMetadata returns when metadata is unset.
     */
    private static final Options DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Options();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static Options getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Options> PARSER;

    /**
     * Returns the one parser built lazily in GET_PARSER.
     */
    public static Parser<Options> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
