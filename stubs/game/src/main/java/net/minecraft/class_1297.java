package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for Minecraft's Entity: a named entity with a uuid, a look direction and sounds.
 */
public class class_1297 {
    private final UUID uuid;
    private final String name;
    private float yaw;
    private float pitch;

    public class_1297(String name) {
        this.name = name;
        this.uuid = offlineUuid(name);
    }

    /** The uuid an offline server gives a player of this name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Turns the look by mouse motion. */
    public void changeLookDirection(double cursorDeltaX, double cursorDeltaY) {
        yaw += (float) cursorDeltaX * 0.15f;
        pitch = Math.max(-90f, Math.min(90f, pitch + (float) cursorDeltaY * 0.15f));
        System.out.printf(Locale.ROOT, "[look] yaw %.1f pitch %.1f%n", yaw, pitch);
    }

    public UUID method_5667() {
        return uuid;
    }

    /** The name. */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** The display name: the name, with a hover that shows this entity. */
    public class_2561 method_5476() {
        return class_2561.method_43470(name)
                .method_10862(class_2583.field_24360.withHoverEvent(class_2568.showEntity(uuid)));
    }

    /** Plays a sound at the entity. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Only prints; the real method plays the sound at the entity unless it is silent.
        System.out.printf(Locale.ROOT, "[sound] %s %.2f %.2f%n", sound.id(), volume, pitch);
    }
}
