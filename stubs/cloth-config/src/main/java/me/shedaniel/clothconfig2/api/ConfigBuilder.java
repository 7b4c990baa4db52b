package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Cloth Config's screen builder: a title, a parent, categories of entries and what to
 * run once every entry has saved. The stand-in lays every category out on one page, opened, so the
 * globalized settings are taken as they are.
 */
public class ConfigBuilder {
    @Nullable private class_437 parent;
    private class_2561 title = class_2561.method_43470("Config");
    private Runnable savingRunnable = () -> {
    };
    private boolean transparentBackground;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    private ConfigBuilder() {
    }

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(@Nullable class_437 parent) {
        this.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        this.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigBuilder setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
        return this;
    }

    /**
     * This stub ignores the flag. Cloth Config uses it to choose its globalized layout.
     */
    public ConfigBuilder setGlobalized(boolean globalized) {
        return this;
    }

    public ConfigBuilder setGlobalizedExpanded(boolean expanded) {
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        return categories.computeIfAbsent(name.getString(), key -> new ConfigCategory(name));
    }

    public class_437 build() {
        return new ClothConfigScreen(parent, title, categories.values(), savingRunnable, transparentBackground);
    }
}
