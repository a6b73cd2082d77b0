package unnamed;

/** A tap on a category of the tree; hasChildren tells a category that holds subcategories. */
public interface CategoryClickListener {
    void onCategoryClick(String id, String name, boolean hasChildren);
}
