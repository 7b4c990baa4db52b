package com.dalretor.roleplayersdice.config;

import com.dalretor.roleplayersdice.roll.RollOutcome;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Everything that the user could want to tweak.
 *
 * Field names = JSON keys of the saved configuration. Renaming a field
 * loses the user's saved value for it.
 */
public class DiceConfig {

    // ——————————————————————————————————————————————————————————————————
    // Behavior
    // ——————————————————————————————————————————————————————————————————

    public boolean enabled = true;

    /**
     * Only honoured when true; autoRollDelayMs then sets the wait, clamped to 0–5000 ms.
     */
    public boolean autoRoll = false;
    /** Delay before an automatic roll is thrown. */
    public int autoRollDelayMs = 600;

    // ——————————————————————————————————————————————————————————————————
    // Waiting for a click
    // ——————————————————————————————————————————————————————————————————

    /**
     * How long the game waits for a click before it simply uses the result.
     */
    public int clickTimeoutMs = 12000;

    /** A click throws the die immediately. */
    public boolean skipOnClick = true;

    /**
     * Whether Escape dismisses the throw.
     */
    public boolean dismissOnEscape = true;

    /**
     * If the player is injured during the click pause, the die should not remain on their screen.
     */
    public boolean dismissOnDamage = true;

    /** Whether clicks meant for the die are kept from reaching the game. */
    public boolean blockClicks = true;

    // ——————————————————————————————————————————————————————————————————
    // Chat and matching
    // ——————————————————————————————————————————————————————————————————

    /** Whether the original roll message is hidden from chat. */
    public boolean hideOriginalMessage = true;

    /** Whether other players' rolls are animated as well. */
    public boolean animateOthers = false;

    /** How many rolls may wait in the queue. */
    public int maxQueued = 3;

    /**
     * Which chat commands trigger the animation, without the leading "/".
     * Matching takes the first word after the last ":" —
     * so /rp:dice also counts as dice.
     */
    public List<String> commandNames = new ArrayList<>(List.of("dice", "roll", "кубик", "бросок"));

    // ——————————————————————————————————————————————————————————————————
    // How to read a result
    // ——————————————————————————————————————————————————————————————————

    /**
     * Regex with two capture groups: the rolled value and the maximum. The word between
     * them can differ per dice plugin and language.
     */
    public String resultPattern =
            "\\[\\s*(-?\\d+)\\s*(?:из|out\\s+of|of|/)\\s*(-?\\d+)\\s*]";

    /**
     * Time window in which a result line is matched to a roll.
     */
    public int matchWindowMs = 6000;
    /**
     * Consulted when a result line is matched to a roll, together with matchWindowMs.
     */
    public boolean requireMaxMatch = true;

    /**
     * Both thresholds are percentages of the maximum, e.g. 10 of 20 is 50% and counts as a
     * success.
     */
    public int successFromPercent = 50;
    public int criticalSuccessFromPercent = 100;
    /** Results up to this value count as a critical failure. */
    public int criticalFailureUpTo = 1;

    // ——————————————————————————————————————————————————————————————————
    // Look: die
    // ——————————————————————————————————————————————————————————————————

    public DiceShape shape = DiceShape.AUTO;

    /** Size of the dice, in percent of a base size. */
    public int diceSizePercent = 100;
    /** Offset of the dice from the screen centre. */
    public int offsetX = 0;
    public int offsetY = -12;

    public boolean showFaceNumbers = true;
    /** Show pips on a d6. */
    public boolean pipsOnD6 = true;
    public boolean showEdges = true;
    /** A soft glow on the die. */
    public boolean showGlow = true;
    public boolean colorDiceByOutcome = true;
    /** Whether own and others' dice use their own body colors. */
    public boolean colorOwnByPlayer = true;
    public boolean colorOthersByPlayer = true;
    /** Other players' dice are drawn smaller. */
    public boolean compactOthers = true;
    public int compactSizePercent = 55;

    /**
     * Whether the die can be thrown by dragging with the mouse.
     */
    public boolean dragToThrow = true;
    public int dragSensitivityPercent = 100;

    public boolean fidget = true;

    // ——————————————————————————————————————————————————————————————————
    // Timing
    // ——————————————————————————————————————————————————————————————————

    public int fadeInMs = 300;
    public int spinMs = 1700;
    public int holdMs = 2200;
    public int fadeOutMs = 500;

    /** How much the world is dimmed behind the dice, in percent. 0 = no dimming. */
    public int backgroundDim = 45;

    public boolean showFlash = true;
    public boolean showOutcomeText = true;
    public boolean showRollText = true;
    /** Show a flavor line with the result. */
    public boolean showFlavor = true;
    /** Show whose die it is. */
    public boolean showRoller = true;
    /** Show the hint to click for rolling. */
    public boolean showHint = true;

    /**
     * Maximum width of the roll text, and how many lines it may wrap to.
     */
    public int textWidthPercent = 55;
    public int textMaxRows = 3;

    /** Scale of the shown numbers. */
    public int numberScalePercent = 100;

    // ——————————————————————————————————————————————————————————————————
    // Colors, as #RRGGBB
    // ——————————————————————————————————————————————————————————————————

    public String ownDiceColor = "#E9E2CE";
    public String othersDiceColor = "#AFC4E4";

    public boolean customColors = false;
    public String criticalFailureColor = hex(RollOutcome.CRITICAL_FAILURE.defaultColor());
    public String failureColor = hex(RollOutcome.FAILURE.defaultColor());
    public String successColor = hex(RollOutcome.SUCCESS.defaultColor());
    public String criticalSuccessColor = hex(RollOutcome.CRITICAL_SUCCESS.defaultColor());

    // ——————————————————————————————————————————————————————————————————
    // Sound
    // ——————————————————————————————————————————————————————————————————

    public boolean sounds = true;
    public int soundVolumePercent = 70;

    // ——————————————————————————————————————————————————————————————————
    // Migration and Storage
    // ——————————————————————————————————————————————————————————————————

    /**
     * Version of the saved format, used for migration.
     */
    public int configVersion = 0;
    /**
     * Raise this and add a step in sanitize whenever a saved default has to be migrated.
     */
    private static final int CURRENT_VERSION = 2;

    /** Default result pattern of version 1; replaced on migration only if left unchanged. */
    private static final String PATTERN_V1 = "\\[\\s*(-?\\d+)\\s*(?:из|of|/)\\s*(-?\\d+)\\s*]";

    /**
     * Pretty printing keeps the saved file readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH =
            FabricLoader.getInstance().getConfigDir().resolve("roleplayers_dice.json");

    /**
     * Lazily created by get(); load() always replaces it.
     */
    private static DiceConfig instance;

    /** Cached and recompiled only if the pattern text actually changes. */
    private transient Pattern compiled;
    /**
     * Transient so Gson neither writes nor reads the compile cache.
     */
    private transient String compiledFrom;

    /**
     * Lazily loads on first use, so callers never receive null.
     */
    public static DiceConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    /**
     * Any read or parse failure gives defaults, and the result is written straight back, so the
     * file always holds every current key.
     */
    public static void load() {
        DiceConfig loaded = null;
        try {
            if (Files.exists(PATH)) {
                try (Reader reader = Files.newBufferedReader(PATH)) {
                    loaded = GSON.fromJson(reader, DiceConfig.class);
                }
            }
        } catch (Exception ignored) {
            // A corrupt file falls back to defaults.
            loaded = null;
        }
        // Gson can return null for an empty file, and that also falls back to defaults.
        instance = loaded != null ? loaded : new DiceConfig();
        instance.sanitize();
        // Writing back persists migrations and clamped values at once.
        save();
    }

    /**
     * Sanitizes before writing, so invalid values edited in memory are never saved.
     */
    public static void save() {
        if (instance == null) {
            instance = new DiceConfig();
        }
        instance.sanitize();
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(instance, writer);
            }
        } catch (Exception ignored) {
            // Saving failures are ignored
        }
    }

    /**
     * Fills in missing values and clamps numbers to their valid ranges.
     */
    private void sanitize() {
        // Replace the version 1 default pattern if the user never changed it.
        if (configVersion < CURRENT_VERSION) {
            // The pattern is only swapped if it equals the old default exactly; a user's own
            // pattern is kept.
            if (configVersion < 2 && PATTERN_V1.equals(resultPattern)) {
                resultPattern = new DiceConfig().resultPattern;
            }
            // Stamping the version makes the migration run once per file.
            configVersion = CURRENT_VERSION;
        }

        if (shape == null) {
            shape = DiceShape.AUTO;
        }
        if (commandNames == null) {
            // This fallback list is shorter than the field default; only the English words are
            // restored.
            commandNames = new ArrayList<>(List.of("dice", "roll"));
        }
        // A blank pattern would match everywhere, so it is treated like a missing one.
        if (resultPattern == null || resultPattern.isBlank()) {
            resultPattern = new DiceConfig().resultPattern;
        }
        if (ownDiceColor == null) {
            ownDiceColor = new DiceConfig().ownDiceColor;
        }
        if (othersDiceColor == null) {
            othersDiceColor = new DiceConfig().othersDiceColor;
        }
        if (criticalFailureColor == null) {
            criticalFailureColor = hex(RollOutcome.CRITICAL_FAILURE.defaultColor());
        }
        if (failureColor == null) {
            failureColor = hex(RollOutcome.FAILURE.defaultColor());
        }
        if (successColor == null) {
            successColor = hex(RollOutcome.SUCCESS.defaultColor());
        }
        if (criticalSuccessColor == null) {
            criticalSuccessColor = hex(RollOutcome.CRITICAL_SUCCESS.defaultColor());
        }

        // Clamping keeps hand-edited JSON from producing negative or absurd timings and counts.
        autoRollDelayMs = clamp(autoRollDelayMs, 0, 5_000);
        clickTimeoutMs = clamp(clickTimeoutMs, 1_000, 60_000);
        maxQueued = clamp(maxQueued, 1, 20);
        matchWindowMs = clamp(matchWindowMs, 500, 30_000);
        successFromPercent = clamp(successFromPercent, 0, 100);
        // The lower bound of 1 keeps a critical success from being reachable at 0%.
        criticalSuccessFromPercent = clamp(criticalSuccessFromPercent, 1, 100);
        criticalFailureUpTo = clamp(criticalFailureUpTo, 0, 1_000);
        diceSizePercent = clamp(diceSizePercent, 40, 300);
        offsetY = clamp(offsetY, -200, 200);
        fadeInMs = clamp(fadeInMs, 0, 3_000);
        spinMs = clamp(spinMs, 300, 10_000);
        holdMs = clamp(holdMs, 200, 15_000);
        fadeOutMs = clamp(fadeOutMs, 0, 3_000);
        backgroundDim = clamp(backgroundDim, 0, 100);
        numberScalePercent = clamp(numberScalePercent, 50, 250);
        textWidthPercent = clamp(textWidthPercent, 20, 100);
        textMaxRows = clamp(textMaxRows, 1, 8);
        soundVolumePercent = clamp(soundVolumePercent, 0, 200);
    }

    /**
     * Recompiles only when the text changed since the last call; an invalid pattern is tried again
     * only after an edit.
     */
    public Pattern pattern() {
        // resultPattern is never null here because sanitize runs on load and save.
        if (compiled == null || !resultPattern.equals(compiledFrom)) {
            compiledFrom = resultPattern;
            try {
                // CASE_INSENSITIVE with UNICODE_CASE lets Cyrillic and Latin words match in either
                // case.
                compiled = Pattern.compile(resultPattern,
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            } catch (PatternSyntaxException invalid) {
                // An invalid pattern falls back to the default one
                compiled = Pattern.compile(new DiceConfig().resultPattern,
                        Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            }
        }
        return compiled;
    }

    /** Whether what the client just sent was a command to roll. */
    public boolean isRollCommand(String rawCommand) {
        // Only the first word counts, e.g. "rp:dice 1d20" becomes "rp:dice" and then "dice".
        String command = rawCommand.trim();
        int space = command.indexOf(' ');
        if (space >= 0) {
            command = command.substring(0, space);
        }
        // The last colon is used, so a namespace like "a:b:dice" still gives "dice".
        int colon = command.lastIndexOf(':');
        if (colon >= 0) {
            command = command.substring(colon + 1);
        }
        // Locale.ROOT avoids locale-dependent lowercasing such as the Turkish dotless i.
        String word = command.toLowerCase(Locale.ROOT);
        for (String name : commandNames) {
            // Null entries in a hand-edited list are skipped instead of throwing.
            if (name != null && word.equals(name.trim().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    public int bodyColorOf(boolean own) {
        // The fallbacks match the field defaults, with full alpha added.
        return own ? parseColor(ownDiceColor, 0xFFE9E2CE) : parseColor(othersDiceColor, 0xFFAFC4E4);
    }

    public int colorOf(RollOutcome outcome) {
        // With custom colors off, saved hex strings are ignored, though they are kept.
        if (!customColors) {
            return outcome.defaultColor();
        }
        String hex = switch (outcome) {
            case CRITICAL_FAILURE -> criticalFailureColor;
            case FAILURE -> failureColor;
            case SUCCESS -> successColor;
            case CRITICAL_SUCCESS -> criticalSuccessColor;
        };
        return parseColor(hex, outcome.defaultColor());
    }

    /**
     * Only the RGB part is stored, because hex drops alpha.
     */
    public void setColorOf(RollOutcome outcome, int argb) {
        String value = hex(argb);
        switch (outcome) {
            case CRITICAL_FAILURE -> criticalFailureColor = value;
            case FAILURE -> failureColor = value;
            case SUCCESS -> successColor = value;
            case CRITICAL_SUCCESS -> criticalSuccessColor = value;
        }
    }

    /** Accepts #RRGGBB, RRGGBB and 0xRRGGBB; garbage gives the default value. */
    public static int parseColor(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        try {
            // Parsed as a long so eight-digit input does not overflow; only the low 24 bits
            // survive, and an empty string throws and falls back.
            long value = Long.parseLong(hex, 16);
            return 0xFF000000 | (int) (value & 0xFFFFFFL);
        } catch (NumberFormatException notHex) {
            return fallback;
        }
    }

    /**
     * Alpha is masked off, so 0xFF112233 becomes "#112233".
     */
    public static String hex(int argbOrRgb) {
        return String.format("#%06X", argbOrRgb & 0xFFFFFF);
    }

    public float volume() {
        return soundVolumePercent / 100f;
    }

    public float numberScale() {
        return numberScalePercent / 100f;
    }

    /**
     * If min is above max, max wins.
     */
    private static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Resets every setting to its default and saves. */
    public void resetToDefaults() {
        // Copying from a fresh instance keeps this object's identity, so holders of get() see the
        // reset.
        DiceConfig blank = new DiceConfig();
        copyInto(blank, this);
        save();
    }

    /** Returns an independent copy of these settings. */
    public DiceConfig copy() {
        DiceConfig copy = new DiceConfig();
        copyInto(this, copy);
        return copy;
    }

    public static void copyInto(DiceConfig from, DiceConfig to) {
        // getFields returns only public fields, so the transient pattern cache is left alone and
        // is rebuilt on next use.
        for (Field field : DiceConfig.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(from);
                if (value instanceof List<?> list) {
                    // Lists are copied so the two configs never share a mutable command list;
                    // other values are immutable or primitive.
                    value = new ArrayList<>(list);
                }
                field.set(to, value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }
}
