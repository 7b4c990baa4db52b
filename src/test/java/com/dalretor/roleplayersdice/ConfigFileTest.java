/*
 * Writes JSON into the settings file and reloads DiceConfig to check the round trip, migration
 * from version 1, clamping of numbers and recovery from input that can't be parsed. load()
 * overwrites JobsTest.FILE and returns the shared settings, so each check sees what the most
 * recent load produced.
 */
package com.dalretor.roleplayersdice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalretor.roleplayersdice.config.DiceConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The settings file: read back, migrated, clamped, and defaults when it is broken. */
class ConfigFileTest {
    /**
     * Backslashes are doubled twice, so that after Java and then JSON unescaping the loaded
     * pattern holds single backslashes.
     */
    static final String V1_PATTERN = "\\\\[\\\\s*(-?\\\\d+)\\\\s*(?:из|of|/)\\\\s*(-?\\\\d+)\\\\s*]";

    static DiceConfig load(String json) throws IOException {
        // The config directory may not exist yet on a first run.
        Files.createDirectories(JobsTest.FILE.getParent());
        Files.writeString(JobsTest.FILE, json);
        DiceConfig.load();
        return DiceConfig.get();
    }

    @Test
    void savedSettingsAreReadBack() throws IOException {
        DiceConfig config = DiceConfig.get();
        config.animateOthers = true;
        config.commandNames = List.of("würfel");
        DiceConfig.save();
        DiceConfig.load();
        assertTrue(DiceConfig.get().animateOthers);
        assertEquals(List.of("würfel"), DiceConfig.get().commandNames);
    }

    @Test
    void versionOneDefaultPatternIsMigratedAndAChangedOneKept() throws IOException {
        // A version 1 file holding this exact pattern gets the current default; the custom pattern
        // below is kept as written, and either way the version becomes 2.
        assertEquals(new DiceConfig().resultPattern,
                load("{\"configVersion\": 1, \"resultPattern\": \"" + V1_PATTERN + "\"}").resultPattern);
        assertEquals("\\[(\\d+)/(\\d+)]",
                load("{\"configVersion\": 1, \"resultPattern\": \"\\\\[(\\\\d+)/(\\\\d+)]\"}").resultPattern);
        assertEquals(2, DiceConfig.get().configVersion);
    }

    @Test
    void outOfRangeNumbersAreClamped() throws IOException {
        // Each number is out of range: 0 rises to the minimum of 1, 99999 falls to 10000, and -5
        // rises to 0.
        DiceConfig config = load("{\"maxQueued\": 0, \"spinMs\": 99999, \"soundVolumePercent\": -5}");
        assertEquals(1, config.maxQueued);
        assertEquals(10_000, config.spinMs);
        assertEquals(0, config.soundVolumePercent);
    }

    @Test
    void aBrokenFileGivesTheDefaults() throws IOException {
        // The JSON stops mid-object, so parsing fails; the defaults are used and written back, as
        // the last check reads the default maxQueued from the file.
        DiceConfig config = load("{\"enabled\": false, \"maxQueued\": ");
        DiceConfig defaults = new DiceConfig();
        assertEquals(defaults.enabled, config.enabled);
        assertEquals(defaults.maxQueued, config.maxQueued);
        assertEquals(defaults.maxQueued, JobsTest.saved().get("maxQueued").getAsInt());
    }
}
