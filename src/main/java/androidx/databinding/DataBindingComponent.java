package androidx.databinding;

/** The app gives no binding adapters of its own. */
public interface DataBindingComponent {
}
