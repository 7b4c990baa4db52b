/*
 * Opens the Cloth Config screen with /rpdice, flips the enabled toggle, and checks that
 * LivePreview copies the edit into DiceConfig within a few ticks. Escape undoes the edit; Save
 * keeps it in memory and in the settings file.
 */
package com.dalretor.roleplayersdice;

import static com.dalretor.roleplayersdice.Game.CLIENT;
import static com.dalretor.roleplayersdice.Game.click;
import static com.dalretor.roleplayersdice.Game.fresh;
import static com.dalretor.roleplayersdice.Game.labelled;
import static com.dalretor.roleplayersdice.Game.play;
import static com.dalretor.roleplayersdice.Game.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretor.roleplayersdice.config.DiceConfig;

import java.io.IOException;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import org.junit.jupiter.api.Test;

/** Cloth Config's settings screen: edits show at once, Save keeps them, leaving undoes them. */
class ClothSettingsTest {
    @Test
    void editsPreviewLiveSaveKeepsThemAndCancelUndoesThem() throws IOException {
        DiceConfig config = fresh();
        play("/rpdice", "wait 60");
        assertInstanceOf(ClothConfigScreen.class, CLIENT.field_1755);
        // Clicking at half width toggles the option; the 60 ticks let the preview copy it into the
        // settings.
        click(labelled(text("options.on")), 0.5);
        play("wait 60");
        assertFalse(config.enabled);
        // Leaving without saving restores the settings as they were when the screen opened.
        play("key escape", "wait 60");
        assertNull(CLIENT.field_1755);
        assertTrue(config.enabled);

        play("/rpdice", "wait 60");
        click(labelled(text("options.on")), 0.5);
        // Saving marks the preview as saved, so closing keeps the edit, and the file read back
        // shows it was written.
        click(labelled(text("text.cloth-config.save_and_done")), 0.5);
        play("wait 60");
        assertNull(CLIENT.field_1755);
        assertFalse(config.enabled);
        assertFalse(JobsTest.saved().get("enabled").getAsBoolean());
    }
}
