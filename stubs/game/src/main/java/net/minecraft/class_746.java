package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerEntity: the local player, an entity with health.
 */
public class class_746 extends class_1297 {
    private float health = 20f;

    public class_746(String name) {
        super(name);
    }

    public float method_6032() {
        return health;
    }

    public void damage(float amount) {
        health = Math.max(0f, health - amount);
    }
}
