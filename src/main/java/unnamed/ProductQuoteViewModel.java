package unnamed;

/** The product quote screen's view model: its button runs the action that the screen gives. */
public class ProductQuoteViewModel {
    private final Runnable onSend;

    public ProductQuoteViewModel(Runnable onSend) {
        this.onSend = onSend;
    }

    public void onClick() {
        onSend.run();
    }
}
