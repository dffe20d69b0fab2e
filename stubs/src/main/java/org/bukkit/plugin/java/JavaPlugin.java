// Stand-in for the Bukkit API: the base of a plug-in's main class. Its data folder is
// plugins/<name>/ under the server's folder; config.yml there is read with the config.yml bundled
// in the plug-in's jar as its defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    Server server;
    String name;
    File dataFolder;
    URLClassLoader loader;
    final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** The command when plugin.yml declares it, else null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        URL bundled = loader.findResource("config.yml");
        if (bundled == null) return;
        try (InputStream in = bundled.openStream()) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (IOException e) {
            System.err.println("Cannot load the bundled config.yml: " + e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            System.err.println("Could not save config.yml: " + e);
        }
    }

    /** Copies the bundled config.yml into the data folder, only when none is there yet. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        URL bundled = loader.findResource("config.yml");
        if (file.exists() || bundled == null) return;
        dataFolder.mkdirs();
        try (InputStream in = bundled.openStream()) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            System.err.println("Could not save config.yml: " + e);
        }
    }
}
