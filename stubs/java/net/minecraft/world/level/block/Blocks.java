// Stand-in for Minecraft's block list (the host game is not served): the blocks the mod reads,
// air, water and one plain solid block.
package net.minecraft.world.level.block;

import java.util.List;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air", false, 0.6f);
    public static final Block STONE = new Block("stone", true, 0.6f);
    public static final Block WATER = new Block("water", false, 0.6f);
    public static final Block ICE = new Block("ice", true, 0.98f);
    public static final Block PACKED_ICE = new Block("packed_ice", true, 0.98f);
    public static final Block FROSTED_ICE = new Block("frosted_ice", true, 0.98f);
    public static final Block BLUE_ICE = new Block("blue_ice", true, 0.989f);
    public static final Block TRIPWIRE = new Block("tripwire", false, 0.6f);
    public static final Block TRIPWIRE_HOOK = new Block("tripwire_hook", false, 0.6f);

    public static final List<Block> ALL = List.of(AIR, STONE, WATER, ICE, PACKED_ICE, FROSTED_ICE,
            BLUE_ICE, TRIPWIRE, TRIPWIRE_HOOK);

    /**
     * Only this stub has lookup by name; Minecraft finds blocks through its block registry by
     * identifier.
     */
    public static Block byName(String name) {
        return ALL.stream().filter(b -> b.toString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no block " + name));
    }
}
