package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft's Language: the en_us translations of the game and of every loaded mod.
 */
public final class class_2477 {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();
    /** {@code %s}, {@code %d}, {@code %1$s} and {@code %%}. */
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private class_2477() {
    }

    /** Reads {@code assets/<namespace>/lang/en_us.json} from the class path, when there is one. */
    public static void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            var json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The translation with its arguments filled in, or the key itself when it has none. */
    static String translate(String key, Object[] args) {
        String template = TRANSLATIONS.get(key);
        if (template == null) {
            return key;
        }
        Matcher matcher = ARGUMENT.matcher(template);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                replacement = index < args.length ? argument(args[index]) : matcher.group();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String argument(Object arg) {
        return arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
    }
}
