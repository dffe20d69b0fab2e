package de.dorralia.mDiabetes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** One test for each job of the plug-in. */
class JobsTest extends PluginTest {

    @Test
    void enablingWritesConfigAndDataAndRegistersCommandAndRecipes() throws Exception {
        assertTrue(output().contains("§7Status: §aErfolgreich geladen"));
        try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
            assertEquals(new String(bundled.readAllBytes()), read("config.yml"));
        }
        assertTrue(data("players.yml").isFile());
        assertNotNull(plugin.getCommand("diabetes").getExecutor());
        List<String> recipes = new ArrayList<>();
        server.recipeIterator().forEachRemaining(recipe -> recipes.add(recipe.getKey().toString()));
        assertEquals(List.of("mdiabetes:insulin_syringe", "mdiabetes:glucagon_syringe", "mdiabetes:insulin_pump"), recipes);
    }
}
