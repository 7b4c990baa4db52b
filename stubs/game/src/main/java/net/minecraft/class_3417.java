package net.minecraft;

/**
 * Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
 */
public final class class_3417 {
    public static final class_6880<class_3414> field_15015 = new class_6880<>(sound("ui.button.click"));
    public static final class_3414 field_21874 = sound("block.bone_block.hit");
    public static final class_3414 field_14658 = sound("block.wood.hit");
    public static final class_3414 field_26980 = sound("block.amethyst_block.chime");
    public static final class_3414 field_14709 = sound("entity.player.levelup");
    public static final class_3414 field_14833 = sound("entity.item.break");

    private class_3417() {
    }

    private static class_3414 sound(String path) {
        return new class_3414("minecraft:" + path);
    }
}
