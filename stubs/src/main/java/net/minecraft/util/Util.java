// Stand-in for Minecraft's Util.
package net.minecraft.util;

import java.util.List;

public final class Util {
    public static <T> T getRandom(List<T> list, RandomSource random) { return list.get(random.nextInt(list.size())); }
}
