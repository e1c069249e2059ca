/*
 * Adds lines to Jade's block tooltip that list the items stored for the targeted position in the
 * active memory bank. The lookup key is the level's dimension identifier plus the block's
 * coordinates. appendTooltip returns without adding anything when there is no bank manager, no
 * active bank, no record or an empty item list.
 */
package dev.bradevio.client.compat.jade;

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Appends the stored record's contents when Jade targets a position we have data for.
 */
final class ContainerTooltipProvider implements IBlockComponentProvider {

    /**
     * The single shared instance; the constructor is private, so the Jade plugin registers this
     * one.
     */
    static final ContainerTooltipProvider INSTANCE = new ContainerTooltipProvider();

    private static final Identifier UID = Identifier.fromNamespaceAndPath("bradevio", "container_contents");

    private ContainerTooltipProvider() {
    }

    @Override
    public Identifier getUid() {
        return UID;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        var bankManager = ActiveBankManager.instance();
        if (bankManager == null) {
            return;
        }
        MemoryBank bank = bankManager.activeBank();
        if (bank == null) {
            return;
        }
        String dimensionId = accessor.getLevel().dimension().identifier().toString();
        BlockPos pos = accessor.getPosition();
        // Dimension string plus x, y and z form the key, so the same coordinates in two dimensions
        // map to different records.
        ContainerRecord record = bank.getPositioned(dimensionId, new BlockPosition(pos.getX(), pos.getY(), pos.getZ()));
        if (record == null || record.items().isEmpty()) {
            return;
        }
        tooltip.add(Component.translatable("hud.bradevio.jade.contents_header"));
        for (ItemEntry entry : record.items()) {
            // Each entry becomes one indented line; an entry with a count of 12 shows as "
            // <displayName> x12".
            tooltip.add(Component.literal(" " + entry.displayName() + " x" + entry.count()));
        }
    }
}
