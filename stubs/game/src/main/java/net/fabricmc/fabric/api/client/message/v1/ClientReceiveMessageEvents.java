package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Fabric API's message events: a received line is shown only when every listener
 * allows it.
 */
public final class ClientReceiveMessageEvents {
    public static final Event<AllowGame> ALLOW_GAME = new Event<>(listeners -> (message, overlay) -> {
        for (AllowGame listener : listeners) {
            if (!listener.allowReceiveGameMessage(message, overlay)) {
                return false;
            }
        }
        return true;
    });

    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners ->
            (message, signedMessage, sender, params, receptionTimestamp) -> {
                for (AllowChat listener : listeners) {
                    if (!listener.allowReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)) {
                        return false;
                    }
                }
                return true;
            });

    private ClientReceiveMessageEvents() {
    }

    /** A system line; {@code overlay} for the action bar. */
    @FunctionalInterface
    public interface AllowGame {
        boolean allowReceiveGameMessage(class_2561 message, boolean overlay);
    }

    /** A player's chat line, as decorated for display. */
    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(class_2561 message, @Nullable Object signedMessage, @Nullable GameProfile sender,
                                        Object params, Instant receptionTimestamp);
    }
}
