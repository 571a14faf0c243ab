// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        // A duplicate key overwrites the old value; Minecraft throws instead.
        registry.byId.put(key.location(), value);
        return value;
    }

    public T getValue(Identifier id) { return byId.get(id); }
    public Holder<T> wrapAsHolder(T value) { return Holder.direct(value); }
}
