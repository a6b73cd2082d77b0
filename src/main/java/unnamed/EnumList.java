package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.List;

/** @param <E> The kind of enum allowed in the list */
public interface EnumList<E extends Enum<E>> extends List<E>, KMappedMarker {
}
