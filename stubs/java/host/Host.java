// The host stand-in's controls: what the game, its loader and the four plug-ins do around the mod,
// played by the example and the tests (the game is not rebuilt here).
package host;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.shedaniel.rei.api.client.REIRuntime;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.runtime.IIngredientFilter;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class Host {
    /** The same player joins every world, so the ender chest record follows them. */
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes());

    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static final List<Map.Entry<IBlockComponentProvider, Class<? extends Block>>> JADE_PROVIDERS = new ArrayList<>();
    private static String jeiFilterText = "";
    private static boolean booted;

    private Host() {
    }

    public static Minecraft client() {
        return CLIENT;
    }

    /** Loads the items and blocks, then calls the "main" entrypoints and then the "client" ones; once per run. */
    public static void boot() {
        if (booted) {
            return;
        }
        booted = true;
        BuiltInRegistries.ITEM.getKey(Items.AIR);
        BuiltInRegistries.BLOCK.getKey(Blocks.AIR);
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
    }

    public static void joinWorld(Path worldFolder, String levelName) {
        CLIENT.singleplayerServer = new MinecraftServer(worldFolder, levelName);
        enter();
    }

    public static void joinServer(String name, String address) {
        CLIENT.currentServer = new ServerData(name, address);
        enter();
    }

    private static void enter() {
        CLIENT.level = new Level(Identifier.fromNamespaceAndPath("minecraft", "overworld"), true);
        CLIENT.player = new Player(PLAYER_ID);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), new PacketSender() {
        }, CLIENT);
    }

    /** Moves the player into an empty level of another dimension. */
    public static void travel(String dimensionId) {
        CLIENT.level = new Level(Identifier.parse(dimensionId), true);
    }

    /** Closes the screen, fires DISCONNECT, then clears the world. */
    public static void leave() {
        CLIENT.setScreenAndShow(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), CLIENT);
        CLIENT.level = null;
        CLIENT.player = null;
        CLIENT.singleplayerServer = null;
        CLIENT.currentServer = null;
    }

    /** Places a block; returns its container, or null if it has none. */
    public static Container place(BlockPos pos, Block block) {
        CLIENT.level.setBlock(pos, block.defaultBlockState());
        return CLIENT.level.getBlockEntity(pos) instanceof Container container ? container : null;
    }

    /** Places a double chest: its left half at pos, its right half clockwise of facing. */
    public static void placeDoubleChest(BlockPos pos, Direction facing) {
        BlockState left = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing);
        CLIENT.level.setBlock(pos, left.setValue(ChestBlock.TYPE, ChestType.LEFT));
        CLIENT.level.setBlock(pos.relative(facing.getClockWise()), left.setValue(ChestBlock.TYPE, ChestType.RIGHT));
    }

    /** A main-hand right-click: UseBlockCallback runs, then the container's screen opens. */
    public static void rightClick(BlockPos pos) {
        useBlock(CLIENT.level, pos, InteractionHand.MAIN_HAND);
        openContainer(pos);
    }

    /** Runs the UseBlockCallback listeners for a click on pos in the given level (client or server side). */
    public static void useBlock(Level level, BlockPos pos, InteractionHand hand) {
        UseBlockCallback.EVENT.invoker().interact(CLIENT.player, level, hand, new BlockHitResult(pos));
    }

    /** Opens the screen of the container at pos, as the server does after a click. */
    public static void openContainer(BlockPos pos) {
        BlockEntity blockEntity = CLIENT.level.getBlockEntity(pos);
        List<Container> containers;
        if (blockEntity instanceof EnderChestBlockEntity) {
            containers = List.of(CLIENT.player.getEnderChestInventory());
        } else if (blockEntity instanceof Container container) {
            containers = halvesOf(pos, container);
        } else {
            return;
        }
        Component title = Component.literal(BuiltInRegistries.BLOCK.getKey(CLIENT.level.getBlockState(pos).getBlock()).getPath());
        CLIENT.setScreenAndShow(new ContainerScreen(new ChestMenu(containers, CLIENT.player.getInventory()), title));
    }

    /** Both halves of a double chest, the left one first. */
    private static List<Container> halvesOf(BlockPos pos, Container clicked) {
        BlockState state = CLIENT.level.getBlockState(pos);
        if (!(state.getBlock() instanceof ChestBlock) || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) {
            return List.of(clicked);
        }
        Container other = (Container) CLIENT.level.getBlockEntity(pos.relative(ChestBlock.getConnectedDirection(state)));
        return state.getValue(ChestBlock.TYPE) == ChestType.LEFT ? List.of(clicked, other) : List.of(other, clicked);
    }

    /** Opens the player's own inventory screen. */
    public static void openInventory() {
        CLIENT.setScreenAndShow(new ContainerScreen(new InventoryMenu(CLIENT.player.getInventory()), Component.literal("inventory")));
    }

    /** The Escape key: the open screen's onClose. */
    public static void escape() {
        CLIENT.screen.onClose();
    }

    /**
     * Presses a key: with no screen open, every key mapping bound to it is clicked; with a screen
     * open, none is, and the screen's afterKeyPress listeners get the key instead.
     */
    public static void pressKey(int glfwKey) {
        Screen screen = CLIENT.screen;
        if (screen != null) {
            ScreenKeyboardEvents.afterKeyPress(screen).invoker().afterKeyPress(screen, new KeyEvent(glfwKey));
            return;
        }
        for (KeyMapping mapping : KeyMappingHelper.mappings()) {
            if (mapping.getDefaultKey() == glfwKey) {
                mapping.press();
            }
        }
    }

    /** Rests the mouse over a slot of the open container screen. */
    public static void hoverSlot(int index) {
        ((AbstractContainerScreen<?>) CLIENT.screen).hoverSlot(index);
    }

    public static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }

    /** Draws the HUD elements, then the open screen and its afterExtract listeners. */
    public static GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        for (HudElement element : HudElementRegistry.elements().values()) {
            element.extractRenderState(graphics, DeltaTracker.ONE);
        }
        Screen screen = CLIENT.screen;
        if (screen != null) {
            screen.extractRenderState(graphics, -1, -1, 0f);
            ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, -1, -1, 0f);
        }
        return graphics;
    }

    /** The drawn texts of one frame, in drawing order. */
    public static List<String> frameText() {
        return frame().drawn().stream().filter(drawn -> drawn.kind().equals("text")).map(GuiGraphicsExtractor.Drawn::text).toList();
    }

    public static void click(String text) {
        click(text, 0);
    }

    /** Clicks the nth widget whose text, or list row whose narration, is the given text. */
    public static void click(String text, int nth) {
        List<Runnable> matches = new ArrayList<>();
        for (GuiEventListener child : CLIENT.screen.children()) {
            if (child instanceof AbstractWidget widget && widget.getMessage().getString().equals(text)) {
                matches.add(widget::onClick);
            }
            if (child instanceof ObjectSelectionList<?> list) {
                for (ObjectSelectionList.Entry<?> row : list.children()) {
                    if (row.getNarration().getString().equals(text)) {
                        matches.add(() -> row.mouseClicked(new MouseButtonEvent(row.getX(), row.getY(), 0), false));
                    }
                }
            }
        }
        if (nth >= matches.size()) {
            throw new IllegalStateException("No \"" + text + "\" #" + nth + " on " + CLIENT.screen.getClass().getSimpleName());
        }
        matches.get(nth).run();
    }

    public static void type(String label, String value) {
        type(label, 0, value);
    }

    /** Types into the nth edit box with that label. */
    public static void type(String label, int nth, String value) {
        CLIENT.screen.children().stream()
                .filter(child -> child instanceof EditBox box && box.getMessage().getString().equals(label))
                .map(EditBox.class::cast)
                .toList().get(nth).setValue(value);
    }

    /** Makes a plug-in present, once: JEI gets its runtime, Jade its registrations. */
    public static void enablePlugin(String id) {
        if (FabricLoader.getInstance().isModLoaded(id)) {
            return;
        }
        FabricLoader.getInstance().addPlugin(id);
        if (id.equals("jei")) {
            IIngredientFilter filter = () -> jeiFilterText;
            FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class)
                    .forEach(plugin -> plugin.onRuntimeAvailable(() -> filter));
        }
        if (id.equals("jade")) {
            FabricLoader.getInstance().getEntrypoints("jade", IWailaPlugin.class).forEach(plugin ->
                    plugin.registerClient((provider, blockClass) -> JADE_PROVIDERS.add(Map.entry(provider, blockClass))));
        }
    }

    /** The text in JEI's search field. */
    public static void setJeiSearch(String text) {
        jeiFilterText = text;
    }

    /** The text in REI's search field. */
    public static void setReiSearch(String text) {
        REIRuntime.getInstance().getSearchTextField().setText(text);
    }

    /** Jade's tooltip lines for the block the player looks at; none while Jade is absent. */
    public static List<String> lookAt(BlockPos pos) {
        List<String> lines = new ArrayList<>();
        if (!FabricLoader.getInstance().isModLoaded("jade")) {
            return lines;
        }
        BlockAccessor accessor = new BlockAccessor() {
            @Override
            public Level getLevel() {
                return CLIENT.level;
            }

            @Override
            public BlockPos getPosition() {
                return pos;
            }
        };
        Block block = CLIENT.level.getBlockState(pos).getBlock();
        for (Map.Entry<IBlockComponentProvider, Class<? extends Block>> entry : JADE_PROVIDERS) {
            if (entry.getValue().isInstance(block)) {
                entry.getKey().appendTooltip(line -> lines.add(line.getString()), accessor, new IPluginConfig() {
                });
            }
        }
        return lines;
    }

    /** Mod Menu's config button: opens the screen that the "modmenu" entrypoint's factory makes. */
    public static void openModConfig() {
        if (!FabricLoader.getInstance().isModLoaded("modmenu")) {
            return;
        }
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        CLIENT.setScreenAndShow(api.getModConfigScreenFactory().create(CLIENT.screen));
    }

    /** The system messages the player got, as text. */
    public static List<String> chat() {
        return CLIENT.player.chat().stream().map(Component::getString).toList();
    }

    /** Sets where the camera is and where it looks. */
    public static void look(Vec3 position, float yaw, float pitch) {
        CLIENT.gameRenderer.getMainCamera().set(position, yaw, pitch);
    }
}
