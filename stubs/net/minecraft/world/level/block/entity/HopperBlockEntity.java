// Stand-in for Minecraft's hopper: counts the item moves its ticks make.
package net.minecraft.world.level.block.entity;

import java.util.function.BooleanSupplier;

import net.fabricmc.loader.impl.launch.FabricMixinBootstrap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class HopperBlockEntity {
    public int moves;

    public static void pushItemsTick(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper) {
        // Has no transfer cooldown here, unlike the game's hopper; each insert just counts one
        // move.
        tryMoveItems(level, pos, state, hopper, () -> ++hopper.moves > 0);
    }

    private static boolean tryMoveItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper, BooleanSupplier insertItems) {
        CallbackInfoReturnable<Boolean> cir = FabricMixinBootstrap.inject(HopperBlockEntity.class, "tryMoveItems", level, pos, state, hopper, insertItems);
        return cir.isCancelled() ? cir.getReturnValue() : insertItems.getAsBoolean();
    }
}
