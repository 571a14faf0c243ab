// Stand-in for Fabric API's creative tab events.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, k -> new Event<>(ModifyOutput.class));
    }

    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(Entries entries);
    }

    public record Entries(List<Item> items) {
        public void insertAfter(Item afterLast, Item... newItems) {
            // A missing afterLast gives index -1, so the items go first; Fabric API appends them
            // at the end.
            items.addAll(items.indexOf(afterLast) + 1, Arrays.asList(newItems));
        }
    }
}
