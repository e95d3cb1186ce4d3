/*
 * Shows a column of fixed presets. Choosing one overwrites all seven tuning values of the shared
 * in-memory config at once, without saving, and then returns to the screen that opened this one.
 */
package com.example.client;

import com.example.ExampleMod;
import com.example.ModConfig;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModPresetsScreen extends Screen {

    private static final int BUTTON_WIDTH = 160;
    private static final int BUTTON_HEIGHT = 16;
    private static final int ROW_GAP = 4;

    // Values in the settings screen's order
    private record Preset(String name, double... values) {}

    private static final Preset[] PRESETS = {
            new Preset("Vanilla", 1, 1, 32, 1000, 64, 0.5, 128),
            new Preset("Balanced", 4, 4, 16, 500, 256, 1.5, 64),
            new Preset("Aggressive", 20, 20, 8, 200, 1024, 3, 16),
    };

    private final Screen parent;

    public ModPresetsScreen(Screen parent) {
        super(Component.literal("Drainage Presets"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres the column: at width 427, x is (427 - 160) / 2 = 133.
        int x = (this.width - BUTTON_WIDTH) / 2;
        // Starts two row-steps above the middle. At height 240 the presets sit at y 80, 100 and
        // 120, and Back sits at 144 after one extra gap.
        int y = this.height / 2 - 2 * (BUTTON_HEIGHT + ROW_GAP);
        for (Preset preset : PRESETS) {
            addRenderableWidget(Button.builder(Component.literal(preset.name), btn -> apply(preset))
                    .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
            y += BUTTON_HEIGHT + ROW_GAP;
        }
        addRenderableWidget(Button.builder(Component.literal("Back"), btn -> onClose())
                .bounds(x, y + ROW_GAP, BUTTON_WIDTH, BUTTON_HEIGHT).build());
    }

    private void apply(Preset preset) {
        ModConfig config = ExampleMod.CONFIG;
        double[] v = preset.values;
        // Index i must match the field order in every preset row. The (int) casts truncate, which
        // loses nothing while integer options are given whole numbers.
        config.hopperThrottleTicks = (int) v[0];
        config.mobAiThrottleTicks = (int) v[1];
        config.mobAiPlayerDistance = v[2];
        config.maxItemsPerLevel = (int) v[3];
        config.maxMergedStackSize = (int) v[4];
        config.itemMergeDistance = v[5];
        config.maxEntityRenderDistance = v[6];
        onClose();
    }

    @Override
    public void onClose() {
        // Returns to the parent instead of clearing the screen, so Back and each preset lead back
        // to the opener. A null parent clears the screen.
        minecraft.setScreen(parent);
    }
}
