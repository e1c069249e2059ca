// Stand-in for Minecraft's Player (the game is not rebuilt here). System messages are kept as chat.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    private final SimpleContainer enderChestInventory = new SimpleContainer(27);
    private final List<Component> chat = new ArrayList<>();
    private Vec3 position = new Vec3(0, 64, 0);

    public Player(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public SimpleContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public void sendSystemMessage(Component message) {
        // Only appends to the list that chat() returns, where Minecraft shows the message in chat.
        chat.add(message);
    }

    public List<Component> chat() {
        return chat;
    }
}
