// Stand-in for Minecraft's Options: the ones Perf Mode sets.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ParticleStatus;

public class Options {
    private final Map<String, OptionInstance<?>> options = new HashMap<>();

    @SuppressWarnings("unchecked")
    private <T> OptionInstance<T> option(String name) {
        // Every option starts as null here, while the game's options have defaults.
        return (OptionInstance<T>) options.computeIfAbsent(name, k -> new OptionInstance<>());
    }

    public OptionInstance<Integer> renderDistance() { return option("renderDistance"); }
    public OptionInstance<Integer> simulationDistance() { return option("simulationDistance"); }
    public OptionInstance<ParticleStatus> particles() { return option("particles"); }
    public OptionInstance<CloudStatus> cloudStatus() { return option("cloudStatus"); }
    public OptionInstance<Boolean> entityShadows() { return option("entityShadows"); }
    public OptionInstance<Boolean> ambientOcclusion() { return option("ambientOcclusion"); }
    public OptionInstance<Integer> mipmapLevels() { return option("mipmapLevels"); }
    public OptionInstance<Integer> biomeBlendRadius() { return option("biomeBlendRadius"); }
    public OptionInstance<Double> entityDistanceScaling() { return option("entityDistanceScaling"); }
    public OptionInstance<Boolean> vignette() { return option("vignette"); }
    public OptionInstance<Double> chunkSectionFadeInTime() { return option("chunkSectionFadeInTime"); }
    public OptionInstance<Integer> framerateLimit() { return option("framerateLimit"); }
    public OptionInstance<Boolean> enableVsync() { return option("enableVsync"); }

    /**
     * Writes nothing, while the game saves its options to options.txt.
     */
    public void save() {}
}
