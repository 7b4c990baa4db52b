package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entrypoint: the game calls it once, at start, for every
 * class listed under the {@code client} entrypoint of a mod's fabric.mod.json.
 */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
