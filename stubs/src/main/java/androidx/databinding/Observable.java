// Stand-in for androidx.databinding.Observable (databinding-common): an object whose bindable
// properties report changes to registered callbacks.
package androidx.databinding;

public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** propertyId is a BR id, 0 (BR._all) when every property changed. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
