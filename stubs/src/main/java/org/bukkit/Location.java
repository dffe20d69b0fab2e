// Stand-in for the Bukkit API: a place in the world. Sounds are played at it; nothing else reads it.
package org.bukkit;

public class Location {
}
