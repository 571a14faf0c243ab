/*
 * Mixin on CreativeModeTab that, once fillItemList has filled its list, passes this tab and that
 * same list object to ItemGroupEvents.fill.
 */
package com.renretra.farstride.port.mixin;

import com.renretra.farstride.port.ItemGroupEvents;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Append our items into a tab's display list when it fills. */
@Mixin(CreativeModeTab.class)
public abstract class TabFill {

    /**
     * TAIL runs just before the method returns, so vanilla entries are already in the list.
     */
    @Inject(method = "fillItemList", at = @At("TAIL"))
    private void farstride$fill(NonNullList<ItemStack> list, CallbackInfo ci) {
        // The cast through Object lets the mixin pass itself as the CreativeModeTab.
        ItemGroupEvents.fill((CreativeModeTab) (Object) this, list);
    }
}
