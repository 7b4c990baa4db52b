/*
 * Lets Mod Menu open this mod's settings screen.
 */
package com.dalretor.roleplayersdice.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Opens the settings screen from Mod Menu.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The mod's create takes the parent screen, so it fits Mod Menu's factory as a method
        // reference.
        return com.dalretor.roleplayersdice.gui.ConfigScreenFactory::create;
    }
}
