package net.minecraft;

import java.util.UUID;

/**
 * Stand-in for Minecraft's HoverEvent; only the show-entity kind, which names a player on a chat
 * line.
 */
public interface class_2568 {
    /** A hover that shows the entity with this uuid. */
    static class_2568 showEntity(UUID uuid) {
        return new class_10611(new class_5248(uuid));
    }

    /** Shows an entity; the content carries its uuid. */
    record class_10611(class_5248 comp_3508) implements class_2568 {
    }

    /** The entity a show-entity hover shows. */
    final class class_5248 {
        public final UUID field_24352;

        /**
         * Real content also holds type, name.
         */
        public class_5248(UUID uuid) {
            this.field_24352 = uuid;
        }
    }
}
