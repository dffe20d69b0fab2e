/*
 * Base class for the tests. Before each test it builds a new server in a JUnit temp folder, with
 * everything printed captured in a buffer, and loads the compiled plug-in from target/classes.
 * restart() disables the plug-in and enables it again in the same folder, so the data files carry
 * over. The helpers fire events straight into the plug-in manager and read back files, the buffer
 * and open menus.
 */
package de.dorralia.mDiabetes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.dorralia.mDiabetes.manager.DiabetesManager;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the built plug-in on the stand-in server in a fresh folder, as the server's loader does,
 * and collects what the server prints.
 */
abstract class PluginTest {

    /**
     * A fresh folder for each test keeps files from leaking between tests. restart() reuses the
     * same folder.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    MDiabetes plugin;

    @BeforeEach
    void enable() throws Exception {
        // Autoflush and UTF-8 keep the § codes and umlauts intact for output().
        server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        // The path is relative to the working directory, so the classes must be compiled first.
        plugin = (MDiabetes) server.load(new File("target/classes"));
    }

    void restart() throws Exception {
        // stop() only calls onDisable. enable() then builds a new Server, which also replaces
        // Bukkit's static server.
        server.stop();
        enable();
    }

    /** What was printed since the last call. */
    String output() {
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    File data(String name) {
        return new File(folder, "plugins/MDiabetes/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(data(name).toPath());
    }

    Player join(String name, boolean op) {
        Player player = server.join(name);
        player.setOp(op);
        // Clears any messages printed on join, so tests start from an empty buffer.
        output();
        return player;
    }

    DiabetesManager diabetes() {
        return plugin.getDiabetesManager();
    }

    void eat(Player player, Material material) {
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player, new ItemStack(material)));
    }

    /** A click with the item in slot 0. */
    void use(Player player, Action action) {
        // The item may be null when slot 0 is empty.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, player.getInventory().getItem(0)));
    }

    Inventory menu(Player player) {
        // Fails with a NullPointerException when the player has no menu open.
        return player.getOpenInventory().getTopInventory();
    }
}
