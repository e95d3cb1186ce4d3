// Example host (stand-in for the game's start): runs the mod, ticks a hopper, draws its settings screen to screen.png.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Main {
    /**
     * Unlike the game's main, which launches the client, this runs the main entrypoints, ticks one
     * hopper 100 times and saves one frame as screen.png.
     */
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        Level level = new Level();
        HopperBlockEntity hopper = new HopperBlockEntity();
        for (; level.gameTime < 100; level.gameTime++) HopperBlockEntity.pushItemsTick(level, new BlockPos(), new BlockState(), hopper);
        System.out.println("Hopper moved items on " + hopper.moves + " of 100 ticks");

        Minecraft minecraft = Minecraft.getInstance();
        minecraft.localServer = !List.of(args).contains("multiplayer");
        minecraft.setScreen(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(null));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        minecraft.screen.extractRenderState(graphics, 0, 0, 0);
        ImageIO.write(graphics.image, "png", new File("screen.png"));
    }
}
