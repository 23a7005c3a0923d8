package app.core;

import com.fasterxml.jackson.core.JsonGenerationException;

import java.io.IOException;

public abstract class BaseJsonGenerator extends JsonGeneratorBase {
    protected static final int[] DEFAULT_ESCAPES = JsonEscapes.standardEscapes();
    protected CharacterEscapes characterEscapes;
    protected final IOContext ioContext;
    protected int maxNonEscaped;
    protected int[] outputEscapes = DEFAULT_ESCAPES;
    protected SerializedString rootSeparator = RootSeparators.DEFAULT;

    public BaseJsonGenerator(final IOContext ctxt, final int features, final ObjectCodec codec) {
        super(features, codec);
        this.ioContext = ctxt;
        // A limit of 127 escapes every non-ASCII character, so output stays ASCII.
        if (isEnabled(Feature.ESCAPE_NON_ASCII)) {
            this.maxNonEscaped = 127;
        }
    }

    public final JsonGenerator escapeNonAscii() {
        this.maxNonEscaped = 127;
        return this;
    }

    public final JsonGenerator setCharacterEscapes(CharacterEscapes esc) {
        this.characterEscapes = esc;
        // Null restores the default escape table; otherwise the table comes from esc for ASCII
        // codes.
        if (esc == null) {
            this.outputEscapes = DEFAULT_ESCAPES;
        } else {
            this.outputEscapes = esc.getEscapeCodesForAscii();
        }
        return this;
    }

    public final BaseJsonGenerator setRootValueSeparator(SerializedString sep) {
        this.rootSeparator = sep;
        return this;
    }

    public final FormatSchema getSchema() {
        // Looked up by runtime class, so each subclass resolves its own schema.
        return SchemaRegistry.schemaFor(getClass());
    }

    public final void writeStringField(String fieldName, String value) throws IOException, JsonGenerationException {
        // Name must be written before value.
        writeFieldName(fieldName);
        writeString(value);
    }
}
