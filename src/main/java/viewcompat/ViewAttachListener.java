/*
 * Callbacks for a view being attached and for detaching.
 */
package viewcompat;

import android.view.View;

public interface ViewAttachListener {
    void onViewAttached(View view);

    void onDetached();
}
