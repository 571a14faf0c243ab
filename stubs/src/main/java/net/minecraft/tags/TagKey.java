// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<String>> VALUES = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return new TagKey<>(registry, id);
    }

    /** A tag with no data file is empty. */
    public boolean contains(String id) {
        return VALUES.computeIfAbsent(this, TagKey::read).contains(id);
    }

    private static Set<String> read(TagKey<?> tag) {
        String file = "data/" + tag.location.namespace() + "/tags/" + tag.registry.location().path()
            + "/" + tag.location.path() + ".json";
        Set<String> values = new HashSet<>();
        try (var in = TagKey.class.getClassLoader().getResourceAsStream(file)) {
            // Entries such as #minecraft:x stay literal strings rather than expanding, and one
            // file is read, not merged across data packs.
            if (in != null)
                new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonArray("values").forEach(v -> values.add(v.getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }
}
