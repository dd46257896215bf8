// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served on
// Maven Central); permissionx's generated bindings implement it.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
