// Stand-in for Jade's BlockAccessor (Jade is not rebuilt here).
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface BlockAccessor {
    Level getLevel();

    BlockPos getPosition();
}
