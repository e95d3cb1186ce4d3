/*
 * A settings-row slider that maps its 0–1 position onto a min–max range, optionally rounded, and
 * reports each new value through a callback. Both the shown text and the callback value come from
 * realValue(). Drawing fills the row, puts the name at the left, and puts a 60-pixel bar at the
 * right with the value text just before it.
 */
package com.example.client;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class SodiumSlider extends AbstractSliderButton {

    // ─── Sodium palette ───
    private static final int COLOR_ROW_BG = 0xFF2D2F33;
    private static final int COLOR_ROW_HOVER = 0xFF3A3D42;
    private static final int COLOR_BAR_TRACK = 0xFF101113;
    private static final int COLOR_ACCENT = 0xFF3E8FD0;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_DISABLED = 0xFF6B6B6B;

    // ─── Layout constants ───
    private static final int TEXT_PADDING = 6;
    private static final int BAR_WIDTH = 60;

    private final Font font;
    private final String name;
    private final double min, max;
    private final boolean isInteger;
    private final DoubleConsumer onChange;

    public SodiumSlider(Font font, int x, int y, int width, int height, String name, double min, double max, double value, boolean isInteger, DoubleConsumer onChange) {
        // Turns the starting value into the slider's 0–1 fraction: min 1, max 21 and value 11 give
        // 0.5.
        super(x, y, width, height, Component.literal(name), (value - min) / (max - min));
        this.font = font;
        this.name = name;
        this.min = min;
        this.max = max;
        this.isInteger = isInteger;
        this.onChange = onChange;
        // The message holds the value text, not the name, which is drawn separately. Setting it
        // here makes the value show before any click.
        updateMessage();
    }

    private double realValue() {
        double v = min + value * (max - min);
        // Reverses the constructor's mapping: fraction 0.52 with min 1 and max 21 gives 11.4,
        // which an integer slider rounds to 11.
        return isInteger ? Math.round(v) : v;
    }

    @Override
    protected void updateMessage() {
        double v = realValue();
        setMessage(Component.literal(isInteger ? String.valueOf((long) v) : String.format("%.1f", v)));
    }

    @Override
    protected void applyValue() {
        onChange.accept(realValue());
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        int right = getX() + width;
        // Centres text treated as 8 pixels tall: height 20 gives an offset of 6.
        int textY = getY() + (height - 8) / 2;
        int textColor = active ? COLOR_TEXT : COLOR_DISABLED;
        guiGraphics.fill(getX(), getY(), right, getY() + height, isHovered() && active ? COLOR_ROW_HOVER : COLOR_ROW_BG);
        guiGraphics.text(font, name, getX() + TEXT_PADDING, textY, textColor);

        int barRight = right - TEXT_PADDING;
        int barLeft = barRight - BAR_WIDTH;
        int barY = getY() + height / 2 - 1;
        guiGraphics.fill(barLeft, barY, barRight, barY + 2, COLOR_BAR_TRACK);
        // The fill width is value × 60, truncated, so 0.5 fills 30 pixels.
        guiGraphics.fill(barLeft, barY, barLeft + (int) (value * BAR_WIDTH), barY + 2, active ? COLOR_ACCENT : COLOR_DISABLED);

        String valueText = getMessage().getString();
        // Right-aligns the value text so that it ends TEXT_PADDING before the bar.
        guiGraphics.text(font, valueText, barLeft - TEXT_PADDING - font.width(valueText), textY, textColor);
    }
}
