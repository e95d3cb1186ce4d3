/*
 * Holds the mod's seven tuning values and moves them between memory and a pretty-printed
 * drainage.json in the loader's config directory. Both load() and save() rethrow I/O failures as
 * UncheckedIOException.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("drainage.json");

    public int hopperThrottleTicks = 1;
    public int mobAiThrottleTicks = 1;
    public double mobAiPlayerDistance = 32.0;
    public int maxItemsPerLevel = 1000;
    public int maxMergedStackSize = 64;
    public double itemMergeDistance = 0.5;
    public double maxEntityRenderDistance = 128.0;

    public static ModConfig load() {
        try {
            // Gson builds the object through the no-argument constructor, so keys missing from the
            // file keep their field defaults.
            return Files.exists(FILE) ? GSON.fromJson(Files.readString(FILE), ModConfig.class) : new ModConfig();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        try {
            // Creates the config folder first, so the first save succeeds even when the folder
            // does not exist yet.
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
