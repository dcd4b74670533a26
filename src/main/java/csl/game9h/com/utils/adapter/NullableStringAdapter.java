/*
 * A Gson TypeAdapter for String that reads JSON null, empty strings and whitespace-only strings as
 * Java null and writes values as they are.
 */
package csl.game9h.com.utils.adapter;

import android.support.annotation.Nullable;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullableStringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        writeString(out, value);

    }

    @Override
    public String read(JsonReader in) throws IOException {
        return readString(in);
    }

    public void writeString(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    public String readString(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token has to be consumed, or the reader would stay stuck on it.
            in.nextNull();
            return null;
        }
        // Blank text becomes null, but other strings are returned untrimmed, so " a " stays " a ".
        return trimToNull(in.nextString());
    }

    private static String trimToNull(@Nullable String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }
}
