/*
 * Mixin on Item that hooks the return of getItemCategory: a null vanilla result is swapped for the
 * tab ItemGroupEvents.tabOf gives this item, while non-null results pass through unchanged.
 */
package com.renretra.farstride.port.mixin;

import com.renretra.farstride.port.ItemGroupEvents;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** When vanilla ``getItemCategory`` returns no tab, fall back to the tab registered in ItemGroupEvents. */
@Mixin(Item.class)
public abstract class ItemTab {

    @Inject(method = "getItemCategory", at = @At("RETURN"), cancellable = true)
    private void farstride$tab(CallbackInfoReturnable<CreativeModeTab> cir) {
        if (cir.getReturnValue() == null) {
            // The cast through Object is needed because the mixin class is not an Item subtype in
            // source, though at runtime this is the Item.
            CreativeModeTab tab = ItemGroupEvents.tabOf((Item) (Object) this);
            // When tabOf also yields null, nothing is set and the original null is returned.
            if (tab != null) cir.setReturnValue(tab);
        }
    }
}
