package unnamed;

import java.util.List;

/** @param <E> The kind of enum allowed in the list */
public interface EnumList<E extends Enum<E>> extends List<E>, EnumCollectionMarker {
}
