// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    int nextInt(int bound);

    /**
     * Backed by java.util.Random, not Minecraft's generators.
     */
    static RandomSource create() { return new Random()::nextInt; }
}
