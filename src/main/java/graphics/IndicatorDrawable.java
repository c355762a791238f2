package graphics;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

/**
 * The drawer indicator drawn on the toolbar's navigation button.
 */
public class IndicatorDrawable extends DrawerArrowDrawable {

    public IndicatorDrawable(Context context) {
        super(context);
    }
}
