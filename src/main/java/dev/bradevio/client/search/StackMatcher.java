package dev.bradevio.client.search;

import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Item-name matching against a live {@link ItemStack}, descending into nested storage exactly like
 * the stored-bank {@link ItemSearchIndex}. The matching predicate is id/display-name only -- never NBT.
 */
public final class StackMatcher {

    private StackMatcher() {
    }

    /** Matches a stack -- or any item nested inside a container component (e.g. a shulker) -- by id or display name. */
    public static boolean matches(ItemStack stack, String needleLowercase) {
        if (matchesDirectly(stack, needleLowercase)) {
            return true;
        }
        // Only one level is searched: the contents of inner stacks are not checked.
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents == null) {
            return false;
        }
        return contents.nonEmptyItemCopyStream()
                .anyMatch(inner -> matchesDirectly(inner, needleLowercase));
    }

    private static boolean matchesDirectly(ItemStack stack, String needleLowercase) {
        // The hover name includes any custom name, so a renamed stack matches on its new name.
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(needleLowercase)
                || (itemId != null && itemId.toString().toLowerCase(Locale.ROOT).contains(needleLowercase));
    }
}
