/*
 * Each test plays a scripted session and checks one job: writing the settings at start, holding
 * the player's own roll until it is thrown, showing other players' rolls, dragging the die,
 * dismissing it, the commands, the preview behind the settings and the mod list entry. ownRoll()
 * sends a roll command and then its matching result line, so RollDirector holds a waiting show.
 * saved() reads the file named by FILE, which ConfigFileTest also writes. Config and director
 * state are static, so each test calls fresh() first.
 */
package com.dalretor.roleplayersdice;

import static com.dalretor.roleplayersdice.Game.CLIENT;
import static com.dalretor.roleplayersdice.Game.fresh;
import static com.dalretor.roleplayersdice.Game.play;
import static com.dalretor.roleplayersdice.Game.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretor.roleplayersdice.config.ConfigScreenMarker;
import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.roll.DiceGrab;
import com.dalretor.roleplayersdice.roll.RollDirector;
import com.dalretor.roleplayersdice.roll.RollOutcome;
import com.dalretor.roleplayersdice.roll.RollShow;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;

/** One test for each job of the mod, played through the game stand-in. */
class JobsTest {
    /**
     * The line printed to chat when the held roll is given back, with the braces around the name
     * removed.
     */
    static final String SNEAK = "Steve rolls Sneak past the guard [9 of 12]";
    static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("roleplayers_dice.json");

    static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    /** The player's own roll, waiting for a click. */
    static RollShow ownRoll() {
        // 2d6 makes 12 the command's max, matching "of 12" in the result, so the line is claimed
        // instead of printed.
        String seen = play("/dice 2d6 Sneak past the guard", "game {Steve} rolls Sneak past the guard [9 of 12]");
        assertFalse(seen.contains("[chat]"), seen);
        return RollDirector.current();
    }

    @Test
    void startLoadsTheModWithItsConfigCommandsAndKeyBinding() throws IOException {
        fresh();
        // Every instance field of DiceConfig must appear in the file written at start.
        for (Field field : DiceConfig.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertTrue(saved().has(field.getName()), field.getName());
            }
        }
        // Both command names are handled on the client, so neither reaches the server output.
        assertFalse(play("/rpdice demo", "/roleplayersdice demo").contains("[server]"));
        assertNotNull(class_304.byTranslationKey("key.roleplayersdice.settings"));
        play("key key.roleplayersdice.settings", "wait 60");
        assertTrue(ConfigScreenMarker.isOurs(CLIENT.field_1755));
    }

    @Test
    void ownRollIsHeldThrownByAClickLandsAndGivesTheLineBack() {
        fresh();
        RollShow show = ownRoll();
        assertTrue(show.isWaiting());
        assertEquals("Steve rolls", show.roll().roller());
        assertEquals("Sneak past the guard", show.roll().flavor());
        assertTrue(show.roll().own());
        // A click throws the die. With fresh()'s short timings it lands and plays its sound within
        // 800 ms, while the chat line is given back only later.
        play("click");
        assertEquals(RollShow.Phase.SPINNING, show.phase());
        String landing = play("wait 800");
        assertTrue(show.hasLanded());
        // Under the default thresholds, 9 of 12 counts as a success but not a critical one.
        assertEquals(9, show.faceValue(show.targetFace()));
        assertEquals(RollOutcome.SUCCESS, show.outcome());
        assertTrue(landing.contains("[sound]"), landing);
        assertFalse(landing.contains("[chat]"), landing);
        assertTrue(play("wait 1500").contains("[chat] " + SNEAK));
        assertFalse(RollDirector.isShowing());
    }

    @Test
    void othersRollsGetACompactDieOnlyWhenAnimated() {
        DiceConfig config = fresh();
        // With animateOthers on, another player's line is taken, tied to the UUID derived from
        // that name, and shown as a compact die that rolls without waiting for a click.
        config.animateOthers = true;
        assertFalse(play("game {Alex} rolls Jump [17 of 20]").contains("[chat]"));
        RollShow show = RollDirector.current();
        assertEquals(class_1297.offlineUuid("Alex"), show.roll().player());
        assertTrue(show.compact());
        play("wait 500");
        assertFalse(show.isWaiting());
        // flush ends the show before the setting is turned off, so current() below can only be
        // null if no new show started.
        RollDirector.flush();
        config.animateOthers = false;
        assertTrue(play("game {Alex} rolls Jump [3 of 20]").contains("[chat] Alex rolls Jump [3 of 20]"));
        assertNull(RollDirector.current());
    }

    @Test
    void dragMovesTheDieInsteadOfTheCameraAndTheReleaseThrowsIt() {
        fresh();
        RollShow show = ownRoll();
        // Pressing over a waiting die grabs it: the key binding checked next is not left down, and
        // mouse movement moves the die without producing "[look]".
        play("press");
        assertFalse(CLIENT.field_1690.field_1886.method_1434());
        assertFalse(play("move 60 0", "wait 100").contains("[look]"));
        assertTrue(show.isHeld());
        assertTrue(DiceGrab.pointerX() > 20f);
        play("release");
        assertEquals(RollShow.Phase.SPINNING, show.phase());
        play("wait 1500");
        // Once the show is over, moving the mouse turns the camera again.
        assertTrue(play("move 10 0").contains("[look]"));
    }

    @Test
    void escapeDamageAndDisconnectDismissAndReleaseTheLine() {
        fresh();
        ownRoll();
        // Escape gives the held line back to chat without opening a screen.
        String escaped = play("key escape");
        assertTrue(escaped.contains("[chat] " + SNEAK), escaped);
        assertFalse(escaped.contains("[screen]"), escaped);
        play("wait 300");
        ownRoll();
        assertTrue(play("damage 2", "wait 100").contains("[chat] " + SNEAK));
        play("wait 300");
        ownRoll();
        assertTrue(play("disconnect").contains("[chat] " + SNEAK));
        // The disconnect drops the command sent just before it, so the result line after rejoining
        // is not claimed and reaches chat.
        play("/dice d20 Hide", "disconnect", "join Steve Alex");
        assertTrue(play("game {Steve} rolls Hide [4 of 20]").contains("[chat]"));
    }

    @Test
    void commandsPlayADemoSwitchTheModAndOpenTheSettings() throws IOException {
        fresh();
        ownRoll();
        // demo ends the held roll, releasing its line, and starts a demo roll.
        assertTrue(play("/rpdice demo").contains("[chat] " + SNEAK));
        assertTrue(RollDirector.current().roll().demo());
        assertTrue(play("/rpdice off").contains("[chat] " + text("roleplayersdice.command.off")));
        assertFalse(saved().get("enabled").getAsBoolean());
        // While the mod is off, a matching roll line goes straight to chat.
        assertTrue(play("/dice d20 x", "game {Steve} rolls x [2 of 20]").contains("[chat]"));
        assertTrue(play("/rpdice on").contains("[chat] " + text("roleplayersdice.command.on")));
        assertTrue(saved().get("enabled").getAsBoolean());
        play("/rpdice settings", "wait 60");
        assertTrue(ConfigScreenMarker.isOurs(CLIENT.field_1755));
    }

    @Test
    void previewDiceRollBehindTheSettingsUntilTheyClose() {
        fresh();
        // /rpdice with no argument opens the settings, with demo dice rolling behind them. After
        // escape, 2500 ms lets the last die finish, and the further wait checks that no new one
        // starts.
        play("/rpdice", "wait 1600");
        assertTrue(RollDirector.current().roll().demo());
        play("key escape", "wait 2500");
        assertFalse(RollDirector.isShowing());
        play("wait 1400");
        assertFalse(RollDirector.isShowing());
    }

    @Test
    void modMenuOpensTheSettingsOverItsList() {
        fresh();
        play("modmenu");
        // The mod list opens the mod's settings, and escape returns to the list.
        assertTrue(ConfigScreenMarker.isOurs(CLIENT.field_1755));
        play("key escape");
        assertInstanceOf(ModsScreen.class, CLIENT.field_1755);
    }
}
