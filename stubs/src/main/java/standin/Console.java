// Stand-in for a Minecraft server's console: loads the plug-in jar named as the argument, with its
// data in plugins/<name>/ under the current folder, then plays one line of standard input at a time
// until "stop" or the end of input. README.md lists the verbs.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Team;

public final class Console {

    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar server-standin-1.0.jar PLUGIN.jar");
            System.exit(2);
        }
        Server server = new Server(new File("."), System.out);
        server.load(new File(args[0]));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                console.run(line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Cannot do '" + line + "': " + e);
            }
        }
        server.stop();
    }

    private void run(String[] words) {
        String rest = String.join(" ", Arrays.copyOfRange(words, Math.min(2, words.length), words.length));
        // Unlike a real server console, which runs each typed line as a command, the first word
        // here picks a simulated action; only the console and chat verbs run commands, and only
        // the loaded plug-in's commands are found, with no built-in ones.
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(words[1]);
            case "op" -> player(words).setOp(true);
            case "chat" -> server.dispatch(player(words), rest.replaceFirst("^/", ""));
            case "console" -> server.dispatch(server.getConsoleSender(), String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
            // A new item of that type goes to the listeners, not the stack in the player's hand,
            // and nothing is removed afterward, whereas a real server takes the item from the hand
            // when the event is not cancelled.
            case "eat" -> server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player(words), new ItemStack(Material.valueOf(words[2]))));
            case "hold" -> player(words).setHeldSlot(Integer.parseInt(words[2]));
            case "use" -> {
                Player player = player(words);
                Action action = words.length > 2 ? Action.valueOf(words[2]) : Action.RIGHT_CLICK_AIR;
                ItemStack held = player.getInventory().getItem(player.getHeldSlot());
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, held));
            }
            case "click" -> server.click(player(words), Integer.parseInt(words[2]));
            case "stat" -> player(words).setStatistic(Statistic.valueOf(words[2]), Integer.parseInt(words[3]));
            case "craft" -> {
                Material[] grid = new Material[9];
                for (int i = 0; i < 9; i++) {
                    String cell = words[2 + i / 3].split(",")[i % 3];
                    grid[i] = cell.equals("-") ? null : Material.valueOf(cell);
                }
                server.craft(player(words), grid);
            }
            case "tick" -> server.tick(words.length > 1 ? Long.parseLong(words[1]) : 20);
            case "look" -> look(player(words));
            default -> System.out.println("Unknown verb: " + words[0]);
        }
    }

    private Player player(String[] words) {
        return server.getPlayer(words[1]);
    }

    private void look(Player player) {
        String name = "[" + player.getName() + "] ";
        System.out.println(name + "health " + player.getHealth());
        for (PotionEffect effect : player.getActivePotionEffects()) System.out.println(name + "effect " + effect);
        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) System.out.println(name + "slot " + i + ": " + contents[i]);
        }
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            System.out.println(name + "menu " + view.getTitle());
            ItemStack[] menu = view.getTopInventory().getContents();
            for (int i = 0; i < menu.length; i++) System.out.println(name + "  " + i + ": " + menu[i]);
        }
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            System.out.println(name + "sidebar " + sidebar.getDisplayName());
            for (Score score : sidebar.getScores()) {
                Team team = player.getScoreboard().getEntryTeam(score.getEntry());
                System.out.println(name + "  " + score.getEntry() + (team == null ? "" : team.getSuffix()) + " (" + score.getScore() + ")");
            }
        }
    }
}
