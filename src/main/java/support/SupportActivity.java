package support;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base activity of the screens: an AppCompat activity that is its own support delegate.
 */
public class SupportActivity extends AppCompatActivity {

    public SupportActivity getSupportDelegate() {
        return this;
    }

    /**
     * Makes the toolbar this screen's action bar.
     */
    public void setSupportToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
