/*
 * Registers the container tooltip provider with Jade against Block.class, so it runs for every
 * block and decides for each position whether to add lines.
 */
package dev.bradevio.client.compat.jade;

import net.minecraft.world.level.block.Block;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin("bradevio")
public final class BradevioJadePlugin implements IWailaPlugin {

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(ContainerTooltipProvider.INSTANCE, Block.class);
    }
}
