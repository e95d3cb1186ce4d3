/*
 * Drives the mod through the loader and client classes. Each test deletes the saved config, reruns
 * the main entrypoint, opens the modmenu config screen, clicks widgets by position or label, and
 * compares the seven config values in field order. The helpers act on whatever screen the
 * Minecraft singleton holds at that moment.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.*;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DrainageTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Field defaults in ModConfig order. List.equals compares boxed types, so doubles must be
     * written as 32.0, not 32.
     */
    private static final List<Object> DEFAULTS = List.of(1, 1, 32.0, 1000, 64, 0.5, 128.0);

    @BeforeEach
    void startWithoutConfig() throws Exception {
        // This is the same file ModConfig uses, since getConfigDir() resolves config against the
        // working directory.
        Files.deleteIfExists(Path.of("config/drainage.json"));
        startMod();
    }

    private static void startMod() {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    private static Screen open(boolean hosted) {
        // Must be set before setScreen, because setScreen calls init at once and the screen is
        // built with this value.
        MC.localServer = hosted;
        MC.setScreen(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(null));
        return MC.screen;
    }

    private static AbstractWidget row(int index) {
        return MC.screen.children().get(index);
    }

    private static String shown(int index) {
        return row(index).getMessage().getString();
    }

    private static void click(AbstractWidget widget, double fraction) {
        // A point one pixel below the top edge lands inside the row. AbstractSliderButton.onClick
        // turns x + fraction * width into value = fraction.
        MC.screen.mouseClicked(widget.getX() + fraction * widget.getWidth(), widget.getY() + 1);
    }

    private static void click(String label) {
        // Clicks the centre of the first widget with exactly that text; orElseThrow fails the test
        // when none matches.
        click(MC.screen.children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow(), 0.5);
    }

    private static List<Object> values() {
        ModConfig c = ExampleMod.CONFIG;
        return List.of(c.hopperThrottleTicks, c.mobAiThrottleTicks, c.mobAiPlayerDistance, c.maxItemsPerLevel, c.maxMergedStackSize, c.itemMergeDistance, c.maxEntityRenderDistance);
    }

    private static int moves(int interval, int ticks) {
        ExampleMod.CONFIG.hopperThrottleTicks = interval;
        Level level = new Level();
        HopperBlockEntity hopper = new HopperBlockEntity();
        for (level.gameTime = 1; level.gameTime <= ticks; level.gameTime++) {
            HopperBlockEntity.pushItemsTick(level, new BlockPos(), new BlockState(), hopper);
        }
        return hopper.moves;
    }

    @Test
    void hopperMovesOnlyOnTicksTheIntervalDivides() {
        // The expected counts are the multiples of the interval in 1..ticks: none up to 3 for
        // interval 4, 25 up to 100, and all 100 for interval 1.
        assertEquals(0, moves(4, 3));
        assertEquals(25, moves(4, 100));
        assertEquals(100, moves(1, 100));
    }

    @Test
    void startWithoutConfigFileLoadsDefaults() {
        // Changing the loaded value first shows that startMod replaced CONFIG with defaults rather
        // than keeping the old object.
        ExampleMod.CONFIG.hopperThrottleTicks = 7;
        startMod();
        assertEquals(DEFAULTS, values());
    }

    @Test
    void sliderClickSetsItsOptionAndIntegersStayWhole() {
        open(true);
        click(row(0), 0.5);
        click(row(2), 0.25);
        assertEquals("11", shown(0));
        assertEquals(List.of(11, 1, 22.0, 1000, 64, 0.5, 128.0), values());
    }

    @Test
    void wheelOverTheListScrollsToTheLastOptions() {
        Screen screen = open(true);
        // A scroll at x 10 is expected to leave the list where it was. At x 213, mid-screen, three
        // steps shift it so that row 0 shows the third value and row 4 the seventh.
        screen.mouseScrolled(10, 100, 0, -1);
        assertEquals("1", shown(0));
        for (int i = 0; i < 3; i++) {
            screen.mouseScrolled(213, 100, 0, -1);
        }
        assertEquals("32.0", shown(0));
        assertEquals("128.0", shown(4));
    }

    @Test
    void perfModeSetsVideoOptionsAndModValues() {
        open(true);
        click("Perf Mode");
        assertEquals(4, MC.options.renderDistance().get());
        assertEquals(CloudStatus.OFF, MC.options.cloudStatus().get());
        assertEquals(List.of(20, 20, 8.0, 1000, 64, 0.5, 16.0), values());
    }

    @Test
    void undoPutsBackTheOpeningValues() {
        open(true);
        click(row(3), 0.5);
        click("Perf Mode");
        click("Undo");
        assertEquals(DEFAULTS, values());
        assertEquals("1000", shown(3));
    }

    @Test
    void doneSavesClosesAndTheStartLoadsItBack() {
        open(true);
        click(row(0), 0.5);
        click("Done");
        // Clearing CONFIG before startMod proves that the 11 is read back from the file that Done
        // saved.
        assertNull(MC.screen);
        ExampleMod.CONFIG = null;
        startMod();
        assertEquals(11, ExampleMod.CONFIG.hopperThrottleTicks);
    }

    @Test
    void notHostedServerSideSlidersAndPerfModeLeaveServerValues() {
        open(false);
        click(row(0), 0.5);
        click("Perf Mode");
        // Without hosting, only the last value, the render distance, takes Perf Mode's 16.0; the
        // other six stay at their defaults.
        assertEquals(List.of(1, 1, 32.0, 1000, 64, 0.5, 16.0), values());
    }

    @Test
    void presetSetsAllValuesAndBackChangesNothing() {
        Screen settings = open(true);
        click("Presets");
        click("Back");
        assertEquals(DEFAULTS, values());
        click("Presets");
        click("Aggressive");
        // The preset screen must return to the very settings screen that opened it, which then
        // shows the preset's 20 in row 0.
        assertSame(settings, MC.screen);
        assertEquals(List.of(20, 20, 8.0, 200, 1024, 3.0, 16.0), values());
        assertEquals("20", shown(0));
    }
}
