package widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatDrawableManager {
    private static final AppCompatDrawableManager instance = new AppCompatDrawableManager();

    public static AppCompatDrawableManager get() {
        return instance;
    }

    /**
     * The drawable of that id, for the context's theme.
     */
    public Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
