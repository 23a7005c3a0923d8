package android.databinding;

/**
 * The app's binding component, which the data binding compiler generates. None of the app's
 * binding adapters is an instance method, so the component has nothing to hand out.
 */
public interface DataBindingComponent {
}
