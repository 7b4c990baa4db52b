package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Stand-in for Mod Menu's list of mods: opening it opens, over it, the settings screen of the
 * first mod whose {@code modmenu} entrypoint gives one, as its configure button would.
 */
public class ModsScreen extends class_437 {
    public ModsScreen() {
        super(class_2561.method_43470("Mods"));
    }

    /** Opens the list, then the first mod's settings over it. */
    public static void open(class_310 client) {
        ModsScreen list = new ModsScreen();
        client.method_1507(list);
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            class_437 settings = api.getModConfigScreenFactory().create(list);
            if (settings != null) {
                client.method_1507(settings);
                return;
            }
        }
    }
}
