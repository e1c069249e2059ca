/*
 * Checks that a search totals an item's count across a container, including stacks inside a nested
 * shulker box, and credits the outer container only once.
 */
package dev.bradevio.client.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.bradevio.data.BlockPosition;
import dev.bradevio.data.ContainerKind;
import dev.bradevio.data.ContainerRecord;
import dev.bradevio.data.ItemEntry;
import dev.bradevio.data.MemoryBank;
import dev.bradevio.data.MemoryBankId;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ItemSearchIndexTest {

    @Test
    void nestedMatchesAreCreditedToTheOuterContainerOnceAndCountsAreSummed() {
        MemoryBank bank = new MemoryBank(new MemoryBankId("b"), "B");
        ContainerRecord chest = bank.getOrCreatePositioned("minecraft:overworld", new BlockPosition(0, 64, 0), ContainerKind.CHEST);
        chest.setItems(List.of(
                new ItemEntry("minecraft:diamond", 64, 0, "Diamond", Map.of()),
                new ItemEntry("minecraft:shulker_box", 1, 1, "Shulker Box", Map.of(),
                        List.of(new ItemEntry("minecraft:diamond", 12, 0, "Diamond", Map.of())))));
        // The padded, capitalised query still matches, so the query is trimmed and compared
        // regardless of case.
        List<AggregatedItem> found = ItemSearchIndex.search(bank, " Diamond ");
        // 64 loose plus 12 inside the shulker box gives 76, and the chest appears once though it
        // holds the item twice.
        assertEquals(List.of(new AggregatedItem("minecraft:diamond", "Diamond", 76, List.of(chest))), found);
    }
}
