/*
 * Opens the mod's own settings screen from the mod list and checks that typing in its search field
 * hides options that don't match, that toggles and sliders write to DiceConfig at once, that Done
 * saves and returns to the list, and that Reset brings back the defaults. Widgets are picked by
 * the leading text of their label, or by type for the search field, and clicked through
 * Game.click.
 */
package com.dalretor.roleplayersdice;

import static com.dalretor.roleplayersdice.Game.CLIENT;
import static com.dalretor.roleplayersdice.Game.click;
import static com.dalretor.roleplayersdice.Game.fresh;
import static com.dalretor.roleplayersdice.Game.labelled;
import static com.dalretor.roleplayersdice.Game.play;
import static com.dalretor.roleplayersdice.Game.text;
import static com.dalretor.roleplayersdice.Game.widgets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.gui.FallbackConfigScreen;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.IOException;
import java.util.function.Predicate;

import net.minecraft.class_339;
import net.minecraft.class_342;

import org.junit.jupiter.api.Test;

/** The mod's own settings screen, in a game without Cloth Config. */
class FallbackSettingsTest {
    @Test
    void searchFiltersTogglesAndSlidersChangeAtOnceDoneSavesAndResetRestores() throws IOException {
        DiceConfig config = fresh();
        play("modmenu");
        assertInstanceOf(FallbackConfigScreen.class, CLIENT.field_1755);
        Predicate<class_339> enabled = labelled(text("roleplayersdice.option.enabled"));
        assertTrue(widgets(CLIENT.field_1755).stream().anyMatch(enabled));
        // The click focuses the search field, so the typed text goes into it.
        click(widget -> widget instanceof class_342, 0.5);
        play("type others");
        // After filtering on "others", the enabled toggle is gone from the widget tree.
        assertFalse(widgets(CLIENT.field_1755).stream().anyMatch(enabled));
        click(labelled(text("roleplayersdice.option.animate_others")), 0.5);
        assertTrue(config.animateOthers);

        click(widget -> widget instanceof class_342, 0.5);
        // Six backspaces erase the six letters of "others" before the next search.
        for (int i = 0; i < 6; i++) {
            play("key backspace");
        }
        play("type volume");
        // Clicking at fraction 0, the slider's left edge, sets the volume to its lowest value, 0.
        click(labelled(text("roleplayersdice.option.sound_volume")), 0);
        assertEquals(0, config.soundVolumePercent);

        // Done returns to the mod list that opened the screen and writes the settings file.
        click(labelled(text("gui.done")), 0.5);
        assertInstanceOf(ModsScreen.class, CLIENT.field_1755);
        assertTrue(JobsTest.saved().get("animateOthers").getAsBoolean());

        // /rpdice opens the same screen here; Reset undoes both edits in memory.
        play("/rpdice", "wait 60");
        click(labelled(text("roleplayersdice.config.reset")), 0.5);
        assertFalse(config.animateOthers);
        assertEquals(new DiceConfig().soundVolumePercent, config.soundVolumePercent);
    }
}
