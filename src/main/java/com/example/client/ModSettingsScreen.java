/*
 * Builds a centered settings panel that edits the mod's shared config object through a scrolling
 * list of up to five sliders, with a hover-driven description box and a row of action buttons
 * below. init snapshots the config, builds the option table, computes the fixed panel geometry and
 * then calls rebuildOptionWidgets, which recreates every widget for the current scroll position.
 * Scrolling, Perf Mode and Undo all change state first and then rebuild, so the sliders re-read
 * their values from the config. Rendering draws the panel chrome and scrollbar, then lets the
 * superclass draw the widgets on top.
 */
package com.example.client;

import com.example.ExampleMod;
import com.example.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ParticleStatus;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Keeps the game running behind it (isPauseScreen returns false) and reads and writes
 * ExampleMod.CONFIG directly, so slider edits land in the live config before Done saves it.
 */
public class ModSettingsScreen extends Screen {

    // ─── Sodium palette ───
    private static final int COLOR_DIM_BACKGROUND = 0xB0000000;
    private static final int COLOR_PANEL_BORDER = 0xFF000000;
    private static final int COLOR_PANEL_BG = 0xF0202225;
    private static final int COLOR_HEADER_BG = 0xF02D2F33;
    private static final int COLOR_ACCENT = 0xFF3E8FD0;
    private static final int COLOR_TITLE_TEXT = 0xFFFFFFFF;
    private static final int COLOR_DESC_BG = 0xFF18191B;
    private static final int COLOR_DESC_TEXT = 0xFFAAAAAA;
    private static final int COLOR_DESC_TITLE = 0xFF5DAEEF;
    private static final int COLOR_SCROLLBAR_TRACK = 0xFF101113;
    private static final int COLOR_SCROLLBAR_THUMB = 0xFF3E8FD0;
    private static final int COLOR_SERVER_ONLY_TEXT = 0xFFFF6B6B;

    /**
     * Text scales below 1 shrink the default font. drawScaledText compensates so the given
     * coordinates are still screen pixels.
     */
    private static final float TITLE_SCALE = 0.85F;
    private static final float DESC_SCALE = 0.75F;

    // ─── Layout constants ───
    private static final int PANEL_WIDTH = 240;
    private static final int PADDING = 8;
    private static final int HEADER_HEIGHT = 18;
    private static final int GAP_AFTER_HEADER = 4;
    private static final int ROW_HEIGHT = 16;
    private static final int ROW_GAP = 3;
    private static final int GAP_BEFORE_DESC = 5;
    private static final int DESC_HEIGHT = 22;
    private static final int GAP_BEFORE_BUTTONS = 6;
    private static final int BUTTON_HEIGHT = 16;
    /**
     * The viewport height is derived from this value, so changing it resizes the panel as well as
     * the number of rows shown.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int SCROLLBAR_GAP = 6;

    /**
     * One entry per tunable value: the slider range, whether values are whole numbers, a getter
     * and setter bound to the config field, two description lines, and whether the value only
     * matters on a locally hosted server.
     */
    private record OptionDef(
            String name,
            double min, double max, boolean isInteger,
            DoubleSupplier valueSupplier,
            DoubleConsumer onChange,
            String[] description,
            boolean serverSide
    ) {}

    // Full option definitions
    private final List<OptionDef> optionDefs = new ArrayList<>();
    // Rebuilt each time the viewport scroll position changes
    private final List<SodiumSlider> visibleSliders = new ArrayList<>();
    /**
     * Parallel to visibleSliders, so index i in both lists refers to the same row;
     * findHoveredOption depends on that pairing.
     */
    private final List<OptionDef> visibleDefs = new ArrayList<>();

    /**
     * True when the client is not hosting the world, for example on a remote server. Server-side
     * sliders are then made inactive, and Perf Mode skips their fields.
     */
    private boolean serverFeaturesDisabled;

    // Undo snapshot
    private int snapHopperThrottle, snapMobAiThrottle, snapMaxItems, snapMaxMergedStack;
    /**
     * Taken each time init runs. Undo restores these values, not the values from when the config
     * was last saved.
     */
    private double snapMobAiDistance, snapItemMergeDistance, snapEntityRenderDistance;

    // Panel geometry cached after init()
    private int panelLeft, panelTop, panelHeight;
    private int viewportTop, viewportBottom;
    private int descBoxTop;

    /**
     * Index of the first option shown in the viewport, kept within 0..maxScrollIndex.
     */
    private int scrollIndex = 0;
    private int maxScrollIndex = 0;

    public ModSettingsScreen() {
        super(Component.literal("Drainage Settings"));
    }

    @Override
    protected void init() {
        ModConfig config = ExampleMod.CONFIG;

        // Server-side features require a locally hosted (singleplayer) world
        serverFeaturesDisabled = !Minecraft.getInstance().isLocalServer();

        // Snapshot for undo
        snapHopperThrottle = config.hopperThrottleTicks;
        snapMobAiThrottle = config.mobAiThrottleTicks;
        snapMobAiDistance = config.mobAiPlayerDistance;
        snapMaxItems = config.maxItemsPerLevel;
        snapMaxMergedStack = config.maxMergedStackSize;
        snapItemMergeDistance = config.itemMergeDistance;
        snapEntityRenderDistance = config.maxEntityRenderDistance;

        buildOptionDefs(config);

        // Compute panel height based on compact fixed layout.
        int viewportHeight = VISIBLE_ROWS * (ROW_HEIGHT + ROW_GAP) - ROW_GAP;
        // With the current constants the viewport is 5*(16+3)-3 = 92. The panel height is
        // 8+18+4+92+5+22+6+16+3+16+8 = 198.
        panelHeight = PADDING  // top padding
                + HEADER_HEIGHT
                + GAP_AFTER_HEADER
                + viewportHeight
                + GAP_BEFORE_DESC
                + DESC_HEIGHT
                + GAP_BEFORE_BUTTONS
                + BUTTON_HEIGHT      // row 1: Perf Mode / Undo / Done
                + ROW_GAP
                + BUTTON_HEIGHT      // row 2: Presets
                + PADDING;           // bottom padding

        // Integer division centers the panel. On a 427x240 GUI, panelLeft = 93 and panelTop = 21.
        panelLeft = (this.width - PANEL_WIDTH) / 2;
        panelTop = (this.height - panelHeight) / 2;

        viewportTop = panelTop + PADDING + HEADER_HEIGHT + GAP_AFTER_HEADER;
        viewportBottom = viewportTop + viewportHeight;
        descBoxTop = viewportBottom + GAP_BEFORE_DESC;

        // With seven options and five visible rows, maxScrollIndex is 2. Any list of five or fewer
        // gives 0, and scrolling is then disabled.
        maxScrollIndex = Math.max(0, optionDefs.size() - VISIBLE_ROWS);
        scrollIndex = 0;

        rebuildOptionWidgets();
    }

    /**
     * Clears the list first, so repeated init calls do not pile up duplicate entries. Integer
     * options cast the slider value with (int), which truncates rather than rounds.
     */
    private void buildOptionDefs(ModConfig config) {
        optionDefs.clear();

        optionDefs.add(new OptionDef(
                "Hopper Throttle",
                1, 20, true,
                () -> config.hopperThrottleTicks,
                v -> config.hopperThrottleTicks = (int) v,
                new String[]{"How often hoppers check for items to move.", "Higher = less lag, slower item transport."},
                true
        ));
        optionDefs.add(new OptionDef(
                "Mob AI Throttle",
                1, 20, true,
                () -> config.mobAiThrottleTicks,
                v -> config.mobAiThrottleTicks = (int) v,
                new String[]{"How often distant mobs run AI logic.", "Higher = less lag from idle mobs."},
                true
        ));
        optionDefs.add(new OptionDef(
                "Mob AI Distance",
                8, 64, false,
                () -> config.mobAiPlayerDistance,
                v -> config.mobAiPlayerDistance = v,
                new String[]{"Mobs within this range of a player", "always run AI every tick."},
                true
        ));
        optionDefs.add(new OptionDef(
                "Max Items Per World",
                50, 1000, true,
                () -> config.maxItemsPerLevel,
                v -> config.maxItemsPerLevel = (int) v,
                new String[]{"Maximum dropped items allowed per", "dimension before excess are removed."},
                true
        ));
        optionDefs.add(new OptionDef(
                "Max Merged Stack Size",
                64, 6400, true,
                () -> config.maxMergedStackSize,
                v -> config.maxMergedStackSize = (int) v,
                new String[]{"Largest stack size allowed when", "merging nearby dropped items."},
                true
        ));
        optionDefs.add(new OptionDef(
                "Item Merge Distance",
                0.5, 5.0, false,
                () -> config.itemMergeDistance,
                v -> config.itemMergeDistance = v,
                new String[]{"Max distance between dropped item", "stacks for them to merge together."},
                true
        ));
        optionDefs.add(new OptionDef(
                "Entity Render Distance",
                8, 128, false,
                () -> config.maxEntityRenderDistance,
                v -> config.maxEntityRenderDistance = v,
                new String[]{"How far away mobs/items are rendered.", "Lower = big FPS gain, things pop in closer."},
                false
        ));
    }

    private void rebuildOptionWidgets() {
        // Removes the buttons too, which is why they are re-added at the end of every rebuild.
        clearWidgets();
        visibleSliders.clear();
        visibleDefs.clear();

        int rowX = panelLeft + PADDING;
        int rowWidth = PANEL_WIDTH - PADDING * 2;
        // Reserves room for the scrollbar and its gap: 224 - (6 + 4) = 214 pixels of slider width
        // when scrolling is needed.
        if (needsScrollbar()) {
            rowWidth -= SCROLLBAR_GAP + SCROLLBAR_WIDTH;
        }

        // The min keeps the loop inside the list when fewer than VISIBLE_ROWS options remain after
        // scrollIndex.
        int endIndex = Math.min(optionDefs.size(), scrollIndex + VISIBLE_ROWS);
        for (int i = scrollIndex; i < endIndex; i++) {
            OptionDef def = optionDefs.get(i);
            int rowIndexInView = i - scrollIndex;
            // Rows are placed relative to the viewport, not the list. At scrollIndex 2, option 2
            // sits at viewportTop and option 3 sits 19 pixels below it.
            int y = viewportTop + rowIndexInView * (ROW_HEIGHT + ROW_GAP);

            // The start value comes from the supplier at build time. A rebuild is therefore what
            // makes a slider show config values changed elsewhere, such as by Perf Mode or Undo.
            SodiumSlider slider = new SodiumSlider(
                    font, rowX, y, rowWidth, ROW_HEIGHT,
                    def.name, def.min, def.max, def.valueSupplier.getAsDouble(),
                    def.isInteger, def.onChange
            );
            // Server-side sliders are still shown when greyed out, so the description box can
            // explain why they have no effect.
            if (def.serverSide && serverFeaturesDisabled) {
                slider.active = false;
            }
            addRenderableWidget(slider);
            visibleSliders.add(slider);
            visibleDefs.add(def);
        }

        // Buttons below description box
        // Row 1: Perf Mode, Undo, Done (three-thirds)
        int btnAreaWidth = PANEL_WIDTH - PADDING * 2;
        // Three buttons share 224 pixels with two 8-pixel gaps: (224 - 16) / 3 = 69. They start at
        // offsets 0, 77 and 154 from btnX.
        int smallBtnW = (btnAreaWidth - PADDING * 2) / 3;
        int btnX = panelLeft + PADDING;
        int row1Y = descBoxTop + DESC_HEIGHT + GAP_BEFORE_BUTTONS;

        addRenderableWidget(Button.builder(
                Component.literal("Perf Mode"), btn -> applyPerformanceMode()
        ).bounds(btnX, row1Y, smallBtnW, BUTTON_HEIGHT).build());

        addRenderableWidget(Button.builder(
                Component.literal("Undo"), btn -> undoChanges()
        ).bounds(btnX + smallBtnW + PADDING, row1Y, smallBtnW, BUTTON_HEIGHT).build());

        // The only place this screen writes the config to storage. Closing the screen any other
        // way leaves the in-memory edits unsaved.
        addRenderableWidget(Button.builder(
                Component.literal("Done"), btn -> { ExampleMod.CONFIG.save(); onClose(); }
        ).bounds(btnX + (smallBtnW + PADDING) * 2, row1Y, smallBtnW, BUTTON_HEIGHT).build());

        // Row 2: Presets (full-width)
        int row2Y = row1Y + BUTTON_HEIGHT + ROW_GAP;
        // Passes this screen to the presets screen, presumably so it can return here.
        addRenderableWidget(Button.builder(
                Component.literal("Presets"), btn -> Minecraft.getInstance().setScreen(new ModPresetsScreen(this))
        ).bounds(btnX, row2Y, btnAreaWidth, BUTTON_HEIGHT).build());
    }

    private boolean needsScrollbar() {
        return optionDefs.size() > VISIBLE_ROWS;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The three guards pass the event to the superclass when there is nothing to scroll or the
        // pointer is outside the panel's width or the slider viewport.
        if (maxScrollIndex <= 0) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        if (mouseX < panelLeft || mouseX > panelLeft + PANEL_WIDTH) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        if (mouseY < viewportTop || mouseY > viewportBottom) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);

        // Only the sign of the wheel movement matters. Scrolling up (positive) moves one row
        // toward the top of the list, whatever the magnitude.
        int delta = scrollY > 0 ? -1 : (scrollY < 0 ? 1 : 0);
        // The clamp makes the widget rebuild happen only when the index actually moves. At the
        // ends of the list the event is still reported as handled.
        int newIndex = Math.max(0, Math.min(maxScrollIndex, scrollIndex + delta));
        if (newIndex != scrollIndex) {
            scrollIndex = newIndex;
            rebuildOptionWidgets();
        }
        return true;
    }

    /**
     * Sets a fixed group of game video options and persists them with opts.save() before touching
     * the mod config.
     */
    private void applyPerformanceMode() {
        Options opts = Minecraft.getInstance().options;

        opts.renderDistance().set(4);
        opts.simulationDistance().set(5);
        opts.particles().set(ParticleStatus.MINIMAL);
        opts.cloudStatus().set(CloudStatus.OFF);
        opts.entityShadows().set(false);
        opts.ambientOcclusion().set(false);
        opts.mipmapLevels().set(0);
        opts.biomeBlendRadius().set(0);
        opts.entityDistanceScaling().set(0.5);
        opts.vignette().set(false);
        opts.chunkSectionFadeInTime().set(0.0);
        opts.framerateLimit().set(260);
        opts.enableVsync().set(false);

        opts.save();

        // Server-only throttles are changed only when the world is hosted locally. The entity
        // render distance is client-side and is always set to 16.
        if (!serverFeaturesDisabled) {
            ExampleMod.CONFIG.hopperThrottleTicks = 20;
            ExampleMod.CONFIG.mobAiThrottleTicks = 20;
            ExampleMod.CONFIG.mobAiPlayerDistance = 8.0;
        }
        ExampleMod.CONFIG.maxEntityRenderDistance = 16.0;

        // Rebuilds so the sliders pick up the new config values. Game options changed above are
        // outside the undo snapshot, so Undo does not revert them.
        rebuildOptionWidgets();
    }

    /**
     * Restores all seven config fields from the snapshot without saving them. Done still has to be
     * pressed to persist the result.
     */
    private void undoChanges() {
        ModConfig config = ExampleMod.CONFIG;
        config.hopperThrottleTicks = snapHopperThrottle;
        config.mobAiThrottleTicks = snapMobAiThrottle;
        config.mobAiPlayerDistance = snapMobAiDistance;
        config.maxItemsPerLevel = snapMaxItems;
        config.maxMergedStackSize = snapMaxMergedStack;
        config.itemMergeDistance = snapItemMergeDistance;
        config.maxEntityRenderDistance = snapEntityRenderDistance;
        rebuildOptionWidgets();
    }

    /**
     * Scales the pose, then divides the target position by the scale so the text lands at the
     * requested screen pixel. For example, x=100 at 0.75 is drawn at 133 in scaled space, which
     * maps back to about 100.
     */
    private void drawScaledText(GuiGraphicsExtractor guiGraphics, String text, int pixelX, int pixelY, int color, float scale) {
        Matrix3x2fStack pose = guiGraphics.pose();
        // Copies the matrix rather than pushing a new level, and restores it with set()
        // afterwards. Later drawing is then unaffected by the scale.
        Matrix3x2f saved = new Matrix3x2f(pose);
        pose.scale(scale, scale);
        guiGraphics.text(font, text, (int) (pixelX / scale), (int) (pixelY / scale), color);
        pose.set(saved);
    }

    /**
     * Order matters here: the dimming layer, panel, header, scrollbar and description box are
     * drawn first, and super comes last so widgets appear above them.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        guiGraphics.fill(0, 0, this.width, this.height, COLOR_DIM_BACKGROUND);

        int right = panelLeft + PANEL_WIDTH;
        int bottom = panelTop + panelHeight;
        guiGraphics.fill(panelLeft - 1, panelTop - 1, right + 1, bottom + 1, COLOR_PANEL_BORDER);
        guiGraphics.fill(panelLeft, panelTop, right, bottom, COLOR_PANEL_BG);

        int headerBottom = panelTop + HEADER_HEIGHT;
        guiGraphics.fill(panelLeft, panelTop, right, headerBottom, COLOR_HEADER_BG);
        guiGraphics.fill(panelLeft, headerBottom, right, headerBottom + 2, COLOR_ACCENT);

        String titleStr = title.getString();
        int titleW = (int) (font.width(titleStr) * TITLE_SCALE);
        // Centered on the screen's midline using the scaled width. Because the panel is also
        // centered, the title is centered within the panel.
        int titleTextX = (this.width / 2) - (titleW / 2);
        int titleTextY = panelTop + 5;
        drawScaledText(guiGraphics, titleStr, titleTextX, titleTextY, COLOR_TITLE_TEXT, TITLE_SCALE);

        // Custom scrollbar for compact viewport
        if (needsScrollbar()) {
            int scrollbarX = right - PADDING - SCROLLBAR_WIDTH;
            int trackH = viewportBottom - viewportTop;
            guiGraphics.fill(scrollbarX, viewportTop, scrollbarX + SCROLLBAR_WIDTH, viewportBottom, COLOR_SCROLLBAR_TRACK);

            // The thumb is proportional to the visible fraction of the list but never shorter than
            // 14. With seven options it is 92*5/7 = 65 pixels tall.
            int thumbH = Math.max(14, trackH * VISIBLE_ROWS / optionDefs.size());
            int thumbTravel = trackH - thumbH;
            // Spreads the thumb's leftover travel across the scroll positions. With travel 27 and
            // maxScrollIndex 2, scrollIndex 1 puts the thumb 13 pixels down. The zero check avoids
            // dividing by zero.
            int thumbY = viewportTop + (maxScrollIndex == 0 ? 0 : (thumbTravel * scrollIndex / maxScrollIndex));
            guiGraphics.fill(scrollbarX, thumbY, scrollbarX + SCROLLBAR_WIDTH, thumbY + thumbH, COLOR_SCROLLBAR_THUMB);
        }

        int descLeft = panelLeft + PADDING;
        int descRight = right - PADDING;
        int descBottom = descBoxTop + DESC_HEIGHT;
        guiGraphics.fill(descLeft, descBoxTop, descRight, descBottom, COLOR_DESC_BG);

        int descTextX = descLeft + 6;
        // Returns a focused slider as well as a hovered one, so keyboard navigation also fills the
        // description box.
        OptionDef hovered = findHoveredOption();
        if (hovered != null) {
            drawScaledText(guiGraphics, hovered.name, descTextX, descBoxTop + 4, COLOR_DESC_TITLE, DESC_SCALE);
            // For an inactive server-side option, the warning replaces both description lines.
            // Line two is drawn only when the array has one.
            if (hovered.serverSide && serverFeaturesDisabled) {
                drawScaledText(guiGraphics, "Requires hosting the world to have effect.", descTextX, descBoxTop + 13, COLOR_SERVER_ONLY_TEXT, DESC_SCALE);
            } else {
                drawScaledText(guiGraphics, hovered.description[0], descTextX, descBoxTop + 11, COLOR_DESC_TEXT, DESC_SCALE);
                if (hovered.description.length > 1) {
                    drawScaledText(guiGraphics, hovered.description[1], descTextX, descBoxTop + 17, COLOR_DESC_TEXT, DESC_SCALE);
                }
            }
        } else if (serverFeaturesDisabled) {
            drawScaledText(guiGraphics, "Some features require hosting the world.", descTextX, descBoxTop + 8, COLOR_SERVER_ONLY_TEXT, DESC_SCALE);
        } else {
            drawScaledText(guiGraphics, "Hover over an option to see details.", descTextX, descBoxTop + 8, COLOR_DESC_TEXT, DESC_SCALE);
        }

        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }

    /**
     * Returns the first match in visual order. It returns null when no visible slider is hovered
     * or focused, which selects one of the fallback messages.
     */
    private OptionDef findHoveredOption() {
        for (int i = 0; i < visibleSliders.size(); i++) {
            SodiumSlider slider = visibleSliders.get(i);
            if (slider.isHovered() || slider.isFocused()) {
                return visibleDefs.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
