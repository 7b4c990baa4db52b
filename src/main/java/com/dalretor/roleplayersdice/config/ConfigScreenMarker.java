package com.dalretor.roleplayersdice.config;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps track of which screens are our configuration screen.
 *
 * Screens are held weakly, so closed ones can still be collected.
 */
public final class ConfigScreenMarker {
    /**
     * Identity is what matters here; the weak map drops a screen once nothing else refers to it.
     */
    private static final Set<class_437> OURS = Collections.newSetFromMap(new WeakHashMap<>());

    private ConfigScreenMarker() {
    }

    /**
     * Returns the same screen so the call can wrap a constructor inline.
     */
    public static class_437 mark(class_437 screen) {
        OURS.add(screen);
        return screen;
    }

    /**
     * Null is accepted and is never ours.
     */
    public static boolean isOurs(@Nullable class_437 screen) {
        return screen != null && OURS.contains(screen);
    }
}
