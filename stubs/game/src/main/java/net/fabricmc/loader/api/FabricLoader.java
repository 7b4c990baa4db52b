package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Stand-in for Fabric Loader's public API: the mods found on the class path, their entrypoints and
 * the game's folders.
 */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** Whether a mod with this id has its fabric.mod.json on the class path. */
    boolean isModLoaded(String id);

    /** A new instance of every class that the loaded mods list under this entrypoint. */
    <T> List<T> getEntrypoints(String key, Class<T> type);

    Path getGameDir();

    /** {@code <game dir>/config}. */
    Path getConfigDir();
}
