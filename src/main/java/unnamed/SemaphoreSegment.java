package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SemaphoreSegment extends LinkedSegment <SemaphoreSegment> {

    @NotNull
    public AtomicReferenceArray slots;

    public SemaphoreSegment( long j, @Nullable SemaphoreSegment semaphoreSegment, int i ) {
        super( j, semaphoreSegment, i );
        // Holds one slot per position, the same count that getSize() reports.
        slots = new AtomicReferenceArray( SemaphoreValues.segmentSize() );
    }



    @Override
    public int getSize()  {
        return SemaphoreValues.segmentSize();
    }



    /**
     * Stores the cancelled marker in slot i, then reports the cleared slot. i must lie in
     * 0..segmentSize()-1, otherwise the array throws.
     */
    public final void setSlot( int i ) {
        StateMarker fd;
        fd = SemaphoreValues.cancelledMarker();
        slots.set( i, fd );
        onSlotCleared();
    }



    @Override
    @NotNull

    public String toString() {
        return "SemaphoreSegment[id=" + getId() + ", hashCode=" + hashCode() + ']';
    }
}
