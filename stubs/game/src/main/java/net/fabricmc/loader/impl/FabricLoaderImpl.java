package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Fabric Loader: reads every fabric.mod.json on the class path (the mods folder of
 * the game stand-in) for its id, entrypoints and mixin configs. The game dir is the
 * {@code fabric.gameDir} system property, the working directory when it is not set.
 */
public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoaderImpl() {
        try {
            // Mods are taken as found, with no dependency checks, unlike Fabric Loader.
            Enumeration<URL> found = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The ids of the loaded mods, in class path order. */
    public List<String> modIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) {
            ids.add(mod.get("id").getAsString());
        }
        return ids;
    }

    /** The mixin config files that the loaded mods name. */
    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    configs.add(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString()
                            : config.getAsString());
                }
            }
        }
        return configs;
    }

    @Override
    public boolean isModLoaded(String id) {
        // Fabric Loader also counts built-in mods such as minecraft and java; here only ids from
        // fabric.mod.json files count.
        return modIds().contains(id);
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) {
                continue;
            }
            for (JsonElement entry : all.getAsJsonArray(key)) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString()
                        : entry.getAsString();
                try {
                    // Unlike Fabric Loader, this stub ignores an object entry's adapter, and a
                    // Class::member value fails; only a public no-argument constructor works.
                    entrypoints.add(type.cast(Class.forName(name).getConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create entrypoint " + name + " of " + mod.get("id"), e);
                }
            }
        }
        return entrypoints;
    }

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", ".")).toAbsolutePath();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
