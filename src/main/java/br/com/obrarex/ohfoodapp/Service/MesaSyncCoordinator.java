/*
 * Keeps at most one mesa load running at a time for the whole process, merges overlapping refresh
 * requests and polls while at least one screen is visible. Callers' callbacks wait in
 * pendingCallbacks. Each load that starts gets a new generation number, and only the completion
 * matching the latest generation clears the in-flight flag and answers the waiting callbacks.
 * SyncObserver instances are then notified on the main thread. onScreenVisible and onScreenHidden
 * keep a visible-screen count that starts and stops the polling executor, and reportDataHash
 * stretches the poll delay from 5 to 15 seconds once the data stops changing.
 */
package br.com.obrarex.ohfoodapp.Service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.obrarex.ohfoodapp.Interfaces.SimpleServiceCallBack;
import br.com.obrarex.ohfoodapp.Interfaces.SyncObserver;
import br.com.obrarex.ohfoodapp.Repository.MesaRepository;
import br.com.obrarex.ohfoodapp.Util.ListSyncTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class MesaSyncCoordinator {
    /**
     * Delay between polls while the reported data keeps changing.
     */
    private static final int FAST_POLL_SECONDS = 5;
    /**
     * Delay between polls once the data has stayed the same.
     */
    private static final int SLOW_POLL_SECONDS = 15;
    /**
     * Number of identical hashes in a row needed before switching to the slow delay.
     */
    private static final int STABLE_CYCLES_FOR_SLOW_POLL = 3;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile MesaSyncCoordinator instance;

    /**
     * Guards observers, pendingCallbacks, the refresh flags and timestamps, and the scheduler
     * fields changed from onScreenVisible and onScreenHidden.
     */
    private final Object lock = new Object();
    private final MesaRepository repository;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SyncObserver> observers = new ArrayList<>();
    private final List<SimpleServiceCallBack> pendingCallbacks = new ArrayList<>();

    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> pollingFuture;

    private boolean refreshInFlight;
    /**
     * Raised each time a load starts, and a completion carrying an older number is ignored.
     * Example: a load starts as 4, a forced request starts 5, load 4 then finishes and is dropped,
     * so the callbacks wait for load 5.
     */
    private int refreshGeneration;
    private long lastRefreshStartedAt;
    private long lastRefreshFinishedAt;

    private int visibleScreenCount;
    private boolean schedulerRunning;
    private int pollingIntervalSeconds = FAST_POLL_SECONDS;
    private int unchangedCycles;
    private int lastDataHash;

    private MesaSyncCoordinator(Context context) {
        // Only the application context is kept, because the singleton outlives any single screen.
        this.repository = new MesaRepository(context.getApplicationContext());
    }

    public static MesaSyncCoordinator getInstance(Context context) {
        // The Context is used only on the first call; later calls return the existing instance
        // whatever is passed.
        if (instance == null) {
            synchronized (MesaSyncCoordinator.class) {
                if (instance == null) {
                    instance = new MesaSyncCoordinator(context);
                }
            }
        }
        return instance;
    }

    public void addObserver(SyncObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (lock) {
            // Adding the same observer twice keeps a single entry, so it is notified once per
            // refresh.
            if (!observers.contains(observer)) {
                observers.add(observer);
                ListSyncTrace.d("mesa_sync", "observer_added total=" + observers.size());
            }
        }
    }

    public void removeObserver(SyncObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (lock) {
            observers.remove(observer);
            ListSyncTrace.d("mesa_sync", "observer_removed total=" + observers.size());
        }
    }

    public void onScreenVisible() {
        synchronized (lock) {
            visibleScreenCount++;
            ListSyncTrace.d("mesa_sync", "screen_visible count=" + visibleScreenCount);
            // Only the change from zero to one visible screen starts polling; further screens just
            // raise the count.
            if (visibleScreenCount == 1 && !schedulerRunning) {
                startScheduler();
            }
        }
        // Called after the lock is released so the load does not start while lock is held; it is
        // skipped if a refresh is already running.
        requestRefreshInternal("screen_visible", false);
    }

    public void onScreenHidden() {
        synchronized (lock) {
            // Clamped at zero, so an extra hidden call with no matching visible call cannot leave
            // the count negative and block the next start.
            visibleScreenCount = Math.max(0, visibleScreenCount - 1);
            ListSyncTrace.d("mesa_sync", "screen_hidden count=" + visibleScreenCount);
            if (visibleScreenCount == 0) {
                stopScheduler();
            }
        }
    }

    public void requestManualRefresh(String reason) {
        // Forced, so it starts a new load even during a running one, and the older load's
        // completion is then ignored.
        requestRefreshInternal(reason, true);
    }

    public boolean requestRefresh(SimpleServiceCallBack callBack, String reason, boolean force) {
        if (callBack == null) {
            return false;
        }

        ListSyncTrace.d("mesa_sync", "request_received reason=" + reason + " force=" + force);

        final int generation;
        synchronized (lock) {
            // The same callback, matched by identity or equals, is queued only once, so it gets a
            // single answer per refresh.
            boolean alreadyWaiting = containsCallbackLocked(callBack);
            if (!alreadyWaiting) {
                pendingCallbacks.add(callBack);
            }

            // Merged case: the callback stays queued and is answered when the running load ends;
            // only a newly queued callback gets onRefreshSkipped.
            if (refreshInFlight && !force) {
                ListSyncTrace.d("mesa_sync", "skip_coalesced reason=" + reason + " startedAt=" + lastRefreshStartedAt);
                if (!alreadyWaiting) {
                    callBack.onRefreshSkipped("refresh_in_flight");
                }
                return false;
            }

            // With force during a running load, the flag and start time stay as they are and only
            // the generation moves on.
            if (!refreshInFlight) {
                refreshInFlight = true;
                lastRefreshStartedAt = ListSyncTrace.now();
                ListSyncTrace.d("mesa_sync", "refresh_start reason=" + reason + " pending=" + pendingCallbacks.size());
            }
            generation = ++refreshGeneration;
        }

        // Runs outside the lock; the captured generation ties this completion to the load started
        // here.
        repository.loadFromApi(new SimpleServiceCallBack() {
            @Override
            public void doCallBack() {
                dispatchSuccess(generation);
            }

            @Override
            public void onRefreshError(String reasonError) {
                dispatchError(generation, reasonError);
            }
        }, reason);
        return true;
    }

    /**
     * Same flow as requestRefresh, but it queues no caller callback; visibility changes, polling
     * and manual refreshes use it.
     */
    private void requestRefreshInternal(String reason, boolean force) {
        final int generation;
        synchronized (lock) {
            if (refreshInFlight && !force) {
                ListSyncTrace.d("mesa_sync", "skip_internal reason=" + reason);
                return;
            }
            refreshInFlight = true;
            lastRefreshStartedAt = ListSyncTrace.now();
            ListSyncTrace.d("mesa_sync", "refresh_start_internal reason=" + reason);
            generation = ++refreshGeneration;
        }

        repository.loadFromApi(new SimpleServiceCallBack() {
            @Override
            public void doCallBack() {
                dispatchSuccess(generation);
            }

            @Override
            public void onRefreshError(String reasonError) {
                dispatchError(generation, reasonError);
            }
        }, reason);
    }

    private void startScheduler() {
        // Clears any executor left from an earlier run before making a new one; onScreenVisible
        // calls this with lock held.
        stopSchedulerExecutorOnly();
        schedulerRunning = true;
        pollingIntervalSeconds = FAST_POLL_SECONDS;
        unchangedCycles = 0;

        executorService = Executors.newSingleThreadScheduledExecutor();
        // The first poll comes one interval after start, because onScreenVisible requests the
        // immediate refresh itself; with a fixed delay, each later poll waits the interval after
        // the previous run returns.
        pollingFuture = executorService.scheduleWithFixedDelay(
                () -> requestRefreshInternal("polling", false),
                pollingIntervalSeconds,
                pollingIntervalSeconds,
                TimeUnit.SECONDS);
        ListSyncTrace.d("mesa_sync", "scheduler_started interval=" + pollingIntervalSeconds + "s");
    }

    private void stopScheduler() {
        schedulerRunning = false;
        stopSchedulerExecutorOnly();
        ListSyncTrace.d("mesa_sync", "scheduler_stopped");
    }

    private void stopSchedulerExecutorOnly() {
        if (pollingFuture != null) {
            pollingFuture.cancel(false);
            pollingFuture = null;
        }
        if (executorService != null) {
            // shutdownNow also interrupts a polling task that is running at that moment.
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * With 5 and 15 seconds: three reports of the same hash raise unchangedCycles to 3 and switch
     * to 15 seconds, and any different hash resets the count and returns to 5. The first report
     * compares against 0, so any non-zero hash counts as a change.
     */
    private void adjustPollingInterval(int currentHash) {
        boolean changed = currentHash != lastDataHash;
        lastDataHash = currentHash;
        if (changed) {
            unchangedCycles = 0;
            if (pollingIntervalSeconds != FAST_POLL_SECONDS) {
                pollingIntervalSeconds = FAST_POLL_SECONDS;
                reschedule();
            }
            return;
        }

        unchangedCycles++;
        if (unchangedCycles >= STABLE_CYCLES_FOR_SLOW_POLL && pollingIntervalSeconds != SLOW_POLL_SECONDS) {
            pollingIntervalSeconds = SLOW_POLL_SECONDS;
            reschedule();
        }
    }

    /**
     * Does nothing while polling is stopped; otherwise it replaces the task on the same executor,
     * and the first run under the new interval waits the full new delay.
     */
    private void reschedule() {
        synchronized (lock) {
            if (!schedulerRunning || executorService == null) {
                return;
            }
        }
        if (pollingFuture != null) {
            pollingFuture.cancel(false);
        }
        pollingFuture = executorService.scheduleWithFixedDelay(
                () -> requestRefreshInternal("polling", false),
                pollingIntervalSeconds,
                pollingIntervalSeconds,
                TimeUnit.SECONDS);
        ListSyncTrace.d("mesa_sync", "rescheduled interval=" + pollingIntervalSeconds + "s");
    }

    public boolean isRefreshInFlight() {
        synchronized (lock) {
            return refreshInFlight;
        }
    }

    public long getLastRefreshStartedAt() {
        synchronized (lock) {
            return lastRefreshStartedAt;
        }
    }

    public long getLastRefreshFinishedAt() {
        synchronized (lock) {
            return lastRefreshFinishedAt;
        }
    }

    public int getPollingIntervalSeconds() {
        synchronized (lock) {
            return pollingIntervalSeconds;
        }
    }

    private void dispatchSuccess(int generation) {
        long startedAt;
        List<SimpleServiceCallBack> callbacksCopy;
        List<SyncObserver> observersCopy;
        synchronized (lock) {
            // A completion from a load that a forced request replaced returns here without
            // touching state or callbacks.
            if (generation != refreshGeneration) {
                return;
            }
            startedAt = lastRefreshStartedAt;
            refreshInFlight = false;
            lastRefreshFinishedAt = ListSyncTrace.now();
            // Callbacks and observers are copied under the lock and called after it is released,
            // so they can call back into the coordinator, for example to request another refresh.
            callbacksCopy = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            observersCopy = new ArrayList<>(observers);
        }
        ListSyncTrace.duration("mesa_sync", "refresh_finish", startedAt,
                "callbacks=" + callbacksCopy.size() + " observers=" + observersCopy.size());

        // Callbacks run on whatever thread the repository completes on; only the observers are
        // moved to the main thread below.
        for (SimpleServiceCallBack callback : callbacksCopy) {
            if (callback != null) {
                callback.doCallBack();
            }
        }

        mainHandler.post(() -> {
            for (SyncObserver observer : observersCopy) {
                if (observer != null) {
                    try {
                        observer.onSyncSuccess();
                    } catch (Exception e) {
                        ListSyncTrace.d("mesa_sync", "observer_error " + e.getMessage());
                    }
                }
            }
        });
    }

    private void dispatchError(int generation, String reason) {
        List<SimpleServiceCallBack> callbacksCopy;
        List<SyncObserver> observersCopy;
        synchronized (lock) {
            if (generation != refreshGeneration) {
                return;
            }
            refreshInFlight = false;
            // An error also ends the refresh and sets the finish time, so the next request can
            // start a new load.
            lastRefreshFinishedAt = ListSyncTrace.now();
            callbacksCopy = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
            observersCopy = new ArrayList<>(observers);
        }
        ListSyncTrace.d("mesa_sync", "refresh_error message=" + reason
                + " callbacks=" + callbacksCopy.size()
                + " observers=" + observersCopy.size());

        for (SimpleServiceCallBack callback : callbacksCopy) {
            if (callback != null) {
                callback.onRefreshError(reason);
            }
        }

        mainHandler.post(() -> {
            for (SyncObserver observer : observersCopy) {
                if (observer != null) {
                    try {
                        observer.onSyncError(reason);
                    } catch (Exception e) {
                        ListSyncTrace.d("mesa_sync", "observer_error " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Callers report a hash of the current data, and this is what moves polling between the fast
     * and slow delays.
     */
    public void reportDataHash(int dataHash) {
        adjustPollingInterval(dataHash);
    }

    /**
     * Must be called with lock held; a callback matches by identity or by equals.
     */
    private boolean containsCallbackLocked(SimpleServiceCallBack callBack) {
        for (SimpleServiceCallBack item : pendingCallbacks) {
            if (item == callBack || Objects.equals(item, callBack)) {
                return true;
            }
        }
        return false;
    }
}
