/*
 * Builds a Cloth Config settings screen over the shared `DiceConfig` instance, with one entry per
 * setting grouped into categories. Each entry opens on the current value, resets to a value taken
 * from a freshly constructed `DiceConfig`, and writes back through a setter when saved. Every
 * entry also adds a runnable to `LIVE` that pushes its unsaved value into the same config object.
 * `build` clears `LIVE` first and hands it, together with the finished screen, to
 * `LivePreview.start`. On save, `LivePreview.markSaved` runs before `DiceConfig.save`.
 */
package com.dalretor.roleplayersdice.gui;

import com.dalretor.roleplayersdice.config.ConfigScreenMarker;
import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.config.DiceShape;
import com.dalretor.roleplayersdice.roll.RollOutcome;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.ColorEntry;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Builds the Cloth Config screen for {@link DiceConfig}, with a live preview of the
 * values being edited.
 */
final class ClothConfigScreens {
    /**
     * Copies each entry's current value into the matching `DiceConfig` field, so the
     * live preview can apply values before they are saved.
     */
    private static final List<Runnable> LIVE = new ArrayList<>();

    /**
     * Only static helpers are used, so the class is never instantiated.
     */
    private ClothConfigScreens() {
    }

    /**
     * Returns the finished screen, and the parent may be null. Entries are added in source order,
     * and that order is also the order of `LIVE`. Both the save consumers and the live runnables
     * write into the instance returned by `DiceConfig.get()`.
     */
    static class_437 build(@Nullable class_437 parent) {
        DiceConfig config = DiceConfig.get();
        // A new instance supplies the reset values, so each entry's default is whatever the field
        // initializers of `DiceConfig` produce.
        DiceConfig defaults = new DiceConfig();
        // `LIVE` is static, so it has to be emptied here. Otherwise the runnables from an earlier
        // build would stay in the list passed to `LivePreview.start` and keep reading that
        // screen's old entries.
        LIVE.clear();

        var builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471("roleplayersdice.config.title"))
                .setSavingRunnable(() -> {
                    // This runs when the user saves. `LivePreview` is notified first, then
                    // `DiceConfig.save` is called.
                    LivePreview.markSaved();
                    DiceConfig.save();
                });
        // Let the game show through behind the panel.
        builder.setTransparentBackground(true);
        // List all categories on one page.
        builder.setGlobalized(true);
        // Opens the categories expanded on the single globalized page, rather than collapsed.
        builder.setGlobalizedExpanded(true);
        // All the helpers below share this one entry builder.
        var entries = builder.entryBuilder();

        var general = builder.getOrCreateCategory(category("general"));
        // Each `toggle` call both builds the entry and registers its live runnable. The entry only
        // needs adding to the category.
        general.addEntry(toggle(entries, "enabled", config.enabled, defaults.enabled,
                v -> config.enabled = v));
        general.addEntry(toggle(entries, "auto_roll", config.autoRoll, defaults.autoRoll,
                v -> config.autoRoll = v));
        // The delay is edited in milliseconds from 0 to 5000 and labelled through `millis`.
        general.addEntry(slider(entries, "auto_roll_delay", config.autoRollDelayMs, defaults.autoRollDelayMs,
                0, 5000, v -> config.autoRollDelayMs = v, ClothConfigScreens::millis));
        // The timeout is stored in milliseconds but shown in seconds, so 15000 reads as "15.0".
        general.addEntry(slider(entries, "click_timeout", config.clickTimeoutMs, defaults.clickTimeoutMs,
                1000, 60000, v -> config.clickTimeoutMs = v, ClothConfigScreens::seconds));
        general.addEntry(toggle(entries, "skip_on_click", config.skipOnClick, defaults.skipOnClick,
                v -> config.skipOnClick = v));
        general.addEntry(toggle(entries, "dismiss_on_escape", config.dismissOnEscape, defaults.dismissOnEscape,
                v -> config.dismissOnEscape = v));
        general.addEntry(toggle(entries, "dismiss_on_damage", config.dismissOnDamage, defaults.dismissOnDamage,
                v -> config.dismissOnDamage = v));
        general.addEntry(toggle(entries, "block_clicks", config.blockClicks, defaults.blockClicks,
                v -> config.blockClicks = v));
        general.addEntry(toggle(entries, "hide_original", config.hideOriginalMessage, defaults.hideOriginalMessage,
                v -> config.hideOriginalMessage = v));
        general.addEntry(toggle(entries, "animate_others", config.animateOthers, defaults.animateOthers,
                v -> config.animateOthers = v));
        // A plain count between 1 and 20, shown as a bare number with no unit.
        general.addEntry(slider(entries, "max_queued", config.maxQueued, defaults.maxQueued,
                1, 20, v -> config.maxQueued = v, v -> class_2561.method_43470(String.valueOf(v))));

        var detection = builder.getOrCreateCategory(category("detection"));
        // The stored list is shown as one comma-joined string, so `["roll", "r"]` is edited as
        // "roll, r". `splitList` turns the text back into a list both on save and in the live
        // preview.
        var commands = entries.startStrField(option("commands"),
                        String.join(", ", config.commandNames))
                .setDefaultValue(String.join(", ", defaults.commandNames))
                .setTooltip(tooltip("commands"))
                .setSaveConsumer(v -> config.commandNames = splitList(v))
                .build();
        detection.addEntry(commands);
        // String fields are built inline rather than through a helper, so their live runnable has
        // to be registered here by hand.
        LIVE.add(() -> config.commandNames = splitList(commands.getValue()));
        // The pattern is kept as raw text. Nothing in this file compiles or checks it.
        var pattern = entries.startStrField(option("pattern"), config.resultPattern)
                .setDefaultValue(defaults.resultPattern)
                .setTooltip(tooltip("pattern"))
                .setSaveConsumer(v -> config.resultPattern = v)
                .build();
        detection.addEntry(pattern);
        LIVE.add(() -> config.resultPattern = pattern.getValue());
        // Edited in milliseconds from 500 to 30000 and shown in seconds, so 2500 reads as "2.5".
        detection.addEntry(slider(entries, "match_window", config.matchWindowMs, defaults.matchWindowMs,
                500, 30000, v -> config.matchWindowMs = v, ClothConfigScreens::seconds));
        detection.addEntry(toggle(entries, "require_max_match", config.requireMaxMatch, defaults.requireMaxMatch,
                v -> config.requireMaxMatch = v));

        var reading = builder.getOrCreateCategory(category("reading"));
        reading.addEntry(slider(entries, "success_from", config.successFromPercent, defaults.successFromPercent,
                0, 100, v -> config.successFromPercent = v, ClothConfigScreens::percent));
        // The lower bound here is 1, while `success_from` allows 0.
        reading.addEntry(slider(entries, "critical_success_from", config.criticalSuccessFromPercent,
                defaults.criticalSuccessFromPercent, 1, 100, v -> config.criticalSuccessFromPercent = v, ClothConfigScreens::percent));
        // A plain face count from 0 to 20, shown without a unit.
        reading.addEntry(slider(entries, "critical_failure_up_to", config.criticalFailureUpTo,
                defaults.criticalFailureUpTo, 0, 20, v -> config.criticalFailureUpTo = v, v -> class_2561.method_43470(String.valueOf(v))));

        var die = builder.getOrCreateCategory(category("die"));
        // The name provider receives the value untyped, so it casts to `DiceShape` and labels each
        // option from that shape's `translationKey()`.
        var shape = entries.startEnumSelector(option("shape"), DiceShape.class, config.shape)
                .setDefaultValue(defaults.shape)
                .setEnumNameProvider(s -> class_2561.method_43471(((DiceShape) s).translationKey()))
                .setTooltip(tooltip("shape"))
                .setSaveConsumer(v -> config.shape = v)
                .build();
        die.addEntry(shape);
        // As with the string fields, the inline enum entry registers its own live runnable.
        LIVE.add(() -> config.shape = shape.getValue());
        die.addEntry(slider(entries, "size", config.diceSizePercent, defaults.diceSizePercent,
                40, 300, v -> config.diceSizePercent = v, ClothConfigScreens::percent));
        // The offsets can be negative, running from -600 to 600 horizontally and from -400 to 400
        // vertically, and are labelled in pixels.
        die.addEntry(slider(entries, "offset_x", config.offsetX, defaults.offsetX,
                -600, 600, v -> config.offsetX = v, ClothConfigScreens::pixels));
        die.addEntry(slider(entries, "offset_y", config.offsetY, defaults.offsetY,
                -400, 400, v -> config.offsetY = v, ClothConfigScreens::pixels));
        die.addEntry(slider(entries, "number_scale", config.numberScalePercent, defaults.numberScalePercent,
                50, 250, v -> config.numberScalePercent = v, ClothConfigScreens::percent));
        die.addEntry(toggle(entries, "face_numbers", config.showFaceNumbers, defaults.showFaceNumbers,
                v -> config.showFaceNumbers = v));
        die.addEntry(toggle(entries, "pips_on_d6", config.pipsOnD6, defaults.pipsOnD6,
                v -> config.pipsOnD6 = v));
        die.addEntry(toggle(entries, "edges", config.showEdges, defaults.showEdges,
                v -> config.showEdges = v));
        die.addEntry(toggle(entries, "glow", config.showGlow, defaults.showGlow,
                v -> config.showGlow = v));
        die.addEntry(toggle(entries, "color_by_outcome", config.colorDiceByOutcome, defaults.colorDiceByOutcome,
                v -> config.colorDiceByOutcome = v));
        die.addEntry(toggle(entries, "fidget", config.fidget, defaults.fidget,
                v -> config.fidget = v));
        die.addEntry(toggle(entries, "drag_to_throw", config.dragToThrow, defaults.dragToThrow,
                v -> config.dragToThrow = v));
        die.addEntry(slider(entries, "drag_sensitivity", config.dragSensitivityPercent, defaults.dragSensitivityPercent,
                25, 300, v -> config.dragSensitivityPercent = v, ClothConfigScreens::percent));
        die.addEntry(toggle(entries, "color_own_by_player", config.colorOwnByPlayer, defaults.colorOwnByPlayer,
                v -> config.colorOwnByPlayer = v));
        die.addEntry(toggle(entries, "color_others_by_player", config.colorOthersByPlayer, defaults.colorOthersByPlayer,
                v -> config.colorOthersByPlayer = v));
        die.addEntry(toggle(entries, "compact_others", config.compactOthers, defaults.compactOthers,
                v -> config.compactOthers = v));
        // The compact size is a percentage from 25 to 100.
        die.addEntry(slider(entries, "compact_size", config.compactSizePercent, defaults.compactSizePercent,
                25, 100, v -> config.compactSizePercent = v, ClothConfigScreens::percent));

        // All timings are in milliseconds. Spin and hold have non-zero minimums of 300 and 200,
        // while both fades may be 0.
        var timing = builder.getOrCreateCategory(category("timing"));
        timing.addEntry(slider(entries, "fade_in", config.fadeInMs, defaults.fadeInMs,
                0, 3000, v -> config.fadeInMs = v, ClothConfigScreens::millis));
        timing.addEntry(slider(entries, "spin", config.spinMs, defaults.spinMs,
                300, 10000, v -> config.spinMs = v, ClothConfigScreens::millis));
        timing.addEntry(slider(entries, "hold", config.holdMs, defaults.holdMs,
                200, 15000, v -> config.holdMs = v, ClothConfigScreens::millis));
        timing.addEntry(slider(entries, "fade_out", config.fadeOutMs, defaults.fadeOutMs,
                0, 3000, v -> config.fadeOutMs = v, ClothConfigScreens::millis));

        // The background dim is edited as a percentage from 0 to 100.
        var presentation = builder.getOrCreateCategory(category("presentation"));
        presentation.addEntry(slider(entries, "background_dim", config.backgroundDim, defaults.backgroundDim,
                0, 100, v -> config.backgroundDim = v, ClothConfigScreens::percent));
        presentation.addEntry(toggle(entries, "flash", config.showFlash, defaults.showFlash,
                v -> config.showFlash = v));
        presentation.addEntry(toggle(entries, "outcome_text", config.showOutcomeText, defaults.showOutcomeText,
                v -> config.showOutcomeText = v));
        presentation.addEntry(toggle(entries, "roll_text", config.showRollText, defaults.showRollText,
                v -> config.showRollText = v));
        presentation.addEntry(toggle(entries, "flavor_text", config.showFlavor, defaults.showFlavor,
                v -> config.showFlavor = v));
        presentation.addEntry(toggle(entries, "roller_text", config.showRoller, defaults.showRoller,
                v -> config.showRoller = v));
        presentation.addEntry(slider(entries, "text_width", config.textWidthPercent, defaults.textWidthPercent,
                20, 100, v -> config.textWidthPercent = v, ClothConfigScreens::percent));
        // The row count runs from 1 to 8 and is shown as a bare number.
        presentation.addEntry(slider(entries, "text_rows", config.textMaxRows, defaults.textMaxRows,
                1, 8, v -> config.textMaxRows = v, v -> class_2561.method_43470(String.valueOf(v))));
        presentation.addEntry(toggle(entries, "hint", config.showHint, defaults.showHint,
                v -> config.showHint = v));

        var colors = builder.getOrCreateCategory(category("colors"));
        // These two colours are stored as strings, so they go through `hex`. The per-outcome
        // colours below are read and written through `colorOf` and `setColorOf` instead.
        colors.addEntry(hex(entries, "own_dice_color", config.ownDiceColor, defaults.ownDiceColor,
                v -> config.ownDiceColor = v));
        colors.addEntry(hex(entries, "others_dice_color", config.othersDiceColor, defaults.othersDiceColor,
                v -> config.othersDiceColor = v));
        colors.addEntry(toggle(entries, "custom_colors", config.customColors, defaults.customColors,
                v -> config.customColors = v));
        colors.addEntry(color(entries, "color_critical_failure", RollOutcome.CRITICAL_FAILURE, config));
        colors.addEntry(color(entries, "color_failure", RollOutcome.FAILURE, config));
        colors.addEntry(color(entries, "color_success", RollOutcome.SUCCESS, config));
        colors.addEntry(color(entries, "color_critical_success", RollOutcome.CRITICAL_SUCCESS, config));

        var sound = builder.getOrCreateCategory(category("sound"));
        sound.addEntry(toggle(entries, "sounds", config.sounds, defaults.sounds,
                v -> config.sounds = v));
        sound.addEntry(slider(entries, "sound_volume", config.soundVolumePercent, defaults.soundVolumePercent,
                0, 200, v -> config.soundVolumePercent = v, ClothConfigScreens::percent));

        // The value returned by `ConfigScreenMarker.mark` is the screen that is previewed and
        // returned.
        class_437 screen = ConfigScreenMarker.mark(builder.build());
        // Gets the same `LIVE` list object that the helpers filled during this build.
        LivePreview.start(screen, LIVE);
        return screen;
    }

    /**
     * Builds a translatable title from a key, so `category("die")` looks up
     * "roleplayersdice.category.die".
     */
    private static class_2561 category(String key) {
        return class_2561.method_43471("roleplayersdice.category." + key);
    }

    /**
     * For example, `option("size")` looks up "roleplayersdice.option.size".
     */
    private static class_2561 option(String key) {
        return class_2561.method_43471("roleplayersdice.option." + key);
    }

    /**
     * The tooltip key is the option key plus ".tooltip", so every entry needs both keys
     * translated.
     */
    private static class_2561 tooltip(String key) {
        return class_2561.method_43471("roleplayersdice.option." + key + ".tooltip");
    }

    /**
     * Passes the raw number as an argument to the unit's translation.
     */
    private static class_2561 percent(int value) {
        return class_2561.method_43469("roleplayersdice.unit.percent", value);
    }

    private static class_2561 pixels(int value) {
        return class_2561.method_43469("roleplayersdice.unit.pixels", value);
    }

    private static class_2561 millis(int value) {
        return class_2561.method_43469("roleplayersdice.unit.millis", value);
    }

    /**
     * Converts milliseconds to seconds with one decimal place, so 2500 becomes "2.5".
     * `String.format` uses the default locale, so the decimal separator follows it.
     */
    private static class_2561 seconds(int millis) {
        return class_2561.method_43469("roleplayersdice.unit.seconds",
                String.format("%.1f", millis / 1000f));
    }

    /**
     * Splits on commas, trims each part and drops the empty ones. " roll, ,r " gives `["roll",
     * "r"]`, and an empty string gives an empty list.
     */
    private static List<String> splitList(String value) {
        List<String> out = new ArrayList<>();
        for (String part : value.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                out.add(trimmed);
            }
        }
        return out;
    }

    /**
     * The current value is the entry's start value, the fallback is its reset value, and the
     * setter is called with a Boolean.
     */
    private static BooleanListEntry toggle(ConfigEntryBuilder entries, String key, boolean current,
                                           boolean fallback, Consumer<Boolean> setter) {
        BooleanListEntry entry = entries.startBooleanToggle(option(key), current)
                .setDefaultValue(fallback)
                .setTooltip(tooltip(key))
                .setSaveConsumer(setter)
                .build();
        // The live runnable reuses the save setter, so the preview and the save write the field in
        // exactly the same way.
        LIVE.add(() -> setter.accept(entry.getValue()));
        return entry;
    }

    /**
     * Range bounds apply only to the start value. The fallback is passed through unclamped.
     */
    private static IntegerSliderEntry slider(ConfigEntryBuilder entries, String key, int current, int fallback,
                                             int min, int max, Consumer<Integer> setter,
                                             Function<Integer, class_2561> display) {
        // The stored value is clamped so the slider opens inside its range. An auto-roll delay of
        // 9000 opens at 5000, and the setter writes 5000 if saved.
        IntegerSliderEntry entry = entries.startIntSlider(option(key), clamp(current, min, max), min, max)
                .setDefaultValue(fallback)
                .setTextGetter(display::apply)
                .setTooltip(tooltip(key))
                .setSaveConsumer(setter)
                .build();
        // Pushes the slider's current value through the same setter that saving uses.
        LIVE.add(() -> setter.accept(entry.getValue()));
        return entry;
    }

    /**
     * The colour string is parsed with 0xFFFFFFFF as the fallback argument, and the result is
     * masked to 24 bits so the entry sees RGB only. If the fallback is returned, the mask leaves
     * 0xFFFFFF. On save, the RGB value is turned back into a string by `DiceConfig.hex`.
     */
    private static ColorEntry hex(ConfigEntryBuilder entries, String key, String current,
                                  String fallback, Consumer<String> setter) {
        ColorEntry entry = entries.startColorField(option(key), DiceConfig.parseColor(current, 0xFFFFFFFF) & 0xFFFFFF)
                .setDefaultValue(DiceConfig.parseColor(fallback, 0xFFFFFFFF) & 0xFFFFFF)
                .setTooltip(tooltip(key))
                .setSaveConsumer(v -> setter.accept(DiceConfig.hex(v)))
                .build();
        // The live value goes through the same `DiceConfig.hex` conversion as the save consumer,
        // so the preview field gets the same string that saving would.
        LIVE.add(() -> setter.accept(DiceConfig.hex(entry.getValue())));
        return entry;
    }

    /**
     * The colour is read through `colorOf` rather than a field. Both the start value and the
     * `defaultColor()` reset value are masked to their low 24 bits.
     */
    private static ColorEntry color(ConfigEntryBuilder entries, String key, RollOutcome outcome, DiceConfig config) {
        ColorEntry entry = entries.startColorField(option(key), config.colorOf(outcome) & 0xFFFFFF)
                .setDefaultValue(outcome.defaultColor() & 0xFFFFFF)
                .setTooltip(tooltip(key))
                .setSaveConsumer(v -> config.setColorOf(outcome, v))
                .build();
        // The entry holds only the RGB part of the colour.
        LIVE.add(() -> config.setColorOf(outcome, entry.getValue()));
        return entry;
    }

    /**
     * Returns `min` below the range and `max` above it, otherwise the value itself. For example,
     * `clamp(-5, 0, 100)` gives 0 and `clamp(150, 0, 100)` gives 100.
     */
    private static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
