/*
 * Shared base for JSON generators built on Jackson's GeneratorBase, holding the escaping state and
 * root separator that concrete writers read. The constructor and escapeNonAscii set the non-ASCII
 * escape limit, setCharacterEscapes swaps the per-character escape table, and writeStringField
 * combines writeFieldName with writeString so a caller can emit a whole field in one call.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.base.GeneratorBase;
import com.fasterxml.jackson.core.io.CharTypes;
import com.fasterxml.jackson.core.io.CharacterEscapes;
import com.fasterxml.jackson.core.io.IOContext;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.core.util.VersionUtil;

import java.io.IOException;

public abstract class BaseJsonGenerator extends GeneratorBase {
    /**
     * Jackson's standard 7-bit escape table, shared by every instance and restored whenever the
     * custom escapes are cleared.
     */
    protected static final int[] DEFAULT_ESCAPES = CharTypes.get7BitOutputEscapes();
    protected CharacterEscapes characterEscapes;
    protected final IOContext ioContext;
    /**
     * Stays 0 unless ESCAPE_NON_ASCII is enabled at construction or escapeNonAscii is called;
     * either sets it to 127, the highest 7-bit code.
     */
    protected int maxNonEscaped;
    protected int[] outputEscapes = DEFAULT_ESCAPES;
    protected SerializedString rootSeparator = DefaultPrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR;

    public BaseJsonGenerator(final IOContext ctxt, final int features, final ObjectCodec codec) {
        super(features, codec);
        this.ioContext = ctxt;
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
        if (esc == null) {
            this.outputEscapes = DEFAULT_ESCAPES;
        } else {
            // Custom escapes supply their own ASCII table, which replaces the default for this
            // generator only.
            this.outputEscapes = esc.getEscapeCodesForAscii();
        }
        return this;
    }

    public final BaseJsonGenerator setRootValueSeparator(SerializedString sep) {
        this.rootSeparator = sep;
        return this;
    }

    public final Version version() {
        // Looked up by runtime class, so each subclass resolves its own version.
        return VersionUtil.versionFor(getClass());
    }

    public final void writeStringField(String fieldName, String value) throws IOException, JsonGenerationException {
        // The name must be written first so that the value lands as this field's value inside the
        // current object.
        writeFieldName(fieldName);
        writeString(value);
    }
}
