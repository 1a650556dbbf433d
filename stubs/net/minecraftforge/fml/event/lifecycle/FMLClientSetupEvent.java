// Stand-in for Forge (see README): the client's setup; queued work runs after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing, unlike Forge's future.
     */
    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Host side: runs the queued work on the main thread. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
    }
}
