/*
 * Throttles hopper transfers by running at the start of HopperBlockEntity.tryMoveItems and
 * cancelling it with a false result on game ticks that are not a multiple of the configured
 * interval.
 */
package com.example.mixin;

import com.example.ExampleMod;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HopperBlockEntity.class)
public class HopperMixin {
    @Inject(at = @At("HEAD"), method = "tryMoveItems", cancellable = true)
    private static void onTryMoveItems(Level level, BlockPos pos, BlockState state, HopperBlockEntity hopper, BooleanSupplier insertItems, CallbackInfoReturnable<Boolean> cir) {
        int interval = ExampleMod.CONFIG.hopperThrottleTicks;
        // Values of 1 or less disable throttling, which also keeps the modulo below from dividing
        // by zero.
        if (interval > 1) {
            long gameTime = level.getGameTime();
            // With interval 4, ticks 8 and 12 proceed, while ticks 9, 10 and 11 are skipped.
            if (gameTime % interval != 0) {
                cir.setReturnValue(false);
                cir.cancel();
            }
        }
    }
}
