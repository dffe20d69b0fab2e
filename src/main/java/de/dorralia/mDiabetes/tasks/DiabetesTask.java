package de.dorralia.mDiabetes.tasks;

import de.dorralia.mDiabetes.MDiabetes;
import de.dorralia.mDiabetes.config.ConfigManager;
import de.dorralia.mDiabetes.items.ItemManager;
import de.dorralia.mDiabetes.manager.DiabetesManager;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Runs one blood-sugar step for each online player with diabetes. Each pass adds the idle increase
 * and subtracts activity since the previous pass. It may then fire the pump, apply effects or
 * kill.
 */
public class DiabetesTask extends BukkitRunnable {

    private final MDiabetes plugin;

    public DiabetesTask(MDiabetes plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        ConfigManager cm = plugin.getConfigManager();
        DiabetesManager dm = plugin.getDiabetesManager();

        // Read settings once before the loop
        int limitHypoSymptoms = cm.getThresholdHypoSymptoms();
        int limitHypoDeath = cm.getThresholdHypoDeath();
        int limitHyperNausea = cm.getThresholdHyperNausea();
        int limitHyperComa = cm.getThresholdHyperComa();
        double idleIncrease = cm.getSugarIdleIncrease();
        double dropPerJump = cm.getSugarDecreasePerJump();
        double dropPerSprint = cm.getSugarDecreasePerSprintBlock();

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!dm.hasDiabetes(p)) continue;

            // --- SUGAR CALCULATION SECTION ---

            // 1. Get current stats
            double currentSugar = dm.getBloodSugar(p);
            int currentJumps = p.getStatistic(Statistic.JUMP);
            // Statistics are in cm, divide by 100 to get blocks
            int currentSprint = p.getStatistic(Statistic.SPRINT_ONE_CM) / 100;

            // 2. Get last updated stats from memory
            int lastJumps = dm.getLastJumpCount(p);
            int lastSprint = dm.getLastSprintCount(p);

            // 3. Initialize memory on first run (prevents instant drop on login)
            if (lastJumps == -1 && lastSprint == -1) {
                // No stored counts (-1) means no baseline yet, so this pass only records the totals
                // and leaves sugar unchanged.
                dm.setLastJumpCount(p, currentJumps);
                dm.setLastSprintCount(p, currentSprint);
                continue; // Skip sugar calculation this tick
            }

            // 4. Calculate Difference (New Activity)
            int jumpsDiff = currentJumps - lastJumps;
            // The totals are cumulative, so the sprint remainder below one block carries over. 250
            // cm then 420 cm gives 2 then 4 blocks, a difference of 2.
            int sprintDiff = currentSprint - lastSprint;

            // 5. Update memory to now
            dm.setLastJumpCount(p, currentJumps);
            dm.setLastSprintCount(p, currentSprint);

            // 6. Calculate Sugar Consumption based on NEW activity
            double reduction = (jumpsDiff * dropPerJump) + (sprintDiff * dropPerSprint);

            // 7. Apply Formula: Old + Idle - Activity
            double newSugar = currentSugar + idleIncrease - reduction;

            // --- PUMP LOGIC (AUTOMATIC) ---
            int pumpLimit = dm.getPumpThreshold(p);
            // The pump checks the value before any dose and doses at most once per pass, using one
            // syringe. With sugar 190, limit 180 and a dose of 50, the stored value becomes 140.
            if (dm.hasPump(p) && dm.isPumpActive(p) && newSugar >= pumpLimit) {
                if (consumeInsulin(p)) {
                    newSugar -= cm.getInsulinDecreaseAmount();
                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("§6Insulinpumpe hat ausgelöst"));
                    p.playSound(p.getLocation(), Sound.BLOCK_PISTON_EXTEND, 0.5f, 2f);
                    p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.5f, 2f);
                } else {
                    // Out of Insulin Warning
                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("§c§lPumpe leer! Kein Insulin!"));
                    p.playSound(p.getLocation(), Sound.BLOCK_DISPENSER_FAIL, 0.5f, 0.5f);
                }
            }

            // Save the new value
            dm.setBloodSugar(p, newSugar);
            // The scoreboard and effects below use the value after any pump dose.
            currentSugar = newSugar; // Update local variable for effects

            if (dm.isScoreboardEnabled(p)) {
                plugin.getScoreboardManager().updateScoreboard(p, currentSugar);
            }

            // --- EFFECTS SECTION ---

            // Hypoglycemia Symptoms (Slowness)
            if (currentSugar < limitHypoSymptoms) {
                // Durations are in ticks, so 40 is 2 s and 100 is 5 s. They are reapplied on every
                // pass while the condition holds. Amplifier 1 means level II.
                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 40, 1));
                p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 40, 1));
                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("§b§lUnterzuckerung! Iss etwas Süßes!"));
                p.playSound(p.getLocation(), Sound.BLOCK_POWDER_SNOW_STEP, 0.5f, 0.5f);
                p.playSound(p.getLocation(), Sound.BLOCK_CONDUIT_AMBIENT, 0.2f, 2f);

            }

            // Hypoglycemia Death (Shock)
            if (currentSugar <= limitHypoDeath) {
                // After the kill the stored value is reset to 100, replacing the value saved
                // above. Continue skips the hyperglycemia checks for this player.
                p.setHealth(0.0);
                p.playSound(p.getLocation(), Sound.ENTITY_WITHER_DEATH, 1f, 1f);
                Bukkit.broadcastMessage("§b" + p.getName() + " starb an einem hypoglykämischen Schock (Unterzucker).");
                dm.setBloodSugar(p, 100.0);
                continue;
            }

            // Hyperglycemia Symptoms (Nausea)
            if (currentSugar > limitHyperNausea) {
                p.addPotionEffect(new PotionEffect(PotionEffectType.NAUSEA, 100, 0));
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 0));
                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent("§c§lHoher Blutzucker! Nimm Insulin!"));
                p.playSound(p.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_RESONATE, 0.2f, 0.5f);
            }

            // Hyperglycemia Death (Coma)
            if (currentSugar > limitHyperComa) {
                // Above both limits the player gets the nausea effects as well before dying.
                p.setHealth(0.0);
                p.playSound(p.getLocation(), Sound.ENTITY_WITHER_DEATH, 1f, 1f);
                Bukkit.broadcastMessage("§c" + p.getName() + " starb an einem hyperglykämischen Koma (Überzucker).");
                dm.setBloodSugar(p, 100.0);
            }
        }
    }

    // Helper method to remove insulin from inventory
    private boolean consumeInsulin(Player p) {
        // Only the first stack whose display name matches exactly, color codes included, loses one
        // item.
        for (ItemStack item : p.getInventory().getContents()) {
            // Check if item exists, has meta, and matches the insulin syringe name
            if (item != null && item.hasItemMeta() && item.getItemMeta().getDisplayName().equals(ItemManager.INSULIN_NAME)) {
                item.setAmount(item.getAmount() - 1);
                return true; // Insulin found and consumed
            }
        }
        return false; // No insulin found
    }
}
