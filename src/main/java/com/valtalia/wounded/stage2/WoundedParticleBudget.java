/*
 * Caps airborne blood particles at 256 through leases held in fixed slots. tryAcquire returns null
 * when no slot is free. tick must be called once per game tick: a lease that reaches 80 ticks is
 * freed and its onRetire callback runs, and reset does the same for all leases. release frees a
 * slot without running the callback.
 */
package com.valtalia.wounded.stage2;

import java.util.Objects;

public final class WoundedParticleBudget {
    public static final int MAX_AIRBORNE = 256;

    private static final int MAX_RESIDENCY_TICKS = 80;

    private final Lease[] slots = new Lease[MAX_AIRBORNE];

    private int activeCount;

    public Lease tryAcquire() {
        if (activeCount == MAX_AIRBORNE) {
            return null;
        }
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                Lease lease = new Lease(slot);
                slots[slot] = lease;
                activeCount++;
                return lease;
            }
        }
        return null;
    }

    public int activeCount() {
        return activeCount;
    }

    public int available() {
        return MAX_AIRBORNE - activeCount;
    }

    public void tick() {
        for (Lease lease : slots) {
            // age counts tick calls, so a lease retires on the 80th call after it was acquired.
            if (lease != null
                    && ++lease.age >= MAX_RESIDENCY_TICKS) {
                lease.retire();
            }
        }
    }

    public void reset() {
        for (Lease lease : slots) {
            if (lease != null) {
                lease.retire();
            }
        }
    }
    public final class Lease {
        private final int slot;

        private int age;
        private Runnable removal;
        private Lease(int slot) {
            this.slot = slot;
        }

        public void onRetire(Runnable removal) {
            this.removal = Objects.requireNonNull(removal);
        }

        public void release() {
            // The identity check stops a repeated release, or one after retirement, from
            // decrementing activeCount twice or freeing a slot that a newer lease now holds.
            if (slots[slot] == this) {
                slots[slot] = null;
                activeCount--;
            }
            removal = null;
        }

        private void retire() {
            // The callback is read first because release clears removal; it runs only after the
            // slot is freed.
            Runnable callback = removal;
            release();
            if (callback != null) {
                callback.run();
            }
        }
    }
}
