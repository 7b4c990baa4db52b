package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Stand-in for Fabric API's client command source.
 */
public interface FabricClientCommandSource {
    class_310 getClient();

    /** A line to chat. */
    void sendFeedback(class_2561 message);

    /** An error line to chat. */
    void sendError(class_2561 message);
}
