package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's client (MinecraftClient): the one instance, with its screen, options,
 * world, player, HUD, font, window, mouse and network handler. The game stand-in's main runs
 * {@link #tick()} 20 times a second and {@link #render()} about every 16 ms.
 */
public class class_310 {
    /** The frame's plain background: a grassy field in place of the world. */
    private static final int WORLD_COLOR = 0x5B7F4A;
    private static class_310 instance;

    /** The current screen, or null. */
    @Nullable public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    /** The world, present while in one. */
    @Nullable public class_638 field_1687;
    @Nullable public class_746 field_1724;
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(427, 240);
    public final class_312 field_1729 = new class_312(this);

    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final class_9779 tickCounter = new class_9779() {
    };
    @Nullable private class_634 networkHandler;
    @Nullable private BufferedImage frame;

    /** The client. */
    public static class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    /** Sets the screen, initialising it at the window's scaled size. */
    public void method_1507(@Nullable class_437 screen) {
        // The old screen gets no removed() call, and null opens no title screen, unlike the real
        // client.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    /** Runs the task on the next tick. */
    public void execute(Runnable task) {
        // Always queues; the real execute may run the task at once on the game's thread.
        tasks.add(task);
    }

    /** Queues the task for the next tick, even when called on the game's own thread. */
    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    public class_1041 method_22683() {
        return window;
    }

    /** The network handler, null outside a world. */
    @Nullable
    public class_634 method_1562() {
        return networkHandler;
    }

    /** Opens the game menu, unless a screen is open. */
    public void openGameMenu(boolean pauseOnly) {
        if (field_1755 == null) {
            method_1507(new class_433());
        }
    }

    /** Joins a world as the named player; the others are in the player list. */
    public void joinWorld(String name, String... others) {
        field_1687 = new class_638();
        field_1724 = new class_746(name);
        networkHandler = new class_634(this, new GameProfile(field_1724.method_5667(), name));
        for (String other : others) {
            networkHandler.addPlayer(new GameProfile(class_1297.offlineUuid(other), other));
        }
    }

    /** Leaves the world. */
    public void disconnect() {
        if (networkHandler == null) {
            return;
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        networkHandler = null;
        field_1724 = null;
        field_1687 = null;
    }

    /** One client tick: the queued tasks, the attack key, then the end-of-tick listeners. */
    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        if (field_1755 == null && field_1724 != null) {
            while (field_1690.field_1886.method_1436()) {
                System.out.println("[attack]");
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws a frame: the HUD while in a world, then the screen. */
    public BufferedImage render() {
        class_332 context = new class_332(window.method_4486(), window.method_4502(), WORLD_COLOR);
        if (field_1687 != null) {
            HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, (int) field_1729.x(), (int) field_1729.y(), 0f);
            context.drawTooltip(field_1772);
        }
        frame = context.image();
        return frame;
    }

    /** The last frame drawn. */
    public BufferedImage frame() {
        return frame != null ? frame : render();
    }
}
