package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's ClientPlayNetworkHandler: the player list, the commands the player
 * sends (client commands run here, the rest go to the server) and the lines the server sends.
 */
public class class_634 {
    private final class_310 client;
    private final Map<UUID, class_640> players = new LinkedHashMap<>();
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        @Override
        public class_310 getClient() {
            return client;
        }

        @Override
        public void sendFeedback(class_2561 message) {
            client.field_1705.method_1743().method_1812(message);
        }

        @Override
        public void sendError(class_2561 message) {
            sendFeedback(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
        }
    };

    /** Joins: the player is listed, and the client commands are registered. */
    public class_634(class_310 client, GameProfile self) {
        this.client = client;
        addPlayer(self);
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new class_7157() {
        });
    }

    public void addPlayer(GameProfile profile) {
        players.put(profile.getId(), new class_640(profile));
    }

    /** Sends a command: a client command runs here, anything else goes to the server. */
    public void sendChatCommand(String command) {
        try {
            commands.execute(command, source);
            return;
        } catch (CommandSyntaxException e) {
            if (e.getCursor() > 0) {
                source.sendError(class_2561.method_43470(e.getMessage()));
                return;
            }
        }
        System.out.println("[server] /" + command);
    }

    /** The player list. */
    public Collection<class_640> method_2880() {
        return players.values();
    }

    @Nullable
    public class_640 method_2871(UUID uuid) {
        return players.get(uuid);
    }

    /** A system line from the server, shown when every listener allows it. */
    public void onGameMessage(class_2561 message) {
        if (ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, false)) {
            client.field_1705.method_1743().method_1812(message);
        }
    }

    /** A player's chat line, decorated as {@code <name> text}, shown when every listener allows it. */
    public void onChatMessage(GameProfile sender, class_2561 name, class_2561 content) {
        class_2561 line = class_2561.method_43469("chat.type.text", name, content);
        if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(line, null, sender, "chat",
                Instant.now())) {
            client.field_1705.method_1743().method_1812(line);
        }
    }
}
