// Stand-in for the Bukkit API and a Minecraft server: it loads one plug-in and keeps the online
// players, the recipes and the scheduled tasks. Commands, events, clicks, crafting and ticks reach
// the plug-in through it, and what the plug-in shows is printed.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    private final File folder;
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, Player> known = new LinkedHashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;
    private JavaPlugin plugin;

    /** A server working in folder, printing to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = new ConsoleCommandSender(out);
        Bukkit.setServer(this);
    }

    public File getFolder() {
        return folder;
    }

    public void print(String line) {
        out.println(line);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.add(recipe);
    }

    public Iterator<ShapedRecipe> recipeIterator() {
        return recipes.iterator();
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[]{currentTick + delay, period});
    }

    /** Loads the plug-in from its jar or classes folder and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        plugin = JavaPluginLoader.load(this, jar);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            print("Error occurred while enabling " + plugin.getName() + ":");
            t.printStackTrace(out);
        }
        return plugin;
    }

    public void stop() {
        if (plugin != null) plugin.onDisable();
    }

    /** The online player of that name; an IllegalArgumentException when there is none. */
    public Player getPlayer(String name) {
        Player player = online.get(name);
        if (player == null) throw new IllegalArgumentException("No player online named " + name);
        return player;
    }

    /** The player joins with the inventory and statistics of the last visit, on the main scoreboard. */
    public Player join(String name) {
        Player player = known.computeIfAbsent(name, n -> new Player(this, n));
        player.setScoreboard(null);
        online.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = getPlayer(name);
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(name);
    }

    /** Runs a command line such as "diabetes reload" (no slash) as the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = plugin == null ? null : plugin.getCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        command.getExecutor().onCommand(sender, command, words[0], args);
    }

    /** A click on a raw slot of the open menu; past the menu's size it is the player's own inventory. */
    public void click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) throw new IllegalArgumentException(player.getName() + " has no menu open");
        Inventory top = view.getTopInventory();
        Inventory inventory = rawSlot < top.getSize() ? top : player.getInventory();
        int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
        ItemStack item = inventory.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(view, item);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && item != null) {
            inventory.setItem(slot, null);
            print("[" + player.getName() + "] picked up " + item);
        }
    }

    /** Crafts the nine cells, row by row (null for empty), into the player's inventory. */
    public void craft(Player player, Material[] grid) {
        for (ShapedRecipe recipe : recipes) {
            if (recipe.matches(grid)) {
                player.getInventory().addItem(recipe.getResult());
                print("[" + player.getName() + "] crafted " + recipe.getResult());
                return;
            }
        }
        print("[" + player.getName() + "] no recipe matches");
    }

    /** Advances the server, running each task in the tick it falls due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
                long[] due = task.getValue();
                if (due[0] != currentTick) continue;
                due[0] += due[1];
                task.getKey().run();
            }
        }
    }
}
