package androidx.databinding;

/**
 * The data binding compiler normally generates this per app, with a getter for each class that
 * holds instance binding adapters; the app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
