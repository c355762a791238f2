package support;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import graphics.IndicatorDrawable;

/**
 * Drawer listener that ties the toolbar's navigation button to the drawer: the button opens and
 * closes the start drawer, and its indicator follows the drawer as it moves.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    public final DrawerLayout drawerLayout;
    public final IndicatorDrawable indicator;
    public final int openDescription;
    public final int closeDescription;
    public boolean warnedNavigationIcon;
    public final Delegate delegate;

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                        int openDescription, int closeDescription) {
        super(activity, drawerLayout, toolbar, openDescription, closeDescription);
        this.drawerLayout = drawerLayout;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        indicator = new IndicatorDrawable(toolbar.getContext());
        setDrawerArrowDrawable(indicator);
        delegate = new Delegate(toolbar);
    }

    /**
     * Draws the indicator at position 0 (closed) to 1 (open).
     */
    public void setPosition(float position) {
        if (position == 1.0F) {
            indicator.setVerticalMirror(true);
        } else if (position == 0.0F) {
            indicator.setVerticalMirror(false);
        }
        indicator.setProgress(position);
    }

    /**
     * Puts the indicator on the toolbar's navigation button.
     */
    public static class Delegate {

        public final Toolbar toolbar;

        Delegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public boolean isNavigationVisible() {
            return true;
        }

        public void setUpIndicator(Drawable indicator, int description) {
            toolbar.setNavigationIcon(indicator);
            toolbar.setNavigationContentDescription(description);
        }
    }
}
