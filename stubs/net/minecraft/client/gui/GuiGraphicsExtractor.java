// Stand-in for Minecraft's GUI drawing: into an image, at twice the size.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        use(color);
        // Reversed corners draw nothing here; Minecraft swaps them.
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void text(Font font, String text, int x, int y, int color) {
        use(color);
        graphics.setFont(font.awt);
        graphics.drawString(text, x, y + 7);
    }

    private void use(int color) {
        AffineTransform transform = AffineTransform.getScaleInstance(2, 2);
        transform.concatenate(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        graphics.setTransform(transform);
        graphics.setColor(new Color(color, true));
    }
}
