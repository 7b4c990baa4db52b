package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.gui.ModsScreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1297;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_634;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's main: starts the game (the loader has read every fabric.mod.json on the
 * class path; the game loads the languages and runs the mods' {@code client} entrypoints), then
 * plays one command a line from a file or standard input as a player would, printing what the
 * player would see and hear. Time is real: {@code wait} runs 20 ticks and about 60 frames a
 * second. Arguments: {@code [--gameDir <dir>] [commands file]}.
 */
public final class Main {
    private static final long TICK_NANOS = 50_000_000L;
    private static final long FRAME_NANOS = 16_000_000L;
    /** {@code {Name}} in a line: that listed player's name, with a hover showing them. */
    private static final Pattern NAME = Pattern.compile("\\{([^}]+)}");

    private static long nextTick;
    private static long nextFrame;

    private Main() {
    }

    /**
     * The game's own main reads many options and runs its own loop; here only --gameDir is read,
     * and the commands drive the game.
     */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        List<String> rest = new ArrayList<>(List.of(args));
        int at = rest.indexOf("--gameDir");
        if (at >= 0) {
            System.setProperty("fabric.gameDir", rest.get(at + 1));
            rest.subList(at, at + 2).clear();
        }
        start();
        try (BufferedReader in = rest.isEmpty() ? new BufferedReader(new InputStreamReader(System.in))
                : Files.newBufferedReader(Path.of(rest.get(0)))) {
            for (String line = in.readLine(); line != null && run(line); line = in.readLine()) {
                // Each line is played by run.
            }
        }
    }

    /** Loads the game's and every mod's language, then runs the mods' client entrypoints. */
    public static void start() {
        class_2477.load("minecraft");
        for (String id : FabricLoaderImpl.INSTANCE.modIds()) {
            class_2477.load(id);
        }
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client",
                ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }

    /** Plays one command line; false once the game should quit. */
    public static boolean run(String line) throws IOException {
        class_310 client = class_310.method_1551();
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return true;
        }
        String[] words = trimmed.split("\\s+");
        String rest = trimmed.substring(words[0].length()).trim();
        class_634 handler = client.method_1562();
        if ((trimmed.startsWith("/") || words[0].equals("game") || words[0].equals("chat")) && handler == null) {
            System.out.println("[game] not in a world: " + trimmed);
            return true;
        }
        class_437 screen = client.field_1755;
        switch (trimmed.startsWith("/") ? "/" : words[0]) {
            case "/" -> handler.sendChatCommand(trimmed.substring(1));
            case "join" -> {
                client.joinWorld(words[1], Arrays.copyOfRange(words, 2, words.length));
                // The world is there once its first frame is drawn.
                client.render();
            }
            case "game" -> handler.onGameMessage(text(handler, rest));
            case "chat" -> {
                class_640 sender = profile(handler, words[1]);
                if (sender == null) {
                    System.out.println("[game] no player " + words[1]);
                } else {
                    handler.onChatMessage(sender.method_2966(), name(sender.method_2966()),
                            text(handler, rest.substring(words[1].length()).trim()));
                }
            }
            case "wait" -> advance(Long.parseLong(words[1]));
            case "press" -> button(client, GLFW.GLFW_PRESS);
            case "release" -> button(client, GLFW.GLFW_RELEASE);
            case "click" -> {
                button(client, GLFW.GLFW_PRESS);
                button(client, GLFW.GLFW_RELEASE);
            }
            case "move" -> client.field_1729.onCursorMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "clickat" -> {
                client.field_1729.moveTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                button(client, GLFW.GLFW_PRESS);
                button(client, GLFW.GLFW_RELEASE);
            }
            case "scroll" -> {
                if (screen != null) {
                    screen.method_25401(client.field_1729.x(), client.field_1729.y(), 0, Double.parseDouble(words[1]));
                }
            }
            case "type" -> {
                for (char c : rest.toCharArray()) {
                    if (client.field_1755 != null) {
                        client.field_1755.method_25400(c, 0);
                    }
                }
            }
            case "key" -> key(client, words[1]);
            case "damage" -> {
                if (client.field_1724 != null) {
                    client.field_1724.damage(Float.parseFloat(words[1]));
                }
            }
            case "disconnect" -> client.disconnect();
            case "modmenu" -> ModsScreen.open(client);
            case "shot" -> ImageIO.write(client.frame(), "png", new File(words[1]));
            case "quit" -> {
                return false;
            }
            default -> System.out.println("[game] unknown command: " + trimmed);
        }
        return true;
    }

    /** Runs the client in real time: ticks every 50 ms, frames every 16 ms. */
    private static void advance(long millis) {
        class_310 client = class_310.method_1551();
        long now = System.nanoTime();
        long end = now + millis * 1_000_000L;
        nextTick = Math.max(nextTick, now);
        nextFrame = Math.max(nextFrame, now);
        while ((now = System.nanoTime()) < end) {
            if (now >= nextTick) {
                client.tick();
                nextTick += TICK_NANOS;
            } else if (now >= nextFrame) {
                client.render();
                nextFrame = now + FRAME_NANOS;
            } else {
                LockSupport.parkNanos(Math.min(end, Math.min(nextTick, nextFrame)) - now);
            }
        }
    }

    private static void button(class_310 client, int action) {
        client.field_1729.onMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT, action, 0);
    }

    /** Escape and backspace go to the screen (Escape opens the game menu without one); any other
     * word is a key binding's translation key, pressed when no screen is open. */
    private static void key(class_310 client, String key) {
        class_437 screen = client.field_1755;
        switch (key) {
            case "escape" -> {
                if (screen != null) {
                    screen.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
                } else {
                    client.openGameMenu(false);
                }
            }
            case "backspace" -> {
                if (screen != null) {
                    screen.method_25404(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
                }
            }
            default -> {
                class_304 binding = class_304.byTranslationKey(key);
                if (binding == null) {
                    System.out.println("[game] no key binding " + key);
                } else if (screen == null) {
                    binding.setPressed(true);
                    binding.setPressed(false);
                }
            }
        }
    }

    /** A line's text, each {@code {Name}} of a listed player carrying a hover that shows them. */
    private static class_2561 text(class_634 handler, String line) {
        class_5250 text = class_2561.method_43473();
        Matcher matcher = NAME.matcher(line);
        int from = 0;
        while (matcher.find()) {
            text.method_27693(line.substring(from, matcher.start()));
            class_640 listed = profile(handler, matcher.group(1));
            text.method_10852(listed != null ? name(listed.method_2966()) : class_2561.method_43470(matcher.group(1)));
            from = matcher.end();
        }
        return text.method_27693(line.substring(from));
    }

    private static class_2561 name(GameProfile profile) {
        return class_2561.method_43470(profile.getName())
                .method_10862(class_2583.field_24360.withHoverEvent(class_2568.showEntity(profile.getId())));
    }

    @Nullable
    private static class_640 profile(class_634 handler, String name) {
        return handler.method_2871(class_1297.offlineUuid(name));
    }
}
