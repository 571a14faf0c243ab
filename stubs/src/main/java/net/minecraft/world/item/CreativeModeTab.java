// Stand-in for Minecraft's CreativeModeTab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    /** The game's entries (here the saddle in Tools & Utilities), then the listeners'. */
    public static List<Item> buildContents(ResourceKey<CreativeModeTab> tab) {
        List<Item> items = new ArrayList<>();
        if (tab.location().path().equals("tools_and_utilities")) items.add(Items.SADDLE);
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(new CreativeModeTabEvents.Entries(items));
        return items;
    }
}
