// Stand-in for the Bukkit API: a FileConfiguration read from and written to YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    /** The file's settings; a missing, empty or unreadable file gives none. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            if (file.exists()) System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // Malformed YAML makes both loaders throw SnakeYAML's runtime exception here, where Bukkit
        // logs it and gives an empty configuration.
        Object loaded = yaml().load(reader);
        if (loaded instanceof Map) config.values = (Map<String, Object>) loaded;
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), yaml().dump(toSave()));
    }
}
