package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's KeyBinding: whether its key is held, and the presses not yet taken.
 * The game keeps every registered binding by its translation key.
 */
public class class_304 {
    private static final Map<String, class_304> REGISTERED = new LinkedHashMap<>();

    private final String translationKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
    }

    public static class_304 register(class_304 binding) {
        REGISTERED.put(binding.translationKey, binding);
        return binding;
    }

    @Nullable
    public static class_304 byTranslationKey(String translationKey) {
        return REGISTERED.get(translationKey);
    }

    /** Takes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Whether the key is held now. */
    public boolean method_1434() {
        return pressed;
    }

    /** The key goes down (queueing a press) or comes up. */
    public void setPressed(boolean down) {
        // Queues a press too; the real setPressed only sets the held state.
        if (down) {
            timesPressed++;
        }
        pressed = down;
    }
}
