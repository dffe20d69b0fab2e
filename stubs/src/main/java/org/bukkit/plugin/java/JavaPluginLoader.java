// Stand-in for the Bukkit API: loads a plug-in from its jar (or classes folder) as a server does,
// through the plugin.yml in it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {

    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL description = loader.findResource("plugin.yml");
        if (description == null) throw new IllegalArgumentException(jar + " holds no plugin.yml");
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        // Only main, name and commands are read from plugin.yml and none is checked, where Bukkit
        // rejects a description that lacks name, version or main.
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) yml.get("name");
        plugin.dataFolder = new File(server.getFolder(), "plugins/" + plugin.name);
        plugin.loader = loader;
        Object commands = yml.get("commands");
        if (commands instanceof Map) {
            ((Map<String, Object>) commands).keySet().forEach(name -> plugin.commands.put(name.toLowerCase(), new PluginCommand()));
        }
        return plugin;
    }
}
