// Stand-in for the Bukkit API: a player on the server. What reaches the player is printed as
// "[name] ...". The unique id is made from the name, so it is the same in every run.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final Location location = new Location();
    private final Inventory inventory = new Inventory(null, 36, "Inventory");
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private final List<PotionEffect> effects = new ArrayList<>();
    private boolean op;
    private int heldSlot;
    private double health = 20.0;
    private InventoryView openView;
    private Scoreboard scoreboard;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] (sound) " + sound);
    }

    /**
     * Every call returns the same Location object, so a change made to it shows in later calls,
     * where Bukkit returns a new copy each time.
     */
    public Location getLocation() {
        return location;
    }

    /** Operators have every permission, other players none. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public int getHeldSlot() {
        return heldSlot;
    }

    public void setHeldSlot(int heldSlot) {
        this.heldSlot = heldSlot;
    }

    public InventoryView openInventory(Inventory menu) {
        openView = new InventoryView(this, menu);
        server.print("[" + name + "] (menu) " + openView.getTitle());
        return openView;
    }

    public void closeInventory() {
        if (openView == null) return;
        openView = null;
        server.print("[" + name + "] (menu closed)");
    }

    /** The open menu, or null. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public Scoreboard getScoreboard() {
        return scoreboard != null ? scoreboard : Bukkit.getScoreboardManager().getMainScoreboard();
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    public void setStatistic(Statistic statistic, int value) {
        statistics.put(statistic, value);
    }

    /** A new effect replaces one of the same type. */
    public void addPotionEffect(PotionEffect effect) {
        effects.removeIf(old -> old.getType() == effect.getType());
        effects.add(effect);
    }

    /**
     * Effects here never wear off with time. Only death, or a new effect of the same type, removes
     * one.
     */
    public List<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects);
    }

    public double getHealth() {
        return health;
    }

    /** At 0 the player dies, loses every effect and respawns with full health. */
    public void setHealth(double health) {
        this.health = health;
        if (health > 0) return;
        server.print("[" + name + "] (died)");
        effects.clear();
        this.health = 20.0;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /** One chat line; a clickable part is followed by its command. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder();
            for (BaseComponent component : components) {
                line.append(component.toPlainText());
                if (component.getClickEvent() != null) line.append("(click: ").append(component.getClickEvent().getValue()).append(")");
            }
            Player.this.sendMessage(line.toString());
        }

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            if (type != ChatMessageType.ACTION_BAR) {
                sendMessage(components);
                return;
            }
            StringBuilder text = new StringBuilder();
            for (BaseComponent component : components) text.append(component.toPlainText());
            Player.this.sendMessage("(action bar) " + text);
        }
    }
}
