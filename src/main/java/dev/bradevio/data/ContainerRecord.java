/*
 * Mutable snapshot of one container: a fixed key plus kind, tracking mode, custom name, tags,
 * items and last-seen details. A new record starts AUTOMATIC and FRESH, while the name and merged
 * position stay null and the timestamp and slot count stay zero until their setters run. The tags
 * set and items list are returned live, so changes made through them by callers, such as adding a
 * tag, write straight into this record.
 */
package dev.bradevio.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ContainerRecord {

    private final ContainerKey key;
    private ContainerKind kind;
    private TrackingMode trackingMode;
    private String customName;
    /**
     * LinkedHashSet keeps each tag once and in the order it was added.
     */
    private final Set<Tag> tags = new LinkedHashSet<>();
    private List<ItemEntry> items = new ArrayList<>();
    private long lastSeenEpochMillis;
    private int lastSeenSlotCount;
    private IntegrityState integrityState = IntegrityState.FRESH;
    private BlockPosition mergedPos;

    public ContainerRecord(ContainerKey key, ContainerKind kind) {
        this.key = key;
        this.kind = kind;
        this.trackingMode = TrackingMode.AUTOMATIC;
    }

    public ContainerKey key() {
        return key;
    }

    public ContainerKind kind() {
        return kind;
    }

    public void setKind(ContainerKind kind) {
        this.kind = kind;
    }

    public TrackingMode trackingMode() {
        return trackingMode;
    }

    public void setTrackingMode(TrackingMode trackingMode) {
        this.trackingMode = trackingMode;
    }

    public String customName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public Set<Tag> tags() {
        return tags;
    }

    public List<ItemEntry> items() {
        return items;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this record;
     * items() then returns this record's own mutable copy.
     */
    public void setItems(List<ItemEntry> items) {
        this.items = new ArrayList<>(items);
    }

    public long lastSeenEpochMillis() {
        return lastSeenEpochMillis;
    }

    public void setLastSeenEpochMillis(long lastSeenEpochMillis) {
        this.lastSeenEpochMillis = lastSeenEpochMillis;
    }

    public int lastSeenSlotCount() {
        return lastSeenSlotCount;
    }

    public void setLastSeenSlotCount(int lastSeenSlotCount) {
        this.lastSeenSlotCount = lastSeenSlotCount;
    }

    public IntegrityState integrityState() {
        return integrityState;
    }

    public void setIntegrityState(IntegrityState integrityState) {
        this.integrityState = integrityState;
    }

    public BlockPosition mergedPos() {
        return mergedPos;
    }

    public void setMergedPos(BlockPosition mergedPos) {
        this.mergedPos = mergedPos;
    }
}
