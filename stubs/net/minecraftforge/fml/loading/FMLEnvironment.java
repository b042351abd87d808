// Stand-in for Forge's FMLEnvironment: the running dist (a single-player client is CLIENT).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Writable here. Forge's is final and fixed by the loader.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
