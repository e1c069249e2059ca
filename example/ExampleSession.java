// One short session in the host stand-in: it does the host's part (boot, join, place, click, keys,
// frames) and prints what a player would read. Built with the stand-in, left out of the mod's jar.

import dev.bradevio.client.bank.ActiveBankManager;
import dev.bradevio.persistence.schema.ManifestFile;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;

import org.lwjgl.glfw.GLFW;

public final class ExampleSession {
    public static void main(String[] args) throws Exception {
        // 1. The game starts with the mod in the game folder run/.
        Path gameDir = Path.of("run").toAbsolutePath();
        System.setProperty("standin.gameDir", gameDir.toString());
        Host.boot();

        // 2. Join a singleplayer world.
        Path world = Files.createDirectories(gameDir.resolve("saves").resolve("Example World"));
        Host.joinWorld(world, "Example World");

        // 3. A chest with a few stacks, one a shulker box with items inside; open it and close it.
        BlockPos chestPos = new BlockPos(0, 64, 2);
        Container chest = Host.place(chestPos, Blocks.CHEST);
        chest.setItem(0, new ItemStack(Items.COBBLESTONE, 32));
        chest.setItem(1, new ItemStack(Items.OAK_LOG, 16));
        chest.setItem(2, new ItemStack(Items.SHULKER_BOX).set(DataComponents.CONTAINER, ItemContainerContents.fromItems(
                java.util.List.of(new ItemStack(Items.DIAMOND, 5), ItemStack.EMPTY, new ItemStack(Items.IRON_INGOT, 12)))));
        Host.rightClick(chestPos);
        Host.escape();

        // 4. Open the browser, search for what is inside the shulker box, pick the item, draw a frame.
        Host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        Host.tick();
        Host.type("Search", "diamond");
        Host.click("Diamond");
        System.out.println("== The browser shows ==");
        Host.frameText().forEach(text -> System.out.println("  " + text));

        // 5. The saved bank file, then leave the world.
        String bankId = ActiveBankManager.instance().activeBank().id().value();
        ManifestFile.BankSummary saved = ActiveBankManager.instance().repository().listBanks().stream()
                .filter(summary -> summary.bankId.equals(bankId)).findFirst().orElseThrow();
        System.out.println("== Bank file ==");
        System.out.println("  " + FabricLoader.getInstance().getConfigDir().resolve("bradevio/banks").resolve(saved.fileName));
        Host.leave();
    }
}
