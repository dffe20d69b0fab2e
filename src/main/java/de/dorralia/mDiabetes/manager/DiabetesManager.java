/*
 * Keeps each player's diabetes state, blood sugar, scoreboard preference and insulin-pump settings
 * in per-UUID maps, and persists them to players.yml in the plugin data folder. The constructor
 * opens or creates that file once. loadData fills the maps for one player from the file or from
 * defaults, and saveData or saveAll write the maps back and save the whole file. Getters fall back
 * to defaults for players never loaded, so callers can query before loadData without null checks.
 * addSweetStreak counts sweets eaten in quick succession and makes a player diabetic through
 * setDiabetes once the configured count is reached.
 */
package de.dorralia.mDiabetes.manager;

import de.dorralia.mDiabetes.MDiabetes;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class DiabetesManager {

    private final Map<UUID, Boolean> hasDiabetes = new HashMap<>();
    private final Map<UUID, Double> bloodSugar = new HashMap<>();
    /**
     * Streak count and the time of the last sweet in epoch milliseconds, kept only in memory, so a
     * streak is lost when the plugin stops.
     */
    private final Map<UUID, Integer> sweetStreak = new HashMap<>();
    private final Map<UUID, Long> lastSweetTime = new HashMap<>();
    private final Map<UUID, Boolean> showScoreboard = new HashMap<>();


    /**
     * Last recorded jump and sprint counts; the getters return -1 when nothing has been recorded
     * yet. These are not saved to the file.
     */
    private final Map<UUID, Integer> lastJumpCount = new HashMap<>();
    private final Map<UUID, Integer> lastSprintCount = new HashMap<>();


    private final Map<UUID, Boolean> hasPump = new HashMap<>();
    private final Map<UUID, Boolean> isPumpActive = new HashMap<>();
    private final Map<UUID, Integer> pumpThreshold = new HashMap<>();

    private File file;
    private FileConfiguration config;

    public DiabetesManager() {
        createFile();
    }

    private void createFile() {
        file = new File(MDiabetes.getInstance().getDataFolder(), "players.yml");
        if (!file.exists()) {
            try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        // The file is read once here, and later saves write this in-memory configuration back, so
        // edits made to the file on disk while the server runs are overwritten.
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void loadData(Player p) {
        UUID uuid = p.getUniqueId();


        int defaultThreshold = MDiabetes.getInstance().getConfigManager().getPumpTriggerThreshold();

        // A top-level section named after the UUID marks a player seen before. Inside it, a
        // missing pumpThreshold falls back to the configured trigger threshold, while missing
        // booleans read as false and a missing blood sugar reads as 0.
        if (config.contains(uuid.toString())) {
            hasDiabetes.put(uuid, config.getBoolean(uuid + ".diabetes"));
            bloodSugar.put(uuid, config.getDouble(uuid + ".bloodSugar"));
            showScoreboard.put(uuid, config.getBoolean(uuid + ".showScoreboard"));


            hasPump.put(uuid, config.getBoolean(uuid + ".hasPump"));
            isPumpActive.put(uuid, config.getBoolean(uuid + ".isPumpActive"));
            pumpThreshold.put(uuid, config.getInt(uuid + ".pumpThreshold", defaultThreshold));

        } else {
            // First-time players start healthy at 100 mg/dL with the scoreboard off and no pump,
            // though the pump-active flag starts on for when a pump is added.
            hasDiabetes.put(uuid, false);
            bloodSugar.put(uuid, 100.0);
            showScoreboard.put(uuid, false);


            hasPump.put(uuid, false);
            isPumpActive.put(uuid, true);

            pumpThreshold.put(uuid, defaultThreshold);
        }

        // The get cannot return null here because both branches above put a value for this UUID.
        if (showScoreboard.get(uuid)) {
            MDiabetes.getInstance().getScoreboardManager().updateScoreboard(p, getBloodSugar(p));
        }
    }

    public void saveData(Player p) {
        UUID uuid = p.getUniqueId();
        config.set(uuid + ".diabetes", hasDiabetes(p));
        config.set(uuid + ".bloodSugar", getBloodSugar(p));
        config.set(uuid + ".showScoreboard", isScoreboardEnabled(p));


        config.set(uuid + ".hasPump", hasPump(p));
        config.set(uuid + ".isPumpActive", isPumpActive(p));
        config.set(uuid + ".pumpThreshold", getPumpThreshold(p));

        // Writes the entire file, not just this player's section.
        saveFile();
    }

    public void saveAll() {

        // Iterates the hasDiabetes keys, so only players put into that map through loadData or
        // setDiabetes are written. Pump values use the same defaults as the getters, except the
        // threshold, which falls back to a fixed 220 instead of the configured value.
        for (UUID uuid : hasDiabetes.keySet()) {
            config.set(uuid + ".diabetes", hasDiabetes.get(uuid));
            config.set(uuid + ".bloodSugar", bloodSugar.get(uuid));
            config.set(uuid + ".showScoreboard", showScoreboard.get(uuid));

            config.set(uuid + ".hasPump", hasPump.getOrDefault(uuid, false));
            config.set(uuid + ".isPumpActive", isPumpActive.getOrDefault(uuid, true));

            config.set(uuid + ".pumpThreshold", pumpThreshold.getOrDefault(uuid, 220));
        }
        saveFile();
    }

    private void saveFile() {
        try { config.save(file); } catch (IOException e) { e.printStackTrace(); }
    }

    public boolean hasDiabetes(Player player) { return hasDiabetes.getOrDefault(player.getUniqueId(), false); }
    /**
     * Turning diabetes on resets blood sugar to 100 and sets the scoreboard flag, but it does not
     * draw the scoreboard. Turning it off changes only the flag and leaves sugar and scoreboard as
     * they were.
     */
    public void setDiabetes(Player player, boolean status) {
        hasDiabetes.put(player.getUniqueId(), status);
        if (status) {
            setBloodSugar(player, 100.0);
            setShowScoreboard(player, true);
        }
    }

    public double getBloodSugar(Player player) { return bloodSugar.getOrDefault(player.getUniqueId(), 100.0); }
    public void setBloodSugar(Player player, double value) { bloodSugar.put(player.getUniqueId(), value); }

    public boolean isScoreboardEnabled(Player player) { return showScoreboard.getOrDefault(player.getUniqueId(), false); }
    public void setShowScoreboard(Player player, boolean status) {
        showScoreboard.put(player.getUniqueId(), status);
        // Only disabling takes effect right away, by restoring the main scoreboard. Enabling just
        // records the flag.
        if (!status) MDiabetes.getInstance().getScoreboardManager().removeScoreboard(player);
    }


    public boolean hasPump(Player player) { return hasPump.getOrDefault(player.getUniqueId(), false); }
    public void setHasPump(Player player, boolean status) { hasPump.put(player.getUniqueId(), status); }

    public boolean isPumpActive(Player player) { return isPumpActive.getOrDefault(player.getUniqueId(), true); }
    public void setPumpActive(Player player, boolean status) { isPumpActive.put(player.getUniqueId(), status); }

    public int getPumpThreshold(Player player) {
        // For players without a stored threshold, the configured default is read again on every
        // call.
        return pumpThreshold.getOrDefault(player.getUniqueId(), MDiabetes.getInstance().getConfigManager().getPumpTriggerThreshold());
    }
    public void setPumpThreshold(Player player, int value) { pumpThreshold.put(player.getUniqueId(), value); }

    public int getLastJumpCount(Player p) { return lastJumpCount.getOrDefault(p.getUniqueId(), -1); }
    public void setLastJumpCount(Player p, int count) { lastJumpCount.put(p.getUniqueId(), count); }

    public int getLastSprintCount(Player p) { return lastSprintCount.getOrDefault(p.getUniqueId(), -1); }
    public void setLastSprintCount(Player p, int count) { lastSprintCount.put(p.getUniqueId(), count); }

    // Streak Logik: Süßigkeiten innerhalb von 10 Sekunden zählen
    public void addSweetStreak(Player player) {
        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        // A default of 0 makes the first sweet always start a new streak, because the gap from the
        // epoch is far beyond 10 seconds.
        long last = lastSweetTime.getOrDefault(uuid, 0L);

        // The 10-second window is measured from the previous sweet, so a streak lasts as long as
        // each sweet follows the last within 10 s. For example, sweets at 0 s, 4 s and 9 s give 3,
        // and one at 25 s resets the count to 1.
        if (now - last > 10000) {
            sweetStreak.put(uuid, 1);
        } else {
            sweetStreak.put(uuid, sweetStreak.getOrDefault(uuid, 0) + 1);
        }
        lastSweetTime.put(uuid, now);

        int maxSweets = MDiabetes.getInstance().getConfigManager().getSweetsUntilDiabetes();
        // The diabetes check keeps the warning and the sugar reset from repeating on every further
        // sweet once the player already has diabetes.
        if (sweetStreak.get(uuid) >= maxSweets && !hasDiabetes(player)) {
            setDiabetes(player, true);
            player.sendMessage("§c§lWARNUNG: §7Du fühlst dich unwohl... Du hast Diabetes entwickelt.");
            player.playSound(player.getLocation(), Sound.ENTITY_ELDER_GUARDIAN_CURSE, 1f, 0.5f);
        }
    }
}
