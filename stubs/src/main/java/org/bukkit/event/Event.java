// Stand-in for the Bukkit API: something that happens on the server. A listener may cancel it,
// and the server then leaves out what it would do next.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
