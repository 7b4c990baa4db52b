/*
 * Builds a settings screen from plain widgets: method_25426 creates a search box, an OptionList
 * and three footer buttons, and buildOptions fills the list one Section at a time. Each factory
 * method wraps a widget in an Option that carries its translation key. Each Section keeps only the
 * options whose key, label or tooltip contains the search text, and it adds a header row only when
 * at least one option survives. Widgets write straight into the shared DiceConfig instance as
 * their values change. The screen itself calls DiceConfig.save only in method_25419, which then
 * hands control back to the parent screen.
 */
package com.dalretor.roleplayersdice.gui;

import com.dalretor.roleplayersdice.config.ConfigScreenMarker;
import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.config.DiceShape;
import com.dalretor.roleplayersdice.roll.RollOutcome;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_6379;
import net.minecraft.class_7919;

import org.jetbrains.annotations.Nullable;

/**
 * The Cloth-Config-free settings screen: one scrollable list of labelled rows, grouped under
 * category headers, with a search box that filters live.
 */
public class FallbackConfigScreen extends class_437 {

    /** Width of every option row. */
    private static final int ROW_WIDTH = 310;

    /**
     * May be null; it is passed unchanged to method_1507 when the screen closes.
     */
    @Nullable private final class_437 parent;
    /**
     * Read once when the screen is constructed; every getter and setter lambda below reads and
     * writes this one instance.
     */
    private final DiceConfig config = DiceConfig.get();

    /**
     * Starts empty, which makes matches accept every option. It outlives method_25426, so a later
     * call can put the same text back into the search box and build the list with the same filter.
     */
    private String filter = "";
    /**
     * Replaced by a new object on every filter change. Section.flush writes into whatever list is
     * current, so this must be assigned before buildOptions runs.
     */
    private OptionList list;
    private class_342 search;

    public FallbackConfigScreen(@Nullable class_437 parent) {
        super(class_2561.method_43471("roleplayersdice.config.title"));
        this.parent = parent;
        // PreviewLoop.tick keeps throwing demo dice only while ConfigScreenMarker.isOurs accepts
        // the client's current screen, so marking here ties the preview to this screen.
        ConfigScreenMarker.mark(this);
    }

    /** No background, so the world and the preview dice stay visible behind the options. */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    protected void method_25426() {
        // The 200-wide box is centred by starting 100 left of the middle; on an 854-wide screen it
        // spans x 327 to 527.
        search = new class_342(this.field_22793, this.field_22789 / 2 - 100, 20, 200, 18,
                class_2561.method_43471("roleplayersdice.config.search"));
        search.method_47404(class_2561.method_43471("roleplayersdice.config.search")
                .method_27661().method_27692(class_124.field_1063));
        // The text is set before the responder is attached, so restoring an earlier filter does
        // not trigger a rebuild.
        search.method_1852(filter);
        // Comparing with filter skips a rebuild when the reported text has not changed.
        search.method_1863(value -> {
            if (!value.equals(filter)) {
                filter = value;
                rebuildList();
            }
        });
        method_37063(search);

        // The parameters are width, height, top and itemHeight: the list starts at y 44 and ends
        // 96 above the bottom. On a 480-tall screen that gives 384 pixels of rows, each 25 tall.
        list = new OptionList(this.field_22787, this.field_22789, this.field_22790 - 96, 44, 25);
        buildOptions();
        method_37063(list);

        // The two 150-wide buttons sit either side of centre with an 8-pixel gap: on an 854-wide
        // screen they span 273–423 and 431–581, both at height − 54.
        class_4185 throwNow = class_4185.method_46430(class_2561.method_43471("roleplayersdice.config.demo"),
                button -> PreviewLoop.throwNow())
                .method_46434(this.field_22789 / 2 - 154, this.field_22790 - 54, 150, 20).method_46431();
        throwNow.method_47400(class_7919.method_47407(class_2561.method_43471("roleplayersdice.config.demo.tooltip")));
        method_37063(throwNow);

        class_4185 reset = class_4185.method_46430(class_2561.method_43471("roleplayersdice.config.reset"),
                button -> {
                    // Only the config changes here. Every row read its value when it was built, so
                    // the rows keep showing old values until they are rebuilt by the following
                    // call.
                    config.resetToDefaults();
                    method_41843();
                }).method_46434(this.field_22789 / 2 + 4, this.field_22790 - 54, 150, 20).method_46431();
        reset.method_47400(class_7919.method_47407(class_2561.method_43471("roleplayersdice.config.reset.tooltip")));
        method_37063(reset);

        // The done button takes the same close path as method_25419, so the config is saved and
        // the parent is shown again.
        method_37063(class_4185.method_46430(class_5244.field_24334, button -> method_25419())
                .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    /**
     * Repeats the list geometry used in method_25426; the two constructions must stay in step, or
     * filtering would move or resize the list.
     */
    private void rebuildList() {
        method_37066(list);
        list = new OptionList(this.field_22787, this.field_22789, this.field_22790 - 96, 44, 25);
        buildOptions();
        method_37063(list);
        // Passes the search box back to method_25395 after the list swap, since the old list
        // object has just been removed.
        method_25395(search);
    }

    /** Lays out the grouped rows, skipping anything the filter hides. */
    private void buildOptions() {
        // Sections appear in the order they are flushed. A section that is never flushed shows
        // none of its rows, because add only collects widgets.
        var general = section("general");
        general.add(toggle("enabled", () -> config.enabled, v -> config.enabled = v));
        general.add(toggle("auto_roll", () -> config.autoRoll, v -> config.autoRoll = v));
        // Stored and shown in milliseconds, from 0 to 5000.
        general.add(millisSlider("auto_roll_delay", config.autoRollDelayMs, 0, 5000,
                v -> config.autoRollDelayMs = v));
        // Stored in milliseconds but shown in seconds, so the range 1000–60000 reads as 1.0 to
        // 60.0.
        general.add(secondsSlider("click_timeout", config.clickTimeoutMs, 1000, 60000,
                v -> config.clickTimeoutMs = v));
        general.add(toggle("skip_on_click", () -> config.skipOnClick, v -> config.skipOnClick = v));
        general.add(toggle("dismiss_on_escape", () -> config.dismissOnEscape, v -> config.dismissOnEscape = v));
        general.add(toggle("dismiss_on_damage", () -> config.dismissOnDamage, v -> config.dismissOnDamage = v));
        general.add(toggle("block_clicks", () -> config.blockClicks, v -> config.blockClicks = v));
        general.add(toggle("hide_original", () -> config.hideOriginalMessage, v -> config.hideOriginalMessage = v));
        general.add(toggle("animate_others", () -> config.animateOthers, v -> config.animateOthers = v));
        general.add(intSlider("max_queued", config.maxQueued, 1, 20, v -> config.maxQueued = v));
        general.flush();

        var detection = section("detection");
        // The stored list is shown joined with ", ". Every edit re-splits the whole text and
        // replaces commandNames with the result.
        detection.add(textField("commands", String.join(", ", config.commandNames),
                v -> config.commandNames = splitList(v)));
        // The text is stored as typed on every change; nothing here checks it.
        detection.add(textField("pattern", config.resultPattern, v -> config.resultPattern = v));
        detection.add(secondsSlider("match_window", config.matchWindowMs, 500, 30000,
                v -> config.matchWindowMs = v));
        detection.add(toggle("require_max_match", () -> config.requireMaxMatch, v -> config.requireMaxMatch = v));
        detection.flush();

        var reading = section("reading");
        reading.add(percentSlider("success_from", config.successFromPercent, 0, 100,
                v -> config.successFromPercent = v));
        // This lower bound starts at 1, while success_from may go down to 0.
        reading.add(percentSlider("critical_success_from", config.criticalSuccessFromPercent, 1, 100,
                v -> config.criticalSuccessFromPercent = v));
        reading.add(intSlider("critical_failure_up_to", config.criticalFailureUpTo, 0, 20,
                v -> config.criticalFailureUpTo = v));
        reading.flush();

        var die = section("die");
        // Each click moves to the next DiceShape ordinal and wraps the last one back to index 0;
        // the label is re-read after the change.
        die.add(cycle("shape", () -> class_2561.method_43471(config.shape.translationKey()), () -> {
            DiceShape[] values = DiceShape.values();
            config.shape = values[(config.shape.ordinal() + 1) % values.length];
        }));
        die.add(percentSlider("size", config.diceSizePercent, 40, 300, v -> config.diceSizePercent = v));
        // Signed pixel offsets; the horizontal range (±600) is wider than the vertical one (±400).
        die.add(pixelSlider("offset_x", config.offsetX, -600, 600, v -> config.offsetX = v));
        die.add(pixelSlider("offset_y", config.offsetY, -400, 400, v -> config.offsetY = v));
        die.add(percentSlider("number_scale", config.numberScalePercent, 50, 250,
                v -> config.numberScalePercent = v));
        die.add(toggle("face_numbers", () -> config.showFaceNumbers, v -> config.showFaceNumbers = v));
        die.add(toggle("pips_on_d6", () -> config.pipsOnD6, v -> config.pipsOnD6 = v));
        die.add(toggle("edges", () -> config.showEdges, v -> config.showEdges = v));
        die.add(toggle("glow", () -> config.showGlow, v -> config.showGlow = v));
        die.add(toggle("color_by_outcome", () -> config.colorDiceByOutcome, v -> config.colorDiceByOutcome = v));
        die.add(toggle("fidget", () -> config.fidget, v -> config.fidget = v));
        die.add(toggle("drag_to_throw", () -> config.dragToThrow, v -> config.dragToThrow = v));
        die.add(percentSlider("drag_sensitivity", config.dragSensitivityPercent, 25, 300,
                v -> config.dragSensitivityPercent = v));
        die.add(toggle("color_own_by_player", () -> config.colorOwnByPlayer, v -> config.colorOwnByPlayer = v));
        die.add(toggle("color_others_by_player", () -> config.colorOthersByPlayer,
                v -> config.colorOthersByPlayer = v));
        die.add(toggle("compact_others", () -> config.compactOthers, v -> config.compactOthers = v));
        die.add(percentSlider("compact_size", config.compactSizePercent, 25, 100,
                v -> config.compactSizePercent = v));
        die.flush();

        var timing = section("timing");
        timing.add(millisSlider("fade_in", config.fadeInMs, 0, 3000, v -> config.fadeInMs = v));
        timing.add(millisSlider("spin", config.spinMs, 300, 10000, v -> config.spinMs = v));
        timing.add(millisSlider("hold", config.holdMs, 200, 15000, v -> config.holdMs = v));
        timing.add(millisSlider("fade_out", config.fadeOutMs, 0, 3000, v -> config.fadeOutMs = v));
        timing.flush();

        var presentation = section("presentation");
        presentation.add(percentSlider("background_dim", config.backgroundDim, 0, 100,
                v -> config.backgroundDim = v));
        presentation.add(toggle("flash", () -> config.showFlash, v -> config.showFlash = v));
        presentation.add(toggle("outcome_text", () -> config.showOutcomeText, v -> config.showOutcomeText = v));
        presentation.add(toggle("roll_text", () -> config.showRollText, v -> config.showRollText = v));
        presentation.add(toggle("flavor_text", () -> config.showFlavor, v -> config.showFlavor = v));
        presentation.add(toggle("roller_text", () -> config.showRoller, v -> config.showRoller = v));
        presentation.add(percentSlider("text_width", config.textWidthPercent, 20, 100,
                v -> config.textWidthPercent = v));
        presentation.add(intSlider("text_rows", config.textMaxRows, 1, 8, v -> config.textMaxRows = v));
        presentation.add(toggle("hint", () -> config.showHint, v -> config.showHint = v));
        presentation.flush();

        var colors = section("colors");
        // Hex fields store the raw text on each change, unlike colorField, which passes the text
        // through DiceConfig.parseColor.
        colors.add(hexField("own_dice_color", () -> config.ownDiceColor, v -> config.ownDiceColor = v));
        colors.add(hexField("others_dice_color", () -> config.othersDiceColor, v -> config.othersDiceColor = v));
        colors.add(toggle("custom_colors", () -> config.customColors, v -> config.customColors = v));
        // Outcome colours are read and written through colorOf and setColorOf rather than through
        // a field lambda.
        colors.add(colorField("color_critical_failure", RollOutcome.CRITICAL_FAILURE));
        colors.add(colorField("color_failure", RollOutcome.FAILURE));
        colors.add(colorField("color_success", RollOutcome.SUCCESS));
        colors.add(colorField("color_critical_success", RollOutcome.CRITICAL_SUCCESS));
        colors.flush();

        var sound = section("sound");
        sound.add(toggle("sounds", () -> config.sounds, v -> config.sounds = v));
        sound.add(percentSlider("sound_volume", config.soundVolumePercent, 0, 200,
                v -> config.soundVolumePercent = v));
        sound.flush();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the inherited content first, so the title and note are painted on top of it.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The title is centred at y 8, above the search box at y 20.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFFFF);
        // The note sits at height − 66, just above the footer buttons at height − 54, and appears
        // only when isClothPresent returns false.
        if (!ConfigScreenFactory.isClothPresent()) {
            graphics.method_27534(this.field_22793, class_2561.method_43471("roleplayersdice.config.no_cloth"),
                    this.field_22789 / 2, this.field_22790 - 66, 0xFF9A9A9A);
        }
    }

    @Override
    public void method_25419() {
        // Saves before the screen switches, so the values written by the widgets are stored on
        // every close that comes through here.
        DiceConfig.save();
        class_310.method_1551().method_1507(parent);
    }

    // --- categories ---------------------------------------------------------------------------

    /** A category's rows are collected as widgets and flushed only when the filter lets any through. */
    private final class Section {
        /**
         * Becomes the suffix of the header's translation key in flush.
         */
        private final String name;
        /**
         * Widgets that passed the filter, kept in the order they were added.
         */
        private final List<class_339> kept = new ArrayList<>();

        private Section(String name) {
            this.name = name;
        }

        /**
         * The widget is always built before the filter is checked; rejected widgets are simply
         * dropped.
         */
        void add(Option option) {
            if (matches(option.key())) {
                kept.add(option.widget());
            }
        }

        /**
         * Must run after the last add. An empty section adds nothing, not even its header, so a
         * search that misses a whole category hides the category too.
         */
        void flush() {
            if (kept.isEmpty()) {
                return;
            }
            list.addHeader(class_2561.method_43471("roleplayersdice.category." + name));
            for (class_339 widget : kept) {
                list.addWidget(widget);
            }
        }
    }

    /**
     * Each call makes a fresh Section with nothing kept.
     */
    private Section section(String name) {
        return new Section(name);
    }

    /** A row plus the key it was built from, so the same `matches` check can gate it. */
    private record Option(String key, class_339 widget) {
    }

    /** Whether the option matches the current search — by label, by description, or by key. */
    private boolean matches(String key) {
        // An empty or all-whitespace filter lets every option through.
        if (filter.isBlank()) {
            return true;
        }
        // The needle is lower-cased and trimmed, so " Glow" becomes "glow". It is then compared
        // with the lower-cased label and tooltip, and with the key as given.
        String needle = filter.toLowerCase(Locale.ROOT).trim();
        String label = class_2561.method_43471("roleplayersdice.option." + key).getString()
                .toLowerCase(Locale.ROOT);
        String tooltip = class_2561.method_43471("roleplayersdice.option." + key + ".tooltip").getString()
                .toLowerCase(Locale.ROOT);
        // A hit in any one of the three is enough. For example "glow" matches through the key
        // "glow" even if the translated label does not contain that word.
        return label.contains(needle) || tooltip.contains(needle) || key.contains(needle);
    }

    /** Splits a comma-separated text field into a tidy list (drops empties and stray commas). */
    private static List<String> splitList(String value) {
        // For example "roll, , r," splits into "roll", " ", " r" (Java drops the trailing empty
        // piece), and trimming then removes the blank, leaving [roll, r]; an empty string yields
        // an empty list.
        List<String> parts = new ArrayList<>();
        for (String piece : value.split(",")) {
            String trimmed = piece.trim();
            if (!trimmed.isEmpty()) {
                parts.add(trimmed);
            }
        }
        return parts;
    }

    // --- widgets ------------------------------------------------------------------------------

    private Option toggle(String key, Supplier<Boolean> getter,
                          Consumer<Boolean> setter) {
        // A toggle is a cycle with two texts. A click reads the getter and writes back its
        // negation, so a toggle holds no state of its own.
        return cycle(key, () -> getter.get() ? class_5244.field_24332 : class_5244.field_24333,
                () -> setter.accept(!getter.get()));
    }

    private Option cycle(String key, Supplier<class_2561> value, Runnable onClick) {
        // The click runs onClick first and then rebuilds the label from value, so the button shows
        // the new value straight away.
        class_4185 button = class_4185.method_46430(label(key, value.get()), widget -> {
            onClick.run();
            widget.method_25355(label(key, value.get()));
        }).method_46434(0, 0, ROW_WIDTH, 20).method_46431();
        button.method_47400(class_7919.method_47407(class_2561.method_43471("roleplayersdice.option." + key + ".tooltip")));
        return new Option(key, button);
    }

    private Option textField(String key, String current, Consumer<String> setter) {
        class_342 field = new class_342(this.field_22793, 0, 0, ROW_WIDTH, 20,
                class_2561.method_43471("roleplayersdice.option." + key));
        field.method_1880(512);
        field.method_1852(current);
        // The setter receives every change, including partial text typed on the way to the final
        // value.
        field.method_1863(setter);
        field.method_47400(class_7919.method_47407(class_2561.method_43471("roleplayersdice.option." + key + ".tooltip")));
        return new Option(key, field);
    }

    private Option hexField(String key, Supplier<String> getter,
                            Consumer<String> setter) {
        class_342 field = new class_342(this.field_22793, 0, 0, ROW_WIDTH, 20,
                class_2561.method_43471("roleplayersdice.option." + key));
        field.method_1880(9);
        // The getter is read once here; later changes from elsewhere do not update the field.
        field.method_1852(getter.get());
        field.method_1863(setter);
        field.method_47400(class_7919.method_47407(class_2561.method_43471("roleplayersdice.option." + key + ".tooltip")));
        return new Option(key, field);
    }

    private Option colorField(String key, RollOutcome outcome) {
        class_342 field = new class_342(this.field_22793, 0, 0, ROW_WIDTH, 20,
                class_2561.method_43471("roleplayersdice.option." + key));
        field.method_1880(9);
        // The field starts with the current colour written out by DiceConfig.hex.
        field.method_1852(DiceConfig.hex(config.colorOf(outcome)));
        // Each edit passes the text and the outcome's default colour to DiceConfig.parseColor and
        // stores the result through setColorOf.
        field.method_1863(value -> config.setColorOf(outcome,
                DiceConfig.parseColor(value, outcome.defaultColor())));
        field.method_47400(class_7919.method_47407(class_2561.method_43471("roleplayersdice.option." + key + ".tooltip")));
        return new Option(key, field);
    }

    private Option intSlider(String key, int current, int min, int max,
                             Consumer<Integer> setter) {
        return new Option(key, new OptionSlider(key, current, min, max, setter,
                value -> class_2561.method_43470(String.valueOf(value))));
    }

    private Option percentSlider(String key, int current, int min, int max,
                                 Consumer<Integer> setter) {
        return new Option(key, new OptionSlider(key, current, min, max, setter,
                value -> class_2561.method_43469("roleplayersdice.unit.percent", value)));
    }

    private Option pixelSlider(String key, int current, int min, int max,
                               Consumer<Integer> setter) {
        return new Option(key, new OptionSlider(key, current, min, max, setter,
                value -> class_2561.method_43469("roleplayersdice.unit.pixels", value)));
    }

    private Option millisSlider(String key, int current, int min, int max,
                                Consumer<Integer> setter) {
        return new Option(key, new OptionSlider(key, current, min, max, setter,
                value -> class_2561.method_43469("roleplayersdice.unit.millis", value)));
    }

    private Option secondsSlider(String key, int current, int min, int max,
                                 Consumer<Integer> setter) {
        // Divides by 1000 and shows one decimal, so 1500 becomes "1.5". String.format uses the
        // default locale, so the decimal separator follows it.
        return new Option(key, new OptionSlider(key, current, min, max, setter,
                value -> class_2561.method_43469("roleplayersdice.unit.seconds",
                        String.format("%.1f", value / 1000.0f))));
    }

    /**
     * Produces "<translated option name>: <value>", the label shared by cycle buttons and sliders.
     */
    private static class_2561 label(String key, class_2561 value) {
        return class_2561.method_43471("roleplayersdice.option." + key).method_27661()
                .method_27693(": ").method_10852(value);
    }

    // --- the list -----------------------------------------------------------------------------

    /**
     * A labelled slider: the slider's 0–1 fraction is mapped onto {@link #min}/{@link #max} to get
     * the shown and stored number.
     */
    private static class OptionSlider extends class_357 {
        private final String key;
        private final int min;
        private final int max;
        private final Consumer<Integer> setter;
        private final Function<Integer, class_2561> display;

        OptionSlider(String key, int current, int min, int max,
                     Consumer<Integer> setter,
                     Function<Integer, class_2561> display) {
            // The starting fraction is (current − min) / (max − min), passed with bounds 0.0 and
            // 1.0. For example 2500 in 0–5000 starts at 0.5. Callers must pass max greater than
            // min.
            super(0, 0, ROW_WIDTH, 20, class_2561.method_43473(),
                    class_3532.method_15350((current - (double) min) / (max - min), 0.0, 1.0));
            this.key = key;
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.display = display;
            method_47400(class_7919.method_47407(class_2561.method_43471("roleplayersdice.option." + key + ".tooltip")));
            // The fields are assigned above this call because the overridden method_25346 reads
            // key and display to build the label.
            method_25346();
        }

        private int currentValue() {
            // Maps the fraction back to the range and rounds it. For example, fraction 0.25 on
            // −600..600 gives −600 + 1200 × 0.25 = −300.
            return (int) Math.round(min + (max - min) * field_22753);
        }

        @Override
        protected void method_25346() {
            // The label uses the same rounded value as the setter, so the shown number always
            // equals the stored one.
            method_25355(label(key, display.apply(currentValue())));
        }

        @Override
        protected void method_25344() {
            // The config receives whole numbers only; for example, a fraction giving 2499.6 stores
            // 2500.
            setter.accept(currentValue());
        }
    }

    /** A scrolling list whose rows are either a header or an option row. */
    private static class OptionList extends class_4265<OptionList.Entry> {
        /**
         * The parameters are passed straight to the superclass constructor, in the same order.
         */
        OptionList(class_310 minecraft, int width, int height, int top, int itemHeight) {
            super(minecraft, width, height, top, itemHeight);
        }

        void addWidget(class_339 widget) {
            // Each option becomes its own row, added after any rows already in the list.
            method_25321(new WidgetEntry(widget));
        }

        void addHeader(class_2561 text) {
            method_25321(new HeaderEntry(text));
        }

        @Override
        public int method_25322() {
            // Returns ROW_WIDTH, the width every option widget is created with.
            return ROW_WIDTH;
        }

        @Override
        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        /** A row of the option list: either a category header or one widget. */
        abstract static class Entry extends class_4265.class_4266<Entry> {
        }

        /** One option: a widget given the row's actual geometry each frame. */
        static class WidgetEntry extends Entry {
            private final class_339 widget;

            WidgetEntry(class_339 widget) {
                this.widget = widget;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight,
                                     int mouseX, int mouseY, boolean hovered, float partialTick) {
                // A widget's position and width are overwritten before every draw. A widget built
                // at 0,0 therefore follows its row as the list scrolls, and its width matches
                // entryWidth.
                widget.method_46421(x);
                widget.method_46419(y);
                widget.method_25358(entryWidth);
                widget.method_25394(graphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends class_364> method_25396() {
                // Each WidgetEntry returns its single widget from both list methods, so the row
                // has exactly one child element.
                return List.of(widget);
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return List.of(widget);
            }
        }

        /** A category header: centred gold text. */
        static class HeaderEntry extends Entry {
            private final class_2561 text;

            HeaderEntry(class_2561 text) {
                this.text = text;
            }

            @Override
            public void method_25343(class_332 graphics, int index, int y, int x, int entryWidth, int entryHeight,
                                     int mouseX, int mouseY, boolean hovered, float partialTick) {
                var client = class_310.method_1551();
                // The text is centred on the row's middle, 8 pixels below its top, using the
                // client's font.
                graphics.method_27534(client.field_1772, text, x + entryWidth / 2, y + 8, 0xFFE0C070);
            }

            @Override
            public List<? extends class_364> method_25396() {
                // Headers hold no child elements, which leaves them with nothing to interact with.
                return List.of();
            }

            @Override
            public List<? extends class_6379> method_37025() {
                return List.of();
            }
        }
    }
}
