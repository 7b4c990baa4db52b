package com.dalretor.roleplayersdice;

import com.dalretor.roleplayersdice.config.DiceConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.client.main.Main;

/**
 * Drives the game stand-in as its main does, with the mod loaded through its fabric.mod.json, and
 * gives back what the player saw and heard.
 */
final class Game {
    /**
     * Fetched once for every test. Tests share this client, so each one starts with fresh().
     */
    static final class_310 CLIENT = class_310.method_1551();

    static {
        // Started once, when the class loads, so the mod is loaded before any test plays a line.
        Main.start();
    }

    private Game() {
    }

    /** Plays the lines as a player would; returns what was printed meanwhile. */
    static String play(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captured as UTF-8 so that non-ASCII text compares just as it was typed.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                Main.run(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Restored in finally so a failing line cannot leave System.out captured.
            System.setOut(out);
        }
        String seen = printed.toString(StandardCharsets.UTF_8);
        // Echoed so the captured output still appears in the test log.
        out.print(seen);
        return seen;
    }

    /** Steve in a new world with Alex, no screen, default settings with short timings. */
    static DiceConfig fresh() {
        // The screen closes and ticks run before the reset, so no open settings screen can write
        // its values over the defaults.
        CLIENT.method_1507(null);
        play("wait 60", "disconnect");
        DiceConfig config = DiceConfig.get();
        config.resetToDefaults();
        // With no fades, a shown roll lasts about 300 + 200 = 500 ms.
        config.fadeInMs = 0;
        config.spinMs = 300;
        config.holdMs = 200;
        config.fadeOutMs = 0;
        play("join Steve Alex", "wait 300");
        return config;
    }

    /** The text of a translation key. */
    static String text(String key) {
        return class_2561.method_43471(key).getString();
    }

    /** Clicks the first widget on the screen that matches, at this fraction of its width. */
    static String click(Predicate<class_339> which, double along) {
        play("wait 40");
        class_339 widget = widgets(CLIENT.field_1755).stream().filter(which).findFirst().orElseThrow();
        // The click lands at the vertical middle. A fraction of 0 is the left edge and 1 is the
        // right.
        return play("clickat " + (widget.getX() + widget.getWidth() * along) + " "
                + (widget.getY() + widget.getHeight() / 2));
    }

    static Predicate<class_339> labelled(String start) {
        // Matches by prefix, so a label followed by its value still matches.
        return widget -> widget.getMessage().getString().startsWith(start);
    }

    /** Every widget under an element, depth first. */
    static List<class_339> widgets(class_364 element) {
        List<class_339> found = new ArrayList<>();
        if (element instanceof class_339 widget) {
            found.add(widget);
        }
        // A container is listed before its children, so outer widgets come first.
        if (element instanceof class_4069 parent) {
            for (class_364 child : parent.method_25396()) {
                found.addAll(widgets(child));
            }
        }
        return found;
    }
}
