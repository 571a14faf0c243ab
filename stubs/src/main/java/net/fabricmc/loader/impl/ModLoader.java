// Stand-in for Fabric Loader: starts the mod's main entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    private static boolean loaded;

    /** Runs onInitialize() of every entrypoints.main class in fabric.mod.json, once per JVM. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            // Only the first fabric.mod.json on the class path is read; Fabric Loader runs the
            // main entrypoints of every loaded mod.
            for (JsonElement entry : modJson().getAsJsonObject("entrypoints").getAsJsonArray("main"))
                ((ModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject modJson() {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
