package com.dalretor.roleplayersdice;

import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.gui.ConfigScreenFactory;
import com.dalretor.roleplayersdice.gui.LivePreview;
import com.dalretor.roleplayersdice.gui.PreviewLoop;
import com.dalretor.roleplayersdice.render.DiceOverlay;
import com.dalretor.roleplayersdice.roll.ChatInterceptor;
import com.dalretor.roleplayersdice.roll.DamageWatch;
import com.dalretor.roleplayersdice.roll.PendingCommands;
import com.dalretor.roleplayersdice.roll.RollDirector;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Entry point. All the heavy lifting lives in {@code roll.*} and {@code gui.*}.
 *
 * Everything is rendered locally on the client.
 */
public class RoleplayersDiceClient implements ClientModInitializer {

    /**
     * Assigned once in onInitializeClient, before any tick handler can read it.
     */
    private static class_304 settingsKey;

    @Override
    public void onInitializeClient() {
        // Loads first so the handlers registered below never see a missing configuration.
        DiceConfig.load();

        ChatInterceptor.register();
        settingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.roleplayersdice.settings",
                class_3675.class_307.field_1668,
                -1,
                "key.categories.roleplayersdice"
        ));

        // TICK ———————————————————————————————————————————————————————————————
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs before the input checks so a click this tick acts on the state that advance
            // just produced.
            RollDirector.advance(RollDirector.now());

            DamageWatch.tick(client);
            LivePreview.tick(client);
            PreviewLoop.tick(client);

            // While dice are shown and no screen is open, the attack key
            // drives the roll
            if (RollDirector.isShowing() && client.field_1755 == null) {
                // Click – take the roll. Checked after advance()
                if (client.field_1690.field_1886.method_1436()) {
                    // method_1436 consumes one queued press, so each tick takes at most one click
                    // for the roll.
                    RollDirector.clickFromKeyBinding();
                }
                // Without a mouse hook, release the pointer once the attack key is no longer held
                if (!RollDirector.mouseHooked() && !client.field_1690.field_1886.method_1434()) {
                    // With no mouse hook, only the held state of the attack key can tell that the
                    // pointer was let go.
                    RollDirector.pointer(false);
                }
            }

            // Keybinding that opens the settings screen
            while (settingsKey.method_1436()) {
                // Looping drains every queued press; the current screen is passed in so closing
                // settings can return to it.
                client.method_1507(ConfigScreenFactory.create(client.field_1755));
            }
        });

        // HUD ——————————————————————————————————————————————————————————————————
        HudRenderCallback.EVENT.register((context, tickCounter) -> DiceOverlay.render(context));

        // DISCONNECT —————————————————————————————————————————————————————————————
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Commands and damage state belong to the server just left and must not carry over to
            // the next one.
            PendingCommands.clear();
            DamageWatch.reset();
            // Drop any queue left from the previous server
            RollDirector.flush();
        });

        // COMMANDS ———————————————————————————————————————————————————————————————
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> {
            // Both literals get the same tree, so the short and the full name behave identically.
            dispatcher.register(commands("rpdice"));
            dispatcher.register(commands("roleplayersdice"));
        });
    }

    /**
     * Builds the command tree: the bare name and "settings" open the screen, "demo" plays a demo
     * roll, "on"/"off" toggle the mod.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> commands(String name) {
        return ClientCommandManager.literal(name)
                .executes(ctx -> openSettings(ctx.getSource()))
                .then(ClientCommandManager.literal("settings")
                        .executes(ctx -> openSettings(ctx.getSource())))
                .then(ClientCommandManager.literal("demo")
                        .executes(ctx -> {
                            RollDirector.demo();
                            return 1;
                        }))
                .then(ClientCommandManager.literal("on")
                        .executes(ctx -> setEnabled(ctx.getSource(), true)))
                .then(ClientCommandManager.literal("off")
                        .executes(ctx -> setEnabled(ctx.getSource(), false)));
    }

    /**
     * Returns 1, the Brigadier success count, after scheduling the screen rather than opening it
     * directly.
     */
    private static int openSettings(FabricClientCommandSource source) {
        // Setting up a screen may only ever happen on the render thread
        class_310 client = source.getClient();
        // A null parent means that closing the screen leaves to no earlier screen. The task always
        // waits for the next tick, so the chat screen that sent the command closes before it opens.
        client.method_18858(() -> client.method_1507(ConfigScreenFactory.create(null)));
        return 1;
    }

    private static int setEnabled(FabricClientCommandSource source, boolean on) {
        // The change is saved at once, so it survives a restart.
        DiceConfig config = DiceConfig.get();
        config.enabled = on;
        DiceConfig.save();

        if (!on) {
            // Nothing should still be on top of the screen after turning off —
            // especially the controls that may otherwise be blocked
            RollDirector.flush();
        }

        // The feedback is a translation key, so the text follows the client language.
        source.sendFeedback(class_2561.method_43471(on
                ? "roleplayersdice.command.on"
                : "roleplayersdice.command.off"));
        return 1;
    }
}
